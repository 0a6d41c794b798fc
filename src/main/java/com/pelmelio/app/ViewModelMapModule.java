package com.pelmelio.app;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public final class ViewModelMapModule extends ViewModelFactoryBase {

  @Override
  public Map<String, i4.a_2<ViewModel>> a(){
    return ImmutableMap.of();
  }

}
