/*
 * Fills a c_2 instance with fixed strings and the text from the feedback fragment's email and body
 * fields, sets a FeedbackResultCallback on it, adds the screenshot path when that file exists,
 * then calls its b method.
 */
package app.breeding;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import f2.c_2;

import java.io.File;

public final class SendFeedbackClickListener implements View.OnClickListener {
    public final FeedbackFragment owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedbackFragment feedbackFragment = this.owner;
        c_2 mail = new c_2();
        mail.e = "smtp.gmail.com";
        mail.f = "feedback@mail.example";
        mail.g = "***";
        mail.h = "465";
        mail.j = "HTML";
        mail.a = "apps@mail.example";
        EditText editText = feedbackFragment.emailField;
        // String.valueOf of a null reference gives the text "null", so a missing email field
        // yields "null" rather than an empty string.
        mail.b = String.valueOf(editText == null ? null : editText.getText());
        mail.c = "Feedback from BDO Breeding Calculator";
        StringBuilder builder = new StringBuilder("From: ");
        EditText editText2 = feedbackFragment.emailField;
        // Appending a null to a StringBuilder likewise adds "null"; the From line and the body are
        // joined with an HTML line break.
        StringBuilder append = builder.append(editText2 == null ? null : editText2.getText()).append("<br/>");
        EditText editText3 = feedbackFragment.bodyField;
        String sb = append.append(editText3 == null ? null : editText3.getText()).toString();
        mail.d_3 = sb;
        mail.k = new FeedbackResultCallback(feedbackFragment);
        // The empty-path check comes first, so an empty path skips the File check and nothing is
        // set.
        if ((feedbackFragment.screenshotPath.length() > 0) && new File(feedbackFragment.screenshotPath).exists()) {
            String str = feedbackFragment.screenshotPath;
            mail.i = str;
        }
        try {
            // Any exception from b is only printed to standard output; this method never rethrows
            // it.
            mail.b();
        } catch (Exception e) {
            System.out.println(Intrinsics.stringPlus("Mail sending error ", e));
        }
    }

    public SendFeedbackClickListener(FeedbackFragment feedbackFragment) {
        this.owner = feedbackFragment;
    }
}
