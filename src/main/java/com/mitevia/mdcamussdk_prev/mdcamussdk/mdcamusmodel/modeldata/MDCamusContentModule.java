/*
 * Turns one JSON object into a content module: id, slug, Xalok id, author, column, section,
 * premium flag, and a relative publication label in Spanish such as "Hace 3 horas" or "Ayer". The
 * JSON constructor stores the object and calls setPropertiesWithJSONRaw, which fills the fields
 * and then derives mStrDate through setDateStandard or setDateOpinion. setDateStandard computes
 * the label with printDifference24 against the current time. The object can also travel through a
 * Parcel, but only nine fields make that trip.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Objeto con la informacion de un modulo de contenido
 */

public class MDCamusContentModule implements Parcelable {

    /**
     * Holds the JSON "id", with -1 when the key is missing or its value is 0.
     */
    private int mIdentifier;
    public String mSlug;
    private String mXalokId;
    private String mAuthorSlug;
    private MDCamusAuthor mAuthor;
    private String mColumn;
    private String mHour;
    /**
     * Display label built from the publication date and hour, or the hour alone when there is no
     * date, or empty when parsing fails.
     */
    private String mStrDate;
    /**
     * Raw "publishedDate" string; setDateOpinion can rewrite it in place.
     */
    private String mDate;
    /**
     * Not written to the parcel, so it is null on an instance rebuilt by CREATOR, as are mJsonRaw
     * and mSection.
     */
    private Boolean mPremium;
    private JSONObject mJsonRaw;
    public String mSection;

    public String getmSection() {
        return mSection;
    }

    public MDCamusAuthor getmAuthor() {
        return mAuthor;
    }

    public MDCamusContentModule(JSONObject jsonRaw) {

        this.mJsonRaw = jsonRaw;
        // Must run after mJsonRaw is assigned, since it reads only that field; a null object
        // leaves every field at its default.
        setPropertiesWithJSONRaw();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored in the other or values shift into the wrong fields.
     */
    protected MDCamusContentModule(Parcel in) {
        mIdentifier = in.readInt();
        mSlug = in.readString();
        mXalokId = in.readString();
        mAuthorSlug = in.readString();
        mAuthor = in.readParcelable(MDCamusAuthor.class.getClassLoader());
        mColumn = in.readString();
        mHour = in.readString();
        mStrDate = in.readString();
        mDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIdentifier);
        dest.writeString(mSlug);
        dest.writeString(mXalokId);
        dest.writeString(mAuthorSlug);
        dest.writeParcelable(mAuthor, flags);
        dest.writeString(mColumn);
        dest.writeString(mHour);
        dest.writeString(mStrDate);
        dest.writeString(mDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void setPropertiesWithJSONRaw(){
        if(mJsonRaw != null){
            // Both a missing id (fallback -1) and an explicit 0 end as -1, so 0 never appears; an
            // id of 57 stays 57.
            this.mIdentifier = mJsonRaw.optInt("id", -1) != 0?mJsonRaw.optInt("id", -1):-1;
            this.mPremium = mJsonRaw.optBoolean("premium", false);

            // A JSON null comes back from optString as the text "null", which is mapped to empty
            // here, so mHour is never null or "null".
            this.mHour = mJsonRaw.optString("publishedHour", "") != null && !mJsonRaw.optString("publishedHour", "").equals("null")? mJsonRaw.optString("publishedHour", ""):"" ;
            // An empty "slug" falls back to the "url" value, itself empty if absent; the raw
            // result may be a path or a JSON string that getmSlug later resolves.
            this.mSlug = mJsonRaw.optString("slug", "") != null?!mJsonRaw.optString("slug", "").equals("")?mJsonRaw.optString("slug", ""): mJsonRaw.optString("url", "") : "" ;
            this.mXalokId = !mJsonRaw.optString("xalokId", "").equals("null")?mJsonRaw.optString("xalokId", ""):"" ;
            this.mAuthor = mJsonRaw.optJSONObject("author") != null?new MDCamusAuthor(mJsonRaw.optJSONObject("author")):null;
            // Reads the nested author object a second time only to take its own "slug", which is
            // empty when absent.
            this.mAuthorSlug = mJsonRaw.optJSONObject("author") != null?mJsonRaw.optJSONObject("author").optString("slug"):"";

            this.mColumn = !mJsonRaw.optString("column", "").equals("null")? mJsonRaw.optString("column", ""):"";
            this.mDate = mJsonRaw.optString("publishedDate", "");
            this.mSection = mJsonRaw.optString("section", "");


            // Picks the date-only path when the hour is the text "null", otherwise the
            // date-plus-hour path that fills mStrDate.
            if(mHour.equals("null")){
                setDateOpinion(mDate);
            }else{
                setDateStandard(mDate, mHour);
            }

        }
    }


    /**
     * Required by Parcelable; it rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<MDCamusContentModule> CREATOR = new Creator<MDCamusContentModule>() {
        @Override
        public MDCamusContentModule createFromParcel(Parcel in) {
            return new MDCamusContentModule(in);
        }

        @Override
        public MDCamusContentModule[] newArray(int size) {
            return new MDCamusContentModule[size];
        }
    };

    private String setDateStandard(String strDate, String hour){
        // Only a non-empty date that is not the text "null" is parsed; otherwise the hour, if any,
        // becomes the label.
        if( strDate != null && ! ( strDate.equals("")  ) && ! (strDate.equals("null")) ){
            String fullDate;
            if(!( hour.equals("null") ) && ! (hour.equals("")) ) {
                fullDate = strDate + " " + hour;
            }else{
                // Without an hour, a slash between date and time is turned into the space the
                // pattern expects; a bare date with no time fails to parse and yields "".
                fullDate = strDate.replace("/", " ");
            }
            // The pattern needs day, month and year joined by dots, then a space and a 24-hour
            // time; any other shape throws and is caught below.
            SimpleDateFormat dateFormatPrint = new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("es", "MX"));
            try {
                this.mStrDate = printDifference24(dateFormatPrint.parse(fullDate), Calendar.getInstance().getTime());
                return this.mStrDate;
            }catch ( Exception ex){
                Log.e("Mitevia", getClass().getSimpleName() + " -----Exception--------> " + ex.toString());
                this.mStrDate = "";
                return "";
            }
        }else if( hour != null ){
            this.mStrDate = hour;
            return hour;
        }else{
            this.mStrDate = "";
            return "";
        }
    }

    /**
     * Splits the elapsed milliseconds into whole days, then hours 0 to 23, then minutes 0 to 59;
     * for example 90 minutes gives 0 days, 1 hour, 30 minutes and so "Hace 1 hora".
     */
    private String printDifference(Date startDate, Date endDate) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long diffDays = different / daysInMilli;
        different = different % daysInMilli;

        long diffHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long diffMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        String strFinalDate = df.format(startDate);

        if (diffHours == 24 || diffDays == 1) {
            return "Ayer";

        }else if(diffHours < 24 && diffHours > 0 && diffDays == 0){

            return diffHours == 1 ? "Hace " + diffHours + " hora" : "Hace " + diffHours + " horas";

        }else if(diffMinutes > 5 && diffDays == 0) {

            return "Hace " + diffMinutes + " minutos";

        }else if(diffMinutes <= 5 && diffDays == 0){

            return "Hace un momento";

        }else if( diffDays <= 6 && diffDays > 1){

            return "Hace " + diffDays + (diffDays == 1 ? " día" : " días");

        }else{

            return strFinalDate;
        }
    }

    /**
     * Same split as printDifference, but also decides whether the start fell on the previous
     * calendar day, not just twenty-four hours earlier, so a post from late last night reads
     * "Ayer" even when few hours have passed.
     */
    private String printDifference24(Date startDate, Date endDate) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        SimpleDateFormat minuteFormay = new SimpleDateFormat("mm", Locale.getDefault());

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long diffDays = different / daysInMilli;
        different = different % daysInMilli;

        long diffHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long diffMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        boolean ayer = false;
        String strFinalDate = df.format(startDate);
        String strAyer = dayFormat.format(startDate);

        // Calendar parts of both instants are read in the default time zone by formatting each
        // field and parsing it back to an int.
        int year = Integer.parseInt(yearFormat.format(startDate));
        int month = Integer.parseInt(monthFormat.format(startDate));
        int hour = Integer.parseInt(hourFormat.format(startDate));
        int minuts = Integer.parseInt(minuteFormay.format(startDate));


        String strDayHoy = dayFormat.format(endDate);
        int yearHoy = Integer.parseInt(yearFormat.format(endDate));
        int monthHoy = Integer.parseInt(monthFormat.format(endDate));
        int hourHoy = Integer.parseInt(hourFormat.format(endDate));
        int minutHoy = Integer.parseInt(minuteFormay.format(endDate));
        int diaHoy = Integer.parseInt(strDayHoy);
        int diaAyer = Integer.parseInt(strAyer);

        // VALIDA SI ES EL DIA ANTERIOR EL VALOR DE AYER HASTA EL ULTIMO DIA DEL MES
        if( (month != monthHoy) && year == yearHoy){
            if( month == 2 ){
                if( (Integer.parseInt(strAyer) == 29 && Integer.parseInt(strDayHoy) == 1) || (Integer.parseInt(strAyer) == 28 && Integer.parseInt(strDayHoy) == 1)){
                    ayer = true;
                }
            }else if(month == 1 || month == 3  || month == 5 || month == 7 ||
                    month == 8 || month == 10 || month == 12){
                if(Integer.parseInt(strAyer) == 31 && Integer.parseInt(strDayHoy) == 1){ ayer = true; }
            }else if(month == 4 || month == 6  || month == 9 || month == 11){
                if(Integer.parseInt(strAyer) == 30 && Integer.parseInt(strDayHoy) == 1){ ayer = true; }
            }
        }else if((year != yearHoy)){
            if(month == 12){
                if(Integer.parseInt(strAyer) == 31 && Integer.parseInt(strDayHoy) == 1){ ayer = true; }
            }else{
                ayer = false;
            }
        }else{
            // MISMO MES: AYER SI LA DIFERENCIA DE DIAS DEL CALENDARIO ES UNO
            ayer = diaHoy - diaAyer == 1;
        }


        // VALIDA SI ES EL DIA ANTERIOR
        if (diffHours == 24 || diffDays == 1 || ayer) {

            // In the first hours after midnight, a recent post from yesterday is reported in hours
            // or minutes instead of "Ayer"; any case not matched below still returns "Ayer".
            if( (hourHoy <= 6) && (diffHours <= 6) && diffDays < 1 ){
                diffHours = hourHoy - hour;
                if( (diffHours) == 0 ){
                    diffMinutes = minutHoy - minuts;
                    // The replace removes the minus sign that appears when the current minute is
                    // below the start minute.
                    return ("Hace " + diffMinutes + " minutos").replace("-", "");
                }else if( (diffHours) == 1){
                    return "Hace " + hour + " hora";
                }else if( (diffHours) > 1 && (diffHours) < 6){
                    return "Hace " + hour + " horas";
                }
            }
            return "Ayer";

        }else if(diffHours < 24 && diffHours > 0 && diffDays == 0){

            return diffHours == 1 ? "Hace " + diffHours + " hora" : "Hace " + diffHours + " horas";

        }else if(diffMinutes > 5 && diffDays == 0) {
            // DE LA HORA ACTUAL HASTA LOS MINUTOS VAN DESDE 0 HASTA 60 POR HORA HOY
            return "Hace " + diffMinutes + " minutos";

        }else if(diffMinutes <= 5 && diffDays == 0){

            return "Hace un momento";

        }else if( diffDays <= 6 && diffDays > 1){

            return "Hace " + diffDays + (diffDays == 1 ? " día" : " días");

        }else{
            return strFinalDate;
        }
    }

    /**
     * Parses a dot-separated day, month and year and writes it back to mDate in the same pattern,
     * which zero-pads day and month; parse errors are logged and return "" with mDate unchanged.
     */
    private String setDateOpinion(String strDate){
        if( strDate != null && ! ( strDate.equals("")  ) && ! (strDate.equals("null")) ){
            SimpleDateFormat dateFormatPrint = new SimpleDateFormat("dd.MM.yyyy", new Locale("es", "MX"));
            try {
                Date date = dateFormatPrint.parse(strDate);
                SimpleDateFormat newSimpleDateDormat = new SimpleDateFormat("dd'.'MM'.'yyyy", new Locale("es", "MX"));
                if (mDate != null) {
                    this.mDate = newSimpleDateDormat.format(date);
                }
                return mDate;
            }catch ( Exception ex){
                Log.e("Mitevia", getClass().getSimpleName() + " -----Exception--------> " + ex.toString());
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * Conversion runs on every call; the stored field keeps the raw value.
     */
    public String getmSlug() {

        return convertir(mSlug);

    }

    /**
     * Null or the text "null" gives "", a value starting with "/" is returned as is, and anything
     * else is parsed as a JSON object whose "link" value is returned; malformed JSON or a missing
     * "link" key falls back to the raw string.
     */
    public String convertir(String rawSlug) {

        String slug;

        if (rawSlug == null || rawSlug.equals("null")) {
            return "";
        }

        if (rawSlug.startsWith("/")) {
            Log.d("convertir empieza con: ", rawSlug);
        } else {

            try {

                JSONObject json = new JSONObject(rawSlug);
                slug = String.valueOf(json.get("link"));
                return slug;

            } catch (JSONException e) {

                e.printStackTrace();
                Log.d("convertir error: ", rawSlug);
            }

        }

        return rawSlug;

    }

    public int getmIdentifier() {
        return mIdentifier;
    }

    public String getmColumn() {
        return mColumn;
    }

    public String getmHour() {
        return mHour;
    }

    public String getmStrDate() {
        return mStrDate;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmmAuthorSlug() {
        return mAuthorSlug;
    }

    public Boolean getmPremium() {
        return mPremium;
    }
}
