/*
 * Shows a board of Camus modules in a RecyclerView and handles downloading of the daily e-paper
 * PDF. On tablets the list is laid out on a 3-column (portrait) or 4-column (landscape) grid,
 * where each module's width depends on its type and template. A download tap in the adapter
 * reaches onClickDownloadEPaper, which fetches publication data and builds an ADEPaper from it. It
 * then sends an analytics event and hands off to downloadPDF, which checks storage permissions,
 * opens a file already on disk or starts a download through mdManagerDownloaderEpaper. The
 * downloader answers through the MDOnDownloadEPaper callbacks, which update the row views that
 * setReferencesForDownloading stored in fields. Those fields hold a single set of views, so click,
 * permission result and callbacks always act on the most recently clicked row.
 */
package com.mitevia.mitevia.fragments.collections;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.MDRecyVAdapterHeadlinesCamus;
import com.mitevia.mitevia.fragments.details.MDFragImpresoDigitalMD;
import com.mitevia.mitevia.fragments.interfaces.MDOnClickDownloadEPaper;
import com.mitevia.mitevia.fragments.interfaces.MDOnDownloadEPaper;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDCustomAlert;
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;
import com.mitevia.mitevia.utilities.MDNewsPaper;
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper;
import com.telvevan.retargetly.utils.RetargetlyUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import piano.MDPianoManager;
import piano.PianoResponse;

public class MDFragCHeadlinesCamus extends MDFragCBaseCamus implements MDOnClickDownloadEPaper, MDOnDownloadEPaper {

    /**
     * Row views and e-paper of the current download, captured by setReferencesForDownloading and
     * reused by the permission result and the download callbacks; every view is null-checked
     * before use because they may never have been set.
     */
    protected ProgressBar mProgressDownloadForDownloading;
    protected ProgressBar mProgressWaitingForDownloading;
    protected ImageView mImageCancelForDownloading;
    protected ADImageViewDownloadEPaper mImageDownloadForDownloading;
    protected ADEPaper mEPaperForDownloading;
    /**
     * Each caller in this class stores this fragment here.
     */
    protected MDOnDownloadEPaper mOnDownloadEPaperForDownloading;
    /**
     * Most recent e-paper parsed from the publication response, which replaces the one passed in
     * by the click.
     */
    private ADEPaper mEPaper;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets use the grid, so only they rebuild the layout manager when orientation
        // changes the column count.
        if (MDCamusSDK.isTablet()) {
            showLoading(true);
            setLayoutManager();
            // The board is only updated when it has a URL; the loading indicator wraps the layout
            // rebuild either way.
            if (mdCamusBoard != null && mdCamusBoard.getmUrl() != null) {
                mdCamusBoard.updateBoard(true, this);
            }
            showLoading(false);
        }
    }

    public void rollToTop() {
        // Scrolls only when the board has more than one module; with zero or one module the call
        // does nothing.
        if (mRecyclerViewNoticias != null && mRecyclerViewNoticias.getAdapter() != null && mdCamusBoard != null && mdCamusBoard.getmModules() != null && mdCamusBoard.getmModules().size() > 1) {
            mRecyclerViewNoticias.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void setLayoutManager() {

        // Fragment.getResources() throws when the fragment is not attached, and this method is
        // also reached from configuration and content callbacks, so it bails out early instead.
        if (!isAdded() || getResources() == null || getResources().getConfiguration() == null) {
            return;
        }

        // The lookup below reads this value at layout time, so full-width modules always take the
        // whole row whatever the orientation.
        final int span = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerViewNoticias.getContext(), span);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // modulesList is read on every lookup, not copied, so replacing or changing it
                // affects the next layout pass. A position outside the list, or a module without a
                // type, gets span 0.
                if (modulesList != null && modulesList.size() > position && ((MDCamusModule) modulesList.get(position)).getmModuleTypeND() != null) {
                    switch (((MDCamusModule) modulesList.get(position)).getmModuleTypeND()) {

                        // All of these cases return the full row. For example, in landscape (span
                        // 4), an Oo module takes 2 columns, so two fit per row; in portrait (span
                        // 3), an Oo module takes 2 columns and leaves room for one 1-column
                        // module.
                        case MDTypeCtrModules:

                            switch (((MDCamusModule) modulesList.get(position)).getmModuleTemplateND()) {
                                case MDTemplateSpecial:
                                    return span;
                                default:
                                    return span;
                            }

                        case MDTypeFrisosDirect:
                        case MDTypeFrisosLive:
                        case MDTypeFrisosType:
                            return span;

                        case MDTypeFrisosUrgent:
                        case MDTypeFrisosDirectRow:
                            return span;

                        case MDTypeLoBase:
                            return span;

                        case MDTypeSliBase:

                            return span;

                        case MDTypeEoFree:
                        case MDTypeEoDirect:
                        case MDTypeEoLargeImage:
                        case MDTypeEoTv:
                        case MDTypeEoBillboard:

                            return span;

                        case MDTypeOoProgramBase:

                            return span;

                        case MDTypeOoUrgent:
                            return span;

                        case MDTypeOoBase:
                        case MDTypeOoMediumImage:
                        case MDTypeOoBackgroundImage:
                        case MDTypeOoFlatBackground:
                            return 2;

                        // Match modules are half width for the growable templates and a single
                        // column otherwise, so their width depends on the template rather than the
                        // orientation.
                        case MDTypeSnMatch:
                            switch (((MDCamusModule) modulesList.get(position)).getmModuleTemplateND()) {
                                case MDTemplateBaseGrowable:
                                case MDTemplatePreGrowable:
                                case MDTemplatePenalGrowable:
                                case MDTemplateFinalGrowable:
                                    return 2;
                                default:
                                    return 1;
                            }

                        // Small list modules follow the same rule: 2 columns for the three named
                        // templates, 1 otherwise.
                        case MDTypeListSmall:
                            switch (((MDCamusModule) modulesList.get(position)).getmModuleTemplateND()) {
                                case MDTemplateBaseNoMedia:
                                case MDTemplateSmallHour:
                                case MDTemplateLargeLastNews:
                                    return 2;
                                default:
                                    return 1;
                            }

                        // Any other type is a single column unless its template is Brands or
                        // Clubs, which fill the row.
                        default:
                            switch (((MDCamusModule) modulesList.get(position)).getmModuleTemplateND()) {
                                case MDTemplateBrands:
                                case MDTemplateClubs:
                                    return span;
                                default:
                                    return 1;
                            }

                    }
                } else {
                    return 0;
                }
            }
        });
        //This is the code we need for our grid-like layout
        if (mRecyclerViewNoticias != null) {
            mRecyclerViewNoticias.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    protected MDRecyVAdapterHeadlinesCamus getCollectionRecyclerViewAdapter() {
        // With no board the adapter gets an empty list and a fixed title. Otherwise modulesList is
        // the board's own list, which setlistado changes in place and returns, so the adapter and
        // the span lookup share one list.
        modulesList = new ArrayList<>();
        if (mdCamusBoard == null) {
            return new MDRecyVAdapterHeadlinesCamus(modulesList, mNoticiaSelectedInterface, false, "Mitevia");
        } else {
            modulesList = mdCamusBoard.getmModules();
            return new MDRecyVAdapterHeadlinesCamus(setlistado(modulesList, mdCamusBoard.getmHeaderBackground()), mNoticiaSelectedInterface, false, mdCamusBoard.getmTitle());
        }
    }

    /**
     * Fills in module colours: when the header background is anything other than that exact
     * string, every module whose colour is the empty string takes the header background instead.
     * Modules that already have a colour are left alone.
     */
    private ArrayList<Object> setlistado(ArrayList<Object> lista, String valor) {
        if (!valor.equals("rgba(176,1,36,1)")) {
            for (int i = 0; i < lista.size(); i++) {
                if (((MDCamusModule) lista.get(i)).getmColor().equals("")) {
                    ((MDCamusModule) lista.get(i)).setmColor(valor);
                }
            }
        }
        return lista;
    }

    /**
     * Forwards pause only when the adapter is the headlines adapter; any other adapter type is
     * ignored.
     */
    public void pause() {
        if (mAdapterRecycler instanceof MDRecyVAdapterHeadlinesCamus) {
            ((MDRecyVAdapterHeadlinesCamus) mAdapterRecycler).pause();
        }
    }


    /***********************************************************************************************
     ***********************************************************************************************
     ****  Refresh Listener Camus
     ***********************************************************************************************
     **********************************************************************************************/


    @Override
    public void onRefresh() {
        // The base refresh runs first, and then the adapter is told that the next content is a
        // refresh; setContenidoListado clears the flag again once content is set.
        super.onRefresh();
        if (mAdapterRecycler instanceof MDRecyVAdapterHeadlinesCamus) {
            ((MDRecyVAdapterHeadlinesCamus) mAdapterRecycler).setOnRefresh(true);
        }
    }

    @Override
    protected void setContenidoListado() {
        // After the base class fills the list, the download click listener is registered again on
        // the adapter and the refresh flag is cleared.
        super.setContenidoListado();
        if (mAdapterRecycler instanceof MDRecyVAdapterHeadlinesCamus) {
            ((MDRecyVAdapterHeadlinesCamus) mAdapterRecycler).setOnClickDownloadEPaper(this);
            ((MDRecyVAdapterHeadlinesCamus) mAdapterRecycler).setOnRefresh(false);
        }
        // Content changes can change module types, so tablets rebuild the grid to recompute spans.
        if (MDCamusSDK.isTablet()) {
            setLayoutManager();
        }
    }


    /***********************************************************************************************
     ***********************************************************************************************
     ****  MDOnClickDownloadEPaper Implementation
     ***********************************************************************************************
     **********************************************************************************************/

    @Override
    public void onClickDownloadEPaper(final ADEPaper epaper,
                                      final ProgressBar progressBar,
                                      final ImageView imageViewCancel,
                                      final ProgressBar progressBarSpinner) {
        // A null e-paper is ignored. The clicked object only supplies the id and date for the
        // request, and everything after that uses the parsed response.
        if (epaper != null) {
            // The callback does nothing on a null or empty response. It parses the JSON, and only
            // when a "data" object is present does it build the e-paper, send the analytics event
            // and start the download. Parse errors are printed and swallowed.
            MDNewsPaper newsPaperTask = new MDNewsPaper(response -> {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject rootObject = new JSONObject(response);

                        JSONObject jsonObject = rootObject.optJSONObject("data");

                        if (jsonObject != null) {
                            mEPaper = new ADEPaper(jsonObject);
                            retargetlyImpreso(mEPaper);
                            downloadPDF(mEPaper, progressBar, imageViewCancel, progressBarSpinner);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, "date=" + epaper.getDate() + "&jQeDnzn82c=YOUR_API_KEY");
            // The publication is looked up by the clicked e-paper's id; the query built above
            // carries its date.
            URL httpRequestURL = null;
            try {
                httpRequestURL = new URL("https://servicios.epaper.example/api/v1/epaper/publication/" + epaper.getId());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            newsPaperTask.execute(httpRequestURL);
        }
    }

    private void downloadPDF(ADEPaper epaper,
                             ProgressBar progressBar,
                             ImageView imageViewCancel,
                             ProgressBar progressBarSpinner) {
        if (epaper == null) {
            return;
        }
        // Below Android 13 both storage permissions are required. The references are saved first
        // so that onRequestPermissionsResult can resume with the same row views, and request code
        // 200 is matched there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            setReferencesForDownloading(epaper, this, progressBar, imageViewCancel, progressBarSpinner);
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        } else if (mdManagerDownloaderEpaper.PDFExist(epaper.getFileName())) {
            mdManagerDownloaderEpaper.readPDF(epaper);
        } else {
            // Only one download may run at a time; a second tap while the manager is busy only
            // shows a warning.
            if (mdManagerDownloaderEpaper.isIdle()) {
                setReferencesForDownloading(epaper, this, progressBar, imageViewCancel, progressBarSpinner);
                // State 2 shows the waiting spinner until onDownloadStarted or onProgressUpdate
                // switches to state 1.
                setDownloadButtons(2);
                mdManagerDownloaderEpaper.downloadEPaper(epaper, this, mContext);
            } else {
                showAlert(getString(R.string.dialog_title_warning_already_downloading), getString(R.string.dialog_message_warning_already_downloading));
            }
        }
    }

    /**
     * The helpers below are null-guarded because the stored views may not have been captured yet.
     */
    private void setProgress(int value) {
        if (mProgressDownloadForDownloading != null) {
            mProgressDownloadForDownloading.setProgress(value);
        }
    }

    private void showProgress(boolean visible) {
        if (mProgressDownloadForDownloading != null) {
            mProgressDownloadForDownloading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void showImageCancel(boolean visible) {
        if (mImageCancelForDownloading != null) {
            mImageCancelForDownloading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setImageFileExists(boolean exists) {
        if (mImageDownloadForDownloading != null) {
            mImageDownloadForDownloading.setFileExists(exists);
        }
    }

    private void showProgressWaiting(boolean visible) {
        if (mProgressWaitingForDownloading != null) {
            mProgressWaitingForDownloading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void showImageDownload(boolean visible) {
        if (mImageDownloadForDownloading != null) {
            mImageDownloadForDownloading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Exactly one of the three controls is visible for states 0 (download icon), 1 (cancel icon)
     * and 2 (waiting spinner); any other value hides all three.
     */
    private void setDownloadButtons(int state) {
        showImageDownload(state == 0);
        showImageCancel(state == 1);
        showProgressWaiting(state == 2);
    }

    /**
     * Each call replaces the previous references, so later callbacks update only the views of the
     * row passed last.
     */
    private void setReferencesForDownloading(ADEPaper epaper,
                                             MDOnDownloadEPaper onDownloadEPaper,
                                             ProgressBar progressBar,
                                             ImageView imageViewCancel,
                                             ProgressBar progressBarSpinner) {
        mProgressDownloadForDownloading = progressBar;
        mEPaperForDownloading = epaper;
        mOnDownloadEPaperForDownloading = onDownloadEPaper;
        mImageCancelForDownloading = imageViewCancel;
        mProgressWaitingForDownloading = progressBarSpinner;
    }


    /***********************************************************************************************
     ***********************************************************************************************
     **** Permissions
     ***********************************************************************************************
     **********************************************************************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 200: {
                // Fewer than two results counts as denied; Android returns an empty array when the
                // request is interrupted. From Android 13 on the result is treated as granted,
                // matching downloadPDF, which skips the check there.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) && (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    showAlert(getString(R.string.dialog_title_error_permissions), getString(R.string.dialog_message_error_permissions_write));
                } else {
                    // Re-enters downloadPDF with the saved references; with permissions now
                    // granted it goes on to the file-exists or idle branch.
                    downloadPDF(mEPaperForDownloading,
                            mProgressDownloadForDownloading,
                            mImageCancelForDownloading,
                            mProgressWaitingForDownloading);
                }
                break;
            }
        }
    }


    /***********************************************************************************************
     ***********************************************************************************************
     ****  MDOnDownloadEPaper Implementation
     ***********************************************************************************************
     **********************************************************************************************/

    @Override
    public void onDownloadStarted() {
        // Each callback posts its view changes to the main looper, so they run on the UI thread
        // whichever thread the downloader calls from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setProgress(0);
                showProgress(true);
                setDownloadButtons(1);
            }
        });
    }

    @Override
    public void onDownloadCompleted() {
        // The view reset is posted, but readPDF and downloadImage below run right away on the
        // calling thread, without waiting for it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setProgress(0);
                showProgress(false);
                if (mEPaperForDownloading != null) {
                    setImageFileExists(mdManagerDownloaderEpaper.PDFExist(mEPaperForDownloading.getFileName()));
                }
                setDownloadButtons(0);
            }
        });
        // Opens the finished PDF and then fetches its image, both only when a current e-paper
        // reference exists.
        if (mEPaperForDownloading != null) {
            mdManagerDownloaderEpaper.readPDF(mEPaperForDownloading);
            mdManagerDownloaderEpaper.downloadImage(getContext(), mEPaperForDownloading);
        }
    }

    @Override
    public void onProgressUpdate(final int progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setProgress(progress);
                showProgress(true);
                // While bytes arrive, the icon is marked as not downloaded and the cancel control
                // is shown.
                setImageFileExists(false);
                setDownloadButtons(1);
            }
        });
    }

    @Override
    public void onDownloadCanceled() {
        // A cancel returns the row to its initial state, with no file marked.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setProgress(0);
                showProgress(false);
                setImageFileExists(false);
                setDownloadButtons(0);
            }
        });
    }

    @Override
    public void onDownloadError(final int code) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setProgress(0);
                showProgress(false);
                setImageFileExists(false);
                setDownloadButtons(0);
            }
        });
        // The posted view reset always runs, but the alert needs an attached fragment for
        // getString and the dialog, so it is skipped when detached.
        if (isAdded()) {
            // 450 means the user has no subscription for the e-paper
            if (code != 450) {
                showAlert(getString(R.string.dialog_title_error_download), getString(R.string.dialog_message_error_download));
            } else {
                MDFragImpresoDigitalMD.showAlertSubscription(getContext(), getString(R.string.dialog_title_error_subscription), getString(R.string.dialog_message_error_subscription), getString(R.string.dialog_button_neutral_subscribe), getString(R.string.dialog_button_negative_cancel));
            }
        }
    }


    /***********************************************************************************************
     ***********************************************************************************************
     **** Show and Dismiss alerts Dialogs
     ***********************************************************************************************
     **********************************************************************************************/

    private void showAlertCancelDownload() {
        // Without an activity there is nowhere to host the dialog.
        if (getActivity() == null) {
            return;
        }
        final MDFragDCustomAlert dialogFragmentCustomAlert = new MDFragDCustomAlert();
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.dialog_title_warning));
        bundle.putString("message", getString(R.string.dialog_message_warning_cancel_download));
        bundle.putString("positive", getString(R.string.dialog_button_positive_cancel));
        bundle.putString("negative", getString(R.string.dialog_button_negative_continue));
        dialogFragmentCustomAlert.setArguments(bundle);
        // Only the positive button has a listener: it cancels the download, passing this fragment
        // as the listener, and then closes the dialog.
        dialogFragmentCustomAlert.setOnClickPositive(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mdManagerDownloaderEpaper.cancelDownload(MDFragCHeadlinesCamus.this);
                dialogFragmentCustomAlert.dismiss();
            }
        });
        // The dialog is added through a tagged transaction and only when a fragment manager is
        // available.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialogFragmentCustomAlert, "MDFragmentDialogCustomAlert");
            ft.commit();
        }
    }

    /**RETARGETLY**/

    private void retargetlyImpreso(ADEPaper epaper) {
        // Builds the key/value map for the custom analytics event sent by RetargetlyUtils.
        HashMap objectMap = new HashMap<>();
        // "true" when the Piano manager's current data holds a user, "false" when the data or its
        // user is null.
        objectMap.put("impreso.download", MDPianoManager.instance.getData().getValue() == null || ((PianoResponse) MDPianoManager.instance.getData().getValue()).getUser() == null ? "false" : "true");
        // The date is split on '-'. For a value shaped like YYYY-MM-DDThh, part 0 gives the year,
        // part 1 the month, and the first two characters of part 2, with spaces removed, give the
        // day DD.
        String[] separarFecha = epaper.getDate().split("-");
        // With fewer than three parts the day is "NA"; with fewer than two, the month and year are
        // also "NA".
        objectMap.put("impreso.date.day", separarFecha.length <= 2 ? "NA" : separarFecha[2].substring(0, 2).replace(" ", ""));
        objectMap.put("impreso.date.month", separarFecha.length <= 1 ? "NA" : separarFecha[1]);
        objectMap.put("impreso.date.year", separarFecha.length <= 1 ? "NA" : separarFecha[0]);
        // Falls back to "Impreso" when the e-paper label is null or empty.
        objectMap.put("impreso.noticias", epaper.getmLabel() != null && !epaper.getmLabel().isEmpty() ? epaper.getmLabel() : "Impreso");

        RetargetlyUtils.callCustomEvent(objectMap);
    }
}
