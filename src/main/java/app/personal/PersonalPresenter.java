package app.personal;

import at.apa.pdfwlclient.ui.BasePresenter;

import app.base.MessageView;

/**
 * Adds nothing to BasePresenter. Its view type is MessageView, so any screen can be attached.
 */
public class PersonalPresenter extends BasePresenter<MessageView> {
}
