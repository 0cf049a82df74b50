/*
 * When the tier spinner changes, stores the tier on the horse, refills the model adapter with
 * enabled horsescolors rows labelled by name and tagged with id, then selects the entry whose
 * label equals the horse's modelFile.
 */
package app.breeding

import android.database.Cursor
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

class TierSelectListener(
        private val horseAdapter: HorseAdapter,
        private val position: Int,
        private val tierAdapter: ArrayAdapter<String>,
        private val modelAdapter: ImageListAdapter,
        private val dbHelper: BreedingDbHelper
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, id: Long) {
        horseAdapter.horses[position].tier = tierAdapter.getItem(i)!!.toInt()

        // Reload the models available for the selected tier
        var models: MutableList<StringWithTag> = ArrayList()
        val db = dbHelper.readableDatabase
        val tier = horseAdapter.horses[position].tier
        // tier is an Int, so only digits go into the SQL; for tier 3 the query ends with AND tier
        // = 3, and a tier of 0 or less lists every enabled model.
        val cursor: Cursor? = db.rawQuery("SELECT * FROM horsescolors WHERE enabled = 1" + if (tier > 0) " AND tier = $tier" else "", null)

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val optionLabel: String = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    val optionValue = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                    models.add(StringWithTag(optionLabel, optionValue))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        // The adapter's own list is replaced in place before notifyDataSetChanged, so the spinner
        // sees the new models.
        modelAdapter.items.clear()
        modelAdapter.items.addAll(models)
        modelAdapter.notifyDataSetChanged()

        val name = horseAdapter.horses[position].modelFile!!
        // Stays -1 when no new model has the horse's modelFile as its label; modelFile must be
        // non-null or the !! above throws.
        var newSpinnerItemPosition = -1
        for (item in modelAdapter.items) {
            if (item.label == name) {
                newSpinnerItemPosition = modelAdapter.items.indexOf(item)
                break
            }
        }
        horseAdapter.modelSpinner!!.setSelection(newSpinnerItemPosition)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
