/*
 * Shows a Google Mobile Ads banner inside the item's linearPublicidad container. The ad unit id
 * comes from an MDCamusModule's code box. Each holder creates at most one AdView while its
 * container is empty and no request is pending. A successful load centres the banner in the
 * container and makes the row visible. A failed load hides the row and clears the pending marker,
 * so a later bind can try again.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R

class MDVHAdND(itemView: View, val boardName: String?) : RecyclerView.ViewHolder(itemView){
    private val mViewContainer: RelativeLayout  = itemView.findViewById(R.id.linearPublicidad)
    /**
     * This is set as soon as a request starts and cleared only on failure. After a success it
     * stays set and the container has a child, so later binds of this holder keep the first
     * banner.
     */
    private var mPendingAd: AdView? = null

    /**
     * Items that are not an MDCamusModule, or that have a null or empty code box, cause no change,
     * including to visibility.
     */
    fun setInfoWithNoticia(nNoticia: Any?){
        if(nNoticia is MDCamusModule){
            if(nNoticia.getmCodeBox() != null && nNoticia.getmCodeBox() != "")
                // Both checks together keep a rebind from starting a second request while one is
                // loading or already shown.
                if(mViewContainer.childCount == 0 && mPendingAd == null) {
                    val adView = AdView(itemView.context)

                    adView.adUnitId = nNoticia.getmCodeBox()
                    // The size is fixed at 300 by 250, which the ads library reads as
                    // density-independent pixels.
                    adView.setAdSize(AdSize(300, 250))

                    adView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            super.onAdFailedToLoad(error)
                            //hide noticia
                            itemView.visibility = View.GONE
                            // The container is still empty at this point, so clearing this lets
                            // the next bind request a new ad.
                            mPendingAd = null
                            Log.e("AD Boxbanner", "AD Boxbanner " + adView.adUnitId + " es de la sección: " + boardName + " este es el error " + error.message)
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()

                            //INSERTAMOS LA VISTA DE LA PUBLICIDAD

                            var params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                            // Centring keeps the fixed-size banner in the middle of a container
                            // that may be larger.
                            params.addRule(RelativeLayout.CENTER_IN_PARENT)

                            //show noticia
                            itemView.visibility = View.VISIBLE

                            // The layout params are set before addView, so the container applies
                            // the CENTER_IN_PARENT rule to the banner.
                            adView.layoutParams = params

                            //LIMPIAMOS EL ANUNCIO QUE PUDIERA ESTAR PUESTO
                            if(adView.getParent() != null){
                                (adView.getParent() as RelativeLayout).removeView(adView)
                            }


                            mViewContainer.addView(adView)

                            Log.e("AD Boxbanner", "AD Boxbanner " + adView.adUnitId + " es de la sección: " + boardName + " con las siguientes medidas W:" + adView?.adSize?.width +  "  H:" + adView?.adSize?.height)
                        }
                    }

                    //Lanzamos el proceso de carga de la publicidad
                    mPendingAd = adView
                    // Loading is asynchronous. The listener callbacks run later and act on this
                    // holder's itemView and container as they are at that time.
                    adView.loadAd(AdRequest.Builder().build())
                }//End if childs
        }
    }
}
