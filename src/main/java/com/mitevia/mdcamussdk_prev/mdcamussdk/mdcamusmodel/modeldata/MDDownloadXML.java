/*
 * Turns an XML stream into org.json values in two passes. readXML walks pull-parser events with a
 * stack and builds one JSONObject per element. Each object holds the element's attributes, its
 * trimmed text under "value" and its children keyed by tag name, and a repeated tag becomes a
 * JSONArray. fixJsonKeys then collapses every single-key object into its lone value.
 * parseXMLInputStreamToJSONObject drives both passes and always hands back a JSONObject.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Clase para la gestion de XMLS
 */
public class MDDownloadXML {

    /**
     * Funcion para leer el XML y obtener sus datos y transformarlos a JSON
     *
     * @param in InputStream leido del XML
     * @return JSONObject con la data del XML
     * @throws XmlPullParserException Excepcion
     * @throws IOException            Excepcion
     */
    public static JSONObject parseXMLInputStreamToJSONObject(InputStream in) throws XmlPullParserException,
            IOException {
        // Every exception, including parser and IO errors, is caught below and yields an empty
        // JSONObject, so callers see failures only through the printed stack trace.
        try {
            Object result;
            XmlPullParser ppul = Xml.newPullParser();
            // With namespace processing off, getName returns prefixed tag names such as "x:item"
            // unchanged, so they become JSON keys exactly as written.
            ppul.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A Reader without a charset decodes the bytes with the platform default before the
            // parser runs, so the document's own encoding declaration does not pick the charset.
            ppul.setInput(new InputStreamReader(in));
            result = readXML(ppul);
            if (result instanceof JSONObject) {
                return (JSONObject) result;
            } else if (result instanceof JSONArray) {
                JSONObject jMain = new JSONObject();
                jMain.put("videos", result);
                return jMain;
            } else {
                Log.e("JSON", "----->" + result);
                return new JSONObject();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * Funcion para recorrer todo el XML y convertirlo en un JSON
     *
     * @param parser XmlPullParser
     * @return Object XML en formato JSON
     * @throws XmlPullParserException Excepcion
     * @throws IOException            Excepcion
     */
    private static Object readXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        JSONObject value;
        // Holds the object of every open element. The bottom entry is the root element's object,
        // which is never popped, so it is still there for the return at the end.
        Stack<JSONObject> jsonStack = new Stack<JSONObject>();
        Stack<String> objectNames = new Stack<String>();
        // Keeps only the latest TEXT event, trimmed, until the next end tag consumes it and resets
        // it.
        String text = "";
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            JSONObject jParent, jObject;
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    objectNames.push(parser.getName());

                    if (jsonStack.empty()) {
                        // The root element gets a throwaway parent, so the root's own tag name is
                        // dropped and only its object is kept.
                        jParent = new JSONObject();
                    } else {
                        if (jsonStack.lastElement() instanceof JSONObject) {
                            jParent = jsonStack.lastElement();
                        } else {
                            jParent = new JSONObject();
                        }
                    }

                    jObject = new JSONObject();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        try {
                            jObject.put(parser.getAttributeName(i), parser.getAttributeValue(null,
                                    parser.getAttributeName(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A second sibling with the same tag turns the existing entry into an array,
                    // so parent {v:{id:"1"}} becomes {v:[{id:"1"},{id:"2"}]}. Any further siblings
                    // are appended to that same array.
                    if (jParent.opt(parser.getName()) != null) {
                        JSONArray arr;
                        if (jParent.opt(parser.getName()) instanceof JSONArray) {
                            arr = (JSONArray) jParent.opt(parser.getName());
                        } else {
                            arr = new JSONArray();
                            arr.put(jParent.opt(parser.getName()));
                            try {
                                jParent.put(parser.getName(), arr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        arr.put(jObject);
                    } else {
                        try {
                            jParent.put(parser.getName(), jObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Pushed so that child tags and text met before this element's end tag attach
                    // to it.
                    jsonStack.push(jObject);
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText().trim();
                    break;
                case XmlPullParser.END_TAG:
                    // Whitespace-only text trims to empty and adds nothing. Otherwise the text
                    // becomes "value" on the top object, which is the element whose end tag comes
                    // next after the text.
                    if (!text.isEmpty()) {
                        if (jsonStack.lastElement() instanceof JSONObject) {
                            value = jsonStack.lastElement();
                            try {
                                value.put("value", text);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    text = "";

                    objectNames.pop();
                    // Keeping one entry leaves the root object in place after its end tag. A
                    // document with no elements leaves the stack empty, so lastElement throws and
                    // the caller's catch returns an empty object.
                    if (jsonStack.size() > 1) {
                        jsonStack.pop();
                    }
                    break;
            }
        }
        return fixJsonKeys(jsonStack.lastElement());

    }

    /**
     * Funcion para ordenar el XML en JSON
     *
     * @param json Object XML en formato JSON
     * @return Object XML ordenado en JSON
     */
    private static Object fixJsonKeys(Object json) {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            // Counts the keys. Exactly one key means the object is replaced by its collapsed
            // value, so {id:"1"} becomes "1" and chains of single-child elements flatten.
            int i = 0;
            for (@SuppressWarnings("unused")
                    Iterator<?> keys = jsonObject.keys(); keys.hasNext(); i++) keys.next();
            if (i < 2 && i > 0) {
                return fixJsonKeys(jsonObject.opt(jsonObject.keys().next()));
            } else {
                // Objects with zero or several keys are rebuilt key by key. Only nested objects
                // and arrays are recursed into; plain values are copied as they are.
                String key;
                JSONObject extObject = new JSONObject();
                for (Iterator<?> keys = jsonObject.keys();
                     keys.hasNext();
                        ) {
                    Object keyObj = keys.next();
                    if (keyObj instanceof String) {
                        key = (String) keyObj;
                    } else {
                        key = "";
                    }
                    if ((jsonObject.opt(key) instanceof JSONObject) || (jsonObject.opt(key) instanceof JSONArray)) {
                        try {
                            extObject.put(key, fixJsonKeys(jsonObject.opt(key)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            extObject.put(key, jsonObject.opt(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return extObject;
            }
        } else if (json instanceof JSONArray) {
            // Arrays are rebuilt element by element, each element collapsed by the same rules.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                try {
                    jsonArray.put(fixJsonKeys(((JSONArray) json).get(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonArray;
        } else {
            // Strings and other scalars are returned unchanged, ending the recursion.
            return json;
        }
    }
}
