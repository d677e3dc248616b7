package app.ui.multishelf;

import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;

import app.main.IssueListener;

public interface MultishelfRowListener extends IssueListener {

    /**
     * Opens the full shelf for one row. In MultishelfFragment this starts FenlaTroActivity.
     */
    void openShelf(MultishelfRowConfig multishelf);
}
