package presenter

import app.base.MessageView
import at.apa.pdfwlclient.ui.BasePresenter

/**
 * Presenter of the settings screen; the screen does its work itself and only attaches and detaches.
 */
class PreferenceFragmentPresenter : BasePresenter<MessageView>()
