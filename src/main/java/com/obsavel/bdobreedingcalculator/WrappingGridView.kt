/*
 * A GridView that, when its layout height is wrap_content, is measured with a very large at-most
 * height, so it grows to fit all its rows instead of scrolling.
 */
package com.obsavel.bdobreedingcalculator

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.GridView

@Suppress("unused")
class WrappingGridView(context: Context, attr: AttributeSet): GridView(context, attr) {

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
                widthMeasureSpec,
                if(layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST) else heightMeasureSpec
        )
    }

}
