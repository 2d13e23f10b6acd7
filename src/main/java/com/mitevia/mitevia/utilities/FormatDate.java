/*
 * Turns a date string into long Spanish (es-MX) text. The constructor stores the raw text and a
 * parser, and setTextdate parses its argument and rewrites textdate in the form "<Weekday> dd de
 * <Month> del yyyy".
 */
package com.mitevia.mitevia.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FormatDate {
    public String textdate;
    public SimpleDateFormat dt;

    public FormatDate(String date, SimpleDateFormat format)  {
        this.textdate = date;
        this.dt = format;
    }

    public String getTextdate() {
        return textdate;
    }

    public void setTextdate(String strDate){

        try {

            // On a ParseException, textdate keeps its previous value.
            Date date = dt.parse(strDate);
            GregorianCalendar.getInstance().setTime(date);

            SimpleDateFormat day = new SimpleDateFormat("EEEE dd", new Locale("es","Mx"));
            SimpleDateFormat mes = new SimpleDateFormat("MMMM", new Locale("es","Mx"));
            SimpleDateFormat year = new SimpleDateFormat("yyyy", new Locale("es","Mx"));
            // Uppercases only the first letter, because SimpleDateFormat gives Spanish day and
            // month names in lower case.
            String dayCapit = day.format(date).toUpperCase().charAt(0) + day.format(date).substring(1);
            String mesCapit = mes.format(date).toUpperCase().charAt(0) + mes.format(date).substring(1);


            this.textdate =  dayCapit + " de " + mesCapit + " del " + year.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
