/*
 * Shows the HTML presentation text with clickable links. Only when its arguments carry first_run =
 * 1 does it show a continue button and write 0 to the first_run row of the config table. The
 * database helper is fetched in onCreate, before onCreateView needs it.
 */
package app.breeding

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obsavel.bdobreedingcalculator.R

class FirstVisitFragment : Fragment() {

    private var databaseHelper : BreedingDbHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        databaseHelper = BreedingDbHelper.getInstance(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_info, container, false)

        val continueButton = rootView.findViewById<Button>(R.id.btn_continue)
        continueButton.visibility = View.GONE
        val args = arguments
        if (null != args && args.size() > 0) {
            // A missing key falls back to NO_FLAG (0), so only an explicit 1 reveals the button
            // and updates config.
            val firstRunInt = args.getInt("first_run", NO_FLAG)
            if(firstRunInt == 1) {
                continueButton.visibility = View.VISIBLE
                val db = databaseHelper!!.writableDatabase
                // The update runs when the view is created, not when continue is tapped.
                db.execSQL("UPDATE config SET value = 0 WHERE [key] = 'first_run'")
            }
        }

        val presentationText = rootView.findViewById<TextView>(R.id.presentation)
        val text = getString(R.string.firstvisit)
        // API 24 and above take a flags argument; older versions only have the single-argument
        // form.
        val htmlAsSpanned =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(text)
            }

        presentationText.setText(htmlAsSpanned, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod, links in the spanned text would render but not respond to
        // taps.
        presentationText.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        continueButton.setOnClickListener { requireActivity().onBackPressed() }
        return rootView
    }

    companion object {
        const val NO_FLAG = 0
    }
}
