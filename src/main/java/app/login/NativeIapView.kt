/*
 * Lets a presenter switch the native in-app purchase option on or off.
 */
package app.login

import app.base.MessageView

interface NativeIapView : MessageView {
    fun setNativeIapEnabled(enabled: Boolean)
}
