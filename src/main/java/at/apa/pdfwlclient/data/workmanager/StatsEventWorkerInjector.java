/*
 * Sets a StatsEventWorker's DataManager; the app component calls it before doWork.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.data.DataManager;

public final class StatsEventWorkerInjector {
    public static void injectDataManager(StatsEventWorker instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
