/*
 * Sends app usage to comScore and builds a dotted view label from static shared state. logStart
 * configures the publisher client and persistent labels and then starts Analytics. The foreground
 * and UX methods forward app state changes. Callers fill etiquetasBase and datosRegistro before
 * calling logView, which reads them, builds the label and then empties all three collections.
 */
package com.mitevia.mitevia.marcarapp;

import android.content.Context;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ComScore {

    /**
     * Holds the label template under the key "name". logView reads it and then clears it.
     */
    static public HashMap<String, String> etiquetasBase = new HashMap<>();
    /**
     * Holds the raw values joined into the view label, in order. logView clears it after each
     * call.
     */
    static public ArrayList<String> datosRegistro = new ArrayList<>();
    static public HashMap<String, String> registro = new HashMap<>();

    static public String NS_SITE = "app-example-news";

    static public void logStart(Context context){
        Map<String, String> persistentLabels = new HashMap<String, String>();
        persistentLabels.put("cs_ucfr", "");
        persistentLabels.put("cs_fpid", "*null");
        persistentLabels.put("cs_fpit", "*null");
        persistentLabels.put("cs_fpdm", "*null");
        persistentLabels.put("cs_fpdt", "*null");

        PublisherConfiguration myPublisherConfig = new PublisherConfiguration.Builder()
                .publisherId("YOUR_PUBLISHER_ID")
                .persistentLabels(persistentLabels)
                .keepAliveMeasurement(true)
                .build();

        Analytics.getConfiguration().enableImplementationValidationMode();
        Analytics.getConfiguration().addClient(myPublisherConfig);
        // Combined usage-properties auto update mode flags
        Analytics.getConfiguration().setUsagePropertiesAutoUpdateMode(20501);
        Analytics.getConfiguration().setPersistentLabel("ns_site", ComScore.NS_SITE);
        Analytics.start(context.getApplicationContext());
    }

    static public void onEnterForgroud(){
        Analytics.notifyEnterForeground();
    }

    static public  void onExitForeground(){
        Analytics.notifyExitForeground();
    }

    static public void logView(){
        StringBuilder label = new StringBuilder();
        // When there are no values the label is the template as it is. The "name" key must be set,
        // because new StringBuilder(null) throws.
        if(!datosRegistro.isEmpty()){

            String name;
            ArrayList<String> datos = new ArrayList<>();
            for (String dato : datosRegistro){
                dato = dato.replace(" ", "_");
                // Trailing underscores are stripped, so "Deportes " becomes "Deportes_" and then
                // "Deportes".
                while (dato.length() > 0 && dato.charAt(dato.length()-1) == '_')
                    dato = dato.substring(0, dato.length() - 1);

                dato = MDCamusUtility.cleanString(dato);
                datos.add(dato);
            }

            int index = 0;
            name = etiquetasBase.get("name");
            StringTokenizer etiquetas = new StringTokenizer(name, "*");
            // Each '*'-separated token is paired with the value at the same index, so there must
            // be at least as many values as tokens. For example, "home*seccion" with values
            // ["a","b"] gives "home.aseccion.b".
            if(etiquetas.countTokens() > 1){
                while(etiquetas.hasMoreTokens()){
                    String p = etiquetas.nextToken();
                    String d = datos.get(index);
                    char c = p.charAt(p.length() -1);
                    if(c != '.')
                        p = p.concat(".");
                    label.append(p).append(d);
                    index++;
                }
            }else{
                // The template gets no separator before the first value. For example, "home" with
                // ["a","b"] gives "homea.b".
                for (String s : datos){
                    index++;
                    if(index < datos.size())
                        name = name.concat(s + ".");
                    else
                        name = name.concat(s);
                }
                label = new StringBuilder(name);
            }
        }else{
            label = new StringBuilder(etiquetasBase.get("name"));
        }

        Map<String, String> labels1 = new HashMap<String, String>();
        labels1.put("name", label.toString());

        // The shared state is reset on every call, so each view needs a fresh template and fresh
        // values.
        etiquetasBase.clear();
        datosRegistro.clear();
        registro.clear();
    }

    static public void setUXActive(boolean active){
        if(active){
            Analytics.notifyUxActive();
        }else{
            Analytics.notifyUxInactive();
        }
    }
}
