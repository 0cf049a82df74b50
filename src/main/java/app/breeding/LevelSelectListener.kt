/*
 * When the level spinner changes, parses the chosen string with toInt and stores it as the level
 * of the horse at the position fixed at construction; a non-numeric entry throws.
 */
package app.breeding

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

class LevelSelectListener(
    private val horseAdapter: HorseAdapter,
    private val position: Int,
    private val levelAdapter: ArrayAdapter<String>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, id: Long) {
        horseAdapter.horses[position].level = levelAdapter.getItem(i)!!.toInt()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
