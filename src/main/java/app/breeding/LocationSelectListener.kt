package app.breeding

import android.view.View
import android.widget.AdapterView

internal class LocationSelectListener(
    private val locationAdapter: StablesAdapter,
    private val horseAdapter: HorseAdapter,
    private val position: Int
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, id: Long) {
        val item = locationAdapter.getItem(i)
        if (item != null) {
            // location stores the stable id and locationName its name. Sorting by "zone" uses the
            // id, while the card shows the name. A null item leaves the horse unchanged.
            horseAdapter.horses[position].location = item.id
            horseAdapter.horses[position].locationName = item.name
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
