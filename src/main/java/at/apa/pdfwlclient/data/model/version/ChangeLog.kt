package at.apa.pdfwlclient.data.model.version

/**
 * The bundled change log: one entry per app version, newest first.
 */
class ChangeLog(var changeLogVersionList: List<ChangeLogVersion> = emptyList()) {
    class ChangeLogVersion(var version: String? = null, var changeList: List<Change> = emptyList())
}
