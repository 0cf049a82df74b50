/*
 * Drives the breeding form end to end: it opens the app, backs out of the first-run info screen,
 * picks tiers, levels and a model for both parents, taps calculate and reads the results screen.
 * The helpers turn the results table into strings of tier title, male share, female share and
 * colour names, so one assertEquals checks the whole table. Finally the up arrow goes back and the
 * form shows again.
 */
package app

import android.widget.Spinner
import android.widget.TextView
import app.breeding.ResultsFragment
import app.breeding.StringWithTag
import com.obsavel.bdobreedingcalculator.MainActivity
import com.obsavel.bdobreedingcalculator.R
import com.obsavel.bdobreedingcalculator.WrappingGridView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class BreedingTest : AppTest() {

    private lateinit var activity: MainActivity

    /**
     * Runs the looper after setting the position, so listeners that reload dependent spinners have
     * finished before the next read.
     */
    private fun pick(spinner: Int, position: Int) {
        activity.findViewById<Spinner>(spinner).setSelection(position)
        idle()
    }

    /**
     * Reads the labels straight from the adapter, so items the dropdown has never drawn are
     * counted too.
     */
    private fun models(spinner: Int): List<String> = activity.findViewById<Spinner>(spinner).adapter
        .let { adapter -> (0 until adapter.count).map { (adapter.getItem(it) as StringWithTag).label } }

    /** The tier rows of the results: title, male share, female share and possible colours. */
    private fun rows(): List<String> {
        val table = activity.findViewById<android.widget.LinearLayout>(R.id.tableLayout1)
        return (0 until table.childCount).map { i ->
            val row = table.getChildAt(i)
            val colours = row.findViewById<WrappingGridView>(R.id.possiblecolors).adapter
            listOf(R.id.tv_tier_title, R.id.tv_male_percent, R.id.tv_female_percent)
                .joinToString(" ") { row.findViewById<TextView>(it).text } +
                    (0 until colours.count).joinToString(",", " ") { colours.getItem(it).toString() }
        }
    }

    /**
     * On a fresh database the app starts with the info screen on the back stack over the breeding
     * form, so one back press reveals the form.
     */
    private fun openBreeding() {
        activity = startApp()
        activity.onBackPressed()
        idle()
    }

    @Test
    fun calculateShowsTheTiersAndColoursOfTheFoal() {
        openBreeding()
        assertEquals(listOf("tier1a", "tier1b"), models(R.id.sp_model_male))
        // Position 1 is the second tier, as the tier 2 model list read next confirms.
        pick(R.id.sp_tier_female, 1)
        assertEquals(listOf("tier2a", "tier2b", "tier2c", "tier2d"), models(R.id.sp_model_female))
        pick(R.id.sp_model_female, 2)
        pick(R.id.sp_level_male, 1)
        pick(R.id.sp_level_female, 3)
        activity.findViewById<android.view.View>(R.id.btn_calculate).performClick()
        idle()

        // (165 + 2 * 14 + 260 + 4 * 14) / 2 = 254.5 gives offspring grades 255 to 321; red 1 + 2
        // and white 0 + 1 admit no tier 3 colour that needs black alone
        assert(activity.supportFragmentManager.findFragmentById(R.id.flFragments) is ResultsFragment)
        assertEquals("Possible results (rank 254.5):", activity.findViewById<TextView>(R.id.tex_results).text)
        assertEquals(
            listOf(
                "Tier 2 7.58% 53.03% tier2a,tier2b,tier2c,tier2d",
                "Tier 3 39.39% 0.00% tier3c,tier3d,tier3e,tier3f"
            ),
            rows()
        )
        // The up arrow returns to the breeding form
        activity.onMenuItemSelected(0, RoboMenuItem(android.R.id.home))
        idle()
        // tex_results exists only on the results screen, so a null lookup shows that screen was
        // popped and not merely covered.
        assertEquals(null, activity.findViewById<TextView>(R.id.tex_results))
        assertEquals("Calculate", activity.findViewById<TextView>(R.id.btn_calculate).text)
    }
}
