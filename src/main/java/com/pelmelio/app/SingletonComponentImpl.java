/*
 * An app-wide component that holds one OkHttpClient, one ApiService and one ControlApiService,
 * each created lazily behind a memoizing DoubleCheck provider. A single SwitchingProvider class
 * serves all three by integer id and builds each through NetModule. Both services are built on the
 * shared client provider, so the client is created only once even when both services are
 * requested. The component also hands out retained-component builders bound to itself.
 */
package com.pelmelio.app;

import com.google.common.collect.ImmutableSet;
import com.pelmelio.net.ApiService;
import com.pelmelio.net.ControlApiService;
import com.pelmelio.net.NetModule;

import java.util.Objects;
import java.util.Set;

import okhttp3.OkHttpClient;

public final class SingletonComponentImpl extends SingletonBase {
  /**
   * Self-reference passed to the providers and to the retained builders so they share this one
   * component.
   */
  public final SingletonComponentImpl singletonComponent = this;

  public javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  public javax.inject.Provider<ApiService> apiServiceProvider;

  public javax.inject.Provider<ControlApiService> controlApiServiceProvider;

  public SingletonComponentImpl() {


    initialize();

  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // Ids map as 0 ApiService, 1 OkHttpClient and 2 ControlApiService, and must match the switch
    // in get(). Assignment order does not matter, because the service providers read
    // okHttpClientProvider only inside get(), after initialize() has finished.
    this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, 1));
    this.apiServiceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, 0));
    this.controlApiServiceProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(singletonComponent, 2));
  }

  @Override
  public void inject() {
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // An empty set: no binding supplies a value for this flag.
    return ImmutableSet.<Boolean>of();
  }

  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilderImpl(singletonComponent);
  }

  @Override
  public ApiService apiService() {
    // The first call builds the client if needed and then the service; later calls return the same
    // service.
    return apiServiceProvider.get();
  }

  @Override
  public ControlApiService controlApiService() {
    return controlApiServiceProvider.get();
  }

  @SuppressWarnings("unchecked")
  public static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
    public final SingletonComponentImpl singletonComponent;

    public final int id;

    public SwitchingProvider(SingletonComponentImpl singletonComponent, int id) {
      this.singletonComponent = singletonComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Example: id 2 goes to providesControlApiService, which calls okHttpClientProvider.get();
      // on first use that runs this switch again with id 1 to build the client.
      switch (id) {
        case 0: // com.pelmelio.net.ApiService 
        return (T) providesApiService();

        case 1: // okhttp3.OkHttpClient 
        return (T) providesOkHttpClient();

        case 2: // com.pelmelio.net.ControlApiService 
        return (T) providesControlApiService();

        // Any id outside 0 to 2 throws an AssertionError carrying that id.
        default: throw new AssertionError(id);
      }
    }

    private ControlApiService providesControlApiService() {
      ControlApiService service = NetModule.INSTANCE.providesControlApiService(singletonComponent.okHttpClientProvider.get());
      // A null from NetModule becomes a NullPointerException, so the DoubleCheck wrapper never
      // caches a null.
      Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
      return service;
    }

    private ApiService providesApiService() {
      ApiService service = NetModule.INSTANCE.providesApiService(singletonComponent.okHttpClientProvider.get());
      Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
      return service;
    }

    private OkHttpClient providesOkHttpClient() {
      OkHttpClient client = NetModule.INSTANCE.providesOkHttpClient();
      Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
      return client;
    }
  }
}
