/*
 * Shows TalvaZoFragment in a screen with a toolbar whose up arrow closes the screen. start
 * launches the screen from any Activity. onCreate inflates the binding, injects dependencies,
 * installs the toolbar with an empty title and adds the fragment only on a fresh creation.
 */
package at.apa.pdfwlclient.ui.talvazo

import app.talvazo.TalvaZoFragment
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R
import app.databinding.ActivityTalvazoBinding

@Suppress("DEPRECATION")
class TalvaZoActivity : BaseActivity() {
    private lateinit var binding : ActivityTalvazoBinding

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, TalvaZoActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTalvazoBinding.inflate(layoutInflater)

        persistentComponent.inject(this)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")

        // On recreation the fragment manager restores the earlier fragment, so adding it only when
        // there is no saved state keeps that fragment instead of replacing it with a new instance.
        if (null == savedInstanceState) {
            val f = TalvaZoFragment.create()
            with (supportFragmentManager.beginTransaction()) {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                replace(R.id.contentContainer, f, "TalvaZoFragment")
                // Does not throw if the activity's state has already been saved.
                commitAllowingStateLoss()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar's up arrow finishes this screen instead of navigating to a parent activity.
        if (id == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
