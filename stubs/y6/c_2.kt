package y6

import android.content.Context
import com.mikepenz.aboutlibraries.Libs

/** Adapter: AboutLibraries' Libs(context, fields); j = libraries. */
class c_2(context: Context, fields: Array<String>) {
    private val libs = Libs(context, fields)

    fun j(): List<a7.a_2> = libs.libraries.map { a7.a_2(it) }
}
