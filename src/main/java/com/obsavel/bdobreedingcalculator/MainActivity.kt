package com.obsavel.bdobreedingcalculator

import android.os.Bundle
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.breeding.BreedingDbHelper
import app.breeding.FirstVisitFragment
import app.breeding.MainBillingListener
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.util.addItems
import databinding.ActivityMainBinding

/**
 * The launcher activity: the drawer, the fragment container, billing and the first-run info screen.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    var currentFragment: Fragment? = null
    var selectedIndex = 0

    var billingConnector: j7.l_2? = null
    val purchasedProducts = ArrayList<k7.a_2>()
    val skuDetails = ArrayList<k7.b_2>()

    // The purchase dialog's views, held while it is open
    var adRemoveRadio: RadioButton? = null
    var donationRadio: RadioButton? = null
    var adRemovePriceView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The order gives the indices DrawerItemClickHandler switches on
        binding.slider.addItems(
            PrimaryDrawerItem().apply { nameRes = R.string.drawer_breeding },
            PrimaryDrawerItem().apply { nameRes = R.string.drawer_stables },
            PrimaryDrawerItem().apply { nameRes = R.string.firstvisit_title },
            PrimaryDrawerItem().apply { nameRes = R.string.feedback_title },
            PrimaryDrawerItem().apply { nameRes = R.string.purchase },
            PrimaryDrawerItem().apply { nameRes = R.string.drawer_rate }
        )
        binding.slider.onDrawerItemClickListener = DrawerItemClickHandler(this)

        billingConnector = j7.l_2(this, listOf("donation", "inapp_beer", "ad_remove", "consumable_id1"))
        billingConnector!!.setListener(MainBillingListener(this))
        billingConnector!!.connect()

        if (savedInstanceState == null) {
            // Opens the breeding screen through the drawer's handler
            binding.slider.setSelectionAtPosition(0)
            // On a fresh database the info screen opens once over it
            BreedingDbHelper.getInstance(this).readableDatabase
                .rawQuery("SELECT value FROM config WHERE [key] = ?", arrayOf("first_run")).use { cursor ->
                    if (cursor.moveToFirst() && cursor.getInt(0) == 1) {
                        val info = FirstVisitFragment()
                        info.arguments = bundleOf("first_run" to 1)
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.flFragments, info)
                            .addToBackStack(null)
                            .commit()
                    }
                }
        }
    }

    // The up arrow that ResultsFragment turns on goes back a screen, as back does
    override fun onSupportNavigateUp(): Boolean = supportFragmentManager.popBackStackImmediate()

    fun isAdRemoved(): Boolean = purchasedProducts.any { it.a == "ad_remove" }

    /**
     * Runs when the purchase dialog is confirmed, right before it is dismissed.
     */
    fun onDonationDialogConfirmed() {
        adRemoveRadio = null
        donationRadio = null
        adRemovePriceView = null
    }
}
