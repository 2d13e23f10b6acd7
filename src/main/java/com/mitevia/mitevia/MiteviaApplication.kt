/*
 * Starts third-party services once per process at launch. It first registers the Piano manager
 * singleton and starts Piano Composer against the production endpoint. It then starts Retargetly
 * with device name, manufacturer, optional params, forced GPS and geo data all turned off. Finally
 * it starts OneSignal with the app key and asks for notification permission on a background
 * coroutine.
 */
package com.mitevia.mitevia

import android.app.Application
import com.telvevan.retargetly.Retargetly
import com.telvevan.retargetly.data.models.RetargetlyParams
import com.onesignal.OneSignal
import io.piano.android.composer.Composer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import piano.MDPianoManager

class MiteviaApplication : Application() {

    private val sourceHash = "YOUR_RETARGETLY_SOURCE_HASH"

    private val oneSignalKey = "YOUR_ONESIGNAL_APP_ID"
    override fun onCreate() {
        super.onCreate()

        MDPianoManager.setInstance(MDPianoManager(applicationContext))

        Composer.init(
            this,
            "YOUR_PIANO_AID",
            Composer.Endpoint.PRODUCTION,
        )

        val params = RetargetlyParams.Builder(sourceHash)
            .isSendDeviceNameEnabled(false)
            .isSendManufacturerEnabled(false)
            .sendOptionalParams(false)
            .forceGPS(false)
            .sendGeoData(false)
            .build()

        Retargetly.init(this, params)

        // OneSignal Initialization
        OneSignal.initWithContext(this, oneSignalKey)

        // requestPermission will show the native Android notification permission prompt.
        CoroutineScope(Dispatchers.IO).launch {
            // requestPermission is a suspend call, so it needs a coroutine; this scope is created
            // ad hoc and is not tied to any lifecycle.
            OneSignal.Notifications.requestPermission(true)
        }
    }
}
