/*
 * Nests data classes for a configuration response: a Response carries settings and a list of
 * AdConfiguration, each listing AdSource entries.
 */
package com.jallavan.master.network.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * ConfigModel holds no state of its own and only groups the nested classes.
 */
class ConfigModel {
    /**
     * Every field is nullable, so readers must handle absent values, including a missing adConf
     * list.
     */
    @Keep
    data class Response(
        val startUpPageTime: Int?,
        val pullInterval: Int?,
        val forceTextContent: String?,
        val forceJumpPkg: String?,
        val isForceUpdate: Int?,
        val useVpnRequestAds: Int?,
        val adNativeNumLimit: Int?,
        val forceVer: Int?,
        val status: Int?,
        val adConf: List<AdConfiguration>?,
        val adNativeFirst: Int?,
        val priorityCountry: String?,
        val returnExitNav: Int?
    ) : Serializable


    /**
     * adSource may be null while adSwitch and position are required.
     */
    @Keep
    data class AdConfiguration(
        val adSwitch: Int,
        val adSource: List<AdSource>?,
        val position: String
    ) : Serializable

    /**
     * None of the four fields can be null.
     */
    @Keep
    data class AdSource(
        val size: Int,
        val adPlaceID: String,
        val type: String,
        val weight: Int
    ) : Serializable
}
