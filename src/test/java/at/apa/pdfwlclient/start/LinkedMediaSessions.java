/*
 * Two Robolectric shadows share static maps keyed by session token. Session.setMetadata records
 * both the metadata and the session itself. Controller reads the metadata for its own token and
 * sends media button events into the recorded session through its dispatchMediaButton method, so a
 * session must have set metadata before its controller sees anything. Nothing in the shown code
 * clears either map.
 */
package at.apa.pdfwlclient.start;

import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Process;
import android.view.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * The system's media session service as the emulated device has it: a controller reads the
 * metadata that its session last set, and its media buttons reach the session's callback
 * (Robolectric's shadows keep the two apart).
 */
public final class LinkedMediaSessions {
    /**
     * Only Session.setMetadata writes to these maps, so a token whose session never set metadata
     * has no entry in either one.
     */
    private static final Map<MediaSession.Token, MediaMetadata> metadata = new HashMap<>();
    private static final Map<MediaSession.Token, MediaSession> sessions = new HashMap<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject private MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata value) {
            // The session is stored as well so that Controller can reach the real session object,
            // which only a token is shared with.
            metadata.put(session.getSessionToken(), value);
            sessions.put(session.getSessionToken(), session);
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject private MediaController controller;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            // Returns null when this controller's session has not set metadata yet.
            return metadata.get(controller.getSessionToken());
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            // Wraps the key event in an ACTION_MEDIA_BUTTON intent, and a RemoteUserInfo names
            // this app's package, pid and uid as the caller. The session's callback therefore
            // receives the event the same way it would from a system dispatch.
            ReflectionHelpers.callInstanceMethod(sessions.get(controller.getSessionToken()), "dispatchMediaButton",
                    ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, new MediaSessionManager.RemoteUserInfo(org.robolectric.RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), Process.myUid())),
                    ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)));
            // The event is always reported as handled, whatever the callback did with it.
            return true;
        }
    }
}
