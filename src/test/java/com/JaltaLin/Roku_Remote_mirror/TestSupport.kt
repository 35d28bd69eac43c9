package com.JaltaLin.Roku_Remote_mirror

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.JaltaLin.Roku_Remote_mirror.utils.adHelpers.AdHelper
import com.facebook.ads.AudienceNetworkAds
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ads live for the whole process: each test starts with none loaded and no fill. */
fun resetAds() {
    AdHelper.interstitialAd = null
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

/** From now on only intents that an app was made to take here start; others throw ActivityNotFoundException. */
fun checkActivities() = shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)

/** Makes an app on the phone take this intent. */
fun letAnAppTake(intent: Intent) {
    val app = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "Other" } }
    shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(intent, app)
}
