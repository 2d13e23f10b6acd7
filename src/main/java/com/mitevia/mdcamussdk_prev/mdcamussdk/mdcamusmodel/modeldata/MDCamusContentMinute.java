package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renders a list of body modules as HTML list items and puts any live head body before them.
 */
public class MDCamusContentMinute extends MDCamusContent implements Parcelable {

    private ArrayList<MDCamusModule> mdBodyArray;

    public MDCamusContentMinute(int mode, JSONObject newsJsonContent, Context context) {
        super(mode, newsJsonContent, context);
    }

    /**
     * Copies the body and title from the match. When mHead holds live content, its body is put in
     * front.
     */
    public MDCamusContentMinute(int mode, MDCamusNewsMatch match) {
        if(match!=null){
            mBody = match.getmBody();
            mTitleNote = match.getmTitleNote();
            if (mHead != null){
                mBody = (mHead.mdCamusContentLive!=null)?mHead.mdCamusContentLive.getmBody()+mBody:mBody;
            }
        }
    }


    @Override
    public void setmBody(Object body) {
        // Only a JSONArray rebuilds mBody. Any other value keeps the current mBody and only gets
        // the live prefix below.
        if(body instanceof JSONArray){
            JSONArray newsJsonBodyArray = (JSONArray) body;
            mdBodyArray = new ArrayList<>();
            for (int i=0; i<newsJsonBodyArray.length(); i++) {
                JSONObject module = newsJsonBodyArray.optJSONObject(i);
                // Modules whose type contains "ad_" are left out. A missing type reads as "" and
                // is kept.
                if (module.optString("type")!=null && !module.optString("type").contains("ad_"))
                    mdBodyArray.add(new MDCamusModule(module));
            }
            String newItem = "";
            String item = "<li class=\"nd-rows-detail-row-live\" data-camus-template=\"nd_rows_detail_row_live\" data-camus-type=lr_list_row>\n" +
                    "    <span class=\"nd-rows-detail-row-live__title\">#title#</span>\n" +
                    "    <span class=\"nd-rows-detail-row-live__body\" data-camus-abstract>\n" +
                    "#contenidoNoticia#</span>\n" +
                    "    <figure class=\"img-container nd-rows-detail-row-live__figure\"></figure>\n" +
                    "</li>", newItemContent = "", newItemTitle = "", newItemBackground = "", newItemTextColor = "";
            mBody = "";
            // One <li> per kept module, joined in array order. A module with no body gets an empty
            // body span.
            for(int i=0;i<mdBodyArray.size(); i++){
                newItemTitle = mdBodyArray.get(i).getmTitle()!=null?mdBodyArray.get(i).getmTitle():"";
                newItemContent = (mdBodyArray.get(i).getmBody()!=null)?"<p>"+mdBodyArray.get(i).getmBody()+"</p>":"";
                newItemBackground = mdBodyArray.get(i).getmColor()!=null?mdBodyArray.get(i).getmColor():"";
                newItemTextColor = mdBodyArray.get(i).getmColor().equals("rgba(251,175,63,1)")?"color:white;":"color:black;";
                newItem = item.replace("#title#",newItemTitle).replace("#contenidoNoticia#",newItemContent).replace("#color#",newItemBackground).replace("#colorHeaderFont#",newItemTextColor);
                mBody = mBody.concat(newItem);
            }
        }
        if (mHead != null){
            // The live body is prepended unless it is the literal "null" that optString gives for
            // a JSON null.
            mBody = (mHead.mdCamusContentLive!=null && !mHead.mdCamusContentLive.getmBody().equals("null"))?mHead.mdCamusContentLive.getmBody()+(mBody != null ? mBody : ""):mBody;
        }
    }

    /**
     * Only the module list is restored. mBody is not rebuilt from it here.
     */
    protected MDCamusContentMinute(Parcel in) {
        mdBodyArray = in.createTypedArrayList(MDCamusModule.CREATOR);
    }

    public static final Creator<MDCamusContentMinute> CREATOR = new Creator<MDCamusContentMinute>() {
        @Override
        public MDCamusContentMinute createFromParcel(Parcel in) {
            return new MDCamusContentMinute(in);
        }

        @Override
        public MDCamusContentMinute[] newArray(int size) {
            return new MDCamusContentMinute[size];
        }
    };

    public ArrayList<MDCamusModule> getMdBodyArray() {
        return mdBodyArray;
    }

}
