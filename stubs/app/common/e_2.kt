package app.common

/**
 * Stand-in for the entry point of the renamed Mapp SDK that takes the alias data sent by Mapp
 * Intelligence (not served): c = whether the alias comes from Intelligence, b = the data.
 */
object e_2 {
    var aliasFromIntelligence = false
        private set
    var intelligenceData = ""
        private set

    fun c(fromIntelligence: Boolean) {
        aliasFromIntelligence = fromIntelligence
    }

    fun b(data: String) {
        intelligenceData = data
    }
}
