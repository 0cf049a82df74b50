package app.breeding

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Lets the user pick an image for the feedback mail. The fragment receives the pick in
 * onActivityResult and hands it to onImagePicked.
 */
class ScreenshotClickListener(private val fragment: FeedbackFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        fragment.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE)
    }

    /**
     * Copies the picked image into the cache folder, stores its path and shows it. A cancelled
     * pick leaves both as they were.
     */
    fun onImagePicked(resultCode: Int, data: Intent?) {
        val uri: Uri = data?.data ?: return
        if (resultCode != Activity.RESULT_OK) return
        val resolver = fragment.requireContext().contentResolver
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)) ?: "png"
        val file = File(fragment.requireContext().cacheDir, "screenshot.$extension")
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        fragment.screenshotPath = file.path
        fragment.screenshotView?.setImageBitmap(BitmapFactory.decodeFile(file.path))
    }

    companion object {
        const val PICK_IMAGE = 1
    }
}
