package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.AsyncTask;
import android.util.Log;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AsyncTask para realizar la descarga de la informacion
 *
 *  @see android.os.AsyncTask
 */
public class MDCamusDownloadTask extends AsyncTask<String, String, String> {

    private String mUrlString;
    private MDDownloadThreadFinished mInterface;
    private boolean mNeedsPost;
    /**
     * Stays "" when the three-argument constructor is used, so a POST built that way sends no
     * body.
     */
    private String mParams = "";

    /**
     * Constructor de la clase
     * @param urlString: url del servicio de donde se obtendran los datos
     *        listener: objeto del la interfaz de la clase que mandara a llamar a este constructor
     *        needsPost: bandera para indicar si se usara el metodo para enviar datos post o no
     */
    public MDCamusDownloadTask(String urlString, MDDownloadThreadFinished listener, boolean needsPost){
        super();
        this.mUrlString   = urlString;
        this.mInterface   = listener;
        this.mNeedsPost   = needsPost;
    }

    /**
     * Constructor de la clase
     * @param urlString: url del servicio de donde se obtendran los datos
     *        listener: objeto del la interfaz de la clase que mandara a llamar a este constructor
     *        needsPost: bandera para indicar si se usara el metodo para enviar datos post o no
     */
    public MDCamusDownloadTask(String urlString, MDDownloadThreadFinished listener, boolean needsPost, String params){
        this(urlString, listener, needsPost);
        this.mParams = params;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread. With no listener, the result is dropped.
        if( mInterface != null ){
            mInterface.donwloaderFinished(result);
        }

    }

    /**
     * The arguments passed to execute are ignored; the URL comes from the constructor. A malformed
     * URL, an I/O error or any status other than 200 or 301 returns "". The listener cannot tell
     * this apart from an empty body.
     */
    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection con = null;

        String response = "";

        Map<String, String> headerParams = new HashMap<>();

        // The API key is read when the task runs on the background thread, not when the task is
        // constructed.
        headerParams.put("access", MDCamusSDK.getmApiKey());

        URL url = null;

        try {
            url = new URL(this.mUrlString);

            Log.e("URL---------", "--------->" + this.mUrlString);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url != null) {
            try {

                con = (HttpURLConnection) url.openConnection();

                con.setRequestProperty("X-API-KEY", headerParams.get("access"));

                if(this.mNeedsPost){
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                }else{
                    con.setRequestMethod("GET");
                }

                // Connect and read each time out after 15 seconds. A timeout surfaces as an
                // IOException and yields "".
                con.setReadTimeout(15000);
                con.setConnectTimeout(15000);
                con.setUseCaches(false);
                con.setDoInput(true);
                con.setRequestProperty("Accept-Charset","application/x-www-form-urlencoded; charset=utf-8");

                // The body is written before connect(). getOutputStream already opens the
                // connection, so the later connect() has no further effect.
                if(this.mNeedsPost && ! this.mParams.equals("")){

                    OutputStream outputStream = con.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    writer.write(this.mParams);
                    writer.flush();
                    writer.close();
                    outputStream.close();

                }

                con.connect();

                int status = con.getResponseCode();


                switch (status) {
                    // HttpURLConnection follows same-protocol redirects itself, so a 301 only
                    // reaches here when it was not followed. Its body is then read as if it were
                    // the content.
                    case 200:
                    case 301:
                        BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
                        BufferedReader br = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
                        StringBuilder sb = new StringBuilder();

                        String line;
                        while ((line = br.readLine()) != null) {
                            // Every line, including the last, is followed by "\n", so a non-empty
                            // response always ends with a newline.
                            sb.append(line).append("\n");
                        }

                        br.close();
                        response = sb.toString();
                        break;

                    default:
                        con.getHeaderField("location");
                        Log.e("Error --->", String.valueOf(status));
                        Map<String, List<String>> map = con.getHeaderFields();
                        for (String key : map.keySet()) {
                            System.out.println("Key: " + key + "  Value: " + map.get(key));
                        }
                        break;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // Runs on every path, so the connection is released even after an I/O error.
                if (con != null) {
                    con.disconnect();
                }
            }

        }

        return response;
    }

    /**
     * Interfaz para obtener el valor de retorno una vez finalizada la descarga de datos
     */
    public interface MDDownloadThreadFinished {
        void donwloaderFinished(String data);
    }
}
