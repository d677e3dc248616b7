package app.di;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverWebView;

/**
 * The application's graph: injects the Application, its services, workers and receivers, and hands
 * out the factory of the per-screen injectors.
 */
public interface AppInjector {
    void injectAPAWlApp(APAWlApp app);

    /** Factory of the per-screen injectors; screens keep it across configuration changes. */
    ComponentFactory getComponentFactory();

    ComponentFactory configPersistentComponent();

    void inject(MyFirebaseMessagingService service);

    void inject(BackgroundPushWorker worker);

    void inject(SharingReceiver receiver);

    void injectWebView(EPaperPopoverWebView webView);

    void injectDeleteIssuesWorker(DeleteIssuesWorker worker);

    void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker worker);

    void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker worker);

    void injectStatsEventWorker(StatsEventWorker worker);
}
