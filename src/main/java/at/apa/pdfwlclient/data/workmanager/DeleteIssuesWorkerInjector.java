/*
 * Field setters the app component calls to fill a DeleteIssuesWorker's package-private
 * dependencies; each just assigns its argument and must run before doWork uses the fields.
 */
package at.apa.pdfwlclient.data.workmanager;

import app.data.DataManager;
import app.data.dao.IssueDao;
import app.util.FileUtil;

public final class DeleteIssuesWorkerInjector {

    public static void injectDatabase(DeleteIssuesWorker instance, IssueDao database) {
        instance.database = database;
    }

    public static void injectDataManager(DeleteIssuesWorker instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectFileManager(DeleteIssuesWorker instance, FileUtil fileManager) {
        instance.fileManager = fileManager;
    }

}
