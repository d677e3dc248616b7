package a7

import com.mikepenz.aboutlibraries.entity.Library

/** Adapter: AboutLibraries' Library; m = definedName, k = libraryName. */
class a_2(val library: Library) {
    fun m(): String = library.definedName
    fun k(): String = library.libraryName
}
