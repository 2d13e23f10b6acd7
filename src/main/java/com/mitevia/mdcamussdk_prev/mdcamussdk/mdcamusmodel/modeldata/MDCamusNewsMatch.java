/*
 * Models one football match built from a JSON payload that can come in several shapes.
 * setPropertiesWithJSONRaw fills the fields from mJsonRaw, trying nested objects such as match,
 * score and home_team first and flat keys such as match_date or home_team_score second. The
 * constructor unwraps an optional data object, parses it, and then builds the head and the HTML
 * body from modules. processResponse parses a later payload, as downloadExtraData does, and then
 * adds lineups, rebuilds the matchup list and works out the live minute. Tabs come from
 * contentTabs or a built-in list, and getData picks the data object for each tab by its type.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.content.Context;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses state held by MDCamusContent: mJsonRaw, mIdentifier, mBody, mHead and mSummary are read or
 * written here but not declared here.
 */
public class MDCamusNewsMatch extends MDCamusContent implements Parcelable {

    /**
     * Built from mId every time setPropertiesWithJSONRaw runs, so it follows the resolved id.
     */
    private String mUrl;
    /**
     * First non-empty value among id, match.id, match_id and matchId; it is "" when none is set,
     * and every tab link in getData is built from it.
     */
    public String mId;
    private String mCompetitionName;
    private String mCompetitionRound;
    private String mSeason;
    /**
     * Holds the raw date text until parsing succeeds, then the day, short month and year text; if
     * parsing fails it keeps the raw text with any Z removed.
     */
    public String mDate;
    /**
     * Null until a date parses, and left unchanged when a later parse fails.
     */
    public Date mMatchDate;
    /**
     * Kept as text because the source may send the score as a string or leave it empty.
     */
    public String mScoreHome;
    public String mScoreAway;
    private String mVisitImage;
    private String mHomeImage;
    private String mHomeTeamImage;
    private String mAwayTeamImage;
    private boolean mHasOpta;
    /**
     * Defaults to GMT when neither the top-level tz nor match.tz is set.
     */
    private String mTimeZone;
    private String mMatchOptaId;
    private String mCompetitionOptaId;
    private String mSeasonOptaId;
    private String mLinkCompetition;
    private String mCompetitionId;
    public String mStatus;
    private String mIdBet;
    /**
     * Replaced with a new object on every setPropertiesWithJSONRaw, so lineups loaded earlier are
     * lost unless processResponse loads them again.
     */
    public MDMTMatchTeam mTeamHome;
    public MDMTMatchTeam mTeamAway;
    private MDMatchWidget mMatchWidget;
    private String mHomeShortName;
    private String mAwayShortName;
    /**
     * Null unless meta.title_note or modules.meta.title_note is present.
     */
    private MDCamusSection mTitleNote;
    /**
     * Filled only by setmBody, one module for each body entry whose type does not contain ad_.
     */
    private ArrayList<MDCamusModule> mdBodyArray;
    //Variables para comparar tiempo
    private String serverTimeString;
    /**
     * Start of the current period as UTC text with any Z removed, or "" when the payload has none
     * or has the literal null.
     */
    private String periodStartTimeString;
    private String periodStopTimeString;
    /**
     * One of 1T, 2T, 1TE, 2TE, PEN or "", as mapped by getCurrentPeriodWithString.
     */
    private String currentPeriod;
    /**
     * Whole minutes with an apostrophe added, for example 37', and 0' when the times can't be
     * compared.
     */
    private String currentMinute;

    /**
     * Only assigned when the payload has a venue object; otherwise any earlier value stays.
     */
    private JSONObject mVenue;
    public String mVenueName;
    private String mDrawOdds;

    public String getmHomeTeamImage() {
        return mHomeTeamImage;
    }

    public String getmAwayTeamImage() {
        return mAwayTeamImage;
    }

    public String getmHomeShortName() {
        return mHomeShortName;
    }

    public String getmAwayShortName() {
        return mAwayShortName;
    }

    public String getmCompetitionName() {
        return mCompetitionName;
    }

    public MDMTMatchTeam getmTeamHome() {
        return mTeamHome;
    }

    public String getmDrawOdds() {
        return mDrawOdds;
    }

    public MDMTMatchTeam getmTeamAway() {
        return mTeamAway;
    }

    public String getmCompetitionRound() {
        return mCompetitionRound;
    }

    /**
     * Built from the local and visitor objects, which may be null, with the fixed mode match.
     */
    private MDMatchPrevio mHome;
    private MDMatchPrevio mVisitor;

    private String mMatchCompetition;
    private String mMatchSeason;
    private String mMatchRound;

    /**
     * Holds header rows and player rows mixed together, which is why it is typed as Object; see
     * joinInfoForMatchup for the order.
     */
    private ArrayList<Object> mListForMatchup;

    /**
     * Rebuilt from scratch on each setMdCamusMatchTabs call; never null once
     * setPropertiesWithJSONRaw has run with a payload.
     */
    private ArrayList<MDCamusMatchTabs> mdCamusMatchTabs;

    public ArrayList<MDCamusMatchTabs> getMdCamusMatchTabs() {
        return mdCamusMatchTabs;
    }

    public MDMatchPrevio getmHome() {
        return mHome;
    }

    public MDMatchPrevio getmVisitor() {
        return mVisitor;
    }

    public String getmMatchCompetition() {
        return mMatchCompetition;
    }

    public String getmMatchSeason() {
        return mMatchSeason;
    }

    public String getmMatchRound() {
        return mMatchRound;
    }

    public ArrayList<Object> getmListForMatchup() {
        return mListForMatchup;
    }

    /**
     * Reduces text to a compact lowercase key. Html.fromHtml first turns markup and entities into
     * plain text, then punctuation, quote marks, brackets and spaces are removed, accents are
     * folded by deleteCharacters and the result is lowercased in the device locale. Example:
     * "Primer Tiempo" becomes "PrimerTiempo" and then "primertiempo".
     */
    public static String cleanString(String valor) {
        Spanned sp = Html.fromHtml(valor);
        valor = sp.toString();
        valor = valor.replace(".", "");
        valor = valor.replace(":", "");
        valor = valor.replace("<p>", "");
        valor = valor.replace("</p>", "");
        valor = valor.replace(";", "");
        valor = valor.replace("¿", "");
        valor = valor.replace("?", "");
        valor = valor.replace("¡", "");
        valor = valor.replace("!", "");
        valor = valor.replace(",", "");
        valor = valor.replace("‘", "");
        valor = valor.replace("’", "");
        valor = valor.replace("\"", "");
        valor = valor.replace("(", "");
        valor = valor.replace(")", "");
        valor = valor.replace("[", "");
        valor = valor.replace("]", "");
        valor = valor.replace("'", "");
        valor = valor.replace("“", "");
        valor = valor.replace("”", "");
        valor = valor.replace(" ", "");
        valor = valor.replace("¡", "");
        valor = deleteCharacters(valor);
        return valor.toLowerCase(Locale.getDefault());
    }

    /**
     * Replaces each character of original with the character at the same index in ascii, so both
     * strings must stay the same length and in the same order. Characters not in the table pass
     * through unchanged. Example: "Estadísticas" becomes "Estadisticas".
     */
    public static String deleteCharacters(String input) {

        String original = "áàäéèëíìïóòöúùüñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ";

        String ascii = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";

        String output = input;

        for (int i = 0; i < original.length(); i++) {

            output = output.replace(original.charAt(i), ascii.charAt(i));

        }//for i

        return output;

    }

    /**
     * Applies a fuller payload to an existing match. Anything that is not a JSONObject skips the
     * parsing, but the matchup list and the minute are still recomputed from the mJsonRaw already
     * held.
     */
    public void processResponse(Object data) {

        if (data instanceof JSONObject) {
            mJsonRaw = (JSONObject) data;
            // Runs first because it replaces mTeamHome and mTeamAway; lineups set before it would
            // be dropped.
            setPropertiesWithJSONRaw();
            if(mdCamusMatchTabs.size()<0){
                setMdCamusMatchTabs(((JSONObject) data).optJSONArray("contentTabs") != null ? ((JSONObject) data).optJSONArray("contentTabs") : getArrayFromTabs());
            }
            // Events are read only together with a lineup, so a payload with events but no lineup
            // array leaves the team without events.
            if (((JSONObject) data).optJSONArray("home_lineup") != null) {
                mTeamHome.setLineupWithJson(((JSONObject) data).optJSONArray("home_lineup"));
                mTeamHome.setMatchEventsWithJson(((JSONObject) data).optJSONArray("home_events"));
            }
            if (((JSONObject) data).optJSONArray("away_lineup") != null) {
                mTeamAway.setLineupWithJson(((JSONObject) data).optJSONArray("away_lineup"));
                mTeamAway.setMatchEventsWithJson(((JSONObject) data).optJSONArray("away_events"));
            }

        }
        // Runs after the lineups are loaded so the list reflects them; it builds a new list every
        // time.
        joinInfoForMatchup();
        // Reads the period times from mJsonRaw, which here is the new payload when data was a
        // JSONObject.
        calculateMatchTime(mJsonRaw);
    }

    // Builds the matchup list: header, starters and substitutes for the home team, then the same for the away team
    private void joinInfoForMatchup() {
        // A fresh empty list, so the result stays empty when the home team has no starters.
        mListForMatchup = new ArrayList<>();
        // The away section is also added only under this check, so a match with away starters but
        // no home starters gets an empty list.
        if (mTeamHome != null && mTeamHome.mInitialLineup != null && !mTeamHome.mInitialLineup.isEmpty()) {
            // An empty team name falls back to the short name from the payload.
            String homeName = mTeamHome.getmName().equals("") ? mHomeShortName : mTeamHome.getmName();
            // The team's own logo is used only when its text contains .png; otherwise the image
            // from home_team_logo is used.
            String homeLogo = mTeamHome.getmLogo().contains(".png") ? mTeamHome.getmLogo() : mHomeTeamImage;
            // -2 marks a starters header and -3 a substitutes header; home rows fill the home name
            // and logo slots and leave the away ones null.
            mListForMatchup.add(new MDMTPlayerMatchLineup(-2, homeName, null, homeLogo, null));
            for (int index = 0; index < mTeamHome.mInitialLineup.size(); index++) {
                mListForMatchup.add(mTeamHome.mInitialLineup.get(index));
            }
            mListForMatchup.add(new MDMTPlayerMatchLineup(-3, homeName, null, homeLogo, null));
            for (int index = 0; index < mTeamHome.mChangesLineup.size(); index++) {
                mListForMatchup.add(mTeamHome.mChangesLineup.get(index));
            }
            // The resulting order is home header, home starters, home substitutes header, home
            // substitutes, then the same four parts for the away team. With 11 starters and 7
            // substitutes on each side the list has 4 + 36 = 40 entries.
            String awayName = mTeamAway.getmName().equals("") ? mAwayShortName : mTeamAway.getmName();
            String awayLogo = mTeamAway.getmLogo().contains(".png") ? mTeamAway.getmLogo() : mAwayTeamImage;
            // Away headers put the name and logo in the third and fifth arguments and leave the
            // home slots null.
            mListForMatchup.add(new MDMTPlayerMatchLineup(-2, null, awayName, null, awayLogo));
            for (int index = 0; index < mTeamAway.mInitialLineup.size(); index++) {
                mListForMatchup.add(mTeamAway.mInitialLineup.get(index));
            }
            mListForMatchup.add(new MDMTPlayerMatchLineup(-3, null, awayName, null, awayLogo));
            for (int index = 0; index < mTeamAway.mChangesLineup.size(); index++) {
                mListForMatchup.add(mTeamAway.mChangesLineup.get(index));
            }
        }
    }

    @Override
    public void setPropertiesWithJSONRaw() {
        // With no raw JSON every field keeps its previous value.
        if (mJsonRaw != null) {
            // Example: {"id":"", "match_id":"55"} has an empty id and no match object, so match_id
            // is checked, is not empty and gives "55".
            mId = mJsonRaw.optString("id", "").isEmpty() ? (mJsonRaw.optJSONObject("match") != null && mJsonRaw.optJSONObject("match").optString("id") != null && !mJsonRaw.optJSONObject("match").optString("id").equals("") ? mJsonRaw.optJSONObject("match").optString("id") : (mJsonRaw.optString("match_id", "").equals("") ? mJsonRaw.optString("matchId", "") : mJsonRaw.optString("match_id", ""))) : mJsonRaw.optString("id", "");
            mUrl = "https://game-api.sportsite.example/ws/game/" + mId;
            // competition may be an object with a name or a plain string; both end up as text.
            mCompetitionName = mJsonRaw.optJSONObject("competition") != null ? mJsonRaw.optJSONObject("competition").optString("name") : mJsonRaw.optString("competition");
            mCompetitionRound = mJsonRaw.optString("round");
            mCompetitionId = mJsonRaw.optString("competition_id", "");
            mSeason = mJsonRaw.optString("season", "");
            // optString never returns null, so when there is no visitor object the away_team_logo
            // value or "" is used.
            mVisitImage = mJsonRaw.optJSONObject("visitor") != null ? mJsonRaw.optJSONObject("visitor").optString("imageUrl", "") : (mJsonRaw.optString("away_team_logo") != null ? mJsonRaw.optString("away_team_logo", "") : "");
            mHomeImage = mJsonRaw.optJSONObject("local") != null ? mJsonRaw.optJSONObject("local").optString("imageUrl", "") : (mJsonRaw.optString("home_team_logo") != null ? mJsonRaw.optString("home_team_logo", "") : "");

            // optString returns "" for a missing key, so match_date is used only when there is no
            // match object at all; a match object without a date gives "".
            mDate = mJsonRaw.optJSONObject("match") != null && mJsonRaw.optJSONObject("match").optString("date") != null ? mJsonRaw.optJSONObject("match").optString("date") : mJsonRaw.optString("match_date", "");
            // Removes the UTC marker so the text can fit the pattern below; the pattern expects a
            // space between date and time.
            mDate = mDate.replace("Z", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Order: top-level tz, then match.tz, then GMT.
            mTimeZone = !mJsonRaw.optString("tz").isEmpty() ? mJsonRaw.optString("tz", "GMT") : (mJsonRaw.optJSONObject("match") != null && !mJsonRaw.optJSONObject("match").optString("tz").isEmpty() ? mJsonRaw.optJSONObject("match").optString("tz") : "GMT");
            // BST is mapped to a fixed one-hour offset; any other id goes to TimeZone.getTimeZone
            // as it is.
            sdf.setTimeZone(TimeZone.getTimeZone(mTimeZone.equals("BST") ? "GMT+1" : mTimeZone));
            // The widget gets a single url key built from the competition_opta_id, season_opta_id
            // and match_opta_id keys; missing keys add empty text to the path.
            mMatchWidget = new MDMatchWidget(generateJSONWithKeyAndObject("url", "http://static.sportsite.example/ulama/opta/push/" + mJsonRaw.optString("competition_opta_id") + "/" + mJsonRaw.optString("season_opta_id") + "/F9/commentary-" + mJsonRaw.optString("competition_opta_id") + "-" + mJsonRaw.optString("season_opta_id") + "-" + mJsonRaw.optString("match_opta_id") + "-es.xml"));
            // A non-empty status wins; otherwise match_status or "".
            mStatus = mJsonRaw.optString("status") != null && !mJsonRaw.optString("status").equals("") ? mJsonRaw.optString("status", "") : mJsonRaw.optString("match_status", "");
            mHasOpta = mJsonRaw.optBoolean("opta_min_to_min", false);
            mDrawOdds = mJsonRaw.optString("draw_odds", "");
            mLinkCompetition = mJsonRaw.optString("competition_logo", "");
            // Must happen here because setmBody later puts mSummary in front of the body.
            setmSummary(mJsonRaw.optJSONObject("summary"));
            try {
                // The date is read in the match time zone, and mDate is reformatted only when the
                // parse succeeds.
                mMatchDate = sdf.parse(mDate);
                SimpleDateFormat formatter2 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                // Month names come from the device locale, so the text differs between languages.
                mDate = formatter2.format(mMatchDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (mJsonRaw.optJSONObject("venue") != null) {
                mVenue = mJsonRaw.optJSONObject("venue");
                mVenueName = mVenue.optString("stadium");
            }
            mHome = new MDMatchPrevio(mJsonRaw.optJSONObject("local"), "match");
            mVisitor = new MDMatchPrevio(mJsonRaw.optJSONObject("visitor"), "match");
            mIdBet = mJsonRaw.optString("home_team_bet_id", "");
            // When there is no home_team object the whole payload is passed in, with the side
            // marker telling the team which side it is.
            mTeamHome = new MDMTMatchTeam(mJsonRaw.optJSONObject("home_team") != null ? mJsonRaw.optJSONObject("home_team") : mJsonRaw, "home");
            mTeamAway = new MDMTMatchTeam(mJsonRaw.optJSONObject("away_team") != null ? mJsonRaw.optJSONObject("away_team") : mJsonRaw, "away");
            mMatchOptaId = mJsonRaw.optString("match_opta_id", "");
            mCompetitionOptaId = mJsonRaw.optString("competition_opta_id", "");
            mSeasonOptaId = mJsonRaw.optString("season_opta_id", "");
            mMatchCompetition = mJsonRaw.optString("match_competition", "");
            mMatchSeason = mJsonRaw.optString("match_season", "");
            mMatchRound = mJsonRaw.optString("match_round", "");
            // A score object wins even when it has no home key, which gives ""; home_team_score is
            // used only when score is missing.
            mScoreHome = mJsonRaw.optJSONObject("score") != null && mJsonRaw.optJSONObject("score").optString("home", "") != null ? mJsonRaw.optJSONObject("score").optString("home", "") : mJsonRaw.optString("home_team_score", "");
            mScoreAway = mJsonRaw.optJSONObject("score") != null && mJsonRaw.optJSONObject("score").optString("away", "") != null ? mJsonRaw.optJSONObject("score").optString("away", "") : mJsonRaw.optString("away_team_score", "");
            // Same rule as the score: a match object, if present, is the only source of the logo.
            mHomeTeamImage = mJsonRaw.optJSONObject("match") != null && mJsonRaw.optJSONObject("match").optString("home_team_logo", "") != null ? mJsonRaw.optJSONObject("match").optString("home_team_logo", "") : (mJsonRaw.optString("home_team_logo") != null ? mJsonRaw.optString("home_team_logo", "") : "");
            mAwayTeamImage = mJsonRaw.optJSONObject("match") != null && mJsonRaw.optJSONObject("match").optString("away_team_logo", "") != null ? mJsonRaw.optJSONObject("match").optString("away_team_logo", "") : (mJsonRaw.optString("away_team_logo") != null ? mJsonRaw.optString("away_team_logo", "") : "");
            // Short names come from the team objects when present, else from home_team_name and
            // away_team_name.
            mHomeShortName = mJsonRaw.optJSONObject("home_team") != null && mJsonRaw.optJSONObject("home_team").optString("short_name", "") != null ? mJsonRaw.optJSONObject("home_team").optString("short_name", "") : mJsonRaw.optString("home_team_name", "");
            mAwayShortName = mJsonRaw.optJSONObject("away_team") != null && mJsonRaw.optJSONObject("away_team").optString("short_name", "") != null ? mJsonRaw.optJSONObject("away_team").optString("short_name", "") : mJsonRaw.optString("away_team_name", "");

            // Runs after mId, the provider ids and mIdentifier are set, because getData builds
            // each tab's links from them.
            setMdCamusMatchTabs(mJsonRaw.optJSONArray("contentTabs") != null ? mJsonRaw.optJSONArray("contentTabs") : getArrayFromTabs());
            // meta.title_note is checked before modules.meta.title_note; both missing gives null.
            mTitleNote = mJsonRaw.optJSONObject("meta") != null && mJsonRaw.optJSONObject("meta").optJSONObject("title_note") != null ? new MDCamusSection(mJsonRaw.optJSONObject("meta").optJSONObject("title_note")) : (mJsonRaw.optJSONObject("modules") != null && mJsonRaw.optJSONObject("modules").optJSONObject("meta") != null && mJsonRaw.optJSONObject("modules").optJSONObject("meta").optJSONObject("title_note") != null ? new MDCamusSection(mJsonRaw.optJSONObject("modules").optJSONObject("meta").optJSONObject("title_note")) : null);
        }

    }

    /**
     * Built-in tab list used when the payload has no contentTabs. By default it gives six tabs in
     * the order ANTEC, PREV, LIVE, SIGN, STATS, HIGHL; when mIdentifier is 12 it gives only PREV
     * then ANTEC. The entries are wrapped in an object and read back as an array, and null is
     * returned if the JSON fails to parse.
     */
    public JSONArray getArrayFromTabs() {
        JSONObject jsonObject = null;
        try {
            String stringplaceHolder = "{\n" +
                    "                \"id\": 2,\n" +
                    "                \"name\": \"Antecedentes\",\n" +
                    "                \"type\": \"ANTEC\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": 7,\n" +
                    "                \"name\": \"Previo\",\n" +
                    "                \"type\": \"PREV\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": 3,\n" +
                    "                \"name\": \"En Vivo\",\n" +
                    "                \"type\": \"LIVE\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": 4,\n" +
                    "                \"name\": \"Ficha\",\n" +
                    "                \"type\": \"SIGN\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": 5,\n" +
                    "                \"name\": \"Estadísticas\",\n" +
                    "                \"type\": \"STATS\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"id\": 6,\n" +
                    "                \"name\": \"Resumen\",\n" +
                    "                \"type\": \"HIGHL\"\n" +
                    "            }\n";
            if (mIdentifier == 12) {
                stringplaceHolder = "{\n" +
                        "                \"id\": 7,\n" +
                        "                \"name\": \"Previo\",\n" +
                        "                \"type\": \"PREV\"\n" +
                        "            },\n" +
                        "{\n" +
                        "                \"id\": 2,\n" +
                        "                \"name\": \"Antecedentes\",\n" +
                        "                \"type\": \"ANTEC\"\n" +
                        "            }";
            }
            jsonObject = new JSONObject("{\"contentTabs\": ["+stringplaceHolder +"]}");

            return jsonObject.optJSONArray("contentTabs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null array gives an empty list, not null. Each tab gets its data from getData using the
     * tab's type.
     */
    public void setMdCamusMatchTabs(JSONArray arrayTab) {
        mdCamusMatchTabs = new ArrayList<>();
        if (arrayTab != null) {
            for (int index = 0; index < arrayTab.length(); index++) {
                MDCamusMatchTabs matchTabs = new MDCamusMatchTabs(arrayTab.optJSONObject(index));
                matchTabs.setmData(getData(matchTabs.getmType()));
                mdCamusMatchTabs.add(matchTabs);
            }
        }
    }


    @Override
    public void setmBody(Object mDataBody) {
        if (mDataBody instanceof JSONArray && mBody == null) {
            JSONArray array = (JSONArray) mDataBody;
            mdBodyArray = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                // Entries whose type contains ad_ are skipped; entries without a type give "" and
                // are kept.
                if (jsonObject.optString("type") != null && !jsonObject.optString("type").contains("ad_")) {
                    mdBodyArray.add(new MDCamusModule(jsonObject));
                }
            }
            mBody = "";
            // Row template with #title# and #contenidoNoticia# placeholders; each module gives one
            // list item.
            String contentcontenidoNoticia = "<li class=\"nd-rows-detail-row-live\" data-camus-template=\"nd_rows_detail_row_live\" data-camus-type=lr_list_row>\n" +
                    "    <span class=\"nd-rows-detail-row-live__title\">#title#</span>\n" +
                    "    <span class=\"nd-rows-detail-row-live__body\" data-camus-abstract>\n" +
                    "#contenidoNoticia#" +
                    "</span>\n" +
                    "    <figure class=\"img-container nd-rows-detail-row-live__figure\"></figure>\n" +
                    "</li>";
            for (int index = 0; index < mdBodyArray.size(); index++) {
                // A null title becomes "" and the body is wrapped in a paragraph before it is put
                // into the row.
                mBody = mBody.concat(contentcontenidoNoticia.replace("#title#", mdBodyArray.get(index).getmTitle() != null ? mdBodyArray.get(index).getmTitle() : "").replace("#contenidoNoticia#", "<p>" + mdBodyArray.get(index).getmBody() + "</p>").replace("#color#", mdBodyArray.get(index).getmColor() != null ? mdBodyArray.get(index).getmColor() : "").replace("#colorHeaderFont#", "rgba(177,11,31,1)".equals(mdBodyArray.get(index).getmColor()) ? "color:white;" : "color:black;"));
            }
            if (mHead != null) {
                // Head live content goes in front of the rows.
                mBody = mHead.mdCamusContentLive != null ? mHead.mdCamusContentLive.getmBody() + mBody : mBody;
            }
            if (mSummary != null) {
                // The summary goes in front of everything, so the final order is summary, head
                // live body, then rows.
                mBody = mSummary + mBody;
            }
        }
    }


    public String getmHomeImage() {
        return mHomeImage;
    }

    @Override
    public String getmUrl() {
        return mUrl;
    }

    public String getmId() {
        return mId;
    }

    @Override
    public String getmDate() {
        return mDate;
    }

    public boolean ismHasOpta() {
        return mHasOpta;
    }

    public Date getmMatchDate() {
        return mMatchDate;
    }

    @Override
    public JSONObject getmJsonRaw() {
        return mJsonRaw;
    }

    public String getmMatchOptaId() {
        return mMatchOptaId;
    }

    public String getmCompetitionOptaId() {
        return mCompetitionOptaId;
    }

    public String getmSeasonOptaId() {
        return mSeasonOptaId;
    }

    public String getmLinkCompetition() {
        return mLinkCompetition;
    }

    public String getmCompetitionId() {
        return mCompetitionId;
    }

    public String getmStatus() {
        return mStatus;
    }

    public String getmIdBet() {
        return mIdBet;
    }

    public String getmScoreHome() {
        return mScoreHome;
    }

    public String getmScoreAway() {
        return mScoreAway;
    }

    public String getmVisitImage() {
        return mVisitImage;
    }

    public String getmSeason() {
        return mSeason;
    }

    /**
     * Fetches the full game record for mId and merges it through processResponse. The listener is
     * told of success with null even when the data is not a JSONObject, so callers must read the
     * updated fields instead of the response.
     */
    public void downloadExtraData(final MDCamusSDK.MDCamusResponseListener responseListener) {
        String wsLink = "https://game-api.sportsite.example/ws/game/" + mId;
        MDCamusSDK.findMoreView(wsLink, new MDCamusSDK.MDCamusResponseListener() {
            @Override
            public void onSucces(MDCamusResponse mdCamusResponse) {
                if (mdCamusResponse.getData() instanceof JSONObject) {
                    processResponse(mdCamusResponse.getData());
                }
                responseListener.onSucces(null);
            }
        });
    }

    public String getmVenueName() {
        return mVenueName;
    }

    public JSONObject getmVenue() {
        return mVenue;
    }

    public void setmVenueName(String mVenueName) {
        this.mVenueName = mVenueName;
    }

    public void setmVenue(JSONObject mVenue) {
        this.mVenue = mVenue;
    }

    public void setmTeamHome(MDMTMatchTeam mTeamHome) {
        this.mTeamHome = mTeamHome;
    }
    public void setmTeamAway(MDMTMatchTeam mTeamAway) {
        this.mTeamAway = mTeamAway;
    }

    /**
     * Builds an object with title and data keys; a failed put is only logged, and the object is
     * still returned.
     */
    private JSONObject generateJSONWithTitleAndObject(String title, Object data){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("data", data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds an object with one key; a failed put is only logged.
     */
    private JSONObject generateJSONWithKeyAndObject(String key, Object data){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Picks the object a tab shows, by tab type. HIGHL, STATS and PREV get an object with a url
     * built from mId; SIGN returns this match; an unknown type or a JSON error returns null.
     */
    public Object getData(String type) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        switch (type) {
            case "HIGHL":
                try {
                    jsonObject.put("url", "https://stats-api.sportsite.example/v1/soccer/matches/" + mId + "/goals");
                    return new MDMatchGoals(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "STATS":
                try {
                    jsonObject.put("url", "https://stats-api.sportsite.example/v1/soccer/matches/" + mId + "/stats");
                    return new MDMatchStats(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "ANTEC":
                try {
                    // dataObject is stored before its slug is set; the slug still shows up because
                    // the same object is stored, not a copy of it.
                    jsonObject.put("data", dataObject);
                    dataObject.put("slug", "https://stats-api.sportsite.example/v1/soccer/matches/" + mId + "/historyDetail");
                    return new MDMatchStats(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "SIGN":
                return this;
            case "PREV":
                try {
                    jsonObject.put("url", "https://stats-api.sportsite.example/v1/soccer/matches/" + mId + "/streak");
                    return new MDMTNewsMostViewed(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "LIVE":
                try {
                    // An automatic match links to its own content by mIdentifier; otherwise the
                    // link is built from the three provider ids.
                    dataObject.put("slug", (ismIsAutomatic() ? "http://stage-api.sportsite.example/contents/" + mIdentifier : "http://static.sportsite.example/ulama/opta/push/" + mCompetitionOptaId + "/" + mSeasonOptaId + "/F13/commentary-" + mCompetitionOptaId + "-" + mSeasonOptaId + "-" + mMatchOptaId + "-es.xml"));
                    dataObject.put("type", "MAM");
                    jsonObject.put("data", dataObject);
                    // For automatic matches this match itself is returned; otherwise a new content
                    // object with identifier 0 carries data with the slug and type MAM.
                    return ismIsAutomatic() ? this : new MDCamusContent(0, jsonObject, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    public MDMatchWidget getmMatchWidget() {
        return mMatchWidget;
    }

    @Override
    public MDCamusSection getmTitleNote() {
        return mTitleNote;
    }

    /**
     * These values are replaced by the next calculateMatchTime call.
     */
    public void setServerTimeString(String serverTimeString) {
        this.serverTimeString = serverTimeString;
    }

    public void setPeriodStartTimeString(String periodStartTimeString) {
        this.periodStartTimeString = periodStartTimeString;
    }

    public void setPeriodStopTimeString(String periodStopTimeString) {
        this.periodStopTimeString = periodStopTimeString;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setCurrentMinute(String currentMinute) {
        this.currentMinute = currentMinute;
    }

    public String getServerTimeString() {
        return serverTimeString;
    }

    public String getPeriodStartTimeString() {
        return periodStartTimeString;
    }

    public String getPeriodStopTimeString() {
        return periodStopTimeString;
    }

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public String getCurrentMinute() {
        return currentMinute;
    }

    /**
     * Turns a period name into a short code. Input passes through cleanString first, so it is
     * matched as lowercase text with no spaces or accents. Example: "Segundo Tiempo" becomes
     * "segundotiempo" and then 2T. Null or any other text gives "".
     */
    public static String getCurrentPeriodWithString(String string) {
        String period = "";
        string = string != null ? cleanString(string) : "";
        switch (string) {
            case "Primer Tiempo":
            case "primertiempo":
                period = "1T";
                break;
            case "Segundo Tiempo":
            case "segundotiempo":
                period = "2T";
                break;
            case "Primer Tiempo Extra":
            case "primertiempoextra":
                period = "1TE";
                break;
            case "Segundo Tiempo Extra":
            case "segundotiempoextra":
                period = "2TE";
                break;
            case "Penales":
            case "penales":
                period = "PEN";
                break;
        }
        return period;
    }

    /**
     * Works out the minute of the current period from the server time and the period's start and
     * stop times, which are read as UTC with a T between date and time.
     */
    public void calculateMatchTime(JSONObject jsonObject) {
        serverTimeString = jsonObject.optString("server_time", "");
        // The literal text null counts as missing, and a trailing Z is removed so the pattern
        // fits.
        serverTimeString = (serverTimeString != null && !serverTimeString.equals("null") ? serverTimeString.replace("Z", "") : "");
        periodStartTimeString = jsonObject.optString("current_period_start_time", "");
        periodStartTimeString = (periodStartTimeString != null && !periodStartTimeString.equals("null") ? periodStartTimeString.replace("Z", "") : "");
        periodStopTimeString = jsonObject.optString("current_period_stop_time", "");
        periodStopTimeString = (periodStopTimeString != null && !periodStopTimeString.equals("null") ? periodStopTimeString.replace("Z", "") : "");
        currentPeriod = jsonObject.optString("current_period", "");
        currentPeriod = getCurrentPeriodWithString(currentPeriod);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date serverTime = null;
        Date periodTimeStart = null;
        Date periodTimeStop = null;
        // All three parses share one try block: if server_time fails to parse, start and stop are
        // not parsed either, and the minute becomes 0'.
        try {
            serverTime = format.parse(serverTimeString);
            periodTimeStart = format.parse(periodStartTimeString);
            periodTimeStop = format.parse(periodStopTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A period that is still running has no stop time, so the server time stands in for it.
        periodTimeStop = (periodTimeStop != null ? periodTimeStop : serverTime);

        // Whole minutes, rounded toward zero. Example: a start 37.5 minutes before the server time
        // gives 2250000 ms, divided by 60000 gives 37, shown as 37'.
        long difference = periodTimeStart != null && periodTimeStop != null ? (periodTimeStop.getTime() - periodTimeStart.getTime()) / 60000 : 0;
        currentMinute = String.valueOf(difference) + "'";
    }

    public void setmHomeShortName(String mHomeShortName) {
        this.mHomeShortName = mHomeShortName;
    }

    public void setmAwayShortName(String mAwayShortName) {
        this.mAwayShortName = mAwayShortName;
    }

    public void setmListForMatchup(ArrayList<Object> mListForMatchup) {
        this.mListForMatchup = mListForMatchup;
    }

    public void setmCompetitionName(String mCompetitionName) {
        this.mCompetitionName = mCompetitionName;
    }

    public void setmCompetitionRound(String mCompetitionRound) {
        this.mCompetitionRound = mCompetitionRound;
    }

    public void setmSeason(String mSeason) {
        this.mSeason = mSeason;
    }

    public void setmVisitImage(String mVisitImage) {
        this.mVisitImage = mVisitImage;
    }

    public void setmHomeImage(String mHomeImage) {
        this.mHomeImage = mHomeImage;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public void setmScoreHome(String mScoreHome) {
        this.mScoreHome = mScoreHome;
    }

    public void setmScoreAway(String mScoreAway) {
        this.mScoreAway = mScoreAway;
    }

    public void setmHasOpta(boolean mHasOpta) {
        this.mHasOpta = mHasOpta;
    }

    public void setmMatchDate(Date mMatchDate) {
        this.mMatchDate = mMatchDate;
    }

    public void setmIdBet(String mIdBet) {
        this.mIdBet = mIdBet;
    }

    public void setmJsonRaw(JSONObject mJsonRaw) {
        this.mJsonRaw = mJsonRaw;
    }

    public void setmMatchOptaId(String mMatchOptaId) {
        this.mMatchOptaId = mMatchOptaId;
    }

    public void setmLinkCompetition(String mLinkCompetition) {
        this.mLinkCompetition = mLinkCompetition;
    }

    public void setmCompetitionId(String mCompetitionId) {
        this.mCompetitionId = mCompetitionId;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmCompetitionOptaId(String mCompetitionOptaId) {
        this.mCompetitionOptaId = mCompetitionOptaId;
    }

    public void setmSeasonOptaId(String mSeasonOptaId) {
        this.mSeasonOptaId = mSeasonOptaId;
    }

    public ArrayList<MDCamusModule> getmdBodyArray() {
        return mdBodyArray;
    }

    public void setmHomeTeamImage(String mHomeTeamImage) {
        this.mHomeTeamImage = mHomeTeamImage;
    }

    public void setmAwayTeamImage(String mAwayTeamImage) {
        this.mAwayTeamImage = mAwayTeamImage;
    }

    public void setmDrawOdds(String mDrawOdds) {
    }

    /**
     * Parses the payload, unwrapping a data object if one is present.
     */
    public MDCamusNewsMatch(int identifier, JSONObject data, Context context) {
        super(identifier, data, context);
        mJsonRaw = data.optJSONObject("data") != null ? data.optJSONObject("data") : data;
        // Must run before setmBody, which reads the mSummary it sets.
        setPropertiesWithJSONRaw();
        // mHead is set before setmBody because the body puts the head's live content in front of
        // its rows.
        mHead = mJsonRaw.optJSONObject("modules") != null && mJsonRaw.optJSONObject("modules").optJSONObject("head") != null ? new MDCamusContentHead(mJsonRaw.optJSONObject("modules").optJSONObject("head")) : null;
        // Passes modules.body as an object if present, else as an array, else ""; only the array
        // form builds a body.
        setmBody(mJsonRaw.optJSONObject("modules") != null ? (mJsonRaw.optJSONObject("modules").optJSONObject("body") != null ? mJsonRaw.optJSONObject("modules").optJSONObject("body") : mJsonRaw.optJSONObject("modules").optJSONArray("body")) : "");
    }
}
