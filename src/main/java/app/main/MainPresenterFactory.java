/*
 * Provider-backed factory for MainPresenter. get() pulls a DataManager and an RxStringMessageBus
 * from their providers on each call and builds a new presenter every time. newInstance builds one
 * directly from given dependencies, and create wraps the two providers.
 */
package app.main;

import app.bus2.RxStringMessageBus;
import app.data.DataManager;

import v9.a_2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainPresenterFactory implements a_2<MainPresenter> {
  private final a_2<DataManager> issueRepositoryProvider;

  private final a_2<RxStringMessageBus> messageBusProvider;

  public MainPresenterFactory(a_2<DataManager> issueRepositoryProvider,
      a_2<RxStringMessageBus> messageBusProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.messageBusProvider = messageBusProvider;
  }

  @Override
  public MainPresenter get() {
    return newInstance(issueRepositoryProvider.get(), messageBusProvider.get());
  }

  public static MainPresenterFactory create(a_2<DataManager> issueRepositoryProvider,
      a_2<RxStringMessageBus> messageBusProvider) {
    return new MainPresenterFactory(issueRepositoryProvider, messageBusProvider);
  }

  public static MainPresenter newInstance(DataManager issueRepository,
      RxStringMessageBus messageBus) {
    return new MainPresenter(issueRepository, messageBus);
  }
}
