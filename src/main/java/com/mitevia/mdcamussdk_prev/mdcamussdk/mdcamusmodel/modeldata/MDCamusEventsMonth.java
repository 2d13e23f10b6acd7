/*
 * Builds a Parcelable event or category model from a JSON object. setPropertiesWithJSONRaw copies
 * the scalar fields with defaults, turns the "items" array into child instances in mEventsMonth,
 * and flattens the first present candidate array into mResultTicket. Each child is built through
 * the same constructor, so nesting is parsed recursively. Parcelling carries only the scalar
 * fields, in one fixed order shared by writeToParcel and the Parcel constructor; the raw JSON and
 * both lists are not written.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clase que contiene el modelo para parsear los datos de un evento.
 */

public class MDCamusEventsMonth implements Parcelable {

    private String mName;
    private String mMonth;
    private String mProductUrl;

    /**
     * With the two-argument constructor, this value is overwritten by setPropertiesWithJSONRaw
     * whenever the JSON is non-null, so the idTD argument only remains when json is null.
     */
    protected int mIdTD;
    private int mTDProductId;
    private int mTDCategoryID;
    private int mBoletosId;

    private String mImageUrl;
    private String mTDCategoryName;
    private String mAddress;
    private String mCategory;
    private String mCity;
    private String mCountry;
    private String mDate;
    private JSONObject mJsonRaw;
    /**
     * Stays null when "items" is missing or empty, and after rebuilding from a Parcel.
     */
    private ArrayList<Object> mEventsMonth;
    /**
     * Initialized at declaration, so it is an empty list rather than null when no candidate array
     * exists or the object comes from a Parcel.
     */
    private ArrayList<Object> mResultTicket = new ArrayList<>();

    /**
     * Reads values in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side requires the same change on the other.
     */
    protected MDCamusEventsMonth(Parcel in) {
        mName = in.readString();
        mMonth = in.readString();
        mProductUrl = in.readString();
        mIdTD = in.readInt();
        mTDProductId = in.readInt();
        mTDCategoryID = in.readInt();
        mBoletosId = in.readInt();
        mImageUrl = in.readString();
        mTDCategoryName = in.readString();
        mAddress = in.readString();
        mCategory = in.readString();
        mCity = in.readString();
        mCountry = in.readString();
        mDate = in.readString();
    }



    public static final Creator<MDCamusEventsMonth> CREATOR = new Creator<MDCamusEventsMonth>() {
        @Override
        public MDCamusEventsMonth createFromParcel(Parcel in) {
            return new MDCamusEventsMonth(in);
        }

        @Override
        public MDCamusEventsMonth[] newArray(int size) {
            return new MDCamusEventsMonth[size];
        }
    };

    public MDCamusEventsMonth(JSONObject json){
        mJsonRaw = json;
        setPropertiesWithJSONRaw();
    }

    public MDCamusEventsMonth(JSONObject json, String idTD) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric idTD.
        this.mIdTD = Integer.parseInt(idTD);
        this.mJsonRaw = json;
        setPropertiesWithJSONRaw();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mMonth);
        dest.writeString(mProductUrl);
        dest.writeInt(mIdTD);
        dest.writeInt(mTDProductId);
        dest.writeInt(mTDCategoryID);
        dest.writeInt(mBoletosId);
        dest.writeString(mImageUrl);
        dest.writeString(mTDCategoryName);
        dest.writeString(mAddress);
        dest.writeString(mCategory);
        dest.writeString(mCity);
        dest.writeString(mCountry);
        dest.writeString(mDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Appends one instance per element and, on non-tablets, recurses into that element's "items"
     * so children land right after their parent in one flat list. Example: [A{items:[B]}] gives
     * [A, B] on a phone and [A] on a tablet.
     */
    private void setResultTicketwithJSONArray(JSONArray jsonTicketResult){
        if(jsonTicketResult!=null && jsonTicketResult.length() > 0){
            for(int i=0; i < jsonTicketResult.length(); i++){
                MDCamusEventsMonth resultTicket = new MDCamusEventsMonth(jsonTicketResult.optJSONObject(i));
                mResultTicket.add(resultTicket);
                if(jsonTicketResult.optJSONObject(i).optJSONArray("items") != null && !MDCamusSDK.isTablet()) {
                    setResultTicketwithJSONArray(jsonTicketResult.optJSONObject(i).optJSONArray("items"));
                }
            }
        }
    }

    /**
     * Creates the list only when there is at least one element, which is why the getter can return
     * null.
     */
    private void setmEventsMonthJSONArray(JSONArray jsonArray){
        if (jsonArray != null && jsonArray.length() > 0){
            mEventsMonth = new ArrayList<>();
            for (int index = 0; index < jsonArray.length(); index++) {
                MDCamusEventsMonth event= new MDCamusEventsMonth(jsonArray.optJSONObject(index));
                mEventsMonth.add(event);
            }
        }
    }

    public  ArrayList<Object> getmEventsMonth(){
        return mEventsMonth;
    }

    public ArrayList<Object> getmResultTicket(){
        return mResultTicket;
    }

    private void setPropertiesWithJSONRaw(){
        if (mJsonRaw!=null){
            mMonth=mJsonRaw.optString("month","");
            mTDProductId=mJsonRaw.optInt("TDProductId",-1);
            // Falls back to "categoryName" when "name" is missing or empty.
            mName= !mJsonRaw.optString("name").equals("") ? mJsonRaw.optString("name","") : mJsonRaw.optString("categoryName","");
            mProductUrl= mJsonRaw.optString("productUrl","");
            // Reads TDCategoryID as a string, so numeric 42 becomes "42" and parses to 42. When
            // absent, mIdTD is 0 while mTDCategoryID below defaults to -1.
            mIdTD = !mJsonRaw.optString("TDCategoryID", "").equals("") ? Integer.parseInt(mJsonRaw.optString("TDCategoryID", "")) : 0;
            mImageUrl= mJsonRaw.optString("imageUrl","");
            mTDCategoryID=mJsonRaw.optInt("TDCategoryID",-1);
            mTDCategoryName=mJsonRaw.optString("TDCategoryName","");
            mAddress=mJsonRaw.optString("address","");
            mCategory=mJsonRaw.optString("category","");
            mCity=mJsonRaw.optString("city","");
            mCountry=mJsonRaw.optString("country","");
            mDate=mJsonRaw.optString("date","");
            mBoletosId=mJsonRaw.optInt("boletosid", -1);
            setmEventsMonthJSONArray(mJsonRaw.optJSONArray("items"));

            // Uses only the first non-null array in this key order; if both "data" and "86" exist,
            // only "data" is read. When none exists, null is passed and mResultTicket stays empty.
            setResultTicketwithJSONArray(
                mJsonRaw.optJSONArray("categories") != null ? mJsonRaw.optJSONArray("categories") :
                mJsonRaw.optJSONArray("data") != null ? mJsonRaw.optJSONArray("data") :
                mJsonRaw.optJSONArray("160") != null ? mJsonRaw.optJSONArray("160") :
                mJsonRaw.optJSONArray("86") != null ? mJsonRaw.optJSONArray("86") :
                mJsonRaw.optJSONArray("705") != null ? mJsonRaw.optJSONArray("705") :
                mJsonRaw.optJSONArray("698")
            );
        }
    }

    public String getmName() {
        return mName;
    }

    public String getmProductUrl() {
        return mProductUrl;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public int getmTDCategoryID() {
        return mTDCategoryID;
    }

    public String getmTDCategoryName() {
        return mTDCategoryName;
    }

    public int getmBoletosId() {
        return mBoletosId;
    }

    public String getmDate() {
        return mDate;
    }

    public int getmIdTD() {
        return  mIdTD;
    }

    public String getmAddress(){
        return mAddress;
    }

    public String getmCategory(){
        return  mCategory;
    }

    public String getmCity(){
        return mCity;
    }

    public String getmCountry(){
        return mCountry;
    }

    public String getmMonth(){
        return mMonth;
    }



}
