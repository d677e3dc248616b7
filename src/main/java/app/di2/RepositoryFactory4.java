/*
 * Each get() reads a FileUtil, a DateFormatter and a DataManager, in that order, and forwards them
 * with the ServiceModule to proxyProvideRepository. That method returns what m7.b_2.c gives back
 * for the module's output. The factory holds no built object.
 */
package app.di2;

import audio.AudioPlayerHelper;
import app.data.DataManager;
import app.util.DateFormatter;
import app.util.FileUtil;

/**
 * Binds AudioPlayerHelper through ServiceModule.createFileRegistry, using three
 * providers.
 */
public final class RepositoryFactory4 implements v9.a_2<AudioPlayerHelper> {
  private final ServiceModule module;

  private final v9.a_2<FileUtil> fileUtilProvider;

  /**
   * DateFormatterFactory in this package is one class that produces this type, through
   * ServiceModule.createRepository.
   */
  private final v9.a_2<DateFormatter> dateFormatterProvider;

  private final v9.a_2<DataManager> dataManagerProvider;

  public RepositoryFactory4(ServiceModule module, v9.a_2<FileUtil> fileUtilProvider,
      v9.a_2<DateFormatter> dateFormatterProvider, v9.a_2<DataManager> dataManagerProvider) {
    this.module = module;
    this.fileUtilProvider = fileUtilProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public AudioPlayerHelper get() {
    return proxyProvideRepository(module, fileUtilProvider.get(), dateFormatterProvider.get(), dataManagerProvider.get());
  }

  public static RepositoryFactory4 create(ServiceModule module,
      v9.a_2<FileUtil> fileUtilProvider, v9.a_2<DateFormatter> dateFormatterProvider,
      v9.a_2<DataManager> dataManagerProvider) {
    return new RepositoryFactory4(module, fileUtilProvider, dateFormatterProvider, dataManagerProvider);
  }

  public static AudioPlayerHelper proxyProvideRepository(ServiceModule instance,
      FileUtil fileUtil, DateFormatter dateFormatter, DataManager dataManager) {
    // createFileRegistry receives the three values in the same order that get() reads them.
    return m7.b_2.c(instance.createFileRegistry(fileUtil, dateFormatter, dataManager));
  }
}
