package app.breeding

import android.view.View
import android.widget.AdapterView

class ModelSelectListener(
    private val modelAdapter: ImageListAdapter,
    private val horseAdapter: HorseAdapter,
    private val position: Int
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, id: Long) {
        val item = modelAdapter.getItem(i)
        if (item != null) {
            // The tag must be an Int, which TierSelectListener sets from the id column; otherwise
            // the cast throws. The label becomes modelFile, the drawable name shown on the card.
            horseAdapter.horses[position].potential = item.tag as Int
            horseAdapter.horses[position].modelFile = item.label
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
