package ec;

import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;

import java.util.Queue;

/** Adapter: slf4j's SubstituteLogger under its obfuscated name. */
public class f_2 extends SubstituteLogger {
    public f_2(String name, Queue<SubstituteLoggingEvent> eventQueue, boolean createdPostInitialization) {
        super(name, eventQueue, createdPostInitialization);
    }
}
