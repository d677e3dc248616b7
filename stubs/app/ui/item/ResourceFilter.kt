package app.ui.item

/** AboutLibraries' LibsBuilder under its renamed name (the item factory's second argument). */
typealias ResourceFilter = com.mikepenz.aboutlibraries.LibsBuilder
