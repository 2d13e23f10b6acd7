/*
 * A full-screen dialog fragment shown at launch that plays up to two ads in a row, a sponsor ad
 * and then a launch ad, and then closes itself. onCreateDialog reads a flag from the host
 * activity's intent, and onCreateView inflates the layout, keeps its views and calls init. init
 * either fetches the ad settings or, when offline, closes and shows a retry dialog. getAds builds
 * ADLauncherAd records from the response and starts showAdsPat, which hands on to showAdsLau,
 * which ends in quitLauncher. mSalio lets quitLauncher run only once per init, and response lets
 * only one accepted publicity response start the ad chain.
 */
package com.mitevia.mitevia

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusStatusRed
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class LauncherActivity : DialogFragment() {

    /**
     * Root of the inflated layout; each loaded AdView is added here on top of the launcher image.
     */
    internal var mMainFrame: ConstraintLayout? = null
    /**
     * Phone or portrait sponsor ad settings; its duration also times the sponsor ad in tablet
     * landscape.
     */
    internal var mAdPat: ADLauncherAd? = null
    private var mAdPatTablet: ADLauncherAd? = null
    internal var mAdLau: ADLauncherAd? = null
    private var mAdLauTablet: ADLauncherAd? = null
    /**
     * Name of the preferences file that holds the last ad fetch time under "time_pub_launcher".
     */
    private val mLauncherPreferences = "launcherPreferences"
    private var mContext: Context? = null
    internal var mImgLauncher: ImageView? = null
    /**
     * True once the launcher has exited; init sets it to false, and quitLauncher sets it back to
     * true, which makes later calls do nothing.
     */
    private var mSalio = true
    /**
     * Taken from the LAUNCHER_AGAIN intent extra, which defaults to true; when true, getAds
     * fetches even if the last fetch is recent.
     */
    private var mLaucherFirstTime = true

    private var dialog: Dialog? = null

    /**
     * Requests the no-title window feature before inflating, since requestFeature only works
     * before the window has content. mContext comes from the root view, so it stays null if vgRoot
     * is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog = getDialog()
        if (dialog != null) {
            if (dialog!!.window != null) {
                dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
        val view = inflater.inflate(R.layout.activity_adlauncher_tablet, container, false) as ViewGroup

        mMainFrame = view.findViewById(R.id.vgRoot)

        mImgLauncher = view.findViewById(R.id.imagenLauncher)

        mContext = if (mMainFrame != null) mMainFrame!!.context else null

        init()


        return view
    }

    /**
     * Runs after super.onStart has shown the dialog, so the window exists and can be stretched to
     * fill the screen.
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Casts the SDK's context to ADMainActivity, so this needs that activity as the SDK
        // context.
        mLaucherFirstTime = (MDCamusSDK.getmContext() as ADMainActivity).intent.getBooleanExtra("LAUNCHER_AGAIN", true)
        dialog = super.onCreateDialog(savedInstanceState)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog!!
    }

    /**
     * Resets mSalio so a later quitLauncher will act. When offline it quits first and then offers
     * the offline dialog.
     */
    private fun init() {
        mSalio = false
        if (MDCamusStatusRed.enlinea(MDCamusSDK.getmContext())) {
            MDCamusSDK.setUrlMenu("https://api.news.example/v1/menus/33")
            getAds()
        } else {
            quitLauncher()
            dialogOffLine()
        }
    }

    /**
     * Dialog offline que permite seguir navegando en en -modo offline- dentro de la aplicación. */
    private fun dialogOffLine() {
        val alertDialog = AlertDialog.Builder(MDCamusSDK.getmContext(), R.style.dialogstyle).create()
        alertDialog.setTitle("Lo sentimos")

        // Connectivity is checked again when the dialog is built, so the lost-connection text only
        // shows if the network came back after init's check.
        val message = if (MDCamusStatusRed.enlinea(MDCamusSDK.getmContext())) "Se perdi\u00f3 la conexi\u00f3n y no pudimos descargar las noticias. \u00bfDeseas reintentar?" else "La aplicacion necesita conexi\u00f3n a internet para funcionar adecuadamente, verifica tu conexi\u00f3n o reintenta."

        alertDialog.setMessage(message)
        // The only button runs getAds again, which follows the same freshness check as on first
        // launch.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Continuar sin conexi\u00f3n") { _, _ -> getAds() }
        alertDialog.show()
    }

    /**
     * Fetches only if more than 900000 ms (15 minutes) have passed since the stored fetch time, or
     * the first-time flag is set. The default of 0 makes a missing time always count as stale. For
     * example, a stored time 600000 ms ago with the flag false means no request, and nothing else
     * happens here.
     */
    private fun getAds() {
        val dateFetch = MDCamusSDK.getmContext().getSharedPreferences(mLauncherPreferences, Context.MODE_PRIVATE).getLong("time_pub_launcher", 0L)
        val isNecessaryFetchPub = System.currentTimeMillis() - dateFetch > 900000
        if (isNecessaryFetchPub || mLaucherFirstTime) {

            MDCamusSDK.findPublicity{ response ->
                if (response.code == 200 && response.data != null && response.data is JSONObject) {
                    // The response flag is cleared before showAdsPat, so a second accepted
                    // response is ignored. isAdded keeps the ads from starting once the fragment
                    // has left its activity.
                    if (this@LauncherActivity.response && isAdded) {
                        val jsonPub = response.data as JSONObject
                        val jsonPatrocinonio: JSONObject? = jsonPub.optJSONObject("Patrocinio")
                        val jsonLaunchScreen: JSONObject? = jsonPub.optJSONObject("LaunchScreen")

                        if (MDCamusSDK.isTablet()){
                            val jsonPatrocinioLand: JSONObject? = jsonPub.optJSONObject("PatrocinioLand")
                            val jsonLaunchScreenLand: JSONObject? = jsonPub.optJSONObject("LaunchScreenLand")

                            // optInt gives 3 only when the key is missing. If the whole object is
                            // missing, the record gets an empty code and a duration of 0.
                            mAdPatTablet = ADLauncherAd(jsonPatrocinioLand?.optString("codigo", "") ?: "", jsonPatrocinioLand?.optInt("segundosVisible", 3) ?: 0)
                            mAdLauTablet = ADLauncherAd(jsonLaunchScreenLand?.optString("codigo", "") ?: "", jsonLaunchScreenLand?.optInt("segundosVisible", 3) ?: 0)
                        }

                        mAdPat = ADLauncherAd(jsonPatrocinonio?.optString("codigo", "") ?: "", jsonPatrocinonio?.optInt("segundosVisible", 3) ?: 0)
                        mAdLau = ADLauncherAd(jsonLaunchScreen?.optString("codigo", "") ?: "", jsonLaunchScreen?.optInt("segundosVisible", 3) ?: 0)
                        this@LauncherActivity.response = false
                        showAdsPat()
                    }
                } else {
                    quitLauncher()
                }
            }
        }
    }

    /**
     * Public flag that stays true until the first publicity response is accepted.
     */
    var response = true

    private fun showAdsPat() {
        val adViewPat = AdView(mContext!!)

        // Tablets in landscape use the tablet record, and every other case uses the phone record.
        // The chosen record must already have been filled by getAds.
        adViewPat.adUnitId = (if (MDCamusSDK.isTablet()) if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) mAdPatTablet?.codeAd else mAdPat?.codeAd else mAdPat?.codeAd)!!

        // Size in dp: phones get 320x480, tablets in portrait get 768x1024, and tablets in
        // landscape get 1024x768.
        val widthSize = if (MDCamusSDK.isTablet()) if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1024 else 768 else 320
        val heightSize = if (MDCamusSDK.isTablet()) if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 768 else 1024 else 480
        adViewPat.adSize = AdSize(widthSize, heightSize)

        Log.e("AD Patrocinio", "AD Patrocinio " + adViewPat.adUnitId + "con las siguientes medidas W: "+adViewPat.adSize?.width +" x H: "+adViewPat.adSize?.height)

        adViewPat.adListener = object : AdListener() {
            override fun onAdLoaded() {
                val pams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                pams.addRule(RelativeLayout.CENTER_IN_PARENT)
                adViewPat.layoutParams = pams

                // addView throws if the view already has a parent, so the view is detached from
                // any earlier parent first.
                if (adViewPat.parent != null) (adViewPat.parent as RelativeLayout).removeView(adViewPat)

                mMainFrame!!.addView(adViewPat)
                // Hides the launcher image once an ad covers the frame.
                mImgLauncher?.visibility = View.GONE

                val timer = Timer()
                val task = object : TimerTask() {

                    override fun run() {
                        // The timer thread may fire after the fragment is detached, where
                        // requireActivity would throw. The timer is cancelled on the first run
                        // either way.
                        timer.cancel()
                        if (this@LauncherActivity.activity != null) {
                            this@LauncherActivity.requireActivity().runOnUiThread { showAdsLau() }
                        }
                    }
                }
                // First run is after `duration` seconds, and that run cancels the timer. For
                // example, 3 gives 3000 ms. The period is kept at least 1 ms, since Timer.schedule
                // rejects a period of 0. The duration always comes from mAdPat, even when the
                // tablet landscape code was shown.
                timer.schedule(task, TimeUnit.SECONDS.toMillis(mAdPat!!.duration.toLong()), TimeUnit.SECONDS.toMillis(mAdPat!!.duration.toLong() * 2).coerceAtLeast(1))

                super.onAdLoaded()
            }

            // On failure the sponsor step is skipped and the launch ad is tried at once, so the
            // chain still reaches quitLauncher.
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                showAdsLau()
                super.onAdFailedToLoad(errorCode)
                Log.e("AD Patrocinio","AD Patrocinio Fail este es el error"+errorCode.message)
            }

        }

        adViewPat.loadAd(AdRequest.Builder().build())

    }


    /**
     * Second step of the chain, called from the sponsor timer or after a sponsor failure. It uses
     * the same code choice and sizing as showAdsPat, but reads from the launch records.
     */
    internal fun showAdsLau() {
        val adViewLau = AdView(mContext!!)

        adViewLau.adUnitId = (if (MDCamusSDK.isTablet()) if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mAdLauTablet?.codeAd
        } else {
            mAdLau?.codeAd
        } else mAdLau?.codeAd)!!

        val widthSize = if (MDCamusSDK.isTablet()) if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1024 else 768 else 320
        val heightSize = if (MDCamusSDK.isTablet()) if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 768 else 1024 else 480
        adViewLau.adSize = AdSize(widthSize, heightSize)

        Log.e("AD Launch", "AD Launch " + adViewLau.adUnitId + "con las siguientes medidas W: "+adViewLau.adSize?.width +" x H: "+adViewLau.adSize?.height)

        adViewLau.adListener = object : AdListener() {
            override fun onAdLoaded() {
                val pams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                pams.addRule(RelativeLayout.CENTER_IN_PARENT)
                adViewLau.layoutParams = pams

                if (adViewLau.parent != null) (adViewLau.parent as RelativeLayout).removeView(adViewLau)

                mMainFrame!!.addView(adViewLau)
                mImgLauncher?.visibility = View.GONE

                val timer = Timer()
                val task = object : TimerTask() {

                    override fun run() {
                        timer.cancel()
                        if (this@LauncherActivity.activity != null) {
                            this@LauncherActivity.requireActivity().runOnUiThread { quitLauncher() }
                        }
                    }
                }
                // Same delay as the sponsor ad, using mAdLau's duration even when the tablet
                // landscape code was shown. The period is kept at least 1 ms, since
                // Timer.schedule rejects a period of 0.
                timer.schedule(task, TimeUnit.SECONDS.toMillis(mAdLau!!.duration.toLong()), TimeUnit.SECONDS.toMillis(mAdLau!!.duration.toLong() * 2).coerceAtLeast(1))

                super.onAdLoaded()
            }

            // If the launch ad fails, the launcher ends at once with no display time.
            override fun onAdFailedToLoad(p0: LoadAdError) {
                quitLauncher()
                super.onAdFailedToLoad(p0)
                Log.e("AD Launch","AD Launch Fail este es el error"+p0.message)
            }
        }

        adViewLau.loadAd(AdRequest.Builder().build())


    }

    /**
     * Saves the exit time under "FechaSalida" in the "BackLaunch" preferences. It then dismisses
     * the dialog and only after that notifies the listener, if one is set.
     */
    internal fun quitLauncher() {

        if (!mSalio) {
            mSalio = true
            val saveBackPref = MDCamusSDK.getmContext().getSharedPreferences("BackLaunch", Context.MODE_PRIVATE).edit()
            saveBackPref.putString("FechaSalida", date)
            saveBackPref.apply()
            dismiss()
            _adFinish?.onAdFinish()
        }
    }

    /**
     * Builds a new formatter on each read. It gives a four-digit year, month and day, an
     * underscore, then 24-hour time, using the es-MX locale.
     */
    private val date: String
        get() {
            val dateFormat = SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale("es", "MX"))
            return dateFormat.format(Date())
        }

    /**
     * Listener told when the launcher exits; it stays null unless set_adFinish is called, and then
     * no callback is made.
     */
    private var _adFinish: MDOnAdFinish? = null

    fun set_adFinish(adFinish: MDOnAdFinish?) {
        _adFinish = adFinish
    }

    /**
     * super is not called, so the fragment's own dialog state is not written to outState either.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // No se guarda el estado del diálogo
    }

    /**
     * Ad unit id and the number of seconds the ad stays on screen.
     */
    data class ADLauncherAd(var codeAd: String, var duration: Int)

    /**
     * Callback run by quitLauncher after the dialog is dismissed.
     */
    interface MDOnAdFinish {
        fun onAdFinish()
    }
}
