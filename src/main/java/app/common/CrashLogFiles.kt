/*
 * Returns "exception.txt" alone, or joined to the app's files directory path.
 */
package app.common

import android.content.Context
import java.io.File

fun getExceptionFilePath(fileOnly: Boolean, context: Context): String =
    if (fileOnly)
        "exception.txt"
    else
        "${context.filesDir.path}${File.separator}exception.txt"
