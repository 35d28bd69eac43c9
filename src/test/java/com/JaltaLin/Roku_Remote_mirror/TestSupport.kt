package com.JaltaLin.Roku_Remote_mirror

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.JaltaLin.Roku_Remote_mirror.utils.adHelpers.AdHelper
import com.facebook.ads.AudienceNetworkAds

/** The ads live for the whole process: each test starts with none loaded and no fill. */
fun resetAds() {
    AdHelper.interstitialAdfb1 = null
    AdHelper.nativeAd = null
    AudienceNetworkAds.fill = false
}

/** Lays the list out on a phone-sized area and returns its rows. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
