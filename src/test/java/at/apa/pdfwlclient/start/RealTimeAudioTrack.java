package at.apa.pdfwlclient.start;

import android.media.AudioTrack;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio track as it plays: it holds a buffer's worth of sound and plays it in real
 * time (Robolectric's takes all it is given at once, so an episode ends as soon as it starts).
 */
@Implements(AudioTrack.class)
public class RealTimeAudioTrack extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    private long written;
    private long played;
    private long startedAt = -1;

    /** The frames played: those before the last start and those since, up to the frames written. */
    private long head() {
        if (startedAt >= 0) {
            long now = System.nanoTime();
            played = Math.min(written, played + (now - startedAt) * track.getSampleRate() / 1_000_000_000L);
            startedAt = now;
        }
        return played;
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) head();
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer buffer, int offset, int size, int format, boolean blocking) {
        int frame = track.getFormat().getFrameSizeInBytes();
        int accepted = (int) Math.max(0, Math.min(size / frame, track.getBufferSizeInFrames() - (written - head())));
        written += accepted;
        return accepted == 0 ? 0 : super.native_write_native_bytes(buffer, offset, accepted * frame, format, blocking);
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        head();
        startedAt = System.nanoTime();
    }

    @Implementation
    protected void native_pause() {
        head();
        startedAt = -1;
    }

    @Implementation
    protected void native_stop() {
        native_pause();
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        written = 0;
        played = 0;
    }
}
