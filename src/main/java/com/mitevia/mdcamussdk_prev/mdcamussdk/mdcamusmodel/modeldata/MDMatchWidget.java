/*
 * Models one football match from feed JSON, filled either at construction from a match object or
 * later by findTimeLine, which downloads the document at mUrlF9 and copies competition, stats,
 * match data, teams and venue into the fields. The id constructor only builds the download URLs,
 * so the getters return null until the download callback has run. Nested parts are parsed by
 * MDStatMatchWidget, MDMatchDataWidget and MDTeamDetailMatchWidget, each from its own JSON object.
 * As a Parcelable, only some fields are carried across.
 */
package com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDMatchWidget implements Parcelable {

    private String mCompetitionId;
    private String mCompetitionName;
    private String mCompetitionRoundName;
    private int mCompetitionRoundNumber;

    /**
     * List of MDStatMatchWidget entries, filled only by findTimeLine; it is not written to the
     * parcel, so an unparceled copy has it empty.
     */
    private ArrayList mCompetitionStats = new ArrayList();

    private MDMatchDataWidget mMatchData;

    private ArrayList<MDTeamDetailMatchWidget> mTeamsDetail= new ArrayList<>();

    private String mVenueId;
    private String mVenueCountry;
    private String mVenueName;

    private MDGameMatchWidget mEventsGame;

    // URLS downloads
    private String mUrlF1;
    private String mUrlF9;
    private String mUrlF24;
    private String mUrlF30;
    private String mUrlF36;
    /**
     * Used to build both feed URLs and to pick this match out of a SoccerDocument array; set only
     * by the id constructor.
     */
    private String mMatchOptaId;

    /**
     * Read only while the JSON constructor parses; not parceled.
     */
    private JSONObject mJsonRaw;

    /**
     * Only this constructor fills the download URLs; for example competition C, season S and match
     * M give an F9 path ending C/S/F9/srml-C-S-fM-matchresults.xml and an F24 path ending
     * C/S/F24/f24-C-S-M-eventdetails.xml, with no f before the match id. F1, F30 and F36 stay
     * empty.
     */
    public MDMatchWidget(String matchOptaId, String compititonId, String seasonID){
        mMatchOptaId = matchOptaId;
        mUrlF1 = "";
        mUrlF9 = "http://static.sports-feed.example/ulama/opta/push/"+ compititonId +"/" + seasonID + "/F9/srml-"
                + compititonId +"-" + seasonID +"-f"+ matchOptaId+ "-matchresults.xml";
        mUrlF24 = "http://static.sports-feed.example/ulama/opta/push/"+ compititonId +"/"+ seasonID +"/F24/f24-"
                + compititonId +"-" + seasonID +"-"+ matchOptaId+"-eventdetails.xml";
        mUrlF30 = "";
        mUrlF36 = "";
    }

    /**
     * Parses the fields straight away from a match object; the URLs and mMatchOptaId stay null on
     * this path.
     */
    public MDMatchWidget(JSONObject jsonResponse){
        mJsonRaw = jsonResponse;
        setPropertiesWithJsonRaw();
    }

    /**
     * Runs asynchronously and sets fields inside the callback, so read getters only after
     * onSucces. When data is null or not valid JSON, the listener gets an error response.
     */
    public void findTimeLine(final MDCamusSDK.MDCamusResponseListener listener){
        // The callback below parses the downloaded text as JSON and writes into this same
        // instance's fields, which the caller then reads through the getters.
        new MDMTDownloaderManager(mUrlF9, new MDCamusDownloadTask.MDDownloadThreadFinished() {
            @Override
            public void donwloaderFinished(String data) {
                if (data != null) {
                    try {
                        JSONObject response = new JSONObject((data));

                        // SoccerDocument may be one object or an array; with an array, the entry
                        // whose uID is f plus the match id is chosen, e.g. match id 123 matches
                        // uID f123. If no entry matches, response stays the root object and the
                        // lookups below read from it.
                        if (response.optJSONObject("SoccerDocument")!=null){
                            response = response.optJSONObject("SoccerDocument");
                        }else if(response.optJSONArray("SoccerDocument")!=null&&response.optJSONArray("SoccerDocument").length()>0){
                            for (int i = 0; i < response.optJSONArray("SoccerDocument").length(); i++) {
                                if ( response.optJSONArray("SoccerDocument").optJSONObject(i).optString("uID").equals("f"+mMatchOptaId)){
                                    response = response.optJSONArray("SoccerDocument").getJSONObject(i);
                                    break;
                                }
                            }
                        }

                        // Competition fields are overwritten only when a Competition object
                        // exists; a missing Round gives round number 0 and an empty round name.
                        if (response.optJSONObject("Competition")!=null){
                            JSONObject competitionJson = response.optJSONObject("Competition");

                            mCompetitionId = competitionJson.optString("uID", "");
                            mCompetitionName = competitionJson.optString("Name", "");
                            mCompetitionRoundNumber = competitionJson.optJSONObject("Round")!=null? competitionJson.optJSONObject("Round").optInt("RoundNumber"):0;
                            mCompetitionRoundName = competitionJson.optJSONObject("Round")!=null? competitionJson.optJSONObject("Round").optString("Name", ""):"";
                        }

                        // Stat may arrive as one object or as an array; both forms add
                        // MDStatMatchWidget entries to the list.
                        if (response.optJSONObject("Stat")!=null){
                            mCompetitionStats.add(new MDStatMatchWidget(response.optJSONObject("Stat")));
                        } else if (response.optJSONArray("Stat")!=null){
                            for (int i = 0; i < response.optJSONArray("Stat").length(); i++) {
                                mCompetitionStats.add(new MDStatMatchWidget(response.optJSONArray("Stat").optJSONObject(i)));
                            }
                        }

                        // MatchData, Team and Venue are each applied only when present, so a
                        // document lacking one keeps the value the field already had.
                        if(response.optJSONObject("MatchData")!=null){
                            mMatchData = new MDMatchDataWidget(response.optJSONObject("MatchData"));
                        }

                        // Team is read only as an array; a single Team object leaves the list
                        // unchanged.
                        if(response.optJSONArray("Team")!=null){
                            mTeamsDetail.clear();
                            for (int i = 0; i < response.optJSONArray("Team").length(); i++) {
                                mTeamsDetail.add(new MDTeamDetailMatchWidget(response.optJSONArray("Team").optJSONObject(i)));
                            }
                        }
                        
                        if (response.optJSONObject("Venue") !=null){
                            mVenueId = response.optJSONObject("Venue").optString("uID", "");
                            mVenueCountry = response.optJSONObject("Venue").optString("Country", "");
                            mVenueName = response.optJSONObject("Venue").optString("Name", "");
                        }

                        // Success is reported with code 100 and failure with 500, both through
                        // onSucces; the return stops the success path from also sending the error
                        // response below.
                        if (listener!=null)
                            listener.onSucces(MDCamusResponse.getResponseWithData(100,"timeline","TimeLine",null));
                        return;
                    } catch (JSONException e) {
                        // A parse failure falls through to the error response after the try block.
                        e.printStackTrace();
                    }
                }
                // No data, or data that is not JSON
                if (listener!=null)
                    listener.onSucces(MDCamusResponse.getResponseWithData(500,"Error","TimeLine",null));
            }
        }, false).execute();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side alone shifts
     * every later value. URLs, match id, stats and raw JSON are not carried, so they come back
     * null or empty.
     */
    protected MDMatchWidget(Parcel in) {
        mCompetitionId = in.readString();
        mCompetitionName = in.readString();
        mCompetitionRoundName = in.readString();
        mCompetitionRoundNumber = in.readInt();
        mMatchData = in.readParcelable(MDMatchDataWidget.class.getClassLoader());
        mEventsGame = in.readParcelable(MDGameMatchWidget.class.getClassLoader());
        mTeamsDetail = in.createTypedArrayList(MDTeamDetailMatchWidget.CREATOR);
        mVenueId = in.readString();
        mVenueCountry = in.readString();
        mVenueName = in.readString();
    }

    public static final Creator<MDMatchWidget> CREATOR = new Creator<MDMatchWidget>() {
        @Override
        public MDMatchWidget createFromParcel(Parcel in) {
            return new MDMatchWidget(in);
        }

        @Override
        public MDMatchWidget[] newArray(int size) {
            return new MDMatchWidget[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCompetitionId);
        dest.writeString(mCompetitionName);
        dest.writeString(mCompetitionRoundName);
        dest.writeInt(mCompetitionRoundNumber);
        dest.writeParcelable(mMatchData, flags);
        dest.writeParcelable(mEventsGame, flags);
        dest.writeTypedList(mTeamsDetail);
        dest.writeString(mVenueId);
        dest.writeString(mVenueCountry);
        dest.writeString(mVenueName);
    }

    /**
     * Called only from the JSON constructor; Competition and Venue are read only when present, and
     * missing string keys become empty strings.
     */
    private void setPropertiesWithJsonRaw() {
        if (mJsonRaw != null){
            if (mJsonRaw.optJSONObject("Competition")!=null){
                mCompetitionId = mJsonRaw.optJSONObject("Competition").optString("uID", "");
                mCompetitionName = mJsonRaw.optJSONObject("Competition").optString("Name", "");
                mCompetitionRoundName = mJsonRaw.optJSONObject("Competition").optJSONObject("Round")!=null? mJsonRaw.optJSONObject("Competition").optJSONObject("Round").optString("Name", ""):"";
                // A missing Round gives round number -1 here, while findTimeLine uses 0 for the
                // same case.
                mCompetitionRoundNumber = mJsonRaw.optJSONObject("Competition").optJSONObject("Round")!=null? mJsonRaw.optJSONObject("Competition").optJSONObject("Round").optInt("RoundNumber"):-1;
            }
            // mMatchData is still null when the constructor reaches this line, so a new
            // MDMatchDataWidget is built from the MatchData object, which is null if the key is
            // absent.
            mMatchData = mMatchData!=null?mMatchData:new MDMatchDataWidget(mJsonRaw.optJSONObject("MatchData"));
            setmTeamsDetail(mJsonRaw.optJSONArray("Team"));
            if (mJsonRaw.optJSONObject("Venue")!=null){
                mVenueId = mJsonRaw.optJSONObject("Venue").optString("uID");
                mVenueCountry = mJsonRaw.optJSONObject("Venue").optString("Country");
                mVenueName = mJsonRaw.optJSONObject("Venue").optString("Name");
            }
        }
    }

    public String getmCompetitionId() {
        return mCompetitionId;
    }

    public String getmCompetitionName() {
        return mCompetitionName;
    }

    public String getmCompetitionRoundName() {
        return mCompetitionRoundName;
    }

    public int getmCompetitionRoundNumber() {
        return mCompetitionRoundNumber;
    }

    public MDMatchDataWidget getmMatchData() {
        return mMatchData;
    }

    /**
     * Returns the internal list itself, not a copy, so changes by callers affect this object.
     */
    public ArrayList<MDTeamDetailMatchWidget> getmTeamsDetail() {
        return mTeamsDetail;
    }

    /**
     * A null array leaves the current list untouched; otherwise the list is cleared and refilled
     * with one MDTeamDetailMatchWidget per element.
     */
    private void setmTeamsDetail(JSONArray jsonArray) {
        if (jsonArray!=null){
            mTeamsDetail.clear();
            for(int i=0;i< jsonArray.length();i++) {
                mTeamsDetail.add(new MDTeamDetailMatchWidget(jsonArray.optJSONObject(i)));
            }
        }

    }

    public String getmVenueName() {
        return mVenueName;
    }

    public MDGameMatchWidget getmEventsGame() {
        return mEventsGame;
    }
}
