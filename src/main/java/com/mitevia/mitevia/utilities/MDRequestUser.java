/*
 * Builds a form body from a map of fields and sends it asynchronously with OkHttp, with the HTTP
 * method chosen by a value kept between calls. The caller sets the method with setmNeedsPut, then
 * calls requestData; the response or failure arrives through the given Callback.
 */
package com.mitevia.mitevia.utilities;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MDRequestUser {

    /**
     * Exactly "Put" or "Delete" picks those methods; the default empty string and any other text
     * send a POST. The choice persists for later calls until changed.
     */
    private String mNeedsPut = "";

    public void requestData(HashMap<String, String> params, Callback callback, String url){

        // A new client is created on every call.
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder formBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }

        FormBody formBody = formBuilder.build();
        Request request;

        switch (mNeedsPut){
            case "Put":
                request = new Request.Builder()
                        .url(url)
                        .put(formBody)
                        .build();
                break;
            case "Delete":
                request = new Request.Builder()
                        .url(url)
                        .delete(formBody)
                        .build();
                break;
            default:
                request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                break;
        }

        client.newCall(request).enqueue(callback);
    }

    public void setmNeedsPut(String mNeedsPut) {
        this.mNeedsPut = mNeedsPut;
    }
}
