/*
 * Assigns a StatisticsTracker straight into a SharingReceiver's statisticManager field from
 * outside that class.
 */
package app.sharing;

import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;

import app.statistics.StatisticsTracker;

public final class SharingReceiverInjector {
    public static void setReceiverItem(SharingReceiver instance, StatisticsTracker receiverItem) {
        instance.statisticManager = receiverItem;
    }
}
