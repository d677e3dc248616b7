package app.audio;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;

/**
 * One podcast of the dashboard's podcast widget: its feed address, cover, episode label and paid
 * content type, and the feed once it has been loaded.
 */
public class PodcastWidgetItem {

    private final String url;
    private final String imageUrl;
    private final String episodeLabel;
    private final String paidContentType;
    private AudioPlayerObject audioPlayerObject;

    public PodcastWidgetItem(String url, String imageUrl, String episodeLabel, String paidContentType) {
        this.url = url;
        this.imageUrl = imageUrl;
        this.episodeLabel = episodeLabel;
        this.paidContentType = paidContentType;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getEpisodeLabel() {
        return episodeLabel;
    }

    public String getPaidContentType() {
        return paidContentType;
    }

    public AudioPlayerObject getAudioPlayerObject() {
        return audioPlayerObject;
    }

    public void setAudioPlayerObject(AudioPlayerObject audioPlayerObject) {
        this.audioPlayerObject = audioPlayerObject;
    }

    @Override
    public String toString() {
        return "PodcastWidgetItem{url='" + url + "', episodeLabel='" + episodeLabel + "'}";
    }
}
