package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel;

/**
 * Envelope of every SDK answer: the code of the request (200, or 460 without connection, 401 with
 * no information, 0 when the server gave none), a message, the kind of data ("MDCamusBoard",
 * "MDCamusError", ...) and the data itself.
 */
public class MDCamusResponse {

    private int mCode;
    private String mMessage;
    private String mType;
    private Object mData;

    public static MDCamusResponse getResponseWithData(int code, String message, String type, Object data) {
        MDCamusResponse response = new MDCamusResponse();
        response.mCode = code;
        response.mMessage = message;
        response.mType = type;
        response.mData = data;
        return response;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }
}
