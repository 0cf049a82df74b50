/*
 * Image-only adapter for StringWithTag lists. getView and getDropDownView both delegate to
 * bindView, which recycles rows through a ViewHolder stored in the view's tag and hands the image
 * to Glide.
 */
package app.breeding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obsavel.bdobreedingcalculator.R

/**
 * items is the same list passed to the superclass, so indexing it by position matches getItem.
 */
class ImageListAdapter(context: Context, val items: ArrayList<StringWithTag>) : ArrayAdapter<StringWithTag>(context, R.layout.imagespinner_layout, items) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun bindView(convertView: View?, position: Int, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.imagespinner_layout, parent, false)
            // The holder caches the ImageView so recycled rows skip findViewById; every view made
            // here carries one, which the cast below relies on.
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // The drawable is looked up by the item's label and shown as placeholder
        Glide.with(holder.image.context.applicationContext)
            .load("")
            .placeholder(holder.image.context.applicationContext.resources.getIdentifier(items[position].label, "drawable",
                holder.image.context.applicationContext.packageName))
            .into(holder.image)

        return convertView
    }
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(convertView, position, parent)
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(convertView, position, parent)
    }
    internal class ViewHolder(view: View) {
        val image: ImageView = view.findViewById(R.id.imgview_spinner)
    }
}
