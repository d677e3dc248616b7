/*
 * Sets a PostDsgvoPermissionWorker's DataManager field; the app component calls it before doWork
 * uses the field.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.data.DataManager;

public final class PostDsgvoPermissionWorkerInjector {

    public static void injectDataManager(PostDsgvoPermissionWorker instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
