// Stand-in for the billing library's connector. There is no store here: connecting reports the
// products' details with a price text that says so, reports no purchase, and every purchase
// request buys nothing and ends with an error.
package j7;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import k7.b_2;
import k7.c_2;

public class l_2 {
    private final List<String> productIds;
    private m_2 listener;
    private boolean ready;

    public l_2(Context context, List<String> productIds) {
        this.productIds = productIds;
    }

    public void setListener(m_2 listener) {
        this.listener = listener;
    }

    public void connect() {
        ready = true;
        List<b_2> details = new ArrayList<>();
        for (String productId : productIds) {
            details.add(new b_2(productId, "not available: no store"));
        }
        if (listener != null) {
            listener.e(details);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** Starts buying productId. */
    public void j(Activity activity, String productId) {
        if (listener != null) {
            listener.c(this, new c_2(c_2.BILLING_UNAVAILABLE, "No store to buy " + productId + " from"));
        }
    }
}
