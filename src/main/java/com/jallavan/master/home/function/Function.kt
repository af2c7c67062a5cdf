/*
 * Holds four integer values for one function entry, compared and copied by value.
 */
package com.jallavan.master.home.function

import androidx.annotation.Keep

@Keep
data class Function(val title: Int, val icon: Int, val number: Int,val warningBg:Int)
