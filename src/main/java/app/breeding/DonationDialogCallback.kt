package app.breeding

import com.obsavel.bdobreedingcalculator.MainActivity

class DonationDialogCallback(private val activity: MainActivity) : (g2.d) -> Unit {
    override fun invoke(dialog: g2.d) {
        //dispatch purchases
        if(activity.adRemoveRadioButton!!.isChecked) {
            activity.billingConnector!!.j(activity, "ad_remove")
        } else {
            if(activity.donationRadioButton!!.isChecked) {
                activity.billingConnector!!.j(activity, "donation")
            }
        }
        activity.onDonationDialogConfirmed()
        dialog.dismiss()
    }
}
