/*
 * ArrayAdapter that labels each StableItem by its name. It inflates stables_layout for the closed
 * view and stables_item for drop-down rows, and reuses any recycled view as given.
 */
package app.breeding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.obsavel.bdobreedingcalculator.R

internal class StablesAdapter(context: Context, resource: Int, objects: List<StableItem>) :
    ArrayAdapter<StableItem?>(context, resource, objects) {
    /**
     * Kept as a public field; it is the same list getItem reads.
     */
    @JvmField val items: List<StableItem> = objects

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stables_item, parent, false)
        }
        // Both layouts must contain stables_adapter_name_tv, since each method looks it up by that
        // id.
        val labelView = convertView!!.findViewById<TextView>(R.id.stables_adapter_name_tv)
        val stable = getItem(position)
        if (stable != null) {
            // A null item leaves the label as it was, which on a recycled view is the earlier
            // item's name.
            labelView.text = stable.name
        }
        return convertView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stables_layout, parent, false)
        }
        val labelView = convertView!!.findViewById<TextView>(R.id.stables_adapter_name_tv)
        val stable = getItem(position)
        if (stable != null) {
            labelView.text = stable.name
        }
        return convertView
    }

}
