/*
 * Sets the DataManager and AppPreferences fields of a StartAutomaticDeletionWorker; the app
 * component calls these before doWork reads either field.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.config.AppPreferences;
import app.data.DataManager;

public final class StartAutomaticDeletionWorkerInjector {
    public static void injectDataManager(StartAutomaticDeletionWorker instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectPreferences(StartAutomaticDeletionWorker instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

}
