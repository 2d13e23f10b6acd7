package com.mitevia.mitevia.utilities;

import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ADUrltoId {

    /*
     * Genera un Id a partir del número al final de la url (..._numero.html):
     * Se obtiene el código de tres letras correspondientes al Portal (cat) con Id portal
     * Se obtiene el código de tres letras correspondientes al tipo de contenido (ContTipo) con Id tipoContenido
     * Se obtiene el año, mes y día a partir de los días transcurridos desde la fecha base
     * Se obtiene el código de cuatro números correspondiente al número de contenido
     * El formato es el siguiente: portalTipoContenidoAñoMesDia_númerodecontenido
     * Un ejemplo podría ser el siguiente: MILNWS20181118_0001
     */

    public static String generateIdNewFromUrl(String url) {
        // Any failure, such as a non-numeric number in the URL or a portal index other than 0,
        // returns "".
        try {
            String[] categoriasNutaApp = new String[] { "MIL" };
            SparseArray<String> tiposDeContenido = new SparseArray<>();
            tiposDeContenido.put(0, "NWS");
            tiposDeContenido.put(18, "FIR");
            tiposDeContenido.put(15, "ENT");
            tiposDeContenido.put(16, "CHR");
            tiposDeContenido.put(14, "RPG");
            tiposDeContenido.put(17, "LIV");
            tiposDeContenido.put(1, "IMA");
            tiposDeContenido.put(2, "AUD");
            tiposDeContenido.put(3, "VID");
            tiposDeContenido.put(4, "POL");
            tiposDeContenido.put(5, "PGL");
            tiposDeContenido.put(6, "PLG");
            tiposDeContenido.put(7, "POS");
            tiposDeContenido.put(8, "FIL");
            tiposDeContenido.put(9, "INF");
            tiposDeContenido.put(11, "EXT");
            tiposDeContenido.put(19, "CRT");
            tiposDeContenido.put(13, "DEB");
            String idCompleto = "";
            if (url != null && !url.equals("") && url.contains("html")) {
                int idxLinea = url.lastIndexOf("_");
                // Takes the text after the last underscore, minus ".html", as the numeric id.
                String idUrl = url.substring(idxLinea + 1);
                idUrl = idUrl.replace(".html", "");
                int idNum = Integer.parseInt(idUrl);
                Date a = null;
                Locale lsoc = new Locale("es", "MX");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", lsoc);
                try {
                    a = simpleDateFormat.parse("2012-12-31 18:00:00.000-0600");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (a != null) {
                    Long time = a.getTime();
                    // The id packs fields in steps of 9999: item number, then type (0..19), then
                    // portal, then days in steps of 599940. Example: 1229882 gives number 5, type
                    // 3 (VID), portal 0 (MIL), 2 days after the base instant.
                    int num = idNum % 9999;
                    int aux = idNum - num;
                    int tmpTipoContenido = aux % (9999 * 20);
                    int tipoContenido = tmpTipoContenido / 9999;
                    aux -= tipoContenido * 9999;
                    int tmpPortal = aux % 599940;
                    tmpPortal /= (9999 * 20);
                    // Only index 0 exists, so portal values 1 or 2 throw and end in "".
                    String portal = categoriasNutaApp[tmpPortal];
                    String tipoContenidoPortal = tiposDeContenido.get(tipoContenido);
                    int dias = (aux - (tmpPortal * 199980)) / ((9999 * 20) * 3);
                    // Days are added as whole 86400-second steps to the base instant.
                    long pegarFecha = (time / 1000L) + (dias * 86400);
                    idCompleto = portal + tipoContenidoPortal;
                    Calendar calendar = Calendar.getInstance(lsoc);
                    calendar.setTimeInMillis(pegarFecha * 1000);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    int year = calendar.get(Calendar.YEAR);
                    int mes = calendar.get(Calendar.MONTH) + 1;
                    int dia = calendar.get(Calendar.DAY_OF_MONTH);
                    // The number is zero-padded to four digits: 5 becomes "0005".
                    String numero14 = String.format(lsoc, "%04d", num);
                    String dia2 = String.format(lsoc, "%02d", dia);
                    String mes2 = String.format(lsoc, "%02d", mes);
                    idCompleto += year + mes2 + dia2 + "_" + numero14;
                }
            }
            return idCompleto;
        } catch (Exception ex) {
            return "";
        }
    }
}
