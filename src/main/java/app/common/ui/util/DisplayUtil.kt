package app.common.ui.util

import android.content.Context

/**
 * Converts a size in dp to whole pixels for this context's screen density, rounded to nearest.
 */
fun Float.dp2px(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()
