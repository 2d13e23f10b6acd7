/*
 * Follows the AsyncTask order. onPreExecute announces the start on the main thread. doInBackground
 * builds the URL and writes the file, publishing percentages. onProgressUpdate and onPostExecute
 * pass these on to the listener. After cancel, onCancelled runs in place of onPostExecute. Each
 * callback does nothing when the listener is null.
 */
package com.mitevia.mitevia.fragments.class_static;

import android.os.AsyncTask;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.fragments.interfaces.MDOnDownloadEPaper;
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;
import com.mitevia.mitevia.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;
import com.mitevia.mitevia.utilities.mdpdfviewpager.MDPDFPagerAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Downloads the PDF of an edition, for the signed-in user whose uid goes with the request, into
 * the editions folder that MDManagerDownloaderEpaper reads. The result is the HTTP code, or -1
 * when the download failed without one; every outcome is reported to the listener.
 */
public class MDDownloadEpaperAsyncTask extends AsyncTask<Void, Integer, Integer> {

    private final ADEPaper mEPaper;
    private final String mUid;
    private final MDOnDownloadEPaper mListener;

    public MDDownloadEpaperAsyncTask(ADEPaper ePaper, String uid, MDOnDownloadEPaper listener) {
        mEPaper = ePaper;
        mUid = uid;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) mListener.onDownloadStarted();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        String url = mEPaper.getUrlPDF();
        if (mUid != null) {
            // The uid goes after "?" for a bare URL and after "&" when a query is already there,
            // so "…/a.pdf" becomes "…/a.pdf?uid=…".
            url += (url.contains("?") ? "&" : "?") + "uid=" + URLEncoder.encode(mUid);
        }
        try {
            return DownloadFileUrlConnectionImpl.fetch(url, MDPDFPagerAdapter.editionFile(MDCamusSDK.getmContext(), mEPaper.getFileName()), (read, total) -> {
                // No percentage is sent while the total is unknown (0 or less); the 100L makes the
                // product long, so for 30 of 120 bytes read this sends 25, and large files don't
                // overflow.
                if (total > 0) publishProgress((int) (read * 100L / total));
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A failure without an HTTP code reaches the listener as onDownloadError(-1).
            return -1;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (mListener != null) mListener.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (mListener == null) return;
        // Only 200 counts as done; any other code, 404 for example, goes to onDownloadError with
        // that code.
        if (code == HttpURLConnection.HTTP_OK) mListener.onDownloadCompleted();
        else mListener.onDownloadError(code);
    }

    @Override
    protected void onCancelled(Integer code) {
        if (mListener != null) mListener.onDownloadCanceled();
    }
}
