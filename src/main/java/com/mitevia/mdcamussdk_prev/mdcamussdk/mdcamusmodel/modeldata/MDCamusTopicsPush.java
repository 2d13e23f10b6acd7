/*
 * Describes a topic entry read from JSON, plus a selected flag that starts false and is changed
 * through its setter. The constructor copies the known keys once, and afterwards only the flag
 * changes.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;

import java.util.ArrayList;

import org.json.JSONObject;

public class MDCamusTopicsPush {

    private JSONObject mJsonRaw;

    private MDCamusCatalogEnums.MDModuleTemplate mdModuleTemplate;
    private String mLabel;
    private String mName;
    private String mTitle;
    private String mId;
    private String mImage;
    private String mDescription;
    private boolean switchSelect;

    /**
     * Starts empty, and the getter hands out this same list, so changes a caller makes show in
     * every later call.
     */
    private ArrayList<Object> mCategories = new ArrayList<>();
    private int mWeight;

    public MDCamusTopicsPush(JSONObject jsonObject) {
        mJsonRaw = jsonObject;
        setPropertiesWithJSONRaw();
    }


    /**
     * A null object skips this step, leaving the strings null, the flag false and the weight 0.
     */
    private void setPropertiesWithJSONRaw() {
        if(mJsonRaw != null){
            mLabel = mJsonRaw.optString("label", "");
            mName = mJsonRaw.optString("name", "");
            mTitle = mJsonRaw.optString("title", "");
            mId = mJsonRaw.optString("id", "");
            mImage = mJsonRaw.optString("image", "");
            // The weight is shifted up by one, so a missing weight gives 1 and "weight": 2 gives
            // 3.
            mWeight = mJsonRaw.optInt("weight", 0) + 1;
            mDescription = mJsonRaw.optString("description", "");
            // Parsing resets the flag, so every new instance starts unselected.
            setmSelectedSwitch(false);
        }
    }

    /*SETTERS AND GETTERS*/
    public void setmSelectedSwitch(boolean selectedSwitch) {
        this.switchSelect = selectedSwitch;
    }

    public MDCamusCatalogEnums.MDModuleTemplate getMdModuleTemplate() {
        return mdModuleTemplate;
    }

    public String getmId() {
        return mId;
    }

    public String getmLabel() {
        return mLabel;
    }

    public String getmName() {
        return mName;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmImage(){
        return mImage;
    }

    public String getmDescription(){
        return mDescription;
    }

    /**
     * The primitive flag is boxed into a Boolean on return.
     */
    public Boolean getmSwitchSelected(){
        return switchSelect;
    }

    public ArrayList<Object> getmCategories() {
        return mCategories;
    }

    public int getmWeight() {
        return mWeight;
    }
}
