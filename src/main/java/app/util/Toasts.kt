package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes

/** A long toast shown a moment later, after the screen has settled. */
fun Context.showToastLongDelayed(@StringRes resId: Int) {
    Handler(Looper.getMainLooper()).postDelayed({ ToastUtils.showToastResLong(this, resId) }, 500)
}
