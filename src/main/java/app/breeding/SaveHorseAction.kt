package app.breeding

import android.content.ContentValues
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Positive-button action of the edit dialog; copies the dialog's edits into the horse and its
 * database row.
 */
class SaveHorseAction(
    private val horseAdapter: HorseAdapter,
    private val position: Int
) : Function1<MaterialDialog, Unit> {

    override fun invoke(dialog: MaterialDialog): Unit {
        horseAdapter.horses[position].name = horseAdapter.nameEditText!!.text.toString()
        
        // With neither radio checked, the previous sex is kept.
        if (horseAdapter.maleRadio!!.isChecked) {
            horseAdapter.horses[position].dam = "male"
        } else if (horseAdapter.femaleRadio!!.isChecked) {
            horseAdapter.horses[position].dam = "female"
        }
        
        val currentHorse = horseAdapter.horses[position]
        // Uses the context captured in onCreateViewHolder.
        val db = BreedingDbHelper.getInstance(horseAdapter.context!!).writableDatabase
        
        if (currentHorse != null) {
            val values = ContentValues()
            values.put("name", currentHorse.name)
            values.put("tier", currentHorse.generation)
            values.put("level", currentHorse.level)
            // Column mapping: model from potential, deaths from speed, breeds from stamina, sex
            // from dam, location from quality, purpose from note.
            values.put("model", currentHorse.potential)
            values.put("deaths", currentHorse.speed)
            values.put("breeds", currentHorse.stamina)
            values.put("sex", currentHorse.dam)
            values.put("location", currentHorse.quality)
            values.put("purpose", currentHorse.note)
            
            // The row is matched on age used as the id. If no row matches, nothing is written and
            // the list is still updated.
            db.update("horsesdetails", values, "id = ?", arrayOf(currentHorse.age.toString()))

            // selectedIndex must name the same slot as position, or another card is overwritten.
            horseAdapter.horses[horseAdapter.selectedIndex] = currentHorse
            horseAdapter.notifyItemChanged(horseAdapter.selectedIndex)
        }
        
        return Unit
    }
}
