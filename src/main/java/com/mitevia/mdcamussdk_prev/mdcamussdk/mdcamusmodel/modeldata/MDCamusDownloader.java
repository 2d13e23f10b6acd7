package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.util.Log;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusStatusRed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase utilizada para acceder y procesar las peticiones de descarga de información del servidor.
 * También contiene métodos de apoyo para obtener y escribir en cache la información.
 */
public class MDCamusDownloader {


    /**
     * Administra las peticiones y su listener correspondiente
     */
    private static HashMap<String, MDCamusDownloaderListener> mMapListeners = new HashMap<String, MDCamusDownloaderListener>();

    /**
     * Procesa la respuesta recibida de la descarga, aqui se determina si se agrega al cache o se accede al mismo.
     * @param url URL de la petición, usada como clave del listener y del cache.
     * @param response Respuesta recibida del servidor.
     */
    private static void processResponse(final String url, String response){
        // Outcomes are tried in order: the parsed response, then the cached copy, then an offline
        // error object. Only a null result after all three reaches downloadError.
        JSONObject jsonResponse=null;
        // A response whose URL has no registered listener is dropped, and the cache is neither
        // read nor written.
        if (mMapListeners.containsKey(url) && mMapListeners.get(url)!=null){
            if (response!=null && !response.isEmpty()){
                try {
                    jsonResponse = new JSONObject(response);
                } catch (JSONException err){
                    // A top-level JSON array is accepted by wrapping it as {"data": [...]}, so
                    // listeners always receive an object.
                    try {
                        jsonResponse = new JSONObject();
                        jsonResponse.put("data",new JSONArray(response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonResponse = null;

                    }
                }
                if (jsonResponse!=null){
                    // An empty "data" array is not cached. The saved copy is served instead, so a
                    // good entry is never replaced by an empty list. Only the raw response text is
                    // stored, not the wrapped object.
                    if (jsonResponse.optJSONArray("data") != null && jsonResponse.optJSONArray("data").length() <= 0) {
                        jsonResponse = readContent(url);
                    } else {
                        saveContent(url, response);
                    }
                } else {
                    jsonResponse = readContent(url);
                }


            } else {
                jsonResponse = readContent(url);
            }

            // A null result or an empty object while offline is replaced by code 460 "No
            // connection" with empty data, and sent through downloadSucces. An empty object while
            // online is passed on unchanged.
            if (
                    (jsonResponse!=null && jsonResponse.length()<=0 && !MDCamusStatusRed.enlinea(MDCamusSDK.getmContext())) ||
                    (jsonResponse==null && !MDCamusStatusRed.enlinea(MDCamusSDK.getmContext()))){
                jsonResponse = new JSONObject();
                try {
                    jsonResponse.put("code",460);
                    jsonResponse.put("message","No connection");
                    jsonResponse.put("data","");
                } catch (JSONException err){
                    err.printStackTrace();
                }
            }
            if (jsonResponse!=null){
                mMapListeners.get(url).downloadSucces(jsonResponse);
            } else {
                mMapListeners.get(url).downloadError();
            }
            mMapListeners.remove(url);

        }

    }

    /**
     * Este método descarga información a través de una petición al servidor y actualiza el cache  si es necesario.
     * @param url URL para descargar información
     * @param nListener Listener para la descarga, maneja el estatus de la descarga.
     * @param cache Indicador que se pasa a la tarea de descarga.
     */
    public static void downloadResourceWithURL(final String url, final MDCamusDownloaderListener nListener, boolean cache){
        // Listeners are keyed by URL. A second request for the same URL before the first finishes
        // replaces the listener, and both responses go to the latest one.
        mMapListeners.put(url, nListener);

        new MDCamusDownloadTask(url, new MDCamusDownloadTask.MDDownloadThreadFinished() {
            @Override
            public void donwloaderFinished(String response) {
                // A redirect is recognised only by the literal text "code":301 followed by a
                // comma.
                if(!response.isEmpty() && response.contains("\"code\":301,")){
                    try {
                        JSONObject jsonRedirect= new JSONObject(response);
                        if (!jsonRedirect.optString("data").isEmpty()) {
                            // "data" holds a path that is appended to kURL_BASE_API, with every
                            // "temas" turned into "topics". For example, "temas/5" becomes base +
                            // "topics/5".
                            final String urlRedirect = MDCamusConstants.kURL_BASE_API + (jsonRedirect.optString("data").contains("temas") ? jsonRedirect.optString("data").replace("temas","topics") : jsonRedirect.optString("data"));
                            // The redirected response is processed and cached under the redirect
                            // URL, not the original one.
                            mMapListeners.remove(url);
                            mMapListeners.put(urlRedirect, nListener);
                            new MDCamusDownloadTask(urlRedirect, new MDCamusDownloadTask.MDDownloadThreadFinished() {
                                @Override
                                public void donwloaderFinished(String response) {
                                    processResponse(urlRedirect, response);
                                }
                            }, true).execute();
                        } else {
                            mMapListeners.remove(url);
                            nListener.downloadError();
                        }
                    } catch (JSONException err) {
                        err.printStackTrace();
                        mMapListeners.remove(url);
                        nListener.downloadError();
                    }
                } else {
                    processResponse(url, response);
                }
            }
        },cache).execute();

    }

    /**
     * Este método descarga información a través de una petición al servidor y actualiza el cache  si es necesario.
     * @param url URL para descargar información
     * @param nListener Listener para la descarga, maneja el estatus de la descarga.
     * @param body Parámetros adicionales que se envían con la petición.
     */
    public static void downloadResourceWithURLAndParams(final String url, final MDCamusDownloaderListener nListener, String body){
        // Requests with a body always pass true as the cache flag to the task.
        mMapListeners.put(url, nListener);

        new MDCamusDownloadTask(url, new MDCamusDownloadTask.MDDownloadThreadFinished() {
            @Override
            public void donwloaderFinished(String response) {
                processResponse(url, response);
            }
        },true,body).execute();
    }


    /**
     * Lee el archivo del cache con el nombre de la petición ({@link MDCamusUtility#md5(String)})
     * @param url Valor de la url de la petición(llamada al servidor).
     * @return Regresa el contenido guardado en cache como {@link JSONObject}.
     */
    public static JSONObject readContent(String url){
        // The cache file name is the MD5 of "MDCAMUS_" + url inside the app's files dir.
        // saveContent must use the same prefix, or entries are never found.
        String md5=MDCamusUtility.md5("MDCAMUS_" + url);
        JSONObject jsonContent=null;
        String data=null;
        if(MDCamusSDK.getmContext() != null && MDCamusSDK.getmContext().getApplicationContext() != null) {
            File contextFile=MDCamusSDK.getmContext().getApplicationContext().getFilesDir();
            File file= new File(contextFile.getAbsolutePath(),md5);
            try{
                if(file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader buffreader = new BufferedReader( isr);
                    data = "";
                    String line = buffreader.readLine();
                    while (line != null) {
                        // Lines are joined without separators. The text is only parsed as JSON,
                        // where line breaks are just whitespace.
                        data += line;
                        line = buffreader.readLine();
                    }
                    buffreader.close();
                    isr.close();
                }
            }catch (IOException err){
                Log.e("Archivo no encontrado--", "No encontrado ----- >"+url);
            }

        } else {
            Log.e("El contexto es nulo---", "NO SE PUEDE GUARDAR ----- >" + url + " --data-- ");
        }
        try {
            // A missing file or context yields an empty JSONObject, not null. Null is returned
            // only when the stored text does not parse as a JSON object.
            jsonContent= data!=null ? new JSONObject(data) : new JSONObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonContent;
    }


    /**
     * Guarda el contenido de la descarga como una respuesta de peticón (llamada) al cache.
     * @param url URL correspondiente a la petición realizada, la utilizamos para obtener un MD5 que se utiliza como nombre del cache.
     * @param data Información o resultado de la descarga de la petición.
     */
    public static void saveContent(String url, String data){
        String md5=MDCamusUtility.md5("MDCAMUS_" + url);
        if (data!=null){
            if(MDCamusSDK.getmContext() != null  && MDCamusSDK.getmContext().getApplicationContext()!=null) {
                File contextFile=MDCamusSDK.getmContext().getApplicationContext().getFilesDir();
                File file= new File(contextFile.getAbsolutePath(),md5);
                // The old entry is removed first, so the write leaves only the new text.
                if (file.exists()){
                    file.delete();
                }
                try {
                    // The platform default charset is used here, as in the InputStreamReader in
                    // readContent, so both ends agree.
                    OutputStreamWriter archivoSalida = new OutputStreamWriter(new FileOutputStream(file));
                    archivoSalida.write(data);
                    archivoSalida.flush();
                    archivoSalida.close();
                    Log.e("SE GUARDA---", " id----------> " + url);
                }  catch (IOException err) {
                    Log.e("Error al guardar", " ERROR GUARDAR ACRCHIVO-------------------> "+err);
                }
            } else {
                Log.e("El contexto es nulo---", "NO SE PUEDE GUARDAR ----- >" + url + " --data-- " + data);
            }
        }else {
            Log.e("El contenido error---", "NO SE PUEDE GUARDAR ----- >" + url + " --data-- " + data);
        }
    }


    /**
     * Interface para el control de descargas, determina cuando no hay error o si hubo alguno.
     */
    public interface MDCamusDownloaderListener{

        /**
         * Se ejecuta cuando se completo la descarga, recibe un {@link JSONObject} como respuesta.
         * @param response respuesta de la descarga.
         */
        public void downloadSucces(JSONObject response);

        /**
         * Se ejecuta cuando hubo un error en la descarga.
         */
        public void downloadError();
    }

}
