/*
 * A spinner that passes selection events on to its own listeners only when the selection follows a
 * touch, so selections made from code are not reported. Each constructor registers the spinner as
 * its own underlying listener, and the listeners given from outside are kept in fields.
 */
package com.obsavel.bdobreedingcalculator

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

class OnItemClickSpinner : AppCompatSpinner, AdapterView.OnItemSelectedListener {

    internal var onItemClickListener: AdapterView.OnItemClickListener? = null
    internal var onItemSelectedListener: AdapterView.OnItemSelectedListener? = null

    private var spinnerTouched = false

    constructor(context: Context) : super(context) {
        super.setOnItemSelectedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        super.setOnItemSelectedListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        super.setOnItemSelectedListener(this)
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Both checks are made before the flag is reset, and the reset makes sure the next
        // selection made from code is ignored.
        if(spinnerTouched) onItemClickListener?.onItemClick(parent, view, position, id)
        if(spinnerTouched) onItemSelectedListener?.onItemSelected(parent, view, position, id)
        spinnerTouched = false
    }

    /**
     * Unlike a selection, this event is passed on whether or not the spinner was touched.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
        onItemSelectedListener?.onNothingSelected(parent)
        spinnerTouched = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any touch sets the flag, and it stays set until the next selection event or
        // nothing-selected event.
        spinnerTouched = true
        return super.onTouchEvent(event)
    }

    /**
     * This only stores the listener and does not call the superclass, because the plain Spinner
     * throws when given an item-click listener.
     */
    override fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener?) {
        this.onItemSelectedListener = listener
        // Registers the spinner again so the underlying listener stays this class and not the one
        // passed in.
        super.setOnItemSelectedListener(this)
    }
}
