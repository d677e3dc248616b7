/*
 * MainView contract that shows a channel list and opens a channel by its id with an optional
 * anchor.
 */
package app.livecontent2

import app.livecontent.LiveContentChannel
import app.main.MainView

interface LiveContentView : MainView {
    fun showLiveContent(liveContent: List<LiveContentChannel>)
    fun openChannel(channelId: String?, anchor: String?)
}
