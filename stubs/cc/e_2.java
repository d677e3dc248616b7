package cc;

import org.slf4j.Marker;

/** Adapter: slf4j's Marker under its obfuscated name. */
public interface e_2 extends Marker {
}
