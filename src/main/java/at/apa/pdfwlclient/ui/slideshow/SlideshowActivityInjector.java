/*
 * Sets each injected field of a SlideshowActivity from outside the class through static setters.
 * This works only because the fields are package-private and the injector lives in the same
 * package, and each setter just assigns the value given.
 */
package at.apa.pdfwlclient.ui.slideshow;

import app.config.AppConfig;
import app.config.AppPreferences;
import ui.slideshow.SlideshowPresenter;
import app.util.FileUtil;
import app.util.ViewHelper;

public final class SlideshowActivityInjector {

  public static void setCarouselConfig(SlideshowActivity obj, AppConfig carouselConfig) {
    obj.carouselConfig = carouselConfig;
  }

  public static void setFileStorage(SlideshowActivity obj, FileUtil fileStorage) {
    obj.fileStorage = fileStorage;
  }

  public static void setNavigator(SlideshowActivity obj, AppPreferences navigator) {
    obj.navigator = navigator;
  }

  public static void setPresenter(SlideshowActivity obj, SlideshowPresenter presenter) {
    obj.presenter = presenter;
  }

  public static void setConverter(SlideshowActivity obj, ViewHelper converter) {
    obj.converter = converter;
  }
}
