/*
 * The init block adds five equal-width ImageViews, one per star, and the rating setter redraws
 * them all from the stored value.
 */
package com.jallavan.master.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.jallavan.master.R

/**
 * A row of five stars. Tapping a star sets the rating to its number (1 to 5) and reports it.
 */
class KRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var onRatingChangeListener: OnRatingChangeListener? = null

    var rating = 0
        set(value) {
            // Values are clamped, so 7 becomes 5 and -1 becomes 0. Star i (counting from 0) is lit
            // when i < rating, so 3 lights the first three. Every child must be an ImageView.
            field = value.coerceIn(0, STARS)
            for (i in 0 until childCount) {
                (getChildAt(i) as ImageView).setImageResource(if (i < field) R.drawable.ic_star_on else R.drawable.ic_star_off)
            }
        }

    init {
        orientation = HORIZONTAL
        for (star in 1..STARS) {
            val view = ImageView(context)
            view.setImageResource(R.drawable.ic_star_off)
            view.setOnClickListener {
                rating = star
                // The listener hears every tap, even one that repeats the current rating, after
                // the stars redraw.
                onRatingChangeListener?.onRatingChange(star)
            }
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun interface OnRatingChangeListener {
        fun onRatingChange(rating: Int)
    }

    companion object {
        const val STARS = 5
    }
}
