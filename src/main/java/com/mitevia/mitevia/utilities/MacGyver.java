/*
 * Static helpers for colours, screen facts and sharing, all reading the context held by
 * MDCamusSDK. When that context is null, isLandscape falls back to false and density to 0.0f.
 * getRGBA falls back to 0 on some paths, while share and the package check use the context
 * directly.
 */
package com.mitevia.mitevia.utilities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.R;

import java.util.List;

public class MacGyver {

    /** Color de detalle para el diseño */
    private static int COLOR_DETAIL;

    /** @return si la orientación es de forma horizontal */
    public static boolean isLandscape() {
        Resources resources = getResources();
        return  resources != null && resources.getConfiguration() != null &&
                resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** @return la densidad de la pantalla, o 0 si no hay recursos disponibles */
    public static float density() {
        Resources resources = getResources();
        if(resources != null && resources.getDisplayMetrics() != null)
            return resources.getDisplayMetrics().density;
        return 0.0f;
    }
    /** @return un integer que representa un color en RGB dado un string rgba */
    public static int getRGBA(String rgba, boolean usarRojoAlFallar) {
        // Null, empty or the text "null" skip parsing: the result is the red resource colour when
        // asked for and a context exists, otherwise 0.
        if (rgba != null && !rgba.equals("") && !rgba.equals("null")) {
            final String rgbExtracted;
            if (rgba.contains("rgba")) {
                // The "rgba" form keeps its closing parenthesis on the last field, which holds
                // alpha and is never parsed. Example: "rgba(10,20,30,1)" becomes "10,20,30,1)" and
                // yields Color.rgb(10,20,30).
                rgbExtracted = rgba.replace("rgba", "").replace("(", "");
            }
            else if (rgba.contains("rgb")) {
                rgbExtracted = rgba.replace("rgb", "").replace("(", "").replace(")", "");
            }
            else if(rgba.equals("actual")){
                rgbExtracted = "";
            }
            else {
                // Text in neither form and not "actual" is tried as a whole colour int, e.g.
                // "-65536" is returned as is; text that does not parse falls through with no
                // fields.
                try {
                    return Integer.parseInt(rgba);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    rgbExtracted = "";
                }
            }
            String[] rgbArray = rgbExtracted.split(",");
            // Fewer than two fields, as for "actual" or text that did not parse, gives the yellow
            // resource colour, or 0 without a context.
            if (rgbArray.length < 2)
                return MDCamusSDK.getmContext() != null ? ContextCompat.getColor(MDCamusSDK.getmContext(), R.color.camus_yellow) : 0;
            else {
                // These cases compare the whole original text, so they match only that exact
                // spelling with no spaces.
                switch (rgba) {
                    case "rgba(255,255,255,1)":
                    case "rgba(230,241,241,1)":
                        return ContextCompat.getColor(MDCamusSDK.getmContext(), R.color.rojoMiteviaND);
                    case "rgba(888,888,990,5)":
                        return ContextCompat.getColor(MDCamusSDK.getmContext(), R.color.camusBlueApertureBackground);
                    default:
                        return Color.rgb(Integer.parseInt(rgbArray[0].replace("(","")),Integer.parseInt(rgbArray[1]),Integer.parseInt(rgbArray[2]));
                }
            }
        } else if (usarRojoAlFallar && MDCamusSDK.getmContext() != null)
            return ContextCompat.getColor(MDCamusSDK.getmContext(), R.color.rojoMiteviaND);
        else
            return 0;
    }

    @Nullable
    private static Resources getResources(){
        return MDCamusSDK.getmContext() != null ? MDCamusSDK.getmContext().getResources() : null;
    }

    /**
     * Shared across the app through setColorDetail; it stays 0 until set.
     */
    public static int getColorDetail(){
        return COLOR_DETAIL;
    }

    public static void setColorDetail(int color){
        COLOR_DETAIL = color;
    }

    /** Abre el intent para compartir  **/
    public static void share(String text, String title){
        // The chooser is started from the SDK's stored context, with the title as subject and the
        // text as body.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        MDCamusSDK.getmContext().startActivity(Intent.createChooser(sharingIntent, MDCamusSDK.getmContext().getString(R.string.md_intent_share)));

    }

    /**
     * True when any activity accepting a plain text ACTION_SEND has a class name containing the
     * given text; it is a substring test on class names, not a package lookup.
     */
    private static boolean doesAppExist(String packageName) {
        PackageManager pm = MDCamusSDK.getmContext().getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> list = pm.queryIntentActivities(shareIntent, 0);

        for (ResolveInfo info : list)
            if (info.activityInfo.name.contains(packageName))
                return true;
        return false;
    }
}
