package app.personal;

import at.apa.pdfwlclient.ui.BasePresenter;

/**
 * Adds nothing to BasePresenter. Its view type is Object, so any view can be attached.
 */
public class PersonalPresenter extends BasePresenter<Object> {
}
