/*
 * Shows the junk categories found by CleanViewModel and lets the user clean them or leave. When
 * the activity reaches CREATED, the init block checks storage permission. With permission it loads
 * the view model; without it, openCleanAnim goes straight to CleanAnimActivity. initViews binds
 * the view model's LiveData streams to observers and builds the category list. EventBus
 * junk-change events, registered in initViews and unregistered in onDestroy, trigger view-model
 * refreshes. Back and the toolbar up button share one dialog that either cleans or returns home.
 */
package com.jallavan.master.clean

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.clean.CleanViewModel
import app.clean.CleanJunkClickListener
import app.clean.CategoryListObserver
import app.clean.ExpandCollapseClickListener
import app.clean.JunkListObserver
import app.clean.ScanStatusObserver
import app.clean.SizeMapObserver
import app.clean.event.JunkChangeEvent
import app.clean.PackageUtilsKt
import app.clean.junk.JunkModel
import app.clean.model.category.JunkCategory
import app.databinding.ActivityCleanBinding
import app.dialog.ServerDialog
import app.ui.base.BaseBindingActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.jallavan.master.R
import com.jallavan.master.home.HomeActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import unnamed.CleanObserver
import unnamed.CleanStatsObserver

class CleanActivity : BaseBindingActivity<ActivityCleanBinding>() {
    companion object {

        /**
         * Starts CleanAnimActivity with "size" and "total" extras and finishes this activity. With
         * permission, the values come from the view model; without it, both extras are the
         * intent's junk size.
         */
        fun openCleanAnim(activity: CleanActivity, hasPermission: Boolean) {

            val finishSize: Long

            if (hasPermission) {
                finishSize = activity.viewModel.selectedSize().value ?: 0L
            } else {
                finishSize = activity.totalJunkSize
            }

            val total: Long

            if (hasPermission) {
                // Each LiveData that is still null counts as 0. For example, cache entries of 100
                // and 50, ads 30, apk 20 and log null give a total of 200.
                total = (activity.viewModel.appCacheList.value?.map { it ->
                    it.data.cacheSize
                }?.sum() ?: 0L) + (activity.viewModel.adsGarbageList.value?.map { it ->
                    it.size
                }?.sum() ?: 0L) + (activity.viewModel.apkGarbageSize.value ?: 0L) +
                        (activity.viewModel.logJunkSize.value ?: 0L)
            } else {
                // Without permission, totalJunkSize may still be the -1 default, and then -1 is
                // sent as both size and total.
                total = finishSize
            }

            val intent = Intent(activity, CleanAnimActivity::class.java).apply {
                putExtra("size", finishSize)
                putExtra("total", total)
            }
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Read once on first use; -1 means the opening intent carried no "junk_size".
     */
    private val totalJunkSize by lazy {
        intent.getLongExtra("junk_size", -1)
    }

    /**
     * The four categories are kept as fields so observers can reach each one. The junkItems list
     * below fixes their display order: cache, log, redundant APK, ads.
     */
    @JvmField val appCacheItem = JunkCategory(R.string.app_cache)
    @JvmField val appLogItem = JunkCategory(R.string.app_log)
    @JvmField val redundantApkItem = JunkCategory(R.string.redundant_apk)
    @JvmField val adsGarbageItem = JunkCategory(R.string.ads_garbage)
    private val junkItems =
        arrayListOf(
            appCacheItem,
            appLogItem,
            redundantApkItem,
            adsGarbageItem
        )

    lateinit var junkAdapter: JunkModel
    val viewModel: CleanViewModel by viewModels()

    /** The selected junk size; 0 or less means there is nothing to clean. */
    val junkSize: Long
        get() = viewModel.selectedSize().value ?: 0L

    /**
     * launchWhenCreated lets this block, set up in the constructor, wait until the activity is
     * created, so the intent, view model and Koin lookup are usable when it runs.
     */
    init {
        //Init junk size
        lifecycleScope.launchWhenCreated {
            if (ContextCompat.checkSelfPermission(
                    this@CleanActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // When no size came in the intent, the elapsed milliseconds since the stored
                // "clean_finish" time go to scaleByElapsed. If that preference was never saved, it
                // defaults to 0, so the full current time in milliseconds is passed.
                val cachedJunk = if (totalJunkSize == -1L) {
                    val cleanFinish =
                        get<SharedPreferences>().getLong("clean_finish", 0)
                    val now = System.currentTimeMillis()
                    PackageUtilsKt.scaleByElapsed(now - cleanFinish)
                } else {
                    totalJunkSize
                }
                viewModel.load(cachedJunk)

            } else {
                openCleanAnim(this@CleanActivity, false)
            }
        }
    }

    override fun initViews() {
        // Registration happens here and unregistration in onDestroy, so events reach this activity
        // only between those calls.
        EventBus.getDefault().register(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Every observer is tied to this activity's lifecycle. CleanStatsObserver and
        // CleanObserver take a different first argument for each stream they watch.
        viewModel.selectedSize().observe(this, CleanStatsObserver(2, this))
        viewModel.scanStatus.observe(this, ScanStatusObserver(this))
        viewModel.fileScanStatus.observe(this, CleanObserver(0, this))
        viewModel.cacheScanStatus.observe(this, CleanObserver(1, this))
        viewModel.appCacheList.observe(
            this,
            JunkListObserver(this)
        )
        viewModel.sizeMap.observe(this, SizeMapObserver(viewModel, this))
        viewModel.adsGarbageList.observe(this, CategoryListObserver(this))
        viewModel.appCacheSize.observe(this, CleanStatsObserver(3, this))
        viewModel.logJunkSize.observe(this, CleanStatsObserver(4, this))
        viewModel.apkGarbageSize.observe(this, CleanStatsObserver(0, this))
        viewModel.adsGarbageSize.observe(this, CleanStatsObserver(1, this))

        //Setup junk list
        junkAdapter = JunkModel(lifecycle, junkItems)
        junkAdapter.animationEnable = true
        junkAdapter.setOnItemClickListener(ExpandCollapseClickListener(junkAdapter))
        binding.recyclerView.adapter = junkAdapter

        binding.cleanJunk.setOnClickListener(CleanJunkClickListener(this))

        if (intent.getBooleanExtra("noticebar_to_function", false)) {
            FirebaseAnalytics.getInstance(this).logEvent("NoticeBar_to_Feature", Bundle())
        }
    }

    private fun showBackDialog() {
        val dialog = ServerDialog(this)
        dialog.setTitleText(getString(R.string.attention))
        dialog.setContent(getString(R.string.back_clean_content))
        // The first button text belongs to onCancel, and the second to onConfirm.
        dialog.setButtons(getString(R.string.stop), getString(R.string.clean_now),
            object : ServerDialog.DialogCallback {
                override fun onConfirm() {
                    // The check is exact float equality, so any progress below 1F, such as 0.99,
                    // waits 1000 ms before opening the animation. If the activity is destroyed
                    // first, that wait is cancelled with lifecycleScope.
                    if (viewModel.scanProgress.value == 1F)
                        openCleanAnim(this@CleanActivity, true)
                    else
                        lifecycleScope.launch {
                            delay(1000)
                            openCleanAnim(this@CleanActivity, true)
                        }
                    dialog.dismiss()
                }

                override fun onCancel() {
                    FirebaseAnalytics.getInstance(this@CleanActivity).logEvent(
                        "Feature_popup_return",
                        bundleOf(
                            "feature" to "clean"
                        )
                    )
                    // Stopping opens HomeActivity and finishes this screen instead of simply going
                    // back.
                    startActivity(Intent(this@CleanActivity, HomeActivity::class.java))
                    finish()
                    dialog.dismiss()
                }

            })
        dialog.show()
        // Logged each time the dialog is shown, before the user picks either button.
        FirebaseAnalytics.getInstance(this).logEvent(
            "Feature_return",
            bundleOf(
                "feature" to "clean"
            )
        )
    }

    override fun onBackPressed() {
        showBackDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ASYNC mode delivers on an EventBus background thread, so these view-model refresh calls run
     * off the main thread. Kinds not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onJunkChangeEvent(event: JunkChangeEvent) {
        // The last event kind refreshes every category
        when (event) {
            JunkChangeEvent.Temp -> viewModel.refreshTempJunk()
            JunkChangeEvent.Cache -> {
                viewModel.refreshCacheJunk()
                viewModel.refreshCacheSize()
            }
            JunkChangeEvent.Apk -> viewModel.refreshApkJunk()
            JunkChangeEvent.All -> {
                viewModel.refreshTempJunk()
                viewModel.refreshCacheJunk()
                viewModel.refreshCacheSize()
                viewModel.refreshApkJunk()

            }
            else -> {
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves the same as the back button; any other item goes to the
            // superclass.
            android.R.id.home -> {
                showBackDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
