/*
 * Immutable description of a custom widget slot read from JSON: its position, template size,
 * render type, content to render, content kind and URL. The three enums are chosen by ordinal, and
 * a missing key counts as 0, so "typeRender": 2 gives RENDER_HTML. An integer outside an enum's
 * range makes the constructor throw ArrayIndexOutOfBoundsException.
 */
package com.mitevia.mitevia.widgets;

import org.json.JSONObject;

public class ADWidModel {

    public enum ADCustomWidgetTypeRender {
        RENDER_IMAGE,
        RENDER_YOUTUBE,
        RENDER_HTML,
        RENDER_HTML_NO_INT
    }

    public enum ADCustomWidgetTypeTemplate{
        TEMPLATE_SMALL,
        TEMPLATE_LARGE;
    }

    public enum ADCustomWidgetTypeContent{
        WIDGET_CONTENT,
        WIDGET_SECTION,
        WIDGET_EXTERNAL;
    }

    private final int mPos;
    private final ADCustomWidgetTypeTemplate mTemplate;
    private final ADCustomWidgetTypeRender mTypeRender;
    private final String mRenderContent;
    private final ADCustomWidgetTypeContent mTypeContent;
    private final String mUrlContent;

    public ADWidModel(JSONObject json) {
        mPos = json.optInt("pos");
        mTypeRender = ADCustomWidgetTypeRender.values()[json.optInt("typeRender", 0)];
        mTemplate = ADCustomWidgetTypeTemplate.values()[json.optInt("typeTemplate", 0)];
        // optString gives an empty string for a missing key, and optInt gives 0 for a missing
        // "pos".
        mRenderContent = json.optString("renderContent");
        mTypeContent = ADCustomWidgetTypeContent.values()[json.optInt("typeContent", 0)];
        mUrlContent = json.optString("urlContent");
    }

    public int getmPos() {
        return mPos;
    }

    public ADCustomWidgetTypeTemplate getmTemplate() {
        return mTemplate;
    }

    public ADCustomWidgetTypeRender getmTypeRender() {
        return mTypeRender;
    }

    public String getmRenderContent() {
        return mRenderContent;
    }

    public ADCustomWidgetTypeContent getmTypeContent() {
        return mTypeContent;
    }

    public String getmUrlContent() {
        return mUrlContent;
    }


}
