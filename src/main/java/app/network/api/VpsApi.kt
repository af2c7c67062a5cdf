/*
 * Retrofit implements each suspend method: it posts the JsonObject as the body and Gson parses the
 * reply into the returned model. A non-2xx reply or a failed parse throws from the call.
 */
package app.network.api

import com.google.gson.JsonObject
import com.jallavan.master.network.model.ConfigModel
import com.jallavan.master.network.model.VpsModel
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The backend's four calls. Every body is a JSON object sent by POST; paths are relative to the
 * base URL set in AppModules, except the credential call, whose absolute URL is the cert_url of the
 * VPS response.
 */
interface VpsApi {

    @POST("vps")
    suspend fun fetchVps(@Body body: JsonObject): VpsModel.Response

    @POST("location")
    suspend fun getLocation(@Body body: JsonObject): VpsModel.Location

    @POST
    suspend fun getCredential(@Url url: String, @Body body: JsonObject): VpsModel.Credential

    @POST("config")
    suspend fun fetchConfig(@Body body: JsonObject): ConfigModel.Response
}
