/*
 * Tests the feedback screen's mail path, once against a local GreenMail SMTP server and once
 * against a port where nothing listens. The feedback.smtp.host and feedback.smtp.port system
 * properties direct the mail to the test's server. stopServer clears them, so no later test
 * inherits them. The success test feeds a PNG through the chooser result, checks the cached copy
 * and the preview, then sends. It then checks the single message received: recipient, reply-to,
 * HTML body and attachment. The result dialog does not appear at once after the tap, so
 * dialogTitle polls the looper until it does.
 */
package app

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.breeding.FeedbackFragment
import com.icegreen.greenmail.configuration.GreenMailConfiguration
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.obsavel.bdobreedingcalculator.R
import jakarta.mail.Part
import jakarta.mail.internet.MimeMultipart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.net.ServerSocket
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class FeedbackTest : AppTest() {

    private var server: GreenMail? = null

    @After
    fun stopServer() {
        server?.stop()
        System.clearProperty("feedback.smtp.host")
        System.clearProperty("feedback.smtp.port")
    }

    @Test
    fun sendsFeedbackWithScreenshotByMail() {
        // Port 0 lets the server take any free port, which is read back through smtp.port once the
        // server has started.
        val greenMail = GreenMail(ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("feedback@mail.example", "***"))
        server = greenMail
        greenMail.start()
        pointMailAt(greenMail.smtp.port)
        val fragment = openFeedback()

        // The user taps the image, and the chooser returns a PNG
        val png = File.createTempFile("shot", ".png").apply { deleteOnExit() }
        // Uses a 4 by 3 image, so the preview's width of 4 later shows the bitmap was decoded from
        // this file.
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png)
        fragment.requireView().findViewById<ImageView>(R.id.screenshot).performClick()
        val activity = fragment.requireActivity()
        // The tap must have started a chooser for a result; receiveResult then sends the pick back
        // through the activity to the fragment.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        idle()
        val shown = fragment.requireView().findViewById<ImageView>(R.id.screenshot).drawable as BitmapDrawable
        assertEquals(4, shown.bitmap.width)
        val copy = File(fragment.screenshotPath)
        // The copy lands in the cache folder under "screenshot" plus the extension taken from the
        // image's MIME type, here png.
        assertEquals(File(activity.cacheDir, "screenshot.png"), copy)
        assertTrue(copy.readBytes().contentEquals(png.readBytes()))

        send(fragment, "player@mail.example", "Tier 9 is missing")
        // Waits up to ten seconds on the server side for one message before checking the dialog.
        assertTrue(greenMail.waitForIncomingEmail(10_000, 1))
        assertEquals(fragment.getString(R.string.feedback_ok_title), dialogTitle())

        val mail = greenMail.receivedMessages.single()
        assertTrue(mail.subject.startsWith("Feedback from "))
        assertEquals("apps@mail.example", mail.allRecipients.single().toString())
        assertEquals("player@mail.example", mail.replyTo.single().toString())
        val parts = mail.content as MimeMultipart
        assertEquals(2, parts.count)
        assertTrue(parts.getBodyPart(0).isMimeType("text/html"))
        // The body is HTML, so the sender line and the text are joined by a br tag instead of a
        // newline.
        assertEquals("From: player@mail.example<br/>Tier 9 is missing", parts.getBodyPart(0).content)
        val attachment = parts.getBodyPart(1)
        assertEquals(Part.ATTACHMENT, attachment.disposition)
        assertEquals("screenshot.png", attachment.fileName)
        assertTrue(attachment.inputStream.readBytes().contentEquals(png.readBytes()))
    }

    @Test
    fun showsFailureWhenNoServerAnswers() {
        // Binds port 0 and closes the socket at once, leaving a port with no listener, so the
        // connection fails and the failure dialog opens.
        pointMailAt(ServerSocket(0).use { it.localPort })
        val fragment = openFeedback()
        send(fragment, "player@mail.example", "Hello")
        assertEquals(fragment.getString(R.string.feedback_fail_title), dialogTitle())
    }

    private fun pointMailAt(port: Int) {
        System.setProperty("feedback.smtp.host", "127.0.0.1")
        System.setProperty("feedback.smtp.port", port.toString())
    }

    private fun openFeedback(): FeedbackFragment {
        val activity = startApp()
        activity.openDrawerEntry(3)
        return activity.supportFragmentManager.findFragmentById(R.id.flFragments) as FeedbackFragment
    }

    private fun send(fragment: FeedbackFragment, email: String, body: String) {
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.feedbackemail).setText(email)
        view.findViewById<EditText>(R.id.feedbackbody).setText(body)
        view.findViewById<Button>(R.id.feedbacksendbtn).performClick()
    }

    /** Runs the main looper until the mail's result has opened a dialog, and gives its title. */
    private fun dialogTitle(): String {
        val deadline = System.currentTimeMillis() + 10_000
        // Sleeps between looper runs so that work posted from elsewhere has time to arrive; after
        // ten seconds the !! below fails the test if no dialog has opened.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        // The title view uses the dialog library's own id, not one of the app's ids.
        return dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title).text.toString()
    }
}
