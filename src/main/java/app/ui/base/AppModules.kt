/*
 * Every definition is a single, created on its first get and then shared. All readers therefore
 * see one preferences file (named after the package and private to the app), one Gson, and one
 * VpsApi that uses that same Gson.
 */
package app.ui.base

import android.content.Context
import android.content.SharedPreferences
import app.network.api.VpsApi
import com.google.gson.Gson
import com.jallavan.master.R
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The app's Koin definitions; the Context itself comes from androidContext in App.
 */
object AppModules {
    @JvmField
    val modules = module {
        single<SharedPreferences> {
            androidContext().getSharedPreferences(androidContext().packageName, Context.MODE_PRIVATE)
        }
        single { Gson() }
        // baseUrl throws on an invalid URL or one that does not end in "/", and that happens only
        // when VpsApi is first resolved.
        single<VpsApi> {
            // The backend address is a setting (string resource), never fixed in code.
            Retrofit.Builder()
                .baseUrl(androidContext().getString(R.string.backend_base_url))
                .addConverterFactory(GsonConverterFactory(get()))
                .build()
                .create(VpsApi::class.java)
        }
    }
}
