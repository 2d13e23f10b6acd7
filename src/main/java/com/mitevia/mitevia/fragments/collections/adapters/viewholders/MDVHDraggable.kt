/*
 * Shows a standard news item with a white 14sp title and sends taps either to a full-screen
 * listener or, when none is set, to the selection interface.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import com.facebook.FacebookSdk
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDListenerFullScreen
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHDraggable(itemView: View?) : MDVHStandardND(itemView!!) {

    private var mdListenerFullscreen: MDListenerFullScreen? = null

    override fun setInfoWithNoticiaWithSelectedListener(
        nNoticia: Any?,
        nInterface: MDNoticiaSelectedInterface?
    ) {
        super.setInfoWithNoticiaWithSelectedListener(nNoticia, nInterface)
        setTextColor(mtxtTitle, FacebookSdk.getApplicationContext().getResources().getColor(R.color.blanco))
        if(mtxtTitle!=null){
            mtxtTitle?.setTextSize(14f)
        }
    }

    fun setOnFullScreenListner(listener: MDListenerFullScreen?) {
        mdListenerFullscreen = listener
    }

    /**
     * Only one callback runs per tap: a stored full-screen listener takes precedence, and passing
     * null to setOnFullScreenListner restores the selection behaviour.
     */
    override fun onClick(v: View?) {
         if (mdListenerFullscreen != null)
             mdListenerFullscreen?.openOnFullscreenListener(mNoticia)
        else  if (mNoticiaSelectedInterface != null)
             mNoticiaSelectedInterface?.onSelected(mNoticia)
    }

}
