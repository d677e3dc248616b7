// Stand-in for the initializer of the renamed Cxense SDK (not served under this package). The SDK
// is not rebuilt: initializing keeps the application context, which is all the provider hands on.
package b4

import android.content.Context

class SdkInitializer {
    companion object {
        @Volatile
        var applicationContext: Context? = null
            private set

        fun initialize(context: Context) {
            applicationContext = context.applicationContext
        }
    }
}
