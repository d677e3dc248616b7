/*
 * Holds one group's download counters, downloaded bytes against a fixed total plus completed items
 * against an item count, and a paused flag; percent and completion are derived from the byte
 * counters.
 */
package app.download;

public class DownloadProgress {

    private int completed = 0;

    private final String itemId;
    private final Long total;
    private Long downloaded;
    private boolean paused;

     final int itemCount;

    public DownloadProgress(String itemId, Long totalSize, Long alreadyDownloaded, int itemCount, int alreadyCompleted, boolean paused) {
        this.itemId = itemId;
        this.total = totalSize;
        this.downloaded = alreadyDownloaded;
        this.paused = paused;
        this.itemCount = itemCount;
        this.completed = alreadyCompleted;
    }

    public void addDownloaded(Long downloadedSize) {
        // Negative amounts are accepted and lower the count, which is how a failed attempt's bytes
        // are taken back.
        downloaded += downloadedSize;
    }

    public void incrementCompleted() {
        completed += 1;
    }

    public Long getDownloaded() {
        return downloaded;
    }

    public int getCompleted() {
        return completed;
    }

    public String getItemId() {
        return itemId;
    }

    public int getItemCount() {
        return itemCount;
    }

    public Long getTotal() {
        return total;
    }

    public float getPercent() {
        // Long division truncates before the float conversion: 3 of 8 bytes gives 300 / 8 = 37, so
        // 37.0; a zero total makes the division throw ArithmeticException.
        return getDownloaded() * 100L / getTotal();
    }

    public boolean isComplete() {
        // Complete once downloaded reaches the total, and can become incomplete again after a
        // negative adjustment.
        return downloaded >= total;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setDownloaded(Long downloaded) {
        this.downloaded = downloaded;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
