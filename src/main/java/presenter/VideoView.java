package presenter;

import app.base.MessageView;

import at.apa.pdfwlclient.data.model.issue.AddOn;

/**
 * Screen contract of the video screen: the add-on to show.
 */
public interface VideoView extends MessageView {

    void showAddOn(AddOn addOn);
}
