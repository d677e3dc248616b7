package at.apa.pdfwlclient.data.model

/**
 * What kind of update this start is, compared with the version of the previous start.
 */
class UpdateVersion {
    var isFirstInstallation = false
        private set
    var isNoUpdate = false
        private set
    var isMajor = false
        private set
    var isMinor = false
        private set
    var isBugfix = false
        private set
    var oldVersion: String? = null

    fun setFirstInstallation() { isFirstInstallation = true }
    fun setNoUpdate() { isNoUpdate = true }
    fun setMajor() { isMajor = true }
    fun setMinor() { isMinor = true }
    fun setBugfix() { isBugfix = true }
}
