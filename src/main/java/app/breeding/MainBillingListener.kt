/*
 * Implements the j7.m_2 callbacks for MainActivity. b and e append their lists to the activity's
 * purchasedProducts and skuDetails, b and f show thank-you toasts, and c, d and a do nothing.
 */
package app.breeding

import android.widget.Toast
import com.obsavel.bdobreedingcalculator.MainActivity

class MainBillingListener(private val activity: MainActivity) : j7.m_2 {
    override fun c(billingConnector: j7.l_2, responseCode: k7.c_2?) {

    }

    override fun b(purchases: List<k7.a_2>) {
        for(purchase in purchases) {
            val sku = purchase.a
            // The field a is compared ignoring case; the toast is shown once per matching element,
            // before the whole list is stored.
            if(sku.equals("donation", true)) {
                Toast.makeText(activity, "Thanks for your donation!", Toast.LENGTH_LONG).show()
            }
        }
        activity.purchasedProducts.addAll(purchases)
    }

    override fun e(skuDetails: List<k7.b_2>) {
        activity.skuDetails.addAll(skuDetails)
    }

    override fun d(purchases: List<k7.a_2>) {

    }

    override fun f(purchase: k7.a_2) {
        val isConsumable = "consumable_id1".equals(purchase.a, true)
        if(isConsumable) {
            Toast.makeText(activity, "Thanks for your beer!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun a(purchase: k7.a_2) {

    }
}
