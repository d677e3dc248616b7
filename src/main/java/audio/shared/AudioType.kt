/*
 * Names the two audio kinds the wrapper can host.
 */
package audio.shared

enum class AudioType {
    Podcast, TTS
}
