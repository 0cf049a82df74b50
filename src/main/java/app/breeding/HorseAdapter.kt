/*
 * Binds a list of horses to card rows and sorts that list in place. Each bind colors the model
 * circle by sex, fills the stat, level, tier and location texts from string formats, loads the
 * model drawable as a placeholder, and attaches delete and edit listeners that receive this
 * adapter and the row position. The public widget fields and selectedIndex are shared with the
 * edit listeners and the save action, which read and write the horses list directly. sortBy keeps
 * the last key and direction, so repeated calls toggle the order.
 */
package app.breeding

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.obsavel.bdobreedingcalculator.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class HorseAdapter(@JvmField internal val horses: ArrayList<HorseDetails>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // FIELDS
    @JvmField var context: Context? = null
    /**
     * Edit form widgets: SaveHorseAction reads the name field and radio buttons with !!, and
     * TierSelectListener reads modelSpinner, so these must be assigned before those run.
     */
    @JvmField var maleRadio: RadioButton? = null
    @JvmField var femaleRadio: RadioButton? = null
    @JvmField var tierSpinner: Spinner? = null
    @JvmField var levelSpinner: Spinner? = null
    @JvmField var modelSpinner: Spinner? = null
    @JvmField var locationSpinner: Spinner? = null
    @JvmField var nameEditText: EditText? = null
    /**
     * SaveHorseAction writes the saved horse back at this index and refreshes it.
     */
    @JvmField var selectedIndex = 0

    /**
     * Holds the last key passed to sortBy, compared case-sensitively; sortDirection holds the
     * order used, 0 for ascending and 1 for descending.
     */
    private var sortKey = ""
    private var sortDirection = 0

    /**
     * Provide a reference to the views for each data item. Complex data
     * items may need more than one view per item, and you provide access to
     * all the views for a data item in a view holder.
     */
    inner class HorseViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val nameView: TextView = v.findViewById(R.id.tv_name_cv)
        val levelView: TextView = v.findViewById(R.id.tv_level_cv)
        val tierView: TextView = v.findViewById(R.id.tv_tier_cv)
        val accelView: TextView = v.findViewById(R.id.tv_accel_cv)
        val turnView: TextView = v.findViewById(R.id.tv_turn_cv)
        val brakeView: TextView = v.findViewById(R.id.tv_brake_cv)
        val speedView: TextView = v.findViewById(R.id.tv_speed_cv)
        val locationView: TextView = v.findViewById(R.id.tv_location_cv)
        val closeFab: FloatingActionButton = v.findViewById(R.id.close_fab)
        var modelImage: CircleImageView = v.findViewById(R.id.iv_model_cv)
    }

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.card_row, viewGroup, false)

        this.context = viewGroup.context
        return HorseViewHolder(v)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val viewHolder = holder as HorseViewHolder
        // The holder's current adapter position is used instead of pos for every lookup and for
        // the positions given to the listeners.
        val safePos = viewHolder.adapterPosition
        // sex must be non-null, and any value other than "male" (any case) gets the pink
        // background.
        val sex = horses[safePos].sex!!

        if (sex.lowercase(Locale.getDefault()) == "male") {
            viewHolder.modelImage.setCircleBackgroundColorResource(R.color.colorSkyblue)
        } else {
            viewHolder.modelImage.setCircleBackgroundColorResource(R.color.colorPink)
        }

        viewHolder.nameView.text = horses[safePos].name
        // Each text comes from a resource format filled with one horse value; a format whose
        // placeholder does not fit the value type throws at bind time.
        viewHolder.accelView.text = String.format(
                context!!.getString(R.string.horse_accel), horses[safePos].acceleration)
        viewHolder.speedView.text = String.format(
                context!!.getString(R.string.horse_speed), horses[safePos].speed)
        viewHolder.turnView.text = String.format(
                context!!.getString(R.string.horse_turn), horses[safePos].rotation)
        viewHolder.brakeView.text = String.format(
                context!!.getString(R.string.horse_brake), horses[safePos].braking)
        viewHolder.levelView.text = String.format(
                context!!.getString(R.string.horse_level_complete), horses[safePos].level)
        viewHolder.tierView.text = String.format(
                context!!.getString(R.string.horse_tier_complete), horses[safePos].tier)

        val modelFile = horses[safePos].modelFile
        // modelFile is a drawable resource name in this package, and that drawable is shown as
        // the placeholder. getIdentifier gives 0 when no drawable has that name. With a null
        // modelFile the holder keeps whatever image it had before.
        if (modelFile != null) {
            Glide.with(context!!)
                    .load("")
                    .placeholder(
                            context!!.resources.getIdentifier(
                                    modelFile,
                                    "drawable",
                                    context!!.applicationInfo.packageName
                            )
                    )
                    .into(viewHolder.modelImage)
        }

        viewHolder.locationView.text = String.format(
                context!!.getString(R.string.horse_location_complete), horses[safePos].locationName)

        // Both listeners hold the position from this bind, not the horse object.
        viewHolder.closeFab.setOnClickListener(DeleteHorseClickListener(this, safePos))
        viewHolder.itemView.setOnClickListener(
                EditHorseClickListener(this, safePos, BreedingDbHelper.getInstance(context!!)))
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount(): Int {
        return horses.size
    }

    /**
     * Worked example: on a fresh adapter sortBy("name") gives direction 0 and sorts ascending, a
     * second call gives 1 and sorts descending, and a third gives 0 again. "Name" after "name"
     * counts as a new key, because sortKey is compared before lowercasing, so it restarts
     * ascending. The list is only reordered here; no notify call is made.
     */
    fun sortBy(sortBy: String) {
        // Sorting again by the same key toggles the direction; a new key starts ascending
        sortDirection = if (sortKey == sortBy && sortDirection > 0) 0 else 1
        sortDirection = if (sortKey == sortBy) sortDirection else 0

        // A key other than name, zone or level sorts nothing, yet it still becomes sortKey and
        // sets the direction.
        when (sortBy.lowercase(Locale.getDefault())) {
            "name" -> if (sortDirection == 0) {
                // Lists of zero or one horse are skipped; sortWith is stable, so horses with equal
                // keys keep their current order.
                if (horses.size > 1) {
                    horses.sortWith(NameAscComparator())
                }
            } else {
                if (horses.size > 1) {
                    horses.sortWith(NameDescComparator())
                }
            }

            "zone" -> if (sortDirection == 0) {
                if (horses.size > 1) {
                    horses.sortWith(ZoneAscComparator())
                }
            } else {
                if (horses.size > 1) {
                    horses.sortWith(ZoneDescComparator())
                }
            }

            "level" -> if (sortDirection == 0) {
                if (horses.size > 1) {
                    horses.sortWith(LevelAscComparator())
                }
            } else {
                if (horses.size > 1) {
                    horses.sortWith(LevelDescComparator())
                }
            }
        }

        sortKey = sortBy
    }

    /**
     * compareValues puts a null before any non-null value, so the ascending comparators list
     * horses with null fields first and the descending ones list them last.
     */
    internal class NameAscComparator : Comparator<HorseDetails> {
        override fun compare(a: HorseDetails, b: HorseDetails): Int {
            return compareValues(a.name, b.name)
        }
    }

    internal class NameDescComparator : Comparator<HorseDetails> {
        override fun compare(a: HorseDetails, b: HorseDetails): Int {
            return compareValues(b.name, a.name)
        }
    }

    internal class ZoneAscComparator : Comparator<HorseDetails> {
        override fun compare(a: HorseDetails, b: HorseDetails): Int {
            // Zone order compares the stored location id, not locationName, so it need not match
            // the alphabetical order of the names on the cards.
            return compareValues(a.location, b.location)
        }
    }

    internal class ZoneDescComparator : Comparator<HorseDetails> {
        override fun compare(a: HorseDetails, b: HorseDetails): Int {
            return compareValues(b.location, a.location)
        }
    }

    internal class LevelAscComparator : Comparator<HorseDetails> {
        override fun compare(a: HorseDetails, b: HorseDetails): Int {
            return compareValues(a.level, b.level)
        }
    }

    internal class LevelDescComparator : Comparator<HorseDetails> {
        override fun compare(a: HorseDetails, b: HorseDetails): Int {
            return compareValues(b.level, a.level)
        }
    }
}
