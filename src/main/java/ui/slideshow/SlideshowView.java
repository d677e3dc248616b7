package ui.slideshow;

import app.base.MessageView;

import at.apa.pdfwlclient.data.model.issue.AddOn;

/**
 * Screen contract of the slideshow screen: the add-on to show.
 */
public interface SlideshowView extends MessageView {

    void showSlideshow(AddOn addOn);
}
