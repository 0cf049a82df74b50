/*
 * Turns a click on a navigation drawer entry into an action, chosen only by the clicked position.
 * Positions 1 to 3, and any other position not listed, pick a fragment and set the window title.
 * Position 4 opens a purchase dialog, and position 5 opens the app's store listing. After that, a
 * chosen fragment replaces the content and its position is recorded in selectedIndex. When no
 * fragment was chosen, the drawer goes back to the last recorded position.
 */
package com.obsavel.bdobreedingcalculator

import app.breeding.BreedFragment
import app.breeding.DonationDialogCallback
import app.breeding.FeedbackFragment
import app.breeding.FirstVisitFragment
import app.breeding.StablesFragment
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * Passed to the drawer as its click callback and called with the clicked view, the item and its
 * position.
 */
class DrawerItemClickHandler(val activity: MainActivity): (View?, IDrawerItem<*>, Int) -> Boolean {

    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, i: Int): Boolean {
        // Cleared first so that positions 4 and 5, which set no fragment, reach the restore branch
        // at the end instead of reusing the previous fragment.
        activity.currentFragment = null
        when(i) {
            1 -> {
                activity.currentFragment = StablesFragment()
                activity.title = activity.getString(R.string.drawer_stables)

            }
            2 -> {
                activity.currentFragment = FirstVisitFragment()
                activity.title = activity.getString(R.string.firstvisit_title)

            }
            3 -> {
                activity.currentFragment = FeedbackFragment()
                activity.title = activity.getString(R.string.feedback_title)

            }
            4 -> {
                // If the billing connection is not ready, this item does nothing except restore
                // the previous drawer selection.
                if (activity.billingConnector?.isReady == true) {
                    val donationSkuDetails = activity.skuDetails.find { it.productId == "donation" }
                    val beerSkuDetails = activity.skuDetails.find { it.productId == "inapp_beer" }
                    val removeAdsSkuDetails = activity.skuDetails.find { it.productId == "ad_remove" }
                    val dialog = MaterialDialog(activity)

                    dialog.title(R.string.purchase)
                    dialog.customView(R.layout.view_purchase)
                    dialog.positiveButton(R.string.send, null, DonationDialogCallback(activity))

                    val dialogView = dialog.getCustomView()
                    // These views are kept on the activity rather than in local variables, so they
                    // can still be reached after this method returns, while the dialog stays open.
                    activity.adRemoveRadio = dialogView.findViewById(R.id.radio_adremove)
                    activity.donationRadio = dialogView.findViewById(R.id.radio_donation)

                    // The price labels are filled in only when both the donation product and the
                    // ad-removal product were found; otherwise the layout's own texts stay.
                    if (donationSkuDetails != null && removeAdsSkuDetails != null) {
                        dialogView.findViewById<TextView>(R.id.tv_donation_price)?.text = donationSkuDetails.toString()
                        dialogView.findViewById<TextView>(R.id.tv_beer_price)?.text = beerSkuDetails.toString()
                        // This must be assigned before the else branch, which reads it to detach
                        // the label.
                        activity.adRemovePriceView = dialogView.findViewById(R.id.tv_adremove_price)
                        if (!activity.isAdRemoved())
                            activity.adRemovePriceView?.text = removeAdsSkuDetails.toString()
                        else {
                            val parent = (activity.adRemoveRadio!!.parent as ViewGroup)
                            parent.removeView(activity.adRemoveRadio)
                            val parent2 = (activity.adRemovePriceView!!.parent as ViewGroup)
                            parent2.removeView(activity.adRemovePriceView)
                        }
                    }
                    dialog.show()
                }
            }
            5 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obsavel.bdobreedingcalculator"))
                // Opens the store in its own task and keeps it out of the activity history.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                // Each target is checked for an app that can handle it before it is started: first
                // the store app, then a browser page, and if neither exists a toast is shown.
                if(intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    val webIntent = Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=com.obsavel.bdobreedingcalculator"))
                    if(webIntent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(webIntent)
                    } else {
                        Toast.makeText(activity.applicationContext, "No play store or browser app", Toast.LENGTH_LONG).show()
                    }
                }
            }
            else -> {
                // Position 0 and any position not listed above show the breeding screen.
                activity.currentFragment = BreedFragment()
                activity.title = activity.getString(R.string.drawer_breeding)
            }
        }


        // Items that open no fragment restore the previous drawer selection
        activity.currentFragment?.let {
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.flFragments, it)
            // Nothing is added to the back stack, so pressing Back does not return to the previous
            // screen.
            fragmentTransaction.disallowAddToBackStack()
            fragmentTransaction.commit()
            // Passing false stops this selection change from firing the click handler again. The
            // index is saved so that later items which open no fragment can restore it.
            activity.binding.slider.setSelectionAtPosition(i, false)
            activity.selectedIndex = i
        } ?: activity.binding.slider.setSelectionAtPosition(activity.selectedIndex, false)


        return false
    }

}
