/*
 * Supplies a WorkTagCanceller from ServiceModule.createAccountStore, which takes only a Context.
 * Each get() reads the Context from contextProvider and calls the module through
 * proxyProvideWorkTagCanceller. It returns what m7.b_2.c gives back and keeps nothing between
 * calls.
 */
package app.di2;

import android.content.Context;
import app.issue.WorkTagCanceller;

public final class WorkTagCancellerFactory implements v9.a_2<WorkTagCanceller> {
  private final ServiceModule module;

  private final v9.a_2<Context> contextProvider;

  public WorkTagCancellerFactory(ServiceModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkTagCanceller get() {
    return proxyProvideWorkTagCanceller(module, contextProvider.get());
  }

  public static WorkTagCancellerFactory create(ServiceModule module,
      v9.a_2<Context> contextProvider) {
    return new WorkTagCancellerFactory(module, contextProvider);
  }

  public static WorkTagCanceller proxyProvideWorkTagCanceller(ServiceModule instance, Context context) {
    return m7.b_2.c(instance.createAccountStore(context));
  }
}
