/*
 * Sends one form-encoded POST on an AsyncTask worker thread and hands the response body, or null,
 * to a listener on the main thread. doInBackground builds the request from the URL given to
 * execute and the parameter string given to the constructor. onPostExecute then forwards whatever
 * it returned to the listener.
 */
package com.mitevia.mitevia.utilities;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLException;

public class MDNewsPaper extends AsyncTask<URL, Integer, String> {

    private final String mParameters;
    private final MDListenerDownloadThreadFinished listener;

    /**
     * Receives the body text on success; null means a null URL, a non-200 status or an exception
     * while connecting, writing or reading.
     */
    public interface MDListenerDownloadThreadFinished{
        void onADDownloadThreadFinished(@Nullable String jsonString);
    }

    public MDNewsPaper(MDListenerDownloadThreadFinished listener, String mParameters) {
        this.listener = listener;
        this.mParameters = mParameters;
    }

    @Override
    protected String doInBackground(URL... urls) {
        String response = null;
        // Only the first URL is used; any further arguments are ignored.
        final URL url = urls[0];
        if (url != null) {
            HttpURLConnection urlConnection = null;
            // Stays 0 in the log messages when the failure happens before a response code is read.
            int status = 0;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setReadTimeout(5 * 1000);
                urlConnection.setConnectTimeout(5 * 1000);
                urlConnection.setUseCaches(false);

                // Null or empty parameters send no body and no Content-Length. The length is the
                // byte count of the parameter string in the platform's default charset.
                if (mParameters != null && !mParameters.equals("")) {
                    /** Por parametros Post **/
                    urlConnection.setRequestProperty("Content-Length", (this.mParameters.getBytes().length) + "");
                }
                urlConnection.setRequestProperty("Accept-Charset", "utf-8");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                if (mParameters != null && !mParameters.equals("")) {
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                /** Por parametros POST **/
                    wr.writeBytes(mParameters);
                    wr.flush();
                    wr.close();
                }
                // Reading the status sends the request; any status other than 200 leaves response
                // null and the body unread.
                status = urlConnection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = null;
                    String line;
                    reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    StringBuilder sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a trailing newline, so a two-line body "a" and "b" comes
                        // back as "a\nb\n".
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    response = sb.toString();
                }
            } catch (SSLException e) {
                // Each catch only logs the exception type and the status read so far, so
                // doInBackground still returns null and the listener still runs.
                e.printStackTrace();
                Log.e("MiteviaImpreso", "------SSL-EXCEPTION---->>> " + e + " --status--> " + status);
            } catch (MalformedURLException ame) {
                ame.printStackTrace();
                Log.e("MiteviaImpreso", "------MalformedURL-EXCEPTION---->>> " + ame + "status--> " + status);
            } catch (UnsupportedEncodingException ae) {
                ae.printStackTrace();
                Log.e("MiteviaImpreso", "------UnsupportedEncoding-EXCEPTION---->>> " + ae + "status--> " + status);
            } catch (IOException ae) {
                ae.printStackTrace();
                Log.e("MiteviaImpreso", "------IO-EXCEPTION---->>> " + ae + "status--> " + status);
            } finally {
                // The connection is released whether the request succeeded or threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(String jsonString) {
        super.onPostExecute(jsonString);
        listener.onADDownloadThreadFinished(jsonString);
    }
}
