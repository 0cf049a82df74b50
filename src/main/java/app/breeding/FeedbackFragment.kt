/*
 * Hosts the feedback form: it inflates the layout, keeps the screenshot image and the email and
 * body fields in public fields, and hands taps on the screenshot and the send button to listener
 * objects built with this fragment. When the picked image comes back through onActivityResult, the
 * result code and intent are passed on to a ScreenshotClickListener.
 */
package app.breeding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.obsavel.bdobreedingcalculator.R

class FeedbackFragment : Fragment() {

    // FIELDS
    var rootView: View? = null
    var screenshotView: ImageView? = null
    @JvmField var emailField: EditText? = null
    @JvmField var bodyField: EditText? = null
    val MAX_LENGTH = 100
    @JvmField var screenshotPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        BreedingDbHelper.getInstance(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false)

        // Views are set up only when onCreateView runs, so before that every view field is still
        // null.
        screenshotView = rootView?.findViewById(R.id.screenshot)
        screenshotView?.setOnClickListener(ScreenshotClickListener(this))
        emailField = rootView?.findViewById(R.id.feedbackemail)
        bodyField = rootView?.findViewById(R.id.feedbackbody)
        val sendButton: Button? = rootView?.findViewById(R.id.feedbacksendbtn)
        sendButton?.setOnClickListener(SendFeedbackClickListener(this))

        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ScreenshotClickListener.PICK_IMAGE) {
            // A fresh listener handles the result, not the one attached to the image; other
            // request codes reach only super.
            ScreenshotClickListener(this).onImagePicked(resultCode, data)
        }
    }
}
