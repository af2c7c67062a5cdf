/*
 * Lists the five function kinds; @Keep stops code shrinking from removing or renaming them.
 */
package com.jallavan.master.home.function;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public enum FunctionType implements Serializable {
    CLEAN,
    BOOST,
    BATTERY,
    CPU,
    VPN
}
