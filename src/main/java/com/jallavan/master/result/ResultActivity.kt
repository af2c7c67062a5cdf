/*
 * Shows the completion screen for one feature, chosen by the FunctionType in the intent: a
 * headline, a body built from the "data" extra, and a list of suggestion cards with one native ad
 * slot. initViews does all setup in one pass. It first saves the current time as this feature's
 * finish stamp, then adds cards only for features whose stamp is more than an hour old, so these
 * SharedPreferences stamps are the state shared between runs. Native ad views arrive later as
 * NativeAdShowEvent through EventBus and are written into the same ResultModel objects the adapter
 * holds. Back and Up both start HomeActivity and close this screen.
 */
package com.jallavan.master.result

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import ads.manager.NativeAdShowEvent
import ads.manager.AdManager
import app.databinding.ActivityResultBinding
import app.dialog.RateDialog
import app.globalconfig.GlobalConfig
import app.result.ResultAdapter
import app.result.ResultItemClickListener
import app.ui.base.BaseBindingActivity
import app.vpn.VpsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.jallavan.master.R
import com.jallavan.master.home.HomeActivity
import com.jallavan.master.home.function.FunctionType
import com.jallavan.master.util.CpuCoolerUtil
import org.koin.android.ext.android.getKoin
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.random.Random

class ResultActivity : BaseBindingActivity<ActivityResultBinding>() {

    /**
     * Taken from the "function" extra; a missing extra, or one that is not a FunctionType, falls
     * back to BOOST.
     */
    private val functionType by lazy {
        intent.getSerializableExtra("function") as? FunctionType
            ?: FunctionType.BOOST
    }
    /**
     * The feature-specific figure that is formatted into the body text; it is an empty string when
     * the extra is absent.
     */
    private val data by lazy {
        intent.getStringExtra("data") ?: ""
    }
    private val adapter by lazy { ResultAdapter() }
    /**
     * This exact list instance is handed to the adapter, and onEvent later changes its ad items in
     * place.
     */
    private var resultModels = mutableListOf<ResultModel>()

    override fun initViews() {
        // Paired with the unregister in onDestroy, so NativeAdShowEvent posts reach onEvent while the
        // screen exists.
        EventBus.getDefault().register(this)
        // Each branch sets the toolbar title, headline and body, then stamps "<feature>_finish"
        // with the current time; the card filter below reads these stamps.
        when (functionType) {
            FunctionType.CLEAN -> {
                binding.toolbar.setTitle(R.string.clean)
                binding.tvResultTitle.setText(R.string.result_clean_success)
                binding.tvContent.text = getString(R.string.result_clean_success_content, data)

                getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .edit {
                        putLong("clean_finish", System.currentTimeMillis())
                    }
                // Only CLEAN and BOOST post a plain string event on EventBus; BATTERY, CPU and VPN
                // post none.
                EventBus.getDefault().post("clean_finish")
            }
            FunctionType.BOOST -> {
                binding.toolbar.setTitle(R.string.phone_booster)
                binding.tvResultTitle.setText(R.string.result_boost_success)
                binding.tvContent.text =
                    getString(R.string.result_boost_success_content, data, (2 * data.toInt()).toString())
                getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .edit {
                        putLong("boost_finish", System.currentTimeMillis())
                    }
                EventBus.getDefault().post("boost_finish")
            }
            FunctionType.BATTERY -> {
                binding.toolbar.setTitle(R.string.battery_saver)
                binding.tvResultTitle.setText(R.string.result_battery_success)
                binding.tvContent.text = getString(R.string.result_battery_success_content, data)
                getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .edit {
                        putLong("battery_finish", System.currentTimeMillis())
                    }
            }
            FunctionType.CPU -> {
                binding.toolbar.setTitle(R.string.cpu_cooler)
                binding.tvResultTitle.setText(R.string.result_cpu_success)
                binding.tvContent.text = getString(R.string.result_cpu_success_content, data)
                getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .edit {
                        putLong("cpu_finish", System.currentTimeMillis())
                    }
                // run() executes the coolDown Runnable directly on the main thread, not on a new
                // thread.
                CpuCoolerUtil.coolDown.run()
            }
            FunctionType.VPN -> {
                binding.toolbar.setTitle(R.string.vpn)
                getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .edit {
                        putLong("vpn_finish", System.currentTimeMillis())
                    }

                // The text follows VpsManager.vpnConnected as it reads at this moment; a later
                // change in the connection does not update the screen.
                if (VpsManager.vpnConnected) {
                    binding.tvResultTitle.setText(R.string.result_vpn_success)
                    binding.tvContent.setText(R.string.result_vpn_success_content)
                } else {
                    binding.tvResultTitle.setText(R.string.result_vpn_fail)
                    binding.tvContent.setText(R.string.result_vpn_fail_content)
                }
            }
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.isFocusable = false
        // The title resource of the current feature, used only to find and drop that feature's own
        // card from the suggestions.
        val title = when (functionType) {
            FunctionType.CLEAN -> R.string.result_clean_title
            FunctionType.BOOST -> R.string.result_boost_title
            FunctionType.BATTERY -> R.string.result_battery_title
            FunctionType.CPU -> R.string.result_cpu_title
            FunctionType.VPN -> R.string.result_vpn_title
        }
        // The cards are built in a fresh list and then appended to resultModels, which the adapter
        // receives afterwards.
        resultModels.addAll(mutableListOf<ResultModel>().apply {

            // The threshold is 1000 * 60 * 60 = 3,600,000 ms. A feature finished 30 minutes ago
            // (1,800,000 ms) gets no card. A missing key reads 0, so a feature that has never run
            // always qualifies.
            if (System.currentTimeMillis() - GlobalContext.get().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .getLong("clean_finish", 0) > 1000 * 60 * 60
            ) {
                add(
                    ResultModel().apply {
                        icon = R.drawable.ic_result_clean
                        // Random.nextDouble() * 3 lies in [0, 3) and is formatted to one decimal
                        // in the default locale, e.g. 2.37 becomes "2.4".
                        content = GlobalContext.get().get<Context>(Context::class, null, null).getString(
                            R.string.result_clean_content,
                            String.format("%.1f", Random.nextDouble() * 3)
                        )
                        this.title = R.string.result_clean_title
                        layoutId = ResultModel.LAYOUT_TYPE_CONTENT
                    }
                )
            }

            if (System.currentTimeMillis() - GlobalContext.get().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .getLong("boost_finish", 0) > 1000 * 60 * 60
            ) {
                add(
                    ResultModel().apply {
                        icon = R.drawable.ic_result_boost
                        // nextInt(60, 80) excludes the upper bound, so the figure is between 60
                        // and 79; the battery and CPU cards below follow the same rule.
                        content =
                            GlobalContext.get().get<Context>(Context::class, null, null)
                                .getString(R.string.result_boost_content, Random.nextInt(60, 80))
                        this.title = R.string.result_boost_title
                        layoutId = ResultModel.LAYOUT_TYPE_CONTENT
                    }
                )
            }

            if (System.currentTimeMillis() - GlobalContext.get().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .getLong("battery_finish", 0) > 1000 * 60 * 60
            ) {
                add(
                    ResultModel().apply {
                        icon = R.drawable.ic_result_battery
                        content = GlobalContext.get().get<Context>(Context::class, null, null)
                            .getString(R.string.result_battery_content, Random.nextInt(10, 30))
                        this.title = R.string.result_battery_title
                        layoutId = ResultModel.LAYOUT_TYPE_CONTENT
                    }
                )
            }

            if (System.currentTimeMillis() - GlobalContext.get().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .getLong("cpu_finish", 0) > 1000 * 60 * 60
            ) {
                add(
                    ResultModel().apply {
                        icon = R.drawable.ic_result_cpu
                        content = GlobalContext.get().get<Context>(Context::class, null, null)
                            .getString(R.string.result_cpu_content, Random.nextInt(36, 50))
                        this.title = R.string.result_cpu_title
                        layoutId = ResultModel.LAYOUT_TYPE_CONTENT
                    }
                )
            }

            if (System.currentTimeMillis() - GlobalContext.get().get<SharedPreferences>(SharedPreferences::class, null, null)
                    .getLong("vpn_finish", 0) > 1000 * 60 * 60
            ) {
                add(
                    ResultModel().apply {
                        icon = R.drawable.ic_result_vpn
                        content = GlobalContext.get().get<Context>(Context::class, null, null)
                            .getString(R.string.result_vpn_content)
                        this.title = R.string.result_vpn_title
                        layoutId = ResultModel.LAYOUT_TYPE_CONTENT
                    }
                )
            }

            for (model in this) {
                if (model.title == title) {
                    remove(model)
                }
            }

            val adModel = ResultModel().apply { layoutId = ResultModel.LAYOUT_TYPE_AD }
            // When the config sets nativeAdFirst the ad goes to the top. Otherwise it goes after the first card,
            // or alone when there are no cards; add(1, …) needs at least one element, hence
            // isNotEmpty.
            if (GlobalConfig.nativeAdFirst == 1) {
                add(0, adModel)
            } else if (isNotEmpty()) {
                add(1, adModel)
            } else {
                add(adModel)
            }

        })
        // Hands the finished list to the adapter once; later changes to the ad items only need a
        // notify call.
        adapter.setItems(resultModels)
        adapter.itemClickListener = ResultItemClickListener(this)

        // Logs the lowercased enum name as the feature, e.g. BOOST is logged as "boost".
        FirebaseAnalytics.getInstance(this).logEvent(
            "Feature_finish",
            Bundle().apply { putString("feature", functionType.name.lowercase()) })

        // lifecycleScope cancels this coroutine if the activity is destroyed during the 500 ms
        // delay, so the dialog is never shown on a dead window.
        lifecycleScope.launch {
            delay(500)
            // With no stored value the read yields 1, so the first finished feature shows
            // RateDialog and stores -1, after which this whole block is skipped. Any other stored
            // value is only incremented.
            val times = getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
                .getInt("use_function_times", 1)
            if (times != -1) {
                when (times) {
                    1 -> {
                        RateDialog(this@ResultActivity).show()
                        getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
                            .edit {
                                putInt("use_function_times", -1)
                            }
                    }
                    else -> {
                        getKoin().get<SharedPreferences>(SharedPreferences::class, null, null)
                            .edit {
                                putInt("use_function_times", times + 1)
                            }
                    }
                }

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the "recommend" ad is requested again each time the screen
        // becomes visible, not only on first launch.
        AdManager.showAd("recommend")
    }

    override fun onBackPressed() {
        // Back starts HomeActivity and finishes this screen instead of returning to whatever
        // screen launched it.
        startActivity(Intent(this@ResultActivity, HomeActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Subscribed while the activity exists (see initViews/onDestroy); it does its work only when
     * the event carries an AdMob view, a Facebook view, or both.
     */
    @Subscribe
    fun onEvent(event: NativeAdShowEvent) {

        // Ad views arrive via NativeAdShowEvent and are attached to every ad-slot item. A full
        // refresh is then needed to rebind them.
        event.admobView?.let {
            // Every ad-slot item gets the same view instance; initViews adds only one ad slot.
            for (item in resultModels) {
                if (item.layoutId == ResultModel.LAYOUT_TYPE_AD) {
                    item.adView = it
                }
            }
            adapter.notifyDataSetChanged()
        }

        // Runs independently of the AdMob branch, so an event carrying both views fills both
        // fields and notifies the adapter twice.
        event.fbView?.let {
            for (item in resultModels) {
                if (item.layoutId == ResultModel.LAYOUT_TYPE_AD) {
                    item.fbView = it
                }
            }
            adapter.notifyDataSetChanged()
        }

    }

    companion object {

        const val DEFAULT_VALUE = 0

    }

    /**
     * The toolbar Up arrow behaves like Back: it starts HomeActivity, finishes this screen and
     * consumes the click by returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                startActivity(Intent(this@ResultActivity, HomeActivity::class.java))
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }
}
