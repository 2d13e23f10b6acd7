/*
 * Base fragment that other screens extend, keeping shared state and helpers in one place. On
 * creation it reads an "identifier" from its arguments, and if there is saved state the value from
 * that state wins. The same key is written back on save. The instance is retained, so listeners
 * passed in through the setters stay after the activity is recreated. Visibility changes reported
 * through setMenuVisibility call the setContent and quitContent hooks. Taps that open an e-paper
 * go to the shared downloader manager's readPDF. The class also provides view helpers, alerts,
 * analytics tagging, dialog sizing and keyboard hiding.
 */
package com.mitevia.mitevia.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusTagAplication;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.class_static.MDManagerDownloaderEpaper;
import com.mitevia.mitevia.fragments.interfaces.MDListenerHome;
import com.mitevia.mitevia.fragments.interfaces.MDListenerMultimediaIsPlaying;
import com.mitevia.mitevia.fragments.interfaces.MDLoadingInterface;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;
import com.mitevia.mitevia.fragments.interfaces.MDOnClickDownloadEPaper;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDCustomAlert;
import com.mitevia.mitevia.marcarapp.ComScore;
import com.mitevia.mitevia.marcarapp.FireBaseAnalyticsM;
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;
import com.mitevia.mitevia.utilities.ADMarkHelper;
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper;

/**
 * Super class for others. Subclasses can override protected void setContent, protected void quitContent, protected void showAlert
 */
public class MDFrag extends Fragment implements MDOnClickDownloadEPaper {
    /**
     * Comes from the "identifier" argument or from saved state under the same key. It stays null
     * when neither has it.
     */
    protected String mIdentifier;
    protected MDNoticiaSelectedInterface mNoticiaSelectedInterface;
    /**
     * Nothing in this class assigns it. Subclasses must set it, for example in onCreateView, and
     * until they do getGridLayoutManager returns null.
     */
    protected Context mContext;
    /**
     * Null until setADLoadingInterface is called, and showLoading does nothing while it is null.
     */
    protected MDLoadingInterface mLoadinInterface;
    protected MDListenerHome mdListenerHome;
    protected MDListenerMultimediaIsPlaying onMultimediaPlaying;
    /**
     * Created once per instance in the constructor and shared with subclasses: opening goes
     * through readPDF here, and the downloads screen calls deletePDF on it.
     */
    protected MDManagerDownloaderEpaper mdManagerDownloaderEpaper;

    public MDFrag(){
        mdManagerDownloaderEpaper = new MDManagerDownloaderEpaper();
        // A retained instance keeps fields that are set only through setters, such as the
        // listeners, which are never written to the Bundle.
        setRetainInstance(true);
    }

    public void setNoticiaSelectedInterface(MDNoticiaSelectedInterface noticiaSelectedInterface) {
        this.mNoticiaSelectedInterface = noticiaSelectedInterface;
    }

    public void setListenerHome(MDListenerHome pMDListenerHome){
        mdListenerHome = pMDListenerHome;
    }

    @Override
    public void onClickDownloadEPaper(ADEPaper epaper, @Nullable ProgressBar mProgressDownload, @Nullable ImageView mImageCancel, @Nullable ProgressBar mProgressWaiting) {
        // The progress, cancel and waiting views are ignored here; only the paper is passed to the
        // manager.
        mdManagerDownloaderEpaper.readPDF(epaper);
    }

    @Override
    public void onClickDownloadEPaper(ADEPaper epaper, @Nullable ADImageViewDownloadEPaper mImageDownload, @Nullable ProgressBar mProgressDownload, @Nullable ImageView mImageCancel, @Nullable ProgressBar mProgressWaiting) {
        mdManagerDownloaderEpaper.readPDF(epaper);
    }

    public void setADLoadingInterface(MDLoadingInterface loadingInterface)
    {
        mLoadinInterface = loadingInterface ;
    }

    public void showLoading (boolean show)
    {
        if(mLoadinInterface!= null)
        {
            mLoadinInterface.showLoadingDialog(show);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first so that, on re-creation, reestablecerEstado can overwrite
        // mIdentifier with the saved value.
        recoverBundleData();
        setRetainInstance(true);

        if(savedInstanceState!=null){
            reestablecerEstado(savedInstanceState);
        }
    }

    protected void recoverBundleData(){
        Bundle bundle = getArguments();
        // A missing or null argument leaves the current mIdentifier unchanged instead of clearing
        // it.
        if (bundle != null && bundle.getString("identifier") != null){
            mIdentifier = bundle.getString("identifier");
        }
    }

    public void setText(TextView textView, String param){
        if(textView == null){
            return;
        }
        // Null, empty and the literal text "null" all count as no value. The view is then set to
        // GONE, so it takes no space in the layout.
        if(param != null && !param.equals("") && !param.equals("null")){
            textView.setText(param);
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    public void setImageHeader(ImageView imageHeader, String url, Boolean circle){
        if(imageHeader != null) {
            // Null, empty or the text "null" count as no URL, and the image view is hidden.
            if ((url != null) && !url.equals("") && !url.equals("null") && !url.isEmpty()) {
                // For circle mode a custom target replaces setResource and wraps the bitmap in a
                // RoundedBitmapDrawable marked circular. The image is then drawn as a circle
                // instead of the plain bitmap.
                if (circle) {
                    // The placeholder shows until the bitmap arrives; dontAnimate stops the fade
                    // between the placeholder and the result.
                    Glide.with(MDCamusSDK.getmContext())
                            .asBitmap()
                            .load(url)
                            .dontAnimate()
                            .placeholder(R.drawable.placeholder_mitevia_noticia)
                            .into(new BitmapImageViewTarget(imageHeader) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(imageHeader.getContext().getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    imageHeader.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                } else {
                    Glide.with(MDCamusSDK.getmContext())
                            .asBitmap()
                            .load(url)
                            .dontAnimate()
                            .placeholder(R.drawable.placeholder_mitevia_noticia)
                            .into(imageHeader);
                }
            } else {
                imageHeader.setVisibility(View.GONE);
            }
        }
    }

    protected void setViewVisibility(View view, Boolean visibility){
        if(view != null){
            // True maps to VISIBLE and false to GONE, never INVISIBLE. A null view is skipped.
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Creamos una Vista Vacia
        View vista = new View(inflater.getContext());
        return vista;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //Cambiamos o comprobamos el estados de las variables guardadas para mostrar en una posible rotacion
        guardarEstado(outState);
        super.onSaveInstanceState(outState);
    }

    protected void guardarEstado(Bundle estado){
        estado.putString("identifier", mIdentifier);
    }

    protected void reestablecerEstado(Bundle estado){
        mIdentifier = estado.getString("identifier");
    }

    public String identifier(){
        return mIdentifier;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // true means the fragment is now the shown page and calls setContent; false calls
        // quitContent so a subclass can release what it set up.
        if(menuVisible){
            setContent();
        }else{
            quitContent();
        }
    }

    /**
     * Se llama al momento de estar en pantalla el fragment; las clases que hereden de esta lo sobrescriben para configurar su contenido
     */
    protected void setContent(){

    }

    /**
     * Se llama al no estar en pantalla el fragment; las clases que hereden de esta lo sobrescriben para limpiar su contenido.
     */
    protected void quitContent(){

    }

    /**
     * Metodo heredado para que clases que heredan de esta, puedan mostrar alertas con su titulo y su mensaje sin necesidad de implementar este.
     * @param title el titulo de la alerta
     * @param message el mensaje de la alerta
     */
    protected void showAlert(String title, String message){
        // With no attached activity the alert is dropped without a message.
        if (getActivity() != null) {
            MDFragDCustomAlert dialogFragmentCustomAlert = new MDFragDCustomAlert();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            dialogFragmentCustomAlert.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Added without a container under a fixed tag. commitAllowingStateLoss avoids an
            // exception when this runs after the activity has saved its state, but the alert may
            // then be lost.
            transaction.add(dialogFragmentCustomAlert, "MDFragmentDialogCustomAlert");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Inicia marcación de la etiqueta en base a los dos objetos recibidos.
     * @param useList: Si es verdadero toma la lista de etiquetas
     * @param pMDCamusTagAplication: Objeto que contiene los datos para el marcaje
     */
    public void tagView(boolean useList, MDCamusTagAplication pMDCamusTagAplication) {
        if(pMDCamusTagAplication != null) {
            // useList picks the getmList values, otherwise the getmDetail values. The three
            // trackers below are checked and fired independently of one another.
            if(useList){
                /* COMSCORE */
                if (pMDCamusTagAplication.getmComscore() != null && !pMDCamusTagAplication.getmComscore().getmList().equals("") && !pMDCamusTagAplication.getmComscore().getmList().equals("NULL")){
                    // "name" is written into the static ComScore.etiquetasBase map before logView,
                    // so the value stays there for later views.
                    ComScore.etiquetasBase.put("name", pMDCamusTagAplication.getmComscore().getmList());
                    ComScore.logView();
                    Log.e("COMSCORE", "Marcado Comscore " + pMDCamusTagAplication.getmComscore().getmList());
                }
                /* ANALYTICS */
                if (pMDCamusTagAplication.getmAnalytics() != null && !pMDCamusTagAplication.getmAnalytics().getmList().equals("NULL") && !pMDCamusTagAplication.getmAnalytics().getmList().equals("")){
                    Log.e("ANALYTICS", "Marcado Analytics " + pMDCamusTagAplication.getmAnalytics().getmList());
                    // getContext() returns null once the fragment is detached.
                    ADMarkHelper.sendMark(getContext(), pMDCamusTagAplication.getmAnalytics().getmList());
                    Log.e("PING", "Marcado Ping" + pMDCamusTagAplication.getmAnalytics().getmList());
                }
                /* FIREBASE*/
                if(pMDCamusTagAplication.getmTagManager() != null){
                    FireBaseAnalyticsM.tagView(pMDCamusTagAplication.getmTagManager());
                }
            }else{
                /* COMSCORE */
                if (pMDCamusTagAplication.getmComscore() != null && !pMDCamusTagAplication.getmComscore().getmDetail().equals("") && !pMDCamusTagAplication.getmComscore().getmDetail().equals("NULL")){
                    ComScore.etiquetasBase.put("name", pMDCamusTagAplication.getmComscore().getmDetail());
                    ComScore.logView();
                    Log.e("COMSCORE", "Marcado Comscore " + pMDCamusTagAplication.getmComscore().getmDetail());
                }
                /* ANALYTICS */
                if (pMDCamusTagAplication.getmAnalytics() != null && !pMDCamusTagAplication.getmAnalytics().getmDetail().equals("NULL") && !pMDCamusTagAplication.getmAnalytics().getmDetail().equals("")){
                    Log.e("ANALYTICS", "Marcado Analytics " + pMDCamusTagAplication.getmAnalytics().getmDetail());
                    ADMarkHelper.sendMark(getContext(), pMDCamusTagAplication.getmAnalytics().getmDetail());
                    Log.e("PING", "Marcado Ping" + pMDCamusTagAplication.getmAnalytics().getmDetail());
                }
                /* FIREBASE*/
                if(pMDCamusTagAplication.getmTagManager() != null){
                    FireBaseAnalyticsM.tagView(pMDCamusTagAplication.getmTagManager());
                }
            }
        }
    }

    protected GridLayoutManager getGridLayoutManager(int spanCount){
        // Returns a vertical grid with the given number of columns, or null when mContext has not
        // been set, so callers must check.
        if(mContext != null){
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            return mLayoutManager;
        }else{
            return null;
        }
    }

    protected boolean isLandscape(){
        // getResources() needs the fragment to be attached, so a detached fragment reports false
        // rather than reading the configuration.
        if(isAdded()){
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }else{
            return false;
        }
    }

    public void hideKeyboard(View v) {
        // The given view's window token is used first; if the view is null, the currently focused
        // view of the activity is used. Both hide calls run on the chosen token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            imm.hideSoftInputFromInputMethod(v.getWindowToken(), 0);
        } else if (getActivity().getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            imm.hideSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void changeDimentionDialog(AlertDialog alertDialog) {
        double width = 0.0;
        double heigth = 0.0;
        // A null dialog or a dialog without a window leaves everything unchanged.
        if ((alertDialog != null) && (alertDialog.getWindow() != null)){
            Window window = alertDialog.getWindow();
            // Tablets get 35% of the screen width and 50% of the height, phones 90% and 60%. For
            // example, a 1080x1920 phone gets 972x1152 pixels, with the fractions cut off by the
            // int casts.
            if (MDCamusSDK.isTablet()) {
                width = getResources().getDisplayMetrics().widthPixels * 0.35;
            } else {
                width = getResources().getDisplayMetrics().widthPixels * 0.9;
            }
            if (MDCamusSDK.isTablet()) {
                heigth = getResources().getDisplayMetrics().heightPixels * 0.5;
            } else {
                heigth = getResources().getDisplayMetrics().heightPixels * 0.6;
            }
            window.setLayout((int)width, (int)heigth);
        }
    }
}
