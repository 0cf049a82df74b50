/*
 * Runs the stables screen inside the started app under Robolectric and checks both what the cards
 * show and what the horsesdetails table holds. Each test first inserts rows straight into the
 * database, then calls openStables, so the screen loads the rows that are already stored.
 * Interactions go through real views: the speed dial, card clicks, dialog spinners and buttons,
 * the search view and the sort menu. Helpers that touch activity, recycler or colours only work
 * after openStables has assigned activity. Most steps end with idle so pending layout, listeners
 * and list refreshes run before anything is read back.
 */
package app

import android.content.ContentValues
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.breeding.BreedingDbHelper
import app.breeding.StablesFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.leinardi.android.speeddial.FabWithLabelView
import com.leinardi.android.speeddial.SpeedDialView
import com.obsavel.bdobreedingcalculator.MainActivity
import com.obsavel.bdobreedingcalculator.R
import de.hdodenhof.circleimageview.CircleImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The stables screen as a user reaches it: the app is started, the drawer's second entry opens it,
 * and the cards are read back from the laid-out RecyclerView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StablesTest : AppTest() {
    /**
     * Assigned only in openStables; recycler, color, cards and the dialog helpers throw if they
     * run before it is set.
     */
    private lateinit var activity: MainActivity
    /**
     * A getter, so each access asks the singleton helper for its writable database again rather
     * than keeping one handle.
     */
    private val db get() = BreedingDbHelper.getInstance(RuntimeEnvironment.getApplication()).writableDatabase
    private val recycler get() = activity.findViewById<RecyclerView>(R.id.card_recycler_view)

    /**
     * Robolectric's spinner shadow by default reports a selection at once with a null view; this
     * makes spinners report it after layout with the selected view, as Android does.
     */
    @Before
    fun realSpinnerSelection() {
        // The property is set per test and read by the spinner shadow, so it has to be in place
        // before startApp builds any spinner.
        System.setProperty(REAL_SPINNER_SELECTION, "true")
    }

    @After
    fun defaultSpinnerSelection() {
        // System properties are shared by the whole JVM, so clearing the property here gives other
        // test classes the default shadow behaviour.
        System.clearProperty(REAL_SPINNER_SELECTION)
    }

    /** Stables ids: 1 Calpheon - Romary, 2 Epheria Port, 3 Keplan. */
    private fun insertHorse(name: String, sex: String = "male", level: Int = 1, tier: Int = 1, location: Int = 1, model: String = "tier1a") =
        db.insertOrThrow("horsesdetails", null, ContentValues().apply {
            // The model is stored as the id of the horsescolors row whose name matches, not as the
            // name itself.
            put("name", name); put("sex", sex); put("level", level); put("tier", tier)
            // insertOrThrow raises SQLException on a constraint failure instead of returning -1,
            // so a bad fixture fails the test at once.
            put("location", location); put("model", modelId(model)); put("deaths", 0); put("breeds", 0)
        })

    /**
     * The name has to exist in horsescolors; the first matching row's id is used.
     */
    private fun modelId(name: String) =
        db.rawQuery("SELECT id FROM horsescolors WHERE name = ?", arrayOf(name)).use { it.moveToFirst(); it.getInt(0) }

    /** The stored horses as "name|sex|level|tier|location". */
    private fun rows(): List<String> =
        db.rawQuery("SELECT name, sex, level, tier, location FROM horsesdetails ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) (0 until 5).joinToString("|") { c.getString(it) } else null }.toList()
        }

    /**
     * Starts the app, opens the drawer entry at index 1, which is the second one, and returns the
     * fragment in flFragments; the cast fails if another fragment is shown there.
     */
    private fun openStables(): StablesFragment {
        activity = startApp()
        activity.openDrawerEntry(1)
        return activity.supportFragmentManager.findFragmentById(R.id.flFragments) as StablesFragment
    }

    /**
     * childCount counts only the children the RecyclerView has laid out, not every adapter item,
     * so the idle call comes first to apply pending updates.
     */
    private fun cards(): List<View> {
        idle()
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun names() = cards().map { it.text(R.id.tv_name_cv) }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.texts(vararg ids: Int) = ids.map { text(it) }
    private fun View.circle() = findViewById<CircleImageView>(R.id.iv_model_cv).circleBackgroundColor
    private fun color(id: Int) = ContextCompat.getColor(activity, id)

    /**
     * Walks the view tree depth first, because the SearchView is created inside the action bar
     * only after the search item is clicked.
     */
    private fun View.searchViews(): List<SearchView> = when (this) {
        is SearchView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).searchViews() }
        else -> emptyList()
    }

    /**
     * The speed dial has to be opened and idled before its item views exist, and then the fab of
     * the SHOW_ALL item is clicked.
     */
    private fun openAddDialog(): MaterialDialog {
        val speedDial = activity.findViewById<SpeedDialView>(R.id.fab)
        speedDial.open()
        idle()
        speedDial.findViewById<FabWithLabelView>(R.id.SHOW_ALL).fab.performClick()
        idle()
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    /**
     * A click on a card opens the edit dialog, which is then the latest dialog the shadow has
     * recorded.
     */
    private fun View.openEditDialog(): MaterialDialog {
        performClick()
        idle()
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    private val MaterialDialog.nameField get() = getCustomView().findViewById<EditText>(R.id.add_horsename_et)
    private fun MaterialDialog.radio(id: Int) = getCustomView().findViewById<RadioButton>(id)
    private fun MaterialDialog.spinner(id: Int) = getCustomView().findViewById<Spinner>(id)

    /** What a spinner shows for entry i; the model spinner shows images, labelled by drawable name. */
    private fun Spinner.label(i: Int) = (adapter.getView(i, null, this) as? TextView)?.text?.toString() ?: adapter.getItem(i).toString()

    /**
     * Selects the first entry whose label matches, for example "Keplan" on the location spinner;
     * first throws NoSuchElementException if no label matches. idle lets the selection listener
     * run.
     */
    private fun MaterialDialog.pick(spinnerId: Int, entry: String) {
        val spinner = spinner(spinnerId)
        spinner.setSelection((0 until spinner.count).first { spinner.label(it) == entry })
        idle()
    }

    /**
     * The positive button saves, and idle lets the save and the list refresh finish before rows or
     * cards are read.
     */
    private fun MaterialDialog.press() {
        getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    @Test
    fun storedHorsesShowAsCards() {
        // insertHorse stores no stat columns, so the speed, acceleration, turn and brake texts
        // asserted below come from the app or from the table's defaults.
        insertHorse("Ash", "Male", level = 12, tier = 2, location = 3, model = "tier2b")
        insertHorse("Bell", "female", level = 5, location = 2)
        openStables()

        // The destructuring fails if fewer than two cards are laid out, and the cards follow
        // insertion order.
        val (ash, bell) = cards()
        assertEquals(
            listOf("Ash", "Level: 12", "Tier: 2", "Speed: 107.5", "Accel: 107.5", "Turn: 110.5", "Brake: 110.5", "Location: Keplan"),
            ash.texts(R.id.tv_name_cv, R.id.tv_level_cv, R.id.tv_tier_cv, R.id.tv_speed_cv, R.id.tv_accel_cv, R.id.tv_turn_cv, R.id.tv_brake_cv, R.id.tv_location_cv)
        )
        assertEquals(listOf("Bell", "Level: 5", "Tier: 1", "Speed: 103.0", "Location: Epheria Port"),
            bell.texts(R.id.tv_name_cv, R.id.tv_level_cv, R.id.tv_tier_cv, R.id.tv_speed_cv, R.id.tv_location_cv))
        // "Male" matches in any case
        assertEquals(color(R.color.colorSkyblue), ash.circle())
        // Bell keeps the default model tier1a and tier 1; "female" gives a pink circle.
        assertEquals(color(R.color.colorPink), bell.circle())
    }

    @Test
    fun addHorseThroughSpeedDial() {
        openStables()
        val dialog = openAddDialog()
        dialog.nameField.setText("Comet")
        dialog.radio(R.id.radio_female).isChecked = true
        dialog.pick(R.id.add_tier_spinner, "2")
        dialog.pick(R.id.add_model_spinner, "tier2b")
        dialog.pick(R.id.add_level_spinner, "7")
        dialog.pick(R.id.add_location_spinner, "Keplan")
        dialog.press()

        // Keplan was picked, and it is stored as location 3; "7" and "2" are stored as level and
        // tier.
        assertEquals(listOf("Comet|female|7|2|3"), rows())
        val card = cards().single()
        assertEquals(listOf("Comet", "Level: 7", "Tier: 2", "Turn: 110.5", "Location: Keplan"),
            card.texts(R.id.tv_name_cv, R.id.tv_level_cv, R.id.tv_tier_cv, R.id.tv_turn_cv, R.id.tv_location_cv))
        assertEquals(color(R.color.colorPink), card.circle())
    }

    @Test
    fun blankNameSavesNothingAndAsksForOne() {
        openStables()
        openAddDialog().press()

        assertEquals(emptyList<String>(), rows())
        assertEquals(emptyList<String>(), names())
        // The toast text comes from the horse_no_name string resource.
        assertEquals(activity.getString(R.string.horse_no_name), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editHorseFromItsCard() {
        insertHorse("Ash", "male", level = 12, tier = 2, location = 3, model = "tier2b")
        openStables()
        val dialog = cards().single().openEditDialog()
        assertEquals("Ash", dialog.nameField.text.toString())
        assertTrue(dialog.radio(R.id.radio_male).isChecked)
        // Each spinner opens on the entry that matches the stored value, read back through its
        // label.
        assertEquals(listOf("12", "2", "Keplan"),
            listOf(R.id.add_level_spinner, R.id.add_tier_spinner, R.id.add_location_spinner).map { dialog.spinner(it).run { label(selectedItemPosition) } })

        dialog.nameField.setText("Ember")
        dialog.radio(R.id.radio_female).isChecked = true
        dialog.pick(R.id.add_level_spinner, "20")
        dialog.pick(R.id.add_location_spinner, "Epheria Port")
        dialog.press()

        // The tier is still 2, and Epheria Port is stored as location 2.
        assertEquals(listOf("Ember|female|20|2|2"), rows())
        val card = cards().single()
        assertEquals(listOf("Ember", "Level: 20", "Tier: 2", "Location: Epheria Port"),
            card.texts(R.id.tv_name_cv, R.id.tv_level_cv, R.id.tv_tier_cv, R.id.tv_location_cv))
        assertEquals(color(R.color.colorPink), card.circle())
    }

    @Test
    fun deleteWithCloseButtonAndBySwipe() {
        insertHorse("Ash"); insertHorse("Bell"); insertHorse("Cole")
        openStables()
        // The close button on the first card (Ash) removes both the card and its row.
        cards()[0].findViewById<View>(R.id.close_fab).performClick()
        assertEquals(listOf("Bell", "Cole"), names())
        assertEquals(listOf("Bell|male|1|1|1", "Cole|male|1|1|1"), rows())

        // ItemTouchHelper attaches itself as an item decoration, so it is found among the
        // decorations; single() requires exactly one.
        val helper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback sits in a private field, so reflection reads it and onSwiped is called
        // directly instead of simulating a drag.
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // After Ash's removal, position 1 is Cole; a left swipe deletes it and leaves Bell. The !!
        // fails if that holder is not laid out.
        swipe.onSwiped(recycler.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        assertEquals(listOf("Bell"), names())
        assertEquals(listOf("Bell|male|1|1|1"), rows())
    }

    @Test
    fun searchFiltersByNamePrefix() {
        insertHorse("Ash"); insertHorse("Bell"); insertHorse("Ashen")
        openStables()
        activity.findViewById<View>(R.id.action_search).performClick()
        idle()
        val search = activity.window.decorView.searchViews().single()

        // submit is false, so the list filters as the text changes: "As" keeps Ash and Ashen and
        // drops Bell.
        search.setQuery("As", false)
        assertEquals(listOf("Ash", "Ashen"), names())
        // An empty query brings back all three horses in insertion order.
        search.setQuery("", false)
        assertEquals(listOf("Ash", "Bell", "Ashen"), names())
    }

    @Test
    fun sortByNameZoneAndLevel() {
        insertHorse("Bell", level = 9, location = 1); insertHorse("Ash", level = 3, location = 3); insertHorse("Cole", level = 5, location = 2)
        val stables = openStables()
        fun sortBy(id: Int): List<String> {
            // Sends a fake menu item with only the id set straight to the fragment's menu handler.
            stables.onOptionsItemSelected(RoboMenuItem(id))
            return names()
        }

        assertEquals(listOf("Ash", "Bell", "Cole"), sortBy(R.id.sort_name))
        // A second sort_name reverses the order, giving Cole, Bell, Ash.
        assertEquals(listOf("Cole", "Bell", "Ash"), sortBy(R.id.sort_name))
        // Zone sorts by location id: Bell 1, Cole 2, Ash 3.
        assertEquals(listOf("Bell", "Cole", "Ash"), sortBy(R.id.sort_zone))
        // Level sorts ascending: Ash 3, Cole 5, Bell 9.
        assertEquals(listOf("Ash", "Cole", "Bell"), sortBy(R.id.sort_level))
    }

    /** The card listeners hold a position, so the cards after a removed one must be rebound. */
    @Test
    fun cardsAfterAClosedOneActOnTheirOwnHorse() {
        insertHorse("Ash"); insertHorse("Bell"); insertHorse("Cole")
        openStables()
        cards()[0].findViewById<View>(R.id.close_fab).performClick()

        // Bell is now at position 0, so the dialog must show Bell and not a horse at a stale
        // position.
        val dialog = cards()[0].openEditDialog()
        assertEquals("Bell", dialog.nameField.text.toString())
        // Dismissing closes the dialog without saving, so the row stays unchanged.
        dialog.dismiss()
        // Closing the new first card must delete Bell; a listener with a stale position would
        // remove Cole instead.
        cards()[0].findViewById<View>(R.id.close_fab).performClick()
        assertEquals(listOf("Cole"), names())
        assertEquals(listOf("Cole|male|1|1|1"), rows())
    }

    /** With neither radio checked a new horse has no sex: its card is pink, and Update keeps it so. */
    @Test
    fun horseAddedWithoutSex() {
        openStables()
        val add = openAddDialog()
        add.nameField.setText("Comet")
        add.press()
        // A snapshot of the stored row, compared after Update to show that the edit changed
        // nothing.
        val stored = rows()
        assertEquals(color(R.color.colorPink), cards().single().circle())

        val edit = cards().single().openEditDialog()
        assertFalse(edit.radio(R.id.radio_male).isChecked || edit.radio(R.id.radio_female).isChecked)
        edit.press()
        assertEquals(stored, rows())
        assertEquals(listOf("Comet"), names())
    }

    private companion object {
        /**
         * The key realSpinnerSelection sets and defaultSpinnerSelection clears.
         */
        const val REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection"
    }
}
