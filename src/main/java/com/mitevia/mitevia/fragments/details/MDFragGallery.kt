/*
 * Shows a news item's media full screen in a ViewPager2, with a circle page indicator, a share
 * button and a top frame that fade in and out. The media list and current page come from the news
 * item, the arguments or saved state. onViewCreated builds the adapter, moves to the stored page
 * and tags it, and later page changes reach onPageSelected, which tags each new page. The adapter
 * reports control changes through onPagerControlsChanged, which drives showControls and the shared
 * visibility flag. On phones the orientation follows the sensor while the fragment lives and
 * returns to portrait on destroy.
 */
package com.mitevia.mitevia.fragments.details

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusTagAplication
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.ADPagerAdapterMultimediaFullscreen
import com.mitevia.mitevia.fragments.interfaces.MDOnPagerControlsChanged
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper
import com.mitevia.mitevia.viewpagerindicator.CirclePageIndicatorVP2

import piano.MDPianoManager

/**
 * Gallery Cover Detail
 * **/
class MDFragGallery : MDFragDetalleBase(),
    ViewPager.OnPageChangeListener,
    View.OnClickListener,
    MDOnPagerControlsChanged{

    private var mFrameTop: ConstraintLayout? = null
    private var mMediaList: ArrayList<MDCamusMedia>? = null
    private var mPageIndicatorMedia: CirclePageIndicatorVP2? = null
    /**
     * Index of the shown page; -1 means unset and becomes 0 once the pager has an adapter.
     */
    private var mCurrentItem = -1
    /**
     * Whether the controls are shown; it is saved and restored with the state and read by
     * automatic toggles.
     */
    private var mAreControlsVisible = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Solicitar restablecer estado si aplica
        if (savedInstanceState != null) {
            reestablecerEstado(savedInstanceState)
        }

        if (!MDCamusSDK.isTablet()) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

        // When the news item is present, the list rebuilt from its medias replaces any list
        // restored just above.
        if (_noticia != null) {
            mMediaList = getListaMedia(_noticia.getmMedias() as List<MDCamusMedia>)
        }

        //Oculta combo de cambio de edición
        val activity = activity as ADMainActivity?
        val actionBar = activity!!.supportActionBar
        actionBar?.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Referenciar el layout
        val rootView: View = inflater.inflate(
            R.layout.fragment_adfotogaleria_detail_fullscreen,
            container, false
        )

        //Obtener referencia de vistas
        val viewGroup = rootView as ViewGroup

        mPageIndicatorMedia = viewGroup.findViewById<View>(R.id.circlePageIndicator) as CirclePageIndicatorVP2
        mShare = viewGroup.findViewById(R.id.imageShare)
        _pagerMedia = rootView.findViewById(R.id.pagerMedia)
        mFrameTop = rootView.findViewById(R.id.frameTop)

        // Share clicks go to onClick, which calls shareNoteDetail.
        mShare?.setOnClickListener(this)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Poblar pager de multimedias
        if (_pagerMedia != null){
            if (mMediaList != null){
                if (mMediaList!!.size > 0){
                    // The adapter gets this fragment as its MDOnPagerControlsChanged, so it can
                    // report control changes back to showControls.
                    val pager = ADPagerAdapterMultimediaFullscreen(requireContext(), mMediaList!!, this)
                    _pagerMedia.setAdapter(pager)
                    mPageIndicatorMedia!!.setViewPager2(_pagerMedia)

                    // asignar current item al pager (si aplica)
                    if (_pagerMedia.adapter != null){
                        // Example: with 3 items and a stored page of 1, the pager shows page 1 and
                        // tags it; a stored page of 5 fails the check and is neither applied nor
                        // tagged here.
                        if (mCurrentItem <= -1) mCurrentItem = 0
                        val numVideosOImgs = _pagerMedia.adapter!!.itemCount
                        if (numVideosOImgs > 0 && mCurrentItem < numVideosOImgs){
                            _pagerMedia.currentItem = mCurrentItem

                            var categoria: String
                            var subHome: String
                            var userId: String? = ""

                            // Category and sub-home both take the current media title.
                            categoria = mMediaList!![mCurrentItem].getmMediaTitle()

                            subHome = mMediaList!![mCurrentItem].getmMediaTitle()

                            // The user id stays empty unless the Piano manager holds data with a
                            // user.
                            if (MDPianoManager.getInstance().data.value != null) {
                                if (MDPianoManager.getInstance().data.value!!.user != null) {
                                    userId = MDPianoManager.getInstance().data.value!!.user!!.uid
                                }
                            }

                            // The tag puts the title in the first and tenth slots and the user id
                            // in the last, leaving every other field empty; onPageSelected builds
                            // the same tag.
                            tagView(false, MDCamusTagAplication(categoria,"","","","", ""
                                , "", "", "", subHome, "", userId))
                        }//Fin de verificación de elementos
                    }//Fin de verificación de adaptador
                    // The callback forwards ViewPager2 selections to the ViewPager listener
                    // method. It is registered only when the list is non-empty, which the list
                    // access in onPageSelected relies on.
                    _pagerMedia.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            // The page shown first was tagged above; ViewPager2 selects it again on layout.
                            if (position != mCurrentItem) this@MDFragGallery.onPageSelected(position)
                        }
                    })
                }//Fin de verificación de elementos
            }//Fin de verificación de listado

            val pageIndicator = mPageIndicatorMedia
            // Indicator styling only applies if the indicator is set visible.
            if (pageIndicator!!.visibility == View.VISIBLE) {
                // Sizes are given in pixels scaled by density; at density 2.0 the radius is 8 px
                // and the stroke 2 px.
                val metrics = resources.displayMetrics
                val density = metrics.density

                pageIndicator.setRadius(4 * density)
                pageIndicator.setPageColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.grisOscuro
                    )
                )
                pageIndicator.setFillColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                pageIndicator.setStrokeColor(android.graphics.Color.TRANSPARENT)
                pageIndicator.setStrokeWidth(1 * density)
                pageIndicator.setOrientation(LinearLayout.VERTICAL)
            }
        }//Fin de verificación de vista de media

        // This applies the current flag without toggling it, so controls restored as hidden stay
        // hidden and share stays unclickable.
        showControls(false, mAreControlsVisible)

        showLoading(false)
    }

    /**
     *  Solicitar restablecer datos del bundle
     */
    override fun reestablecerEstado(datos: Bundle) {
        // These keys must match guardarEstado. A missing int reads as 0, and a missing boolean
        // reads as false, which hides the controls.
        mMediaList = datos.getParcelableArrayList("ADMediaNoticia")
        mCurrentItem = datos.getInt("currentItem")
        mAreControlsVisible = datos.getBoolean("areControlsVisible")
    }

    /**
     * Sobre escribir el método recoverBundleData
     * Para obtener datos específicos para el fragment
     */
    override fun recoverBundleData() {
        super.recoverBundleData()

        //Obtener bundle de parámetros
        val parameters = arguments
        if (parameters != null) {
            // Arguments set the starting page; without the key, getInt returns 0.
            mCurrentItem = parameters.getInt("currentItem")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State is written after the base class saves its own.
        guardarEstado(outState)
    }

    /**
     *  Solicitar guardar datos del estado
     */
    override fun guardarEstado(datos: Bundle) {
        datos.putParcelableArrayList("ADMediaNoticia", mMediaList)
        datos.putInt("currentItem", mCurrentItem)
        datos.putBoolean("areControlsVisible", mAreControlsVisible)
    }

    override fun onPageSelected(position: Int) {
        // Storing the position first keeps the saved state and the callback's duplicate check in
        // step with the shown page.
        mCurrentItem = position

        var categoria = ""
        var subHome = ""
        var userId: String? = ""


        // The list is indexed by the pager position, so it must hold the same items, in the same
        // order, as the adapter.
        categoria = mMediaList!![mCurrentItem].getmMediaTitle()

        subHome = mMediaList!![mCurrentItem].getmMediaTitle()

        if (MDPianoManager.getInstance().data.value != null) {
            if (MDPianoManager.getInstance().data.value!!.user != null) {
                userId = MDPianoManager.getInstance().data.value!!.user!!.uid
            }
        }

        tagView(false, MDCamusTagAplication(categoria,"","","","", ""
            , "", "", "", subHome, "", userId))

    }

    /**
     * Only onPageSelected does work, and it is reached through the ViewPager2 callback.
     */
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Automatic requests toggle the controls; other requests set them to the given show value.
     */
    override fun onPagerControlsChanged(automatic: Boolean, show: Boolean) {
        showControls(automatic, show)
    }

    override fun onClick(view: View?) {
        when (view) {
            // Only the share view is handled; other clicks do nothing.
            mShare -> shareNoteDetail()
            else -> {}
        }
    }

    /**
     * Visualiza u oculta los controles del detalle
     */
    private fun showControls(automatic: Boolean, show: Boolean) {
        // Example: with the controls visible and automatic true, both views fade to 0 over 500 ms,
        // the flag flips to false and share becomes unclickable. With automatic false and show
        // true, the views fade to 1 whatever the flag was.
        if (mFrameTop != null) {
            mFrameTop!!.animate()
                .alpha(if (automatic) (if (!mAreControlsVisible) 1f else 0f) else if (show) 1f else 0f)
                .setDuration(500)
        }

        if (mPageIndicatorMedia != null) {
            mPageIndicatorMedia!!.animate()
                .alpha(if (automatic) (if (!mAreControlsVisible) 1f else 0f) else if (show) 1f else 0f)
                .setDuration(500)
        }


        // Asignar pase a visible y activo (o viceversa)
        mAreControlsVisible = if (automatic) (!mAreControlsVisible) else show

        // Compartir solo es clicable con los controles visibles
        if (mShare != null) mShare!!.isClickable = mAreControlsVisible

    }

    override fun onDestroy() {
        // Phones go back to portrait before the base teardown runs.
        if (!MDCamusSDK.isTablet()) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onDestroy()
    }

    override fun onClickDownloadEPaper(
        ePaper: ADEPaper?,
        imageDownload: ADImageViewDownloadEPaper?,
        progressDownload: ProgressBar?,
        imageCancel: ImageView?,
        progressWaiting: ProgressBar?
    ) {
        TODO("Not yet implemented")
    }

    private fun setFooter(nPos: Int) {
        if (mMediaList != null){
            if (mMediaList!!.size > 0 && nPos < mMediaList!!.size){
                val media = mMediaList!![nPos]
            }
        }
    }

}
