/*
 * Shows a dialog in the fragment's context: b shows a success title and message, and c shows a
 * failure one without using err; a returns the constant 3000.
 */
package app.breeding

import com.afollestad.materialdialogs.MaterialDialog
import com.obsavel.bdobreedingcalculator.R

class FeedbackResultCallback(
    private val fragment: FeedbackFragment
) : f2.d {

    override fun a(): Long = 3000L

    override fun b() {
        // context!! throws if the fragment is no longer attached when this runs.
        val ok = MaterialDialog(fragment.context!!)
        ok.title(R.string.feedback_ok_title)
        ok.message(R.string.feedback_ok_body)
        ok.show()
    }

    override fun c(err: String) {
        val ok = MaterialDialog(fragment.context!!)
        ok.title(R.string.feedback_fail_title)
        ok.message(R.string.feedback_fail_body)
        ok.show()
    }
}
