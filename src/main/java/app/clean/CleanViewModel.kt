/*
 * load starts scan once on an IO coroutine. scan makes two passes, first the per-app cache folders
 * and then the rest of the shared storage, posting each file and the growing byte count as it
 * goes, and publishes each pass's rows and selected sums on the main thread. The refresh functions
 * later re-check the kept rows, drop vanished ones and post fresh sums; clean deletes a list of
 * rows on IO.
 */
package app.clean

import android.app.Application
import android.content.pm.PackageManager
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.clean.model.scan.ScanResult
import app.clean.model.category.JunkCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.JunkSizeInitializer
import java.io.File
import kotlin.coroutines.coroutineContext

/**
 * Scans the shared storage for junk: app caches (Android/data/<package>/cache), ads garbage (files
 * in ad SDK folders), app logs (*.log) and redundant APKs (*.apk of an installed package, or
 * broken). Every row starts selected; the sizes are those of the selected rows.
 */
class CleanViewModel(application: Application) : AndroidViewModel(application), JunkSource {

    /** The file being scanned. */
    @JvmField
    val scanStatus = MutableLiveData<File>()

    /** Scan status of the log, APK and ads garbage categories. */
    @JvmField
    val fileScanStatus = MutableLiveData<JunkCategory.ScanStatus>()

    /** Scan status of the app cache category. */
    @JvmField
    val cacheScanStatus = MutableLiveData<JunkCategory.ScanStatus>()

    /** From 0F; 1F once the scan has finished. */
    @JvmField
    val scanProgress = MutableLiveData(0F)

    /**
     * Rows in package-name order, and only caches with more than 0 bytes.
     */
    @JvmField
    val appCacheList = MutableLiveData<List<ScanResult<AppCache>>>()

    @JvmField
    val adsGarbageList = MutableLiveData<List<ScanResult<JunkFile>>>()

    /** The log and APK rows. */
    override val sizeMap = MutableLiveData<Map<JunkType, List<ScanResult<JunkFile>>>>()

    /**
     * These four hold the selected bytes of each category, first set when the scan ends and posted
     * again by the refresh functions.
     */
    @JvmField
    val appCacheSize = MutableLiveData<Long>()

    @JvmField
    val adsGarbageSize = MutableLiveData<Long>()

    @JvmField
    val logJunkSize = MutableLiveData<Long>()

    @JvmField
    val apkGarbageSize = MutableLiveData<Long>()

    private val selected by lazy(JunkSizeInitializer(this))

    /**
     * Set by the first load and never cleared, so a view model scans at most once.
     */
    private var scanJob: Job? = null

    // The rows found, kept here so that refreshes from the EventBus thread read them as they are
    @Volatile
    private var caches = emptyList<ScanResult<AppCache>>()

    @Volatile
    private var ads = emptyList<ScanResult<JunkFile>>()

    @Volatile
    private var logs = emptyList<ScanResult<JunkFile>>()

    @Volatile
    private var apks = emptyList<ScanResult<JunkFile>>()

    /** The four selected sizes added up. */
    fun selectedSize(): LiveData<Long> = selected

    /**
     * Starts the scan, once. estimate is the junk size the user was shown; the progress counts the
     * bytes found against it until the scan ends.
     */
    fun load(estimate: Long) {
        if (scanJob != null) {
            return
        }
        // viewModelScope cancels the scan when the view model is cleared; the ensureActive calls
        // below stop the walk at the next file.
        scanJob = viewModelScope.launch(Dispatchers.IO) { scan(estimate) }
    }

    private suspend fun scan(estimate: Long) {
        fileScanStatus.postValue(JunkCategory.ScanStatus.Scanning)
        cacheScanStatus.postValue(JunkCategory.ScanStatus.Scanning)
        val root = Environment.getExternalStorageDirectory()
        val appData = File(root, "Android/data")
        // found covers both passes. With an estimate of 200 MB and 50 MB found the progress is
        // 0.25; it stops at 0.99 so that only the end of the scan shows 1, and an estimate of 0 or
        // less posts nothing.
        var found = 0L
        fun addFound(size: Long) {
            found += size
            if (estimate > 0) {
                scanProgress.postValue((found.toFloat() / estimate).coerceAtMost(0.99F))
            }
        }

        val cacheRows = ArrayList<ScanResult<AppCache>>()
        // listFiles gives null for an unreadable folder, which yields no cache rows.
        appData.listFiles()?.sortedBy { it.name }?.forEach { packageDir ->
            val cacheDir = File(packageDir, "cache")
            var size = 0L
            // A package without a cache folder yields no files, so its size stays 0 and no row is
            // added.
            cacheDir.walkTopDown().filter { it.isFile }.forEach {
                coroutineContext.ensureActive()
                scanStatus.postValue(it)
                size += it.length()
            }
            addFound(size)
            if (size > 0) {
                val cache = AppCache(packageDir.name, labelOf(packageDir.name), size)
                // The row's file is the cache folder, so Clean empties it but keeps it.
                cacheRows.add(ScanResult(cache, JunkType.AppCache, size, cacheDir))
            }
        }
        // Results are set on the main thread, sizes before status, so that a Complete status is
        // seen with the final sizes.
        withContext(Dispatchers.Main) {
            caches = cacheRows
            appCacheList.value = cacheRows
            appCacheSize.value = selectedSum(cacheRows)
            cacheScanStatus.value = JunkCategory.ScanStatus.Complete
        }

        val adsRows = ArrayList<ScanResult<JunkFile>>()
        val logRows = ArrayList<ScanResult<JunkFile>>()
        val apkRows = ArrayList<ScanResult<JunkFile>>()
        // onEnter refuses to descend into Android/data, so cache files counted in the first pass
        // are not counted again.
        root.walkTopDown().onEnter { it != appData }.filter { it.isFile }.forEach { file ->
            coroutineContext.ensureActive()
            scanStatus.postValue(file)
            // The first match wins: a log or APK inside an ad folder counts as ads garbage, and an
            // APK that is neither installed nor broken is not junk.
            val type = when {
                inAdsFolder(root, file) -> JunkType.AdsGarbage
                file.extension.equals("log", true) -> JunkType.Log
                file.extension.equals("apk", true) && isRedundantApk(file) -> JunkType.Apk
                else -> null
            }
            val rows = when (type) {
                JunkType.AdsGarbage -> adsRows
                JunkType.Log -> logRows
                JunkType.Apk -> apkRows
                else -> return@forEach
            }
            val size = file.length()
            addFound(size)
            rows.add(ScanResult(JunkFile(file, size), type, size, file))
        }
        withContext(Dispatchers.Main) {
            ads = adsRows
            logs = logRows
            apks = apkRows
            adsGarbageList.value = adsRows
            sizeMap.value = mapOf(JunkType.Log to logRows, JunkType.Apk to apkRows)
            adsGarbageSize.value = selectedSum(adsRows)
            logJunkSize.value = selectedSum(logRows)
            apkGarbageSize.value = selectedSum(apkRows)
            // Progress reaches 1 only here, after both passes.
            scanProgress.value = 1F
            fileScanStatus.value = JunkCategory.ScanStatus.Complete
        }
    }

    /** Logs and ads garbage: drops the rows whose file is gone and sums the selected ones. */
    @Synchronized
    fun refreshTempJunk() {
        // A log row is kept while its file exists: three logs with one deleted leave two, and the
        // size map is posted again.
        val keptLogs = logs.filter { it.exists }
        if (keptLogs.size != logs.size) {
            logs = keptLogs
            postSizeMap()
        }
        val keptAds = ads.filter { it.exists }
        if (keptAds.size != ads.size) {
            ads = keptAds
            adsGarbageList.postValue(keptAds)
        }
        // Posted even when no row was dropped, since a check box change alters the selected sum
        // without removing any row.
        logJunkSize.postValue(selectedSum(logs))
        adsGarbageSize.postValue(selectedSum(ads))
    }

    /** App caches: drops the rows whose folder has been emptied. */
    @Synchronized
    fun refreshCacheJunk() {
        // Posts no size; refreshCacheSize sums the cache rows separately.
        val kept = caches.filter { it.exists }
        if (kept.size != caches.size) {
            caches = kept
            appCacheList.postValue(kept)
        }
    }

    /** App caches: sums the selected rows. */
    @Synchronized
    fun refreshCacheSize() {
        appCacheSize.postValue(selectedSum(caches))
    }

    /** Redundant APKs: drops the rows whose file is gone and sums the selected ones. */
    @Synchronized
    fun refreshApkJunk() {
        val kept = apks.filter { it.exists }
        if (kept.size != apks.size) {
            apks = kept
            postSizeMap()
        }
        apkGarbageSize.postValue(selectedSum(apks))
    }

    // The size map sets the log and APK categories to the size of all their rows, so the selected
    // sizes are posted after it.
    private fun postSizeMap() {
        // Every caller is @Synchronized, so logs and apks are read under the view model's lock.
        sizeMap.postValue(mapOf(JunkType.Log to logs, JunkType.Apk to apks))
        logJunkSize.postValue(selectedSum(logs))
        apkGarbageSize.postValue(selectedSum(apks))
    }

    /** Deletes the files of rows (off the main thread). */
    suspend fun clean(rows: List<ScanResult<*>>) = withContext(Dispatchers.IO) {
        // A failed deletion is not reported; the row's file stays and later refreshes still count
        // it.
        rows.forEach { it.delete() }
    }

    /**
     * Unselected rows count nothing: rows of 10, 20 and 30 bytes with the 20 unchecked sum to 40.
     */
    private fun selectedSum(rows: List<ScanResult<*>>): Long =
        rows.filter { it.selected }.sumOf { it.size }

    private fun labelOf(packageName: String): String {
        val packageManager = getApplication<Application>().packageManager
        return try {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0))
                .toString()
        } catch (e: PackageManager.NameNotFoundException) {
            packageName
        }
    }

    /** An APK of a package that is installed already, or one that cannot be read. */
    private fun isRedundantApk(file: File): Boolean {
        val packageManager = getApplication<Application>().packageManager
        // A parse that returns null or throws marks the APK as broken, hence redundant.
        val archive = runCatching { packageManager.getPackageArchiveInfo(file.path, 0) }.getOrNull()
            ?: return true
        // getPackageInfo throws for a package that is not installed, which runCatching turns into
        // false.
        return runCatching { packageManager.getPackageInfo(archive.packageName, 0) }.isSuccess
    }

    /**
     * Tests each folder name between root and the file, ignoring case:
     * root/Download/.AdCache/x.dat matches on .adcache, while a file directly in root has only an
     * empty segment and never matches.
     */
    private fun inAdsFolder(root: File, file: File): Boolean =
        file.parentFile!!.relativeTo(root).invariantSeparatorsPath.split('/')
            .any { it.lowercase() in AD_FOLDERS }

    private companion object {
        /** Folders that ad SDKs keep their downloads and caches in. */
        val AD_FOLDERS = setOf(
            "ads", ".ads", "adcache", ".adcache", "ad_cache", "admob", "applovin", "mopub",
            "vungle", "unityads"
        )
    }
}
