/*
 * Gson fills these models from the backend's JSON by field name. Names like cert_url and
 * alisa_name must therefore match the keys as sent, and @Keep stops the shrinker from renaming
 * them.
 */
package com.jallavan.master.network.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Only a holder for the nested models; it has no state of its own.
 */
class VpsModel {
    /**
     * A status other than 1 means no list. Cached whole through CacheStore, so it and Server stay
     * Serializable.
     */
    @Keep
    data class Response(
        val status: Int,
        val cert_ver: Int,
        val cert_url: String,
        var servers: List<Server>
    ) : Serializable

    /**
     * ping and selected are set on the client; oports reads like "udp:1194,tcp:443".
     */
    @Keep
    data class Server(
        val host: String?,
        val country: String,
        val city: String,
        val oports: String,
        val alisa_name: String,
        var ping: Float? = null,
        var selected: Boolean = false
    ) : Serializable

    @Keep
    data class Credential(
        val status: Int,
        val ovpn: String
    ) : Serializable

    /**
     * Gson ignores any other key in the location reply.
     */
    @Keep
    data class Location(
        val country_short: String
    ) : Serializable
}
