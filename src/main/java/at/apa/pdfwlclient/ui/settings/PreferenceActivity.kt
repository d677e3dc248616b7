/*
 * Hosts the settings screen. The back button and the toolbar up arrow both pop the fragment back
 * stack first and leave the activity only when it is empty. When launched with the
 * automatic-deletion flag extra set to true, it scrolls the first fragment, if that fragment is a
 * PreferenceFragment, to the automatic delete category.
 */
package at.apa.pdfwlclient.ui.settings

import android.os.Bundle
import android.view.MenuItem

import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R

import app.databinding.PreferencesBinding

class PreferenceActivity : BaseActivity() {
    companion object {}

    override fun onBackPressed() {
        when {
            // Nested preference screens are closed one at a time before the activity itself is
            // left.
            supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = PreferencesBinding.inflate(layoutInflater)
        persistentComponent.injectPreferenceActivity(this)

        setContentView(binding.root)

        setSupportActionBar(binding.appBar.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // A missing extras bundle or a false flag skips the scroll.
        intent.extras?.getBoolean("BUNDLE_KEY_COMING_FROM_AUTOMATIC_DELETION_DIALOG")
            ?.let { fromDialog ->
                if (fromDialog) {
                    // This relies on the settings fragment already existing after setContentView;
                    // if it does not, nothing happens.
                    val preferenceFragment =
                        supportFragmentManager.fragments.getOrNull(0) as? PreferenceFragment
                    preferenceFragment?.scrollToPreference(
                        resources.getString(
                            R.string.prefs_category_automatic_delete_title
                        )
                    )
                }
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through onBackPressed, so it also pops nested screens first.
                onBackPressed(); return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
