/*
 * Background task that POSTs a map of parameters as a URL-encoded form to the first URI it is
 * executed with. It hands the response body, or null, to a callback on the main thread.
 * doInBackground builds the body with getPostDataString and reads the reply only on HTTP 200, and
 * onPostExecute delivers the result.
 */
package com.mitevia.mitevia.utilities;

import android.os.AsyncTask;
import android.util.Log;

import com.mitevia.mitevia.fragments.interfaces.ADOnMarkConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

class ADMarkConnectionHelper extends AsyncTask<URI, Integer, String> {
    /**
     * Form fields to send. The constructor argument replaces this map, and a null argument is
     * swapped for an empty map when the task runs.
     */
    private HashMap<String, String> _hashParams = new HashMap<>();

    private final ADOnMarkConnection _onMarkConnection;

    ADMarkConnectionHelper(ADOnMarkConnection onMarkConnection, HashMap<String, String> hashParams) {
        _onMarkConnection = onMarkConnection;
        _hashParams = hashParams;
    }

    @Override
    protected void onPreExecute() {
    }


    @Override
    protected String doInBackground(URI... uri) {
        String result;
        String inputLine;
        if (_hashParams==null)  _hashParams = new HashMap<>();
        HttpURLConnection httpConnection = null;
        BufferedWriter writer = null;
        BufferedReader in = null;
        try {
            URL url = uri[0].toURL();
            //connect
            URLConnection connection = url.openConnection();
            // Non-HTTP schemes, such as a file: URI, are rejected here and end as a null result
            // through the catch block.
            if (!(connection instanceof HttpURLConnection)) {
                throw new IOException("URL is not an Http URL");
            }
            httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestProperty("Accept-Charset", "application/x-www-form-urlencoded; charset=utf-8");
            httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConnection.setRequestMethod("POST");
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.setAllowUserInteraction(false);
            // Connect timeout of 15000 ms, which is 15 seconds.
            httpConnection.setConnectTimeout(15000);
            httpConnection.setDoInput(true);
            // Output has to be enabled before getOutputStream is called, and enabling it makes the
            // request carry a body.
            httpConnection.setDoOutput(true);

            OutputStream os = httpConnection.getOutputStream();
            writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            // The body is written and its streams closed before getResponseCode, which sends the
            // request and waits for the reply.
            writer.write(getPostDataString(_hashParams));
            writer.flush();
            writer.close();
            os.close();

            int responseCode = httpConnection.getResponseCode();
            result = null;
            // Any status other than 200, including other 2xx codes, leaves result null and only
            // logs the code.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedReader(
                        new InputStreamReader(
                                httpConnection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    // readLine strips line endings, so every line is rejoined with \n; CRLF
                    // becomes \n, and the result ends in \n whenever a line was read.
                    sb.append(inputLine).append("\n");
                }
                result = sb.toString();
                in.close();
            }else{
                Log.e("MARK","responseCode = "+responseCode);
            }

            httpConnection.disconnect();
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        } finally {
            // Cleanup repeats the closes from the success path, so streams and the connection are
            // still released when an exception skipped them; close errors are ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (_onMarkConnection != null) {
            _onMarkConnection.onMarkConnection(result);
        }
    }

    /**
     * Joins entries as key=value&key=value in map order, each key and value URL-encoded as a form
     * body; a null value is sent as "null".
     */
    private String getPostDataString(HashMap<String, String> hashMap) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (final HashMap.Entry<String, String> entry : hashMap.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return result.toString();
    }
}
