package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Manager de la descarga del xml.
 * <p>
 * Al realizar la descarga con un {@link AsyncTask} cuando termine el proceso se llama a {@link MDMTDownloaderManager#onPostExecute(String)}
 * y se devuelve el resultado para que pueda ser parseado en el main thread
 */
public class MDMTDownloaderManager extends AsyncTask<String, String, String> {
    private String mUrlString;
    private MDCamusDownloadTask.MDDownloadThreadFinished mInterface;
    private boolean mNeedsPost;

    /**
     * Inicializacion del manager de la descarga.
     *
     * @param download   URL de descarga.
     * @param interface1 interfaz que recibe el resultado.
     * @param isPost     indica si la peticion necesita POST.
     */
    public MDMTDownloaderManager(String download, MDCamusDownloadTask.MDDownloadThreadFinished interface1, boolean isPost) {
        mUrlString = download;
        mInterface = interface1;
        mNeedsPost = isPost;
        Log.e("URL XML---------:", " --------->" + download);
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // onPostExecute runs on the main thread. Without a listener the result is dropped.
        if (mInterface != null) {
            mInterface.donwloaderFinished(s);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        int status=0;


        try {
            // A null URL ends with a null result.
            if (mUrlString != null) {

                HttpURLConnection urlConnection = (HttpURLConnection) new URL(mUrlString).openConnection();
                try {

                urlConnection.setConnectTimeout(20000); //milliseconds
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod(mNeedsPost ? "POST" : "GET");
                urlConnection.setDoInput(true);
                if (mNeedsPost) {
                    urlConnection.setDoOutput(true);
                    try (OutputStream out = urlConnection.getOutputStream()) {
                        out.write(getQuery().getBytes("UTF-8"));
                    }
                }

                // Any status other than 200 is only logged and ends with a null result.
                status = urlConnection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    byte[] body = readAll(urlConnection.getInputStream());
                    InputStream is = new ByteArrayInputStream(body);
                    try {
                        // A parsed JSON is returned as its string form. A null parse falls through
                        // to reading the body as plain text.
                        JSONObject jsonObject = MDDownloadXML.parseXMLInputStreamToJSONObject(is);
                        if (jsonObject != null) {
                            result = jsonObject.toString();
                            return result;


                        }

                    } catch (XmlPullParserException ex) {
                        // A parse failure returns the exception text instead of null. The listener
                        // then receives a non-empty string that is not JSON.
                        return ex.toString();
                    }

                    // Si no se obtuvo un JSON se devuelve el contenido como texto

                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(body));
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream, "UTF-8"));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();
                    result = stringBuilder.toString();
                    bufferedInputStream.close();

                } else {
                    Log.e("DOWNLOAD", "ERROR - status = " + status);
                }
                } finally {
                    urlConnection.disconnect();
                }
            } // End If Url Null

        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e("Error al descargar", "------IO-EXCEPTION---->>> " + ex + "status--> " + status);
            // Works like a parse failure: the exception text becomes the result.
            return ex.toString();
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Construye el JSON de la peticion.
     *
     * @return JSON del la peticion.
     * @throws UnsupportedEncodingException declarada por la firma del metodo.
     */
    private String getQuery() throws UnsupportedEncodingException {
        JSONObject json = new JSONObject();
        try {
            json.put("isTemplate", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * Esta interfaz se encarga de devolver el String de descarga cuando se haya finalizado la descarga del XML
     */
    public interface MDDownloadThreadFinished {
        /**
         * Receives the JSON string, raw body text, exception text, or null.
         */
        void donwloaderFinished(String downloadString);
    }
}
