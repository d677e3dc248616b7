/*
 * Implements IssueOpenNavigator on top of a host Activity. It starts the article, PDF and
 * accessibility readers by intent. It also shows the confirmation and warning dialogs, most of
 * whose buttons call back into lambdas from the caller, and shows toasts for open states. An
 * IssueLoader drives the flow, and handleOnActivityResultForIssueOpening2 passes issue ids from
 * returned activity results into it with this object as navigator. The only mutable state is the
 * pending audio-player load, which showIssuePage replaces on each call.
 */
package app.issue

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.audio.AudioTTSPlaylistActivity
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import audio.AudioPlayerHelper
import app.bus2.AudioPlayerObjectBus
import app.zenvano.ZenvaNoFragment
import logging.Logger2 as Logger
import app.util.Disposables
import app.util.ToastUtils

/** This class starts the different readers and orchestrates the stuff needed. */
class IssueOpener(private val activity: Activity,
                  private val issueOpenManager: IssueLoader,
                  private val audioPlayerHelper: AudioPlayerHelper,
                  private val rxAudioPlayerObjectBus: AudioPlayerObjectBus
) : IssueOpenNavigator {
    /**
     * Handle of the audio-player load started by showIssuePage, kept so the next call can pass it
     * to Disposables.dispose before starting another.
     */
    private var subscription: io.reactivex.disposables.Disposable? = null

    /** Starts the ArticleReader for the issue. */
    override fun openIssue(issueId: String, newsItemToOpen: String?, isHtmlOnly: Boolean, openFromDatabase: Boolean, showEPaperButton: Boolean) {
        Logger.log.log("IssueOpen: openArticleReader(issueId: $issueId, newsItemToOpen: $newsItemToOpen, isHtmlOnly: $isHtmlOnly, openFromDatabase: $openFromDatabase, showEPaperButton: $showEPaperButton)")
        // All five arguments go to ArticleReaderActivity.createIntent unchanged; nothing is
        // defaulted or checked here.
        val intent = ArticleReaderActivity.createIntent(activity, issueId, newsItemToOpen, isHtmlOnly, openFromDatabase, showEPaperButton)
        activity.startActivity(intent)
    }

    /**
     * Asks the user to confirm downloading the issue; the dialog cannot be cancelled, so it closes
     * only through a button, and each button runs one of onAccept or onDecline.
     */
    override fun showIssueDetails(
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        onAccept: () -> Unit,
        onDecline: () -> Unit
    ) {
        Logger.log.log("IssueOpen: showDownloadSizeWarningDialog(issueDetailsResponseWrapper: $issueDetailsResponseWrapper)")
        // Converts bytes to megabytes by dividing twice by 1024: 10,485,760 zipBytes gives 10,
        // which is placed between the two text resources.
        val issueSize = issueDetailsResponseWrapper.issue!!.zipBytes / 1024 / 1024
        val message = "${activity.getString(R.string.error_issuesize_warning_dialog_text_a)} $issueSize${activity.getString(R.string.error_issuesize_warning_dialog_text_b)}"
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.download) { _, _ -> onAccept() }
            .setNegativeButton(R.string.cancel) { _, _ -> onDecline() }
            .create()
            .show()
    }

    /**
     * Close the Bottom Sheet Dialog that might be still open.
     */
    override fun hideProgress() {
        Logger.log.log("IssueOpen: closeZenvaNo()")
        // The local copy lets the is-check smart cast to AppCompatActivity, whose support fragment
        // manager holds the sheet; any other Activity type makes this a no-op.
        val activity = activity
        if (activity is AppCompatActivity) {
            val fragment =
                activity.supportFragmentManager.findFragmentByTag("ZenvaNoFragment_FLAG")

            // Dismisses only when the tagged fragment exists and is a ZenvaNoFragment; otherwise
            // nothing happens.
            if (fragment is ZenvaNoFragment) {
                fragment.dismiss()
            }
        }
    }

    /** Loads the audio player object and opens the accessibility audio playlist with it. */
    override fun showIssuePage(issueId: String, newsItemId: String) {
        Logger.log.log("IssueOpen: openAccessibilityAudioPlayer(issueId: $issueId, newsItemId: $newsItemId)")
        // Hands any earlier load to Disposables.dispose before the field is overwritten, so the
        // old handle is not lost while it may still be running.
        Disposables.dispose(subscription)
        // When the load emits, AudioTTSPlaylistActivity opens in Accessibility mode with the
        // loaded object and the shared bus; a failure is only logged and the user sees nothing.
        subscription = audioPlayerHelper.load(
            activity = activity,
            issueId = issueId,
            newsItemToOpen = newsItemId
        )
            .subscribeOn(s9.a_2.b())
            .observeOn(v8.a_2.a())
            .unsubscribeOn(s9.a_2.b())
            .subscribe({ audioPlayerObject ->
                AudioTTSPlaylistActivity.launch(
                    activity = activity,
                    type = AudioTTSPlaylistActivity.TTSType.Accessibility,
                    issueId = issueId,
                    audioPlayerObject = audioPlayerObject,
                    rxAudioPlayerObjectBus = rxAudioPlayerObjectBus
                )
            }, { error ->
                Logger.log.log("IssueOpen: openAccessibilityAudioPlayer failed: $error")
            })
    }


    /**
     * Offers to update the local issue or keep the old one; the dialog is not cancellable, so it
     * closes only through its buttons, each running one of the two callbacks.
     */
    override fun showDownloadPrompt(
        onUpdateLocalIssue: () -> Unit,
        onOpenOutdatedLocalIssue: () -> Unit
    ) {
        Logger.log.log("IssueOpen: showUpdatedIssueVersionDialog()")
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.update_issue_dialog_text)
            .setTitle(R.string.update_issue_dialog_header)
            .setCancelable(false)
            .setPositiveButton(R.string.update_issue_dialog_update) { _, _ ->
                onUpdateLocalIssue()
            }
            .setNegativeButton(R.string.update_issue_dialog_keepold) { _, _ ->
                onOpenOutdatedLocalIssue()
            }
            .create().show()
    }

    /** Opens the accessibility issue. */
    override fun showMessage(issueId: String) {
        Logger.log.log("IssueOpen: openAccessibilityIssue(issueId: $issueId)")
        with(activity) {
            val intent = AccessibilityIssueActivity.createIntent(this, issueId)
            startActivity(intent)
        }
    }

    /**
     * Shows the dialog telling that the subscription is used on too many devices.
     * */
    override fun confirmDownload(onEnsureDeviceLimit: () -> Unit, onCancel: () -> Unit) {
        Logger.log.log("IssueOpen: showDeviceLimitDialog()")
        // This dialog is cancelable, so Back or an outside tap closes it without calling
        // onEnsureDeviceLimit or onCancel; callers cannot rely on either running.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(activity.getString(R.string.error_subscriptionusedontoomanydevices))
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { _, _ -> onEnsureDeviceLimit() }
            .setNegativeButton(R.string.no) { _, _ -> onCancel() }
            .create().show()
    }

    override fun openIssueAtPage(issueId: String, pageIdToOpen: String?, pagePositionToOpen: Int?, openFromDatabase: Boolean) {
        Logger.log.log("IssueOpen: openPdfReader(issueId: $issueId, pageIdToOpen: $pageIdToOpen, pagePositionToOpen: $pagePositionToOpen, openFromDatabase: $openFromDatabase)")
        with(activity) {
            // A null pagePositionToOpen is sent as -1, so PDFReaderActivity always receives an
            // Int, while pageIdToOpen stays nullable.
            val intent = PDFReaderActivity.createIntent(
                this,
                issueId,
                pageIdToOpen,
                pagePositionToOpen ?: -1,
                openFromDatabase
            )
            startActivity(intent)
        }
    }

    override fun reloadIssue() {
        Logger.log.log("IssueOpen: showNotEnoughDownloadSpaceDialog()")
        // Tells the user that free space is lacking; its only button just dismisses, and nothing
        // reports back to the caller.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setMessage(R.string.error_not_enough_free_space_dialog_text)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    override fun showDownloadProgress(deleteCount: Int, deleteClickedNewsItem: Boolean, onDelete: () -> Unit) {
        Logger.log.log("IssueOpen: showDeleteBookmarkDialog(deleteCount: $deleteCount, deleteClickedNewsItem: $deleteClickedNewsItem)")
        // Formats the resource with the count as text, so deleteCount 3 inserts "3". The appendix
        // is added after a space only when deleteClickedNewsItem is true.
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle).also {
            val message = activity.getString(R.string.update_issue_delete_bookmark_not_found)
                .format(deleteCount.toString())
                .let { baseMessage ->
                    if (deleteClickedNewsItem) {
                        baseMessage + " " + activity.getString(R.string.update_issue_delete_bookmark_not_found_appendix)
                    } else {
                        baseMessage
                    }
                }
            // Not cancellable; OK is the only way out and always runs onDelete, so the user cannot
            // decline here.
            it.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ -> onDelete() }
                .create()
                .show()
        }
    }

    override fun setState(error: IssueOpenState) {
        Logger.log.log("IssueOpen: showErrorMessage(error: $error)")
        // Maps the three handled states to toasts: Other shows its own message text, while Ready
        // and Loading each show a fixed string resource.
        when(error) {
            is IssueOpenState.Other -> {
                ToastUtils.showMessage(activity, error.message)
            }
            is IssueOpenState.Ready -> {
                ToastUtils.showToast(activity, R.string.no_internet_connection_no_function)
            }
            is IssueOpenState.Loading -> {
                ToastUtils.showToast(activity, R.string.error_issuenotavailable)
            }
        }
    }

    /**
     * Can receive an ActivityResult from some activity when an issue shall be opened.
     * */
    fun handleOnActivityResultForIssueOpening2(result: ActivityResult) {
        Logger.log.log("handleOnActivityResultForIssueOpening(${result.resultCode},${result.data}")
        // Result codes with which activities ask for an issue to be opened
        if(result.resultCode == 3081 || result.resultCode == 3085 || result.resultCode == 3080) {
            // Nothing happens when the result has no data or no BUNDLE_ISSUE_ID. A missing news
            // item id reaches IssueOpenMetaData as null. Passing this as navigator routes the
            // loader's dialogs and reader launches back through the methods above.
            result.data?.getStringExtra("BUNDLE_ISSUE_ID")?.let { issueId ->
                issueOpenManager.loadIssue(issueId = issueId, metaData = IssueOpenMetaData(
                    newsItemId = result.data?.getStringExtra("BUNDLE_NEWSITEM_ID")
                ), navigator = this, onIssueOpenUpdate = null)
            }
        }
    }

    companion object

}
