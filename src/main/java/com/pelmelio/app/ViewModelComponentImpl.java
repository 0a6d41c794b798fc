/*
 * A view-model component whose two maps are both empty, so it supplies no class-keyed view-model
 * providers and no assisted entries.
 */
package com.pelmelio.app;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public final class ViewModelComponentImpl extends ViewModelFactoryBase {

  @Override
  public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap(){
    return ImmutableMap.of();
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap(){
    return ImmutableMap.of();
  }

}
