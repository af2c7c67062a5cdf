/*
 * Obtains an OpenVPN config text and installs it as the active profile in ProfileData.Holder.data.
 * The source is picked in order: a non-empty "credential_cache" preference, then the encrypted
 * "vpn" asset when "cert_ver" is at most 1, otherwise a request to "cert_url". The request falls
 * back to the asset on a non-1 status or any exception. A successful fetch is written back to the
 * cache, so later runs take the cache branch. All dependencies are resolved through Koin via the
 * view model.
 */
package app.vpn

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.network.api.VpsApi
import com.crypt.CryptUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jallavan.master.network.model.VpsModel
import com.jallavan.master.vpn.VpnViewModel
import com.module.openvpn.VpnProfile
import com.module.openvpn.core.ConfigParser
import com.module.vpncore.impl.openvpn.ProfileData
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import org.koin.core.component.get
import timber.log.Timber

internal class CredentialCoroutine(private val viewModel: VpnViewModel) {

    // Picks the cached, bundled or remote credential and parses it into the active profile.
    suspend operator fun invoke() {

        val sharedPref = viewModel.get<SharedPreferences>()

        // A null or missing value becomes "", which the when below treats as no cache.
        var credential = sharedPref.getString("credential_cache", "") ?: ""

        when {
            credential.isNotEmpty() -> Timber.d("init cache credential")

            // An unset cert_ver defaults to 1, so a fresh install uses the bundled asset with no
            // network call; only a stored value of 2 or more reaches the remote branch, e.g.
            // cert_ver=3 goes to else.
            viewModel.get<SharedPreferences>().getInt("cert_ver", 1) <= 1 -> {

                Timber.d("init local credential")
                credential = loadLocalCredential()
            }

            else -> {
                val certUrl = sharedPref.getString("cert_url", "") ?: ""
                try {

                    val vpsApi = viewModel.get<VpsApi>()
                    val context = viewModel.get<Context>()

                    val requestParams = JsonObject()
                    // The request always sends cert_ver 1, whatever value is stored.
                    requestParams.addProperty("cert_ver", 1)
                    requestParams.addProperty("pkg", context.packageName)

                    (vpsApi.getCredential(certUrl, requestParams) as? VpsModel.Credential).let { it ->
                        if (it != null && it.status == 1) {

                            // Storing the fetched text makes the next invoke take the cache branch
                            // and skip both the version check and the network.
                            viewModel.get<SharedPreferences>().edit {
                                putString("credential_cache", it.ovpn)
                            }
                            Timber.d("init net credential")

                            credential = it.ovpn


                        } else {
                            Timber.d("init local credential")
                            credential = loadLocalCredential()
                        }
                    }

                } catch (exception: Exception) {
                    Timber.d("net error, init local credential")

                    credential = loadLocalCredential()
                }
            }

        }


        // On a parse or IO failure the active profile is set to VpnProfile("Profile") rather than
        // left as before.
        val inputStream: InputStream =
            ByteArrayInputStream(credential.toByteArray(StandardCharsets.UTF_8))
        val reader = InputStreamReader(inputStream)
        val parser = ConfigParser()

        try {
            // parseConfig must consume the whole reader before convertProfile builds the profile
            // from the parsed state; close is only reached when parsing succeeds.
            parser.parseConfig(reader)
            reader.close()
            ProfileData.Holder.data.profile = parser.convertProfile()
        } catch (e: IOException) {
            e.printStackTrace()
            ProfileData.Holder.data.profile = VpnProfile("Profile")

        } catch (e: ConfigParser.ConfigParseError) {
            e.printStackTrace()
            ProfileData.Holder.data.profile = VpnProfile("Profile")

        }

    }

    // Decrypts the credential bundled in the assets.
    private fun loadLocalCredential(): String {
        // Open, decryption and JSON errors are not caught in this method; they reach the caller of
        // loadLocalCredential.
        val assetManager = viewModel.get<Context>().assets
        val inputStream = assetManager.open("vpn")
        val byteArray = inputStream.readBytes()

        val credentialString = CryptUtils.decryptData(byteArray)

        // The decrypted bytes are turned into a string with the platform default charset and read
        // as a VpsModel.Credential JSON; only its ovpn field is returned.
        val credential =
            viewModel.get<Gson>().fromJson(String(credentialString), VpsModel.Credential::class.java)
        return credential.ovpn
    }
}
