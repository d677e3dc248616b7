/*
 * Supplies a BillingManager from ServiceModule.createCacheStore, which takes a Context and a
 * DataManager. Each get() reads both sources, Context first, and passes them with the module to
 * proxyProvideBillingManager; nothing built is kept in the factory.
 */
package app.di2;

import android.content.Context;
import billing.BillingManager;
import app.data.DataManager;

public final class BillingManagerFactory implements v9.a_2<BillingManager> {
  private final ServiceModule module;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<DataManager> dataManagerProvider;

  public BillingManagerFactory(ServiceModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> dataManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public BillingManager get() {
    return proxyProvideBillingManager(module, contextProvider.get(), dataManagerProvider.get());
  }

  public static BillingManagerFactory create(ServiceModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> dataManagerProvider) {
    return new BillingManagerFactory(module, contextProvider, dataManagerProvider);
  }

  public static BillingManager proxyProvideBillingManager(ServiceModule instance, Context context,
      DataManager dataManager) {
    // The module method called is createCacheStore, not a billing-named method, so changes to how
    // a BillingManager is built belong there.
    return m7.b_2.c(instance.createCacheStore(context, dataManager));
  }
}
