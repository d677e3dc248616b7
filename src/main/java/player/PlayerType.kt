package player

/**
 * Which player a minified player view belongs to.
 */
enum class PlayerType { Podcast, TTS }
