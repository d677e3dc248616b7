/*
 * View contract that adds a channel list callback to MainView.
 */
package app.newsticker

import app.main.MainView
import app.newsticker2.NewsTickerChannel

interface NewsTickerView : MainView {

    fun showChannels(newsTickerChannels: List<NewsTickerChannel>)
}
