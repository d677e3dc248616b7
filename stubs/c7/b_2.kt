package c7

import com.mikepenz.aboutlibraries.util.toStringArray
import java.lang.reflect.Field

/** Adapter: AboutLibraries' toStringArray(Field[]). */
object b_2 {
    fun c(fields: Array<Field>): Array<String> = fields.toStringArray()
}
