/*
 * Static text helpers with no shared state: an MD5 hex digest, a cleaner that turns HTML tags and
 * entities into spaces, and a pairwise replacement of accented letters.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class MDCamusUtility {

    /*Generate MD5*/
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it. A null input throws here.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable, and returns "".
        return "";
    }

    /*Clean string*/
    public static String cleanString(String originalString){
        // Null, the text "null" and "" all return "" at once. Each later step reassigns the
        // string, so the order of the steps decides the result.
        if(originalString != null && !originalString.equals("null") && !originalString.equals("")){
            if(Pattern.compile("<[^>]*>").matcher(originalString).find()) {
                // Each tag becomes one space, so "<b>Hi</b>" yields " Hi ".
                originalString = originalString.replaceAll("<[^>]*>", " ");
            }

            if(Pattern.compile("<(.*?)\\>").matcher(originalString).find()) {
                originalString = originalString.replaceAll("<[^>]*>", " ");
            }

            if(Pattern.compile("&nbsp;").matcher(originalString).find()){
                originalString = originalString.replaceAll("&nbsp;", " ");
            }

            if(Pattern.compile("&amp;").matcher(originalString).find()){
                originalString = originalString.replaceAll("&amp;", " ");
            }

            // Runs after the "&amp;" step, so leftovers of double encoding are also cleared:
            // "&amp;amp;" ends as two spaces. Any literal "amp;" in the text is replaced as well.
            if(Pattern.compile("amp;").matcher(originalString).find()){
                originalString = originalString.replaceAll("amp;", " ");
            }

            // Catches what the earlier steps leave behind: "&amp;nbsp;" becomes " nbsp;" after the
            // "&amp;" step, then two spaces here.
            if(Pattern.compile("nbsp;").matcher(originalString).find()){
                originalString = originalString.replaceAll("nbsp;", " ");
            }

            if(Pattern.compile("<br>").matcher(originalString).find()){
                originalString = originalString.replaceAll("<br>", "");
            }

            if(Pattern.compile("<p>").matcher(originalString).find()){
                originalString = originalString.replaceAll("<p>", " ");
            }

            if(Pattern.compile("</p>").matcher(originalString).find()){
                originalString = originalString.replaceAll("</p>", " ");
            }

            if(Pattern.compile("<(.*?)\\>").matcher(originalString).find()){
                originalString = originalString.replaceAll("<(.*?)\\\n", " ");
            }

            if(Pattern.compile("(.*?)\\>").matcher(originalString).find()){
                // Drops everything up to each remaining ">", so a stray one also removes the text
                // before it: "5 > 3" becomes "  3".
                originalString = originalString.replaceAll("(.*?)\\>", " ");
            }
        }else{
            return "";
        }
        return originalString;
    }

     /*Delete character */
    public static String deleteCharacters(String noValidCharacters){

        String noValid = "àäèëìïòöùÀÄÈËÌÏÒÖÙÑçÇ";

        String valid = "áaéeíióoúAAEEIIOOUNcC";

        // Maps by index, so both strings hold 21 characters in matching order. Lowercase grave
        // accents become acute ones and diaeresis marks are dropped, so "pàïs" becomes "páis".
        // Capital letters, ñ-style and cedilla letters lose their mark.
        for (int i = 0; i<noValid.length(); i++) {
            noValidCharacters = noValidCharacters.replace(noValid.charAt(i), valid.charAt(i));
        }
        return noValidCharacters;
    }

}
