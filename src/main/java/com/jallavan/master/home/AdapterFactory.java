/*
 * Zero-argument Kotlin function that builds a new EventAdapter on each invoke; HomeActivity hands
 * INSTANCE to lazy, so one adapter is created per activity.
 */
package com.jallavan.master.home;

import app.home.event.EventAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdapterFactory extends Lambda implements Function0 {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    public AdapterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new EventAdapter();
    }
}
