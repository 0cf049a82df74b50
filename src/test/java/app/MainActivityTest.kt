/*
 * Covers MainActivity's start and its drawer: the first-run info screen, each entry's screen,
 * title and selected index, the guard on the purchase entry, the rate entry's fallbacks and the
 * purchase dialog's product list. Every test starts on a fresh database through AppTest, so the
 * first start sees first_run set. Drawer picks go through openDrawerEntry, which selects by
 * position the same way onCreate does. The positions therefore follow the order in which onCreate
 * adds the items.
 */
package app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import app.breeding.BreedFragment
import app.breeding.BreedingDbHelper
import app.breeding.FeedbackFragment
import app.breeding.FirstVisitFragment
import app.breeding.MainBillingListener
import app.breeding.StablesFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.obsavel.bdobreedingcalculator.MainActivity
import com.obsavel.bdobreedingcalculator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.flFragments)

    /**
     * Reads the flag with the same config query that onCreate uses.
     */
    private fun firstRun(activity: MainActivity) = BreedingDbHelper.getInstance(activity).readableDatabase
        .rawQuery("SELECT value FROM config WHERE [key] = 'first_run'", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun startShowsInfoOnceOverBreeding() {
        val activity = startApp()
        assertTrue(activity.shown() is FirstVisitFragment)
        // The flag is already 0 before Continue is tapped, so it is cleared when the info screen
        // opens, not when Continue is pressed.
        assertEquals(0, firstRun(activity))
        val continueButton = activity.findViewById<Button>(R.id.btn_continue)
        assertEquals(View.VISIBLE, continueButton.visibility)
        continueButton.performClick()
        idle()
        assertTrue(activity.shown() is BreedFragment)
        assertEquals(activity.getString(R.string.drawer_breeding), activity.title)
        // Six entries, one for each item that onCreate adds.
        assertEquals(6, activity.binding.slider.itemAdapter.adapterItemCount)

        // A second start in the same test reuses the database; with first_run at 0 the info screen
        // stays closed and the back stack is empty.
        val next = startApp()
        assertTrue(next.shown() is BreedFragment)
        assertEquals(0, next.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun drawerEntriesOpenTheirScreens() {
        val activity = startApp()
        val screens = listOf(
            BreedFragment::class.java to R.string.drawer_breeding,
            StablesFragment::class.java to R.string.drawer_stables,
            FirstVisitFragment::class.java to R.string.firstvisit_title,
            FeedbackFragment::class.java to R.string.feedback_title
        )
        // Going from the highest position down means each pick differs from the current selection,
        // which starts at breeding, position 0.
        for ((position, screen) in screens.withIndex().reversed()) {
            activity.openDrawerEntry(position)
            assertEquals(screen.first, activity.shown()!!.javaClass)
            assertEquals(activity.getString(screen.second), activity.title)
            assertEquals(position, activity.selectedIndex)
        }
        // the info entry shows no Continue button
        activity.openDrawerEntry(2)
        // Without the first_run argument the info screen hides its Continue button.
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.btn_continue).visibility)
    }

    @Test
    fun purchaseOpensOnlyWhenBillingIsReady() {
        val activity = startApp()
        activity.openDrawerEntry(1)
        // Swaps in a new connector that this test never connects, then taps the purchase entry.
        activity.billingConnector = j7.l_2(activity, listOf("donation"))
        activity.openDrawerEntry(4)
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(activity.shown() is StablesFragment)
        // When the purchase entry does nothing, the selection stays on the previous screen's
        // index.
        assertEquals(1, activity.selectedIndex)
    }

    @Test
    fun rateOpensTheStoreOrTheWebOrToasts() {
        val activity = startApp()
        activity.openDrawerEntry(5)
        // No app resolves either intent yet, so the entry only shows a toast.
        assertEquals("No play store or browser app", ShadowToast.getTextOfLatestToast())

        // Registering only the web link makes it the one that resolves, so the browser intent is
        // started.
        resolve(activity, "http://play.google.com/store/apps/details?id=com.obsavel.bdobreedingcalculator")
        activity.openDrawerEntry(5)
        assertEquals("http", shadowOf(activity).nextStartedActivity.data!!.scheme)

        // Once the market link resolves as well, it is chosen over the web link.
        resolve(activity, "market://details?id=com.obsavel.bdobreedingcalculator")
        activity.openDrawerEntry(5)
        assertEquals("market", shadowOf(activity).nextStartedActivity.data!!.scheme)
    }

    private fun resolve(activity: MainActivity, uri: String) {
        // Makes the package manager answer this exact intent with a made-up store activity.
        val info = ResolveInfo()
        info.activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info)
    }

    @Test
    fun purchaseDialogListsProductsAndBuysNothing() {
        val activity = startApp()
        activity.openDrawerEntry(4)
        var dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        var view = dialog.getCustomView()
        // Under Robolectric no store answers, so both prices show the unavailable text.
        assertEquals("not available: no store", view.findViewById<TextView>(R.id.tv_donation_price).text)
        assertEquals("not available: no store", view.findViewById<TextView>(R.id.tv_adremove_price).text)
        view.findViewById<RadioButton>(R.id.radio_donation).isChecked = true
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.purchasedProducts.isEmpty())
        // Confirming the dialog cleared the dialog views that MainActivity held.
        assertNull(activity.donationRadio)

        // billing events: a donation and a beer give their toasts; ad removal hides its option
        MainBillingListener(activity).b(listOf(k7.a_2("donation"), k7.a_2("ad_remove")))
        assertEquals("Thanks for your donation!", ShadowToast.getTextOfLatestToast())
        MainBillingListener(activity).f(k7.a_2("consumable_id1"))
        assertEquals("Thanks for your beer!", ShadowToast.getTextOfLatestToast())
        activity.openDrawerEntry(4)
        // The second open builds a new dialog, so none of the first dialog's views carry over.
        dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        view = dialog.getCustomView()
        assertNull(view.findViewById(R.id.radio_adremove))
        assertNull(view.findViewById(R.id.tv_adremove_price))
        assertEquals("not available: no store", view.findViewById<TextView>(R.id.tv_donation_price).text)
    }
}
