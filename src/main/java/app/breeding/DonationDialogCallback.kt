/*
 * Confirm handler for the donation dialog: it passes the checked radio's product string to
 * billingConnector.j, then notifies the activity and dismisses the dialog.
 */
package app.breeding

import com.afollestad.materialdialogs.MaterialDialog
import com.obsavel.bdobreedingcalculator.MainActivity

class DonationDialogCallback(private val activity: MainActivity) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        //dispatch purchases
        if(activity.adRemoveRadio!!.isChecked) {
            // Ad removal is checked first. With neither radio checked, j is skipped but the
            // activity is still notified.
            activity.billingConnector!!.j(activity, "ad_remove")
        } else {
            if(activity.donationRadio!!.isChecked) {
                activity.billingConnector!!.j(activity, "donation")
            }
        }
        activity.onDonationDialogConfirmed()
        dialog.dismiss()
    }
}
