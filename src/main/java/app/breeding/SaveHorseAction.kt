/*
 * Runs as a dialog callback: copies the name and chosen sex from the adapter's form widgets into
 * the horse at position, writes its fields to the horsesdetails row with the same id, and stores
 * and refreshes the horse in the list.
 */
package app.breeding

import android.content.ContentValues
import com.afollestad.materialdialogs.MaterialDialog

class SaveHorseAction(
    private val horseAdapter: HorseAdapter,
    private val position: Int
) : Function1<MaterialDialog, Unit> {

    override fun invoke(dialog: MaterialDialog): Unit {
        horseAdapter.horses[position].name = horseAdapter.nameEditText!!.text.toString()
        
        // With neither radio checked, the horse keeps its previous sex.
        if (horseAdapter.maleRadio!!.isChecked) {
            horseAdapter.horses[position].sex = "male"
        } else if (horseAdapter.femaleRadio!!.isChecked) {
            horseAdapter.horses[position].sex = "female"
        }
        
        val currentHorse = horseAdapter.horses[position]
        // Needs the adapter's context, which is set once a view holder has been created.
        val db = BreedingDbHelper.getInstance(horseAdapter.context!!).writableDatabase
        
        if (currentHorse != null) {
            val values = ContentValues()
            values.put("name", currentHorse.name)
            values.put("tier", currentHorse.tier)
            values.put("level", currentHorse.level)
            // The model column takes potential, which holds the model id.
            values.put("model", currentHorse.potential)
            values.put("deaths", currentHorse.deaths)
            values.put("breeds", currentHorse.breeds)
            values.put("sex", currentHorse.sex)
            values.put("location", currentHorse.location)
            values.put("purpose", currentHorse.purpose)
            
            // The row is matched on id. If no row matches, nothing is written and
            // the list is still updated.
            db.update("horsesdetails", values, "id = ?", arrayOf(currentHorse.id.toString()))

            // The horse is placed and redrawn at selectedIndex, not position, so the two are
            // expected to match when the dialog saves.
            horseAdapter.horses[horseAdapter.selectedIndex] = currentHorse
            horseAdapter.notifyItemChanged(horseAdapter.selectedIndex)
        }
        
        return Unit
    }
}
