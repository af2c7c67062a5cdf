/*
 * Keeps at most one loaded ad per placement ("start", "finish", "recommend") and takes it from a
 * list of sources sorted by weight, covering AdMob and Facebook Audience Network in interstitial
 * and native formats. applyConfig fills the source lists, the placement switches and the
 * GlobalConfig settings from a server config response. loadAd picks the source at the placement's
 * current index and calls one of four loaders. A loader's success callback stores an AdModel in
 * adCache, and its failure callback moves the index forward and retries. showAd reads adCache, may
 * swap start and finish by weight, and drops entries older than an hour; it then shows an
 * interstitial, or passes a native ad to a small window or to NavAdActivity. The two bind methods
 * fill native views, then remove the cache entry and start a reload, so the state in this
 * singleton's fields changes with every show.
 */
package ads.manager

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.ads.AdOptionsView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.jallavan.master.R
import com.jallavan.master.advert.NavAdActivity
import com.jallavan.master.network.model.ConfigModel
import app.globalconfig.GlobalConfig
import app.common.ui.util.dp2px

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import org.greenrobot.eventbus.EventBus
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import timber.log.Timber

import java.util.ArrayList
import java.util.EnumSet


/**
 * Implements KoinComponent so that getKoin() can resolve the application Context, which every
 * loader and binder below needs.
 */
object AdManager:KoinComponent {

    /**
     * Background colors for full-screen native layouts. Both bind methods pick an index with
     * (0..lastIndex).random(), so each of the three colors is equally likely on every bind.
     */
    val colors = listOf("#15202D","#0E5C82","#2E5AC8")

    /**
     * Source lists for each placement, sorted by descending weight when applyConfig adds them.
     * loadAd reads the entry at the matching index, so index 0 is always the heaviest source.
     */
    var startAdSources:MutableList<ConfigModel.AdSource> = mutableListOf()
    var finishAdSources:MutableList<ConfigModel.AdSource> = mutableListOf()
    var recommendAdSources:MutableList<ConfigModel.AdSource> = mutableListOf()

    /**
     * Placement switches that stay true until applyConfig sees the placement with an adSwitch
     * other than 1. While a switch is false, loadAd and showAd return at once for that placement.
     */
    var startEnabled:Boolean = true
    var finishEnabled:Boolean = true
    var recommendEnabled:Boolean = true
    /**
     * Exposed as plain Java fields for callers outside this object; this object only writes the
     * two home fields in applyConfig and never reads them.
     */
    @JvmField
    var homeEnabled:Boolean = true

    /**
     * Holds the ad place ID of the first source configured for "home". It keeps its previous value
     * if that source's adPlaceID is null.
     */
    @JvmField
    var homeAdPlaceId:String = ""

    /**
     * Index of the source currently being tried for each placement. Failure callbacks raise it by
     * one only while it is below size-1, and loadAd with refresh=true sets it back to 0, so it
     * stays inside a non-empty list.
     */
    var startIndex:Int = 0
    var finishIndex:Int = 0
    var recommendIndex:Int = 0

    /**
     * Holds at most one ad per placement key. Loader success callbacks write the entry, and it is
     * removed when an interstitial is shown, a native ad is bound, or the entry has expired. While
     * an entry exists, loadAd does nothing for that key.
     */
    @JvmField
    val adCache:MutableMap<String,AdModel> = mutableMapOf()

    /**
     * Each construction in this object sets exactly one of the four ad fields, matching type
     * "int", "nav", "fb_int" or "fb_nav". weight decides between start and finish. closeSize is
     * the close-button size in dp and is 0 for interstitials. time is the load moment in epoch
     * milliseconds and drives the one-hour expiry.
     */
    data class AdModel(val intAd: com.google.android.gms.ads.InterstitialAd?,val navAd: UnifiedNativeAd?,val intFb:InterstitialAd?,val navFb:NativeAd?,val type:String,val id:String,val weight:Int,val closeSize:Int,val time:Long)

    /**
     * Copies the optional response fields into GlobalConfig, then goes through each adConf entry
     * to set its placement switch and source list. Everything runs inside one try block, so an
     * exception in any step, such as a failed conversion, skips all later fields of that call.
     */
    fun applyConfig(config:ConfigModel.Response){
        try{
            config.apply {
                // Each ?.apply skips a null field, so GlobalConfig keeps its earlier value for
                // anything the response leaves out.
                this.adNativeNumLimit?.apply {
                    GlobalConfig.nativeAdClickLimit = this.toInt()
                }
                this.pullInterval?.apply {
                    GlobalConfig.pullIntervalMinutes = this.toInt()//配置拉取间隔
                }
                this.startUpPageTime?.apply {
                    GlobalConfig.startPageSeconds = this.toInt()
                }
                this.priorityCountry?.apply {
                    GlobalConfig.priorityCountry = this//广告投放国家线路
                }
                this.adNativeFirst?.apply {
                    GlobalConfig.nativeAdFirst = this.toInt()
                }
                this.returnExitNav?.apply {
                    GlobalConfig.returnExitNav = this.toInt()
                }
                this.isForceUpdate?.apply {
                    GlobalConfig.forceUpdate = this.toInt()
                }
                this.forceVer?.apply {
                    GlobalConfig.forceVersion = this.toInt()
                }
                this.forceTextContent?.apply {
                    GlobalConfig.forceTextContent = this
                }
                this.forceJumpPkg?.apply {
                    GlobalConfig.forceJumpPkg = this
                }
                // Positions other than the four named ones are ignored. A placement is enabled
                // only when adSwitch equals 1 exactly; any other value turns it off.
                this.adConf?.forEach {
                    when(it.position){
                        "home" -> {
                            homeEnabled = it.adSwitch==1
                            // Only the first home source is read, and only for its place ID; its
                            // type and weight play no part.
                            it.adSource?.firstOrNull()?.apply {
                                if(adPlaceID!=null)homeAdPlaceId = adPlaceID
                            }
                        }
                        "start" -> {
                            startEnabled = it.adSwitch==1
                            it.adSource?.apply {
                                // The comparator swaps o1 and o2, so weights sort from high to
                                // low: weights 10, 50, 30 become 50, 30, 10. sortedWith is stable,
                                // so sources with equal weights keep their config order.
                                startAdSources.addAll(sortedWith(object : Comparator<ConfigModel.AdSource> {
                                    override fun compare(o1: ConfigModel.AdSource, o2: ConfigModel.AdSource) = compareValues(o2.weight, o1.weight)
                                }))
                            }
                        }
                        "finish" -> {
                            finishEnabled = it.adSwitch==1
                            it.adSource?.apply {
                                finishAdSources.addAll(sortedWith(object : Comparator<ConfigModel.AdSource> {
                                    override fun compare(o1: ConfigModel.AdSource, o2: ConfigModel.AdSource) = compareValues(o2.weight, o1.weight)
                                }))
                            }
                        }
                        "recommend" -> {
                            recommendEnabled = it.adSwitch==1
                            it.adSource?.apply {
                                recommendAdSources.addAll(sortedWith(object : Comparator<ConfigModel.AdSource> {
                                    override fun compare(o1: ConfigModel.AdSource, o2: ConfigModel.AdSource) = compareValues(o2.weight, o1.weight)
                                }))
                            }
                        }
                    }
                }
            }
        }catch (e:Exception){
            // The failure is only logged, and any fields applied before the exception stay in
            // effect.
            Timber.e(e)
        }
    }

    /**
     * Starts an asynchronous load for one placement from the source at its current index, and
     * results arrive later through the loader callbacks. refresh=true goes back to the heaviest
     * source. The failure callbacks pass false so that the index they have just advanced is kept.
     * Unknown places and unknown source types load nothing.
     */
    fun loadAd(place:String,refresh:Boolean){
        when(place){
            "start" -> {
                // Returns without loading if the placement has no sources, already has a cached
                // ad, or is switched off. The cache check stops a second load from replacing an ad
                // that is ready.
                if(startAdSources.size==0||adCache["start"]!=null||!startEnabled)return
                if(refresh)startIndex=0
                // Example: after two failures on a three-source list, startIndex is 2 and the
                // lightest source is tried; a later refresh starts again from index 0.
                val ad = startAdSources[startIndex]
                when(ad.type){
                    "int" -> loadAdmobInterstitial(ad.adPlaceID,place,ad.weight)
                    "fb_int" -> loadFbInterstitial(ad.adPlaceID,place,ad.weight)
                    "nav" -> loadAdmobNative(ad.adPlaceID,place,ad.weight,ad.size)
                    "fb_nav" -> loadFbNative(ad.adPlaceID,place,ad.weight,ad.size)
                }
            }
            "finish" -> {
                // Same guards and dispatch as "start", using the finish list and finishIndex.
                if(finishAdSources.size==0||adCache["finish"]!=null||!finishEnabled)return
                if(refresh)finishIndex=0
                val ad = finishAdSources[finishIndex]
                when(ad.type){
                    "int" -> loadAdmobInterstitial(ad.adPlaceID,place,ad.weight)
                    "fb_int" -> loadFbInterstitial(ad.adPlaceID,place,ad.weight)
                    "nav" -> loadAdmobNative(ad.adPlaceID,place,ad.weight,ad.size)
                    "fb_nav" -> loadFbNative(ad.adPlaceID,place,ad.weight,ad.size)
                }
            }
            "recommend" -> {
                // Same guards and dispatch as "start", using the recommend list and
                // recommendIndex.
                if(recommendAdSources.size==0||adCache["recommend"]!=null||!recommendEnabled)return
                if(refresh)recommendIndex=0
                val ad = recommendAdSources[recommendIndex]
                when(ad.type){
                    "int" -> loadAdmobInterstitial(ad.adPlaceID,place,ad.weight)
                    "fb_int" -> loadFbInterstitial(ad.adPlaceID,place,ad.weight)
                    "nav" -> loadAdmobNative(ad.adPlaceID,place,ad.weight,ad.size)
                    "fb_nav" -> loadFbNative(ad.adPlaceID,place,ad.weight,ad.size)
                }
            }
        }
    }

    /**
     * Shows the cached ad for a placement, or for start and finish possibly the other one's ad.
     * Interstitials are shown directly. A native ad goes to a small window through EventBus for
     * places other than start and finish, and to NavAdActivity in full screen for those two.
     * Nothing is shown if the chosen key has no entry or its ad is not loaded.
     */
    fun showAd(place:String){
        // Only the three named placements have switches; any other place goes straight on to the
        // cache lookup.
        when(place){
            "start" -> if(!startEnabled)return
            "finish" ->  if(!finishEnabled)return
            "recommend" -> if(!recommendEnabled)return
        }
        // id is the cache key actually shown, and it can differ from place only for start and
        // finish.
        var id:String = place
        // Between start and finish, the cached ad with the higher weight is shown
        val startWeight = adCache["start"]?.weight ?: 0
        val finishWeight = adCache["finish"]?.weight ?: 0
        // A weight of 0 means nothing is cached. Example: place=start with a start weight of 20
        // and a finish weight of 40 shows the finish ad; with no start ad (0) and a finish weight
        // of 40 it also shows finish. Equal weights keep the requested place.
        if(place == "start"&&finishWeight!=0&&startWeight<finishWeight){
            id = "finish"
        }
        // Mirror case: place=finish with a finish weight of 10 and a start weight of 30 shows the
        // start ad.
        if(place=="finish"&&startWeight!=0&&finishWeight<startWeight){
            id = "start"
        }
        // Cached ads older than an hour are dropped and reloaded instead of shown
        val time = adCache[id]?.time
        // 1000*60*60L is 3,600,000 ms. The stale entry is removed before loadAd is called, because
        // loadAd returns early while an entry exists, and nothing is shown on this call.
        if(time!=null&&System.currentTimeMillis()-time>1000*60*60L){
            adCache.remove(id)
            loadAd(id,true)
            return
        }
        when(adCache[id]?.type){
            "int" -> {
                adCache[id]?.intAd?.apply {
                    // If isLoaded throws RemoteException, the ad counts as not loaded and stays in
                    // the cache for a later call.
                    val isLoaded = try {
                        this.isLoaded
                    } catch (ex: RemoteException) {
                        Timber.w(ex, "#007 Could not call remote method.")
                        false
                    }
                    if(isLoaded){
                        show()
                        Timber.d("showIntAd id=${adCache[id]?.id} place=$id")
                        // The entry is removed before the reload, so the refresh from index 0 gets
                        // past loadAd's cache check.
                        adCache.remove(id)
                        loadAd(id,true)
                    }
                }
            }
            "nav" -> {
                // When AdClickLimiter.canShow() is false, native ads are skipped for every place
                // and stay in the cache.
                if(!AdClickLimiter.canShow()){
                    Timber.d("\u5e7f\u544a\u70b9\u51fb\u6b21\u6570\u8fc7\u591a\uff0c\u5f53\u65e5\u5185\u4e0d\u518d\u663e\u793a")
                    return
                }
                if(adCache[id]?.navAd!=null){
                    // Places other than start and finish get a small layout that is inflated and
                    // bound here, then posted in NativeAdShowEvent with the Facebook slot null.
                    // Binding also removes the cache entry.
                    if(id!="start"&&id!="finish"){
                        Timber.d("showNavAd Window id=${adCache[id]?.id} place=$id")
                        val view = LayoutInflater.from(getKoin().get(Context::class, null, null) as Context).inflate(R.layout.adview_smallscreen,null) as UnifiedNativeAdView
                        bindAdmobView(id,view)
                        EventBus.getDefault().post(NativeAdShowEvent(view, null))
                    }else{
                        // Start and finish open NavAdActivity with "place" and "type" extras, and
                        // the entry is left in adCache. FLAG_ACTIVITY_NEW_TASK is required because
                        // the Context comes from Koin, and starting an activity from a
                        // non-Activity Context needs it.
                        val context = getKoin().get(Context::class, null, null) as Context
                        val intent = Intent(getKoin().get(Context::class, null, null) as Context, NavAdActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("place",id)
                        intent.putExtra("type",adCache[id]?.type)
                        context.startActivity(intent)
                        Timber.d("showNavAd Full id=${adCache[id]?.id} place=$id")
                    }
                }
            }
            "fb_int" -> {
                adCache[id]?.intFb?.apply {
                    // The ad is shown only when isAdLoaded is true. Otherwise it stays in the
                    // cache until the hour expiry removes it.
                    if(isAdLoaded){
                        show()
                        Timber.d("showIntFb id=${adCache[id]?.id} place=$id")
                        adCache.remove(id)
                        loadAd(id,true)
                    }
                }
            }
            "fb_nav" -> {
                // Same click limit and routing as "nav", using the Facebook small layout and the
                // NativeAdLayout slot of the event.
                if(!AdClickLimiter.canShow()){
                    Timber.d("\u5e7f\u544a\u70b9\u51fb\u6b21\u6570\u8fc7\u591a\uff0c\u5f53\u65e5\u5185\u4e0d\u518d\u663e\u793a")
                    return
                }
                if(adCache[id]?.navFb!=null){
                    if(id!="start"&&id!="finish"){
                        Timber.d("showNavFb Window id=${adCache[id]?.id} place=$id")
                        val view = LayoutInflater.from(getKoin().get(Context::class, null, null) as Context).inflate(R.layout.fbview_smallscreen,null) as NativeAdLayout
                        bindFacebookView(id,view)
                        EventBus.getDefault().post(NativeAdShowEvent(null, view))
                    }else{
                        val context = getKoin().get(Context::class, null, null) as Context
                        val intent = Intent(getKoin().get(Context::class, null, null) as Context, NavAdActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("place",id)
                        intent.putExtra("type",adCache[id]?.type)
                        context.startActivity(intent)
                        Timber.d("showNavFb Full id=${adCache[id]?.id} place=$id")
                    }
                }
            }
        }
    }

    /**
     * Fills a UnifiedNativeAdView from the cached AdMob native ad for place, then removes the
     * entry and requests a fresh load. For start and finish it also sizes the close button and
     * picks a random background. If the cache holds no AdMob native ad for place, the asset views
     * are registered but left empty, and the cache is not touched.
     */
    fun bindAdmobView(place:String,adView:UnifiedNativeAdView){
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        // Register the view used for each individual asset.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        // Only the full-screen layouts are searched for the close button and root view.
        if(place=="start"||place=="finish"){
            val ivAdClose = adView.findViewById<ImageView>(R.id.iv_ad_close)
            adCache[place]?.apply {
                // closeSize is in dp and is applied only within 25..50. Outside that range,
                // including 0, the layout keeps its own size. Example: 30 becomes 30 dp converted
                // to pixels by dp2px for the current density.
                if(closeSize in 25..50){
                    val size = closeSize.toFloat().dp2px(getKoin().get(Context::class, null, null) as Context)
                    ivAdClose.layoutParams = ivAdClose.layoutParams.apply {
                        width = size
                        height = size
                    }
                }
            }
            val rootLayout = adView.findViewById<RelativeLayout>(R.id.rl_root_view)
            rootLayout.setBackgroundColor((Color.parseColor(colors[(0..colors.lastIndex).random()])))
        }
        adCache[place]?.navAd?.apply {
            (adView.headlineView as TextView).text = try {
                headline
            } catch (ex: RemoteException) {
                Timber.w(ex)
                null
            }
            adView.mediaView.setMediaContent(try {
                mediaContent
            } catch (ex: RemoteException) {
                Timber.w(ex)
                null
            })
            adView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            // Missing optional assets are hidden with INVISIBLE, which keeps their space in the
            // layout, unlike GONE.
            if (body == null) {
                adView.bodyView.visibility = View.INVISIBLE
            } else {
                adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = body
            }
            if (callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = callToAction
            }
            if (icon == null) {
                adView.iconView.visibility = View.INVISIBLE
            } else {
                (adView.iconView as ImageView).setImageDrawable(icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }
            // setNativeAd runs after every asset view has been registered and filled. The entry is
            // removed before loadAd so the refresh is not blocked by the cache check.
            adView.setNativeAd(this)
            adCache.remove(place)
            loadAd(place,true)
        }
    }

    /**
     * Facebook version of bindAdmobView. It fills a NativeAdLayout from the cached NativeAd,
     * registers it for interaction, then removes the cache entry and reloads. Close-button sizing
     * and the random background apply to start and finish in the same way.
     */
    fun bindFacebookView(place:String,adView:NativeAdLayout){
        val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
        val nativeAdIcon = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView.findViewById<TextView>(R.id.native_ad_call_to_action)

        if(place=="start"||place=="finish"){
            val ivAdClose = adView.findViewById<ImageView>(R.id.iv_ad_close_fb)
            adCache[place]?.apply {
                if(closeSize in 25..50){
                    // Converts the size with the close button's own context instead of the Koin
                    // Context.
                    val size = closeSize.toFloat().dp2px(ivAdClose.context)
                    ivAdClose.layoutParams = ivAdClose.layoutParams.apply {
                        width = size
                        height = size
                    }
                }
            }
            val rootLayout = adView.findViewById<RelativeLayout>(R.id.fb_layout)
            rootLayout.setBackgroundColor((Color.parseColor(colors[(0..colors.lastIndex).random()])))
        }
        adCache[place]?.navFb?.apply {
            // unregisterView clears any earlier view registration before the ad is registered with
            // this layout.
            this@apply.unregisterView()
            val adChoicesView = AdOptionsView(getKoin().get(Context::class, null, null) as Context, this@apply, adView)
            // The container is emptied first, so the AdOptionsView at index 0 is its only child.
            adChoicesContainer.removeAllViews()
            adChoicesContainer.addView(adChoicesView,0)

            nativeAdTitle.text = this@apply.advertiserName
            nativeAdBody.text = this@apply.adBodyText
            nativeAdSocialContext.text = this@apply.adSocialContext
            // hasCallToAction only decides visibility; the text is set either way.
            nativeAdCallToAction.visibility = if (this@apply.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = this@apply.adCallToAction
            sponsoredLabel.text = this@apply.sponsoredTranslation

            val clickableViews: MutableList<View> = ArrayList()
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)
            // Only the title and call-to-action views are passed as clickable; nativeAdMedia and
            // nativeAdIcon are passed as the ad's media and icon views.
            this@apply.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)
            adCache.remove(place)
            loadAd(place,true)
        }
    }

    /**
     * Creates a new AdMob interstitial for adId and caches it under place on success, with
     * closeSize 0. A success for start also posts the String "start" on EventBus. On failure the
     * placement index moves forward and loadAd tries the next source.
     */
    fun loadAdmobInterstitial(adId:String,place:String, orderWeight:Int){
        val ad = com.google.android.gms.ads.InterstitialAd(getKoin().get(Context::class, null, null) as Context)
        ad.setAdUnitId(adId)
        val adRequestBuilder = AdRequest.Builder()
        ad.loadAd(adRequestBuilder.build())
        ad.setAdListener(object : AdListener(){
            override fun onAdLoaded() {
                Timber.d("loadIntAd,place=$place,id=$adId")
                if(place=="start")EventBus.getDefault().post("start")
                adCache[place] = AdModel(ad,null,null,null,"int",adId,orderWeight,0,System.currentTimeMillis())
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Timber.d("loadIntAd fail id=${adId}-place=$place")
                // Fall back to the next ad source of this place
                when(place){
                    "start" -> {
                        // size-1>index means another source remains. With 3 sources, failures at
                        // index 0 and 1 move forward, and a failure at 2 stops, leaving the
                        // placement empty until loadAd is called with refresh=true.
                        if(startAdSources.size-1>startIndex){
                            startIndex += 1
                            loadAd(place,false)
                        }
                    }
                    "finish" -> {
                        if(finishAdSources.size-1>finishIndex){
                            finishIndex += 1
                            loadAd(place,false)
                        }
                    }
                    "recommend" -> {
                        if(recommendAdSources.size-1>recommendIndex){
                            recommendIndex += 1
                            loadAd(place,false)
                        }
                    }
                }
            }
            override fun onAdClosed() {}
            override fun onAdClicked() {}
        })
    }

    /**
     * Facebook interstitial loader. The listener is attached in the load config, so it is in place
     * before the load starts. On success the ad is cached under place with closeSize 0, and a
     * start success posts "start".
     */
    fun loadFbInterstitial(adId:String,place: String,orderWeight: Int){
        val interstitialAd = InterstitialAd(getKoin().get(Context::class, null, null) as Context, adId)
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .withAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad?) {}
                    override fun onAdLoaded(ad: Ad) {
                        Timber.d("loadIntFb,place=$place,id=$adId")
                        adCache[place] = AdModel(null,null,interstitialAd,null,"fb_int",adId,orderWeight,0,System.currentTimeMillis())
                        if(place=="start")EventBus.getDefault().post("start")
                    }
                    override fun onInterstitialDismissed(ad: Ad?) {}
                    // Same fallback as the AdMob failure path: move the index forward while
                    // sources remain and retry with refresh=false.
                    override fun onError(ad: Ad?, adError: AdError) {
                        Timber.d("loadIntFd error,${adError.errorCode}-${adError.errorMessage}-place=$place")
                        when(place){
                            "start" -> {
                                if(startAdSources.size-1>startIndex){
                                    startIndex += 1
                                    loadAd(place,false)
                                }
                            }
                            "finish" -> {
                                if(finishAdSources.size-1>finishIndex){
                                    finishIndex += 1
                                    loadAd(place,false)
                                }
                            }
                            "recommend" -> {
                                if(recommendAdSources.size-1>recommendIndex){
                                    recommendIndex += 1
                                    loadAd(place,false)
                                }
                            }
                        }
                    }
                    override fun onAdClicked(ad: Ad?) {}
                    override fun onLoggingImpression(ad: Ad?) {}
                })
                .build()
        )
    }

    /**
     * Builds an AdLoader for a unified native ad with video that starts muted. A loaded listener
     * caches the ad with its closeSize, and an AdListener counts clicks and falls back on failure.
     * Each builder step catches RemoteException and logs it, and the next step still runs. If
     * build fails, no request is sent and the fallback never runs.
     */
    fun loadAdmobNative(adId:String,place: String,orderWeight: Int,closeSize:Int){
        val context = getKoin().get(Context::class, null, null) as Context
        val builder = AdLoader.Builder(context, adId)
        val optionsBuilder = NativeAdOptions.Builder()
        val videoOptionsBuilder = VideoOptions.Builder()
        videoOptionsBuilder.setStartMuted(true)
        optionsBuilder.setVideoOptions(videoOptionsBuilder.build())
        val adOptions = optionsBuilder.build()
        try {
            builder.withNativeAdOptions(adOptions)
        } catch (ex: RemoteException) {
            Timber.w(ex, "Failed to specify native ad options")
        }

        val nativeAdListener = UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
            Timber.d("loadNavAd,place=$place,id=$adId")
            adCache[place] = AdModel(null,unifiedNativeAd,null,null,"nav",adId,orderWeight,closeSize,System.currentTimeMillis())
            if(place=="start")EventBus.getDefault().post("start")
        }
        try {
            builder.forUnifiedNativeAd(nativeAdListener)
        } catch (ex: RemoteException) {
            Timber.w(ex, "Failed to add google native ad listener")
        }

        val adListener = object : AdListener() {
            override fun onAdClicked() {
                // Clicks are counted through AdClickLimiter, whose canShow result decides whether
                // showAd shows native ads.
                AdClickLimiter.recordClick()
            }
            override fun onAdFailedToLoad(errorCode: Int) {
                Timber.d("loadNavAd fail id=${adId}-place=$place")
                when(place){
                    "start" -> {
                        if(startAdSources.size-1>startIndex){
                            startIndex += 1
                            loadAd(place,false)
                        }
                    }
                    "finish" -> {
                        if(finishAdSources.size-1>finishIndex){
                            finishIndex += 1
                            loadAd(place,false)
                        }
                    }
                    "recommend" -> {
                        if(recommendAdSources.size-1>recommendIndex){
                            recommendIndex += 1
                            loadAd(place,false)
                        }
                    }
                }
            }
            override fun onAdLoaded() {}
            override fun onAdClosed() {}
        }
        try {
            builder.withAdListener(adListener)
        } catch (ex: RemoteException) {
            Timber.w(ex, "Failed to set AdListener.")
        }

        val adLoader = try {
            builder.build()
        } catch (ex: RemoteException) {
            Timber.w(ex, "Failed to build AdLoader.")
            null
        }
        if (adLoader != null) {
            val requestBuilder = AdRequest.Builder()
            val adRequest = requestBuilder.build()
            try {
                adLoader.loadAd(adRequest)
            } catch (ex: RemoteException) {
                Timber.w(ex, "Failed to load ad.")
            }
        }
    }

    /**
     * Loads a Facebook native ad and caches it as "fb_nav" with its closeSize. Errors move to the
     * next source as in the other loaders, and clicks are counted with AdClickLimiter.
     */
    fun loadFbNative(adId: String,place: String,orderWeight: Int,closeSize:Int){
        val nativeAd = NativeAd(getKoin().get(Context::class, null, null) as Context, adId)
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                .withAdListener(object: NativeAdListener {
                    override fun onMediaDownloaded(ad: Ad?) {}
                    override fun onError(ad: Ad?, adError: AdError) {
                        Timber.d("loadNavFb error,${adError.errorCode}-${adError.errorMessage}-place=$place")
                        when(place){
                            "start" -> {
                                if(startAdSources.size-1>startIndex){
                                    startIndex += 1
                                    loadAd(place,false)
                                }
                            }
                            "finish" -> {
                                if(finishAdSources.size-1>finishIndex){
                                    finishIndex += 1
                                    loadAd(place,false)
                                }
                            }
                            "recommend" -> {
                                if(recommendAdSources.size-1>recommendIndex){
                                    recommendIndex += 1
                                    loadAd(place,false)
                                }
                            }
                        }
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        Timber.d("loadNavFb,place=$place,id=$adId")
                        adCache[place] = AdModel(null,null,null,nativeAd,"fb_nav",adId,orderWeight,closeSize,System.currentTimeMillis())
                        if(place=="start")EventBus.getDefault().post("start")
                    }

                    override fun onAdClicked(ad: Ad?) { AdClickLimiter.recordClick() }
                    override fun onLoggingImpression(ad: Ad?) {}
                })
                .build())
    }

    /**
     * Returns the global Koin instance, so Koin must be started before any loader or binder runs;
     * each of them resolves its Context through this call.
     */
    override fun getKoin(): Koin = GlobalContext.get()

}
