/*
 * Picks one of three authentication screens and hosts it in a single content container, driven by
 * the extras that createIntent packs. On a fresh start, a login-only request goes straight to the
 * app-auth or login screen, provided the config allows login. Any other request asks the presenter
 * whether native in-app purchase is enabled, and the presenter answers through
 * setNativeIapEnabled. Every screen is built from the same intent extras and swapped in with a
 * replace transaction. The activity is attached to the presenter as its view from onCreate until
 * onDestroy.
 */
package at.apa.pdfwlclient.ui.authentification.nativeauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import appauth.AppAuthFragment
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.config.AppConfig
import app.databinding.NativeAuthActivityBinding
import javax.inject.Inject
import app.login.LoginFragment
import app.login.NativeAuthFragment
import app.login.NativeIapPresenter
import app.login.NativeIapView

class NativeAuthActivity : BaseActivity(), NativeIapView {

    /**
     * Its isLoginAvailable flag gates both login paths; when it is false on such a path the
     * activity finishes and shows a long toast.
     */
    @Inject
    lateinit var assetHelper: AppConfig

    /**
     * Attached in onCreate and detached in onDestroy; loadNativeIapEnabled is answered through
     * setNativeIapEnabled on this view.
     */
    @Inject
    lateinit var nativeAuthActivityPresenter: NativeIapPresenter

    private lateinit var binding: NativeAuthActivityBinding

    /**
     * Passes five extras: issue id, news item id, result code, customer error message and customer
     * error code; a missing extra arrives as null. Replace removes whatever fragment sat in
     * contentContainer, so a second call still leaves exactly one fragment there.
     * commitAllowingStateLoss runs even after state was saved, but the change may then be lost on
     * restore.
     */
    private fun showAppAuthFragment() {
        val appAuthFragment = AppAuthFragment.newInstance(
            intent.getStringExtra("BUNDLE_ISSUE_ID"), intent.getStringExtra("BUNDLE_NEWSITEM_ID"), intent.getStringExtra("BUNDLE_ABO_RESULTCODE"),
            intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORMESSAGE"), intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORCODE")
        )
        supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.contentContainer, appAuthFragment, "AppAuthFragment")
            commitAllowingStateLoss()
        }
    }

    /**
     * Same flow as showAppAuthFragment, with the same five extras, but it shows the login screen
     * under the tag "LoginFragment".
     */
    private fun showLoginFragment() {
        val loginFragment = LoginFragment.newInstance(
            intent.getStringExtra("BUNDLE_ISSUE_ID"), intent.getStringExtra("BUNDLE_NEWSITEM_ID"), intent.getStringExtra("BUNDLE_ABO_RESULTCODE"),
            intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORMESSAGE"), intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORCODE")
        )
        supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(R.id.contentContainer, loginFragment, "LoginFragment")
            commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the next line, because the presenter is a lateinit field filled by
        // injection; reading it earlier throws UninitializedPropertyAccessException.
        persistentComponent.inject(this)
        nativeAuthActivityPresenter.attachView(this)
        binding = NativeAuthActivityBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbarContainer.toolbar)
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setHomeButtonEnabled(true)
        }
        // Only on first creation; after recreation the fragment manager restores the fragment
        // already shown, and the presenter is not asked again.
        if (savedInstanceState == null) {
            // Example: loginOnly=true, login available and appAuthEnabled=false leads to
            // LoginFragment; loginOnly=false leaves the choice to the presenter.
            if (intent.getBooleanExtra("BUNDLE_LOGIN_ONLY", false)) {
                if (assetHelper.isLoginAvailable) {
                    if (intent.getBooleanExtra("BUNDLE_APPAUTHENABLED", false)) {
                        showAppAuthFragment()
                    } else {
                        showLoginFragment()
                    }
                } else {
                    finish()
                    Toast.makeText(
                        this,
                        "Trying to open native LoginFragment (loginonly) when login is not available: branding gone wrong",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // The answer returns through setNativeIapEnabled, which places the fragment or
                // falls back to login.
                nativeAuthActivityPresenter.loadNativeIapEnabled()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAuthActivityPresenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up acts like back; the result of super is still returned, so the item is not
            // reported as consumed here.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When true, builds NativeAuthFragment from ten extras, adding mutation name, issue date,
     * thumbnail and the two flags. When false, it takes the same fallback as the login-only branch
     * in onCreate.
     */
    override fun setNativeIapEnabled(enabled: Boolean) {
        if (enabled) {
            val nativeAuthFragment = NativeAuthFragment.newInstance(
                intent.getStringExtra("BUNDLE_ISSUE_ID"),
                intent.getStringExtra("BUNDLE_MUTATIONNAME"),
                intent.getStringExtra("BUNDLE_ISSUEDATE"),
                intent.getStringExtra("BUNDLE_NEWSITEM_ID"),
                intent.getStringExtra("BUNDLE_ISSUETHUMBNAIL"),
                intent.getStringExtra("BUNDLE_ABO_RESULTCODE"),
                intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORMESSAGE"),
                intent.getStringExtra("BUNDLE_ABO_CUSTOMERERRORCODE"),
                intent.getBooleanExtra("BUNDLE_ONLYSHOWSUBSCRIPTIONS", false),
                intent.getBooleanExtra("BUNDLE_APPAUTHENABLED", false)
            )

            supportFragmentManager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                replace(R.id.contentContainer, nativeAuthFragment, "NativeAuthFragment")
                commitAllowingStateLoss()
            }
        } else {
            if (assetHelper.isLoginAvailable) {
                if (intent.getBooleanExtra("BUNDLE_APPAUTHENABLED", false)) {
                    showAppAuthFragment()
                } else {
                    showLoginFragment()
                }
            } else {
                finish()
                Toast.makeText(
                    this,
                    "Trying to open nativeAuth when payment & login are not available: branding gone wrong",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * A non-empty initialErrorMessage wins over the result code. Otherwise the code is mapped:
     * "DENY" gives the deny text, while "ERROR" and "AUTH_ERROR" share the autherror text. Any
     * other code passes an empty string on. Example: (null, "ERROR") shows the autherror text;
     * (null, null) shows nothing.
     */
    fun showErrorMessage(initialErrorMessage: String?, aboResultCode: String?) {
        if (!initialErrorMessage.isNullOrEmpty()) {
            showMessageText(initialErrorMessage)
        } else if (!aboResultCode.isNullOrEmpty()) {
            var authError = when (aboResultCode) {
                "DENY" -> getString(R.string.native_auth_errorcode_deny)
                "ERROR" -> getString(R.string.native_auth_errorcode_autherror)
                "AUTH_ERROR" -> getString(R.string.native_auth_errorcode_autherror)
                else -> ""
            }
            showMessageText(authError)
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            clickedIssueId: String? = null,
            mutationName: String? = null,
            date: String? = null,
            newsItemId: String? = null,
            thumbnail: String? = null,
            aboResultCode: String? = null,
            customerErrorMessage: String? = null,
            customerErrorCode: String? = null,
            loginOnly: Boolean = false,
            onlyShowSubscriptions: Boolean = false,
            appAuthEnabled: Boolean = false
        ): Intent {
            val intent = Intent(context, NativeAuthActivity::class.java)
            // Keys must match those read in the activity; null strings are stored and read back as
            // null.
            val bundle = Bundle()
            bundle.putString("BUNDLE_ISSUE_ID", clickedIssueId)
            bundle.putString("BUNDLE_MUTATIONNAME", mutationName)
            bundle.putString("BUNDLE_ISSUEDATE", date)
            bundle.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            bundle.putString("BUNDLE_ISSUETHUMBNAIL", thumbnail)
            bundle.putString("BUNDLE_ABO_RESULTCODE", aboResultCode)
            bundle.putString("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            bundle.putString("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            bundle.putBoolean("BUNDLE_LOGIN_ONLY", loginOnly)
            bundle.putBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS", onlyShowSubscriptions)
            bundle.putBoolean("BUNDLE_APPAUTHENABLED", appAuthEnabled)
            intent.putExtras(bundle)

            // If an instance already exists in the task, it is brought forward instead of being
            // created, so onCreate and its fragment choice do not run again.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            return intent
        }
    }
}
