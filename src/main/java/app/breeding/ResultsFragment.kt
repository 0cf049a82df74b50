/*
 * Builds the breeding results screen. The arguments supply a BreedingState and both parents, and
 * two lookups in resulting_tiers turn the grade range into a span of row ids and tiers. Each tier
 * in that span then gets a row with male and female percentages and the colors the parents can
 * reach. All work happens in onCreateView against the helper's readable database, which
 * onDestroyView closes along with the view references.
 */
package app.breeding

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import com.obsavel.bdobreedingcalculator.R
import com.obsavel.bdobreedingcalculator.WrappingGridView
import app.breeding.Utils.getIntColumn
import java.text.DecimalFormat

class ResultsFragment : Fragment() {

    /**
     * Opened in onCreateView and closed in onDestroyView; the non-null assertions in between rely
     * on that order.
     */
    private var database: SQLiteDatabase? = null
    private var tableLayout: LinearLayout? = null
    private var inflater: LayoutInflater? = null
    private var maleHorse: HorseDetails = HorseDetails()
    private var femaleHorse: HorseDetails = HorseDetails()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_results, container, false)
        this.inflater = inflater

        val ab = (activity as AppCompatActivity).supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        var breedingState: BreedingState? = null
        val args = arguments
        if (args != null) {
            // The casts are non-nullable, so each of the three keys must be present with an object
            // of that type.
            breedingState = args.getSerializable("horsedetails") as BreedingState
            maleHorse = args.getSerializable("malehorse") as HorseDetails
            femaleHorse = args.getSerializable("femalehorse") as HorseDetails
        }
        database = BreedingDbHelper.getInstance(requireActivity()).readableDatabase

        // #0.## prints at most two decimals and drops trailing zeros, for example 12.5 rather than
        // 12.50.
        val df  = DecimalFormat("#0.##")
        val resultsText = rootView.findViewById<TextView>(R.id.tex_results)
        resultsText.text = (getString(R.string.possible_results) + " (" + getString(R.string.rank) + " "
                + df.format(breedingState?.averageGrade ?: "") + "):")
        tableLayout = rootView.findViewById(R.id.tableLayout1)

        // breedingState is required from here on. The lower grade must fall in [min, max) of a tier
        // row; that row's id and tier become minRowId and minTier.
        var query = "SELECT * FROM resulting_tiers WHERE (" + breedingState!!.minGrade + " >= min AND " + breedingState.minGrade + " < max)"
        var cursor = database!!.rawQuery(query, null)
        // If no row matches, minRowId and minTier keep whatever the state already held.
        if(cursor.moveToFirst()) {
            breedingState.minRowId = getIntColumn(cursor, "id")
            breedingState.minTier = getIntColumn(cursor, "tier")
        }
        cursor.close()
        // The upper grade matches [min, max] instead, so a grade equal to a row's max still finds
        // that row.
        query = "SELECT * FROM resulting_tiers WHERE (" + breedingState.maxGrade + " >= min AND " + breedingState.maxGrade + " <= max)"
        cursor = database!!.rawQuery(query, null)
        if(cursor.moveToFirst()) {
            breedingState.maxRowId =  getIntColumn(cursor, "id")
            breedingState.maxTier = getIntColumn(cursor, "tier")
        }
        cursor.close()
        val ll = tableLayout
        // Cleared first so the tier rows built below are the only children.
        ll!!.removeAllViews()
        var possibleSql: String
        // Always two decimals, for example 50.0 becomes 50.00.
        val dfP  = DecimalFormat("#0.00")
        var possibleColors: ArrayList<StringWithTag>
        var malePercent: String
        var femalePercent: String
        // One pass per tier value from minTier to maxTier inclusive. Both must have been set by
        // the two queries above.
        var i = breedingState.minTier
        // Example: if minGrade lands in row id 3 with tier 2 and maxGrade in row id 7 with tier 4,
        // tiers 2, 3 and 4 are visited, each reading only rows 3 to 7 of that tier.
        while (i!! <= breedingState.maxTier!!) {
            // Reset per tier so a sex with no row in this tier shows 0.00% rather than the
            // previous tier's value.
            var male: Double? = null
            var female: Double? = null
            var possibleTier: Int? = null
            var rankPercent: Double?
            //get the possible tiers and the male/female share of each
            possibleSql = "SELECT * FROM resulting_tiers WHERE id >= " + breedingState.minRowId + " AND id <= " + breedingState.maxRowId + " AND tier = " + i
            cursor = database!!.rawQuery(possibleSql, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    var overlapEnd: Int
                    do {
                        @Suppress("UNUSED_VARIABLE") val id = cursor.getInt(cursor.getColumnIndex("id"))
                        possibleTier = cursor.getInt(cursor.getColumnIndex("tier"))
                        // Each row's share is the part of [minGrade, maxGrade] that overlaps [min,
                        // max], as a percent of the whole span. Example: grades 20 to 60 and row
                        // 10 to 40 give (40 - 20) / (60 - 20) * 100 = 50%.
                        rankPercent = getIntColumn(cursor, "min")!!.toDouble()
                        val rowMax: Int = getIntColumn(cursor, "max")!!
                        // Clamp the overlap start up to minGrade when the row begins below it.
                        if (breedingState.minGrade!! > rankPercent!!) {
                            rankPercent = breedingState.minGrade!!.toDouble()
                        }
                        // Clamp the overlap end down to maxGrade when the row ends above it.
                        if (breedingState.maxGrade!! < rowMax) {
                            overlapEnd = breedingState.maxGrade!!
                        } else {
                            overlapEnd = rowMax
                        }
                        rankPercent = ((overlapEnd - rankPercent!!) / (breedingState.maxGrade!! - breedingState.minGrade!!)) * 100

                        val s = cursor.getString(cursor.getColumnIndex("tier_result"))
                        // indexOf is case-sensitive, so only text containing "Female" with that
                        // capital counts as female; any other row is counted as male.
                        val idx = s.indexOf("Female",0)
                        if (idx >= 0) {
                            female = rankPercent
                        }else {
                            male = rankPercent
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            // The parents' counts are summed per color and are the same on every pass; only the
            // tier changes.
            val red = maleHorse.redColor + femaleHorse.redColor
            val white = maleHorse.whiteColor + femaleHorse.whiteColor
            val black = maleHorse.blackColor + femaleHorse.blackColor

            possibleColors = ArrayList()
            // A color qualifies when any one of its nonzero requirements is covered by the
            // parents' sum. Example: red 2 + 3 = 5 matches colorred 4 even if its white or black
            // needs are not met. With no tier row found, possibleTier is null and the text reads
            // tier = null, which SQL never treats as true, so no color matches.
            possibleSql = "SELECT * FROM horsescolors WHERE tier = " + possibleTier + " AND enabled = 1 " +
                    " AND ((colorred <= " + red + " AND colorred > 0) " +
                    " OR (colorwhite <= " + white + " AND colorwhite > 0) " +
                    " OR (colorblack <= " + black + " AND colorblack > 0))"
            cursor = database!!.rawQuery(possibleSql, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        val possibleColor = cursor.getString(cursor.getColumnIndex("name"))
                        val possibleColorId = getIntColumn(cursor, "id")
                        possibleColors.add(StringWithTag(possibleColor, possibleColorId))
                    } while (cursor.moveToNext())
                }
                cursor.close()
            }
            // A tier with no reachable color gets no row at all, even if it has percentages.
            if (possibleColors.size > 0) {
                malePercent = (if (male != null) dfP.format(male) else dfP.format(0)) + "%"
                femalePercent = (if (female != null) dfP.format(female) else dfP.format(0)) + "%"
                if (inflater != null) {
                    val view = inflater.inflate(R.layout.tablerow_horsetier, tableLayout, false)
                    val resultsLayout = view as GridLayout
                    val tierTextView = resultsLayout.findViewById<TextView>(R.id.tv_tier_title)
                    tierTextView.text = (getString(R.string.tier) + " " + possibleTier)
                    val malePercentTextView = resultsLayout.findViewById<TextView>(R.id.tv_male_percent)
                    malePercentTextView.text = malePercent
                    val femalePercentTextView = resultsLayout.findViewById<TextView>(R.id.tv_female_percent)
                    femalePercentTextView.text = femalePercent

                    val imageSpinner = resultsLayout.findViewById<WrappingGridView>(R.id.possiblecolors)
                    // Each tier row gets its own adapter over that tier's color list.
                    imageSpinner.adapter = ImageListAdapter(requireActivity(), possibleColors)
                    ll.addView(resultsLayout)
                }
            }
            i += 1
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the database taken in onCreateView and drops the view references so the fragment
        // holds none once its view is gone.
        database!!.close()
        database = null
        inflater = null
        tableLayout = null
    }

}
