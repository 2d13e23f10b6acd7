package com.mitevia.mitevia.pdfviewpager.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.pdfviewpager.library.remote.DownloadFile;
import com.mitevia.mitevia.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;
import com.mitevia.mitevia.pdfviewpager.library.util.FileUtil;

import java.io.File;

/**
 * View Pager for a PDF that is first downloaded from a URL
 * into the cache directory.
 */
public class RemotePDFViewPager extends ViewPager implements DownloadFile.Listener {

    /**
     * Never null. The XML constructor installs a NullListener, and the code constructors store the
     * caller's listener.
     */
    protected DownloadFile.Listener listener;

    protected Context context;

    protected DownloadFile downloadFile;

    /**
     * Constructor that builds a RemotePDFViewPager from code and starts
     * downloading the pdf.
     *
     * @param context the Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param pdfUrl is the absolute path of the pdf.
     * @param listener for download latest updates.
     */
    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // The downloader reports back to this view, which forwards each callback to listener.
        init(new DownloadFileUrlConnectionImpl(context, new Handler(Looper.getMainLooper()), this), pdfUrl);
    }

    /**
     * Constructor that builds a RemotePDFViewPager from code with the given
     * downloader and starts downloading the pdf.
     *
     * @param context the Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param downloadFile is an implementaton of DownloadFile.
     * @param pdfUrl is the absolute path of the pdf.
     * @param listener for download latest updates.
     */
    public RemotePDFViewPager(Context context, DownloadFile downloadFile, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init(downloadFile, pdfUrl);
    }

    /**
     * Constructor that is called when inflating a PDFViewPager from XML. This is called
     * when a PDFViewPager is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     * <p>
     *     
     * @param context the Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param attrs the attributes of the XML tag that is inflating the view.
     */
    public RemotePDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A no-op listener lets the forwarding methods below call listener without null checks.
        this.listener = new NullListener();
        init(attrs);
    }

    private void init(DownloadFile downloadFile, String pdfUrl) {
        setDownloader(downloadFile);
        // The download starts at construction. The target is a file in the cache directory named
        // from the URL's file name.
        downloadFile.download(pdfUrl, new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl)).getAbsolutePath());
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PDFViewPager);
            // Index 1 of the styleable is the remote URL.
            String pdfUrl = typedArray.getString(1);
            // Without a URL no downloader is set and nothing is downloaded.
            if (pdfUrl != null && pdfUrl.length() > 0) {
                init(new DownloadFileUrlConnectionImpl(context, new Handler(Looper.getMainLooper()), this), pdfUrl);
            }

            typedArray.recycle();
        }
    }

    public void setDownloader(DownloadFile downloadFile) {
        this.downloadFile = downloadFile;
    }

    // This is required as we want to prevent NPE while performing callbacks to listener.
    public class NullListener implements DownloadFile.Listener {
        @Override
        public void onSuccess(String url, String destinationPath) { }

        @Override
        public void onFailure(Exception e) { }

        @Override
        public void onProgressUpdate(int progress, int total) { }
    }

    /**
     * Forwards to listener, which is either the caller's listener or the no-op one.
     */
    @Override
    public void onSuccess(String url, String destinationPath) {
        listener.onSuccess(url, destinationPath);
    }

    @Override
    public void onFailure(Exception e) {
        listener.onFailure(e);
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        listener.onProgressUpdate(progress, total);
    }

    /**
     * An IllegalArgumentException from ViewPager is logged and treated as "not intercepted".
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }
}
