/*
 * Unit tests for three small parts, each on a bare Activity with no app database: the Glide file
 * decoder, the spinner that passes on only selections made after a touch, and the grid that grows
 * to show all its rows. The grid test measures grids inside a scroll view, which sets no height
 * limit. It compares the grid declared in the results row layout with a plain GridView. The class
 * does not extend AppTest, so it has its own idle on the activity's looper.
 */
package app

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ScrollView
import app.file.FileDecoder
import com.bumptech.glide.load.Options
import com.obsavel.bdobreedingcalculator.OnItemClickSpinner
import com.obsavel.bdobreedingcalculator.R
import com.obsavel.bdobreedingcalculator.WrappingGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PartsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(activity.mainLooper).idle()

    @Test
    fun fileDecoderHandsBackTheFileItself() {
        val existing = File.createTempFile("glide", ".png").apply { deleteOnExit() }
        for (file in listOf(existing, File("missing.bin"))) {
            // Both an existing file and a path with nothing on disk are accepted and handed back
            // as the same object, so the decoder does not need the file to exist.
            assertTrue(FileDecoder().handles(file, Options()))
            assertSame(file, FileDecoder().decode(file, 10, 10, Options())!!.get())
        }
    }

    @Test
    fun spinnerForwardsOnlySelectionsAfterATouch() {
        val spinner = OnItemClickSpinner(activity)
        spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, listOf("Tier 1", "Tier 2", "Tier 3"))
        val picked = mutableListOf<String>()
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                picked += "selected $position"
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        spinner.setOnItemClickListener { _, _, position, _ -> picked += "clicked $position" }
        // Attaches the spinner to a window so it is laid out and can receive touch events.
        activity.setContentView(spinner)
        idle()

        // Only the selection that follows the user's touch is passed on, not those made from code
        spinner.setSelection(1)
        idle()
        val now = SystemClock.uptimeMillis()
        // A touch down at (5, 5) arms the spinner; the next selection made from code then reaches
        // both listeners, the click listener first.
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        spinner.setSelection(2)
        idle()
        // The touch is used up by that one selection, so position 0 is not passed on.
        spinner.setSelection(0)
        idle()
        assertEquals(listOf("clicked 2", "selected 2"), picked)
    }

    @Test
    fun wrappingGridGrowsToAllItsRows() {
        // Ten cells of 40 px in two columns make five rows; a scroll view leaves a grid's height open
        assertEquals(200, heightInScrollView(resultsGrid(), WRAP_CONTENT))
        // A plain GridView in the same scroll view stays shorter than the five rows.
        assertTrue(heightInScrollView(GridView(activity), WRAP_CONTENT) < 200)
        // A fixed height of 120 is kept as given, so the grid grows only under WRAP_CONTENT.
        assertEquals(120, heightInScrollView(resultsGrid(), 120))
    }

    /** The grid of possible colours as the results screen's rows declare it. */
    private fun resultsGrid() = activity.layoutInflater.inflate(R.layout.tablerow_horsetier, null)
        .findViewById<WrappingGridView>(R.id.possiblecolors).also { (it.parent as ViewGroup).removeView(it) }

    private fun heightInScrollView(grid: GridView, height: Int): Int {
        grid.numColumns = 2
        grid.adapter = object : BaseAdapter() {
            override fun getCount() = 10
            override fun getItem(position: Int) = position
            override fun getItemId(position: Int) = position.toLong()
            // Each cell is a bare view with a minimum height of 40 px, so five rows add up to 200.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                View(activity).apply { minimumHeight = 40 }
        }
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addView(grid, LinearLayout.LayoutParams(MATCH_PARENT, height))
        val scroll = ScrollView(activity).apply { addView(column) }
        // The scroll view is exactly 100 high, yet it measures its child with no height limit, so
        // the grid can report more than 100.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        return grid.measuredHeight
    }
}
