package y6

import android.content.Context
import com.mikepenz.aboutlibraries.LibsBuilder
import java.lang.reflect.Field

/** Adapter: AboutLibraries' LibsBuilder (f0 withFields, d0 withLibraries, h0 withAutoDetect, g0 withLicenseShown, a start). */
class d_2 {
    private val builder = LibsBuilder()

    fun f0(vararg fields: Field) = apply { builder.withFields(arrayOf(*fields)) }
    fun d0(vararg libraries: String) = apply { builder.withLibraries(*libraries) }
    fun h0(autoDetect: Boolean) = apply { builder.withAutoDetect(autoDetect) }
    fun g0(licenseShown: Boolean) = apply { builder.withLicenseShown(licenseShown) }
    fun a(context: Context) = builder.start(context)
}
