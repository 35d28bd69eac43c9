/*
 * Initializes the Audience Network SDK in Application.onCreate, which runs once per process before
 * any activity starts.
 */
package com.JaltaLin.Roku_Remote_mirror.utils.adHelpers

import android.app.Application
import com.facebook.ads.AudienceNetworkAds

class ApplicationHelper : Application() {

    override fun onCreate() {
        super.onCreate()
        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this)
    }
}
