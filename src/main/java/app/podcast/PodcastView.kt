/*
 * Adds nothing to MessageView; PodcastPresenter calls showLoading, hideLoading and context2 on it.
 */
package app.podcast

import app.base.MessageView

interface PodcastView: MessageView
