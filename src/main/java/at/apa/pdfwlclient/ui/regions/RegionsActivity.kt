/*
 * Hosts the region selection screen. start() launches it. onCreate inflates the layout, injects
 * dependencies, sets up a toolbar with an up arrow and an empty title, and adds a RegionsFragment
 * to contentContainer. Pressing the up arrow finishes the activity.
 */
package at.apa.pdfwlclient.ui.regions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.FragmentTransaction

import app.region.RegionsFragment

import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.vrm_zentralhessen.R

import app.databinding.RegionsBinding

class RegionsActivity : BaseActivity() {

    private lateinit var binding: RegionsBinding

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RegionsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RegionsBinding.inflate(layoutInflater)
        // Injection runs before setContentView, so injected members are ready before the content
        // is shown.
        persistentComponent.injectRegionsActivity(this)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbarInclude.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is blanked so the toolbar shows no activity label.
        supportActionBar?.title = ""
        // On recreation the fragment manager restores the existing RegionsFragment, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            val fragment = RegionsFragment.create()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.replace(R.id.contentContainer, fragment, "RegionsFragment")
            // The commit is allowed even after state has been saved, in which case the transaction
            // may be lost.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish(); return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
