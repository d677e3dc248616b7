package at.apa.pdfwlclient.data.model.version

/**
 * One entry of the change log, in German and English, with an optional image name.
 */
class Change(
    var header: String? = null,
    var headerEnglish: String? = null,
    var text: String? = null,
    var textEnglish: String? = null,
    var image: String? = null
)
