package c1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.bus2.RxIssueResponseBus;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.Issue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shelf posts the issue it opens the debug info screen for to the issue response bus; the
 * screen shows that issue (not another one the bus still holds) with its sub issues.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebugInfoScreenPresenterTest {

    @Test
    public void showsTheShelfIssueOfItsIdWithItsSubIssues() throws Exception {
        RxIssueResponseBus bus = new RxIssueResponseBus();
        DebugInfoScreenPresenter presenter = new DebugInfoScreenPresenter(null, bus);
        List<Issue> shown = new ArrayList<>();
        presenter.attachView(new DebugInfoScreenView() {
            public void showIssue(Issue issue) { shown.add(issue); }
            public void onIssueActiveChanged(boolean active) {}
            public void onIssueActiveChangeFailed() {}
            public void detachView() {}
            public void isViewAttached() {}
            public void showToastText(String msg) {}
            public void showMessageText(String msg) {}
            public void showToastRes(int msgId) {}
            public void showAlert(String msg) {}
            public void onPositionChanged(int position) {}
            public Context getContext2() { return null; }
        });
        IssueResponse wanted = response("1004", "ZN");
        wanted.getSubIssues().add(response("1005", "ZNL"));
        bus.post(response("1003", "ZN"));

        presenter.loadIssue("1004", false);
        bus.post(wanted);
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, shown.size());
        assertEquals("1004", shown.get(0).getId());
        assertEquals(2, shown.get(0).getSubIssueList().size());
        assertEquals("ZNL", shown.get(0).getSubIssueList().get(1).getMutationShortcut());
    }

    private static IssueResponse response(String id, String mutation) {
        IssueResponse response = new IssueResponse();
        response.setIssueId(id);
        response.getMutation().setShortcut(mutation);
        return response;
    }
}
