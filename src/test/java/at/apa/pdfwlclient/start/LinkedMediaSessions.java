package at.apa.pdfwlclient.start;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * The system's media session service as the emulated device has it: a controller reads the
 * metadata that its session last set (Robolectric's shadows keep the two apart).
 */
public final class LinkedMediaSessions {
    private static final Map<MediaSession.Token, MediaMetadata> metadata = new HashMap<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject private MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata value) {
            metadata.put(session.getSessionToken(), value);
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject private MediaController controller;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return metadata.get(controller.getSessionToken());
        }
    }
}
