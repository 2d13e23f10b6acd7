package com.mitevia.mitevia.pdfviewpager.library.remote;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads with HttpURLConnection on a worker thread and reports to the listener on the
 * handler's thread.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private final Handler uiThread;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler uiThread, Listener listener) {
        this.uiThread = uiThread;
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(() -> {
            try {
                int code = fetch(url, new File(destinationPath), (progress, total) ->
                        uiThread.post(() -> listener.onProgressUpdate(progress, total)));
                if (code == HttpURLConnection.HTTP_OK) {
                    uiThread.post(() -> listener.onSuccess(url, destinationPath));
                } else {
                    uiThread.post(() -> listener.onFailure(new IOException("HTTP " + code + " for " + url)));
                }
            } catch (IOException e) {
                uiThread.post(() -> listener.onFailure(e));
            }
        }).start();
    }

    /** Bytes read so far and the length the server announced (-1 when it gave none). */
    public interface Progress {
        void onProgress(int read, int total);
    }

    /**
     * Writes the body of url into destination when the server answers 200 and returns the HTTP
     * code. Stops with an InterruptedIOException when the calling thread is interrupted; a file
     * left incomplete by a failure or an interruption is deleted.
     */
    public static int fetch(String url, File destination, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return code;
            }
            int total = connection.getContentLength();
            File folder = destination.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            boolean complete = false;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int read = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException("download of " + url + " interrupted");
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    progress.onProgress(read, total);
                }
                complete = true;
            } finally {
                if (!complete) {
                    destination.delete();
                }
            }
            return code;
        } finally {
            connection.disconnect();
        }
    }
}
