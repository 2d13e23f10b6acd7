/*
 * Tracks Google DAI ad metadata for a live stream so the player can show a clickable ad overlay.
 * startPoller launches two background timers: one refetches the stream's metadata JSON into
 * metadataJSON every polling_frequency seconds, and the other takes one queued media event
 * (timestamp plus mediaId) per second. For each event it posts a runnable to the player's handler
 * that, if playback has reached the timestamp, looks the mediaId up under "tags" to pick
 * currentAdKey. getClickthroughUrl then resolves that key under "ads". metadataJSON and
 * currentAdKey are written from the timer and handler threads and read by callers.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MediastreamDAIController {

    private Timer pollerTimer;
    private Timer verifyMediaTimer;
    private int POLLING_FRECUENCY = 10;
    private int VERIFY_MEDIA_FRECUENCY = 1;
    /**
     * Number of consecutive empty verify ticks before the overlay is hidden; at one tick per
     * second, three ticks is about three seconds without events.
     */
    private int VERIFY_UI_RETRIES = 3;
    private int VERIFY_UI_CURRENT_RETRY = 0;
    private Boolean pollerInit = false;
    private Boolean verifyMediaInit = false;

    private String MEDIA_METADATA_URL;
    private String MEDIA_VERIFICATION_URL;
    private JSONObject metadataJSON;
    private MediastreamDAIConfig config;
    private String currentAdKey;

    private MediastreamPlayer mdstrm;
    /**
     * Synchronized because callers add events while the verify timer thread reads and removes the
     * head.
     */
    private List<JSONObject> mediaIdsQueue=Collections.synchronizedList(new ArrayList<JSONObject>());
    private Runnable getPlayerPosition;

    public MediastreamDAIController(MediastreamDAIConfig config)
    {
        this.config = config;
        this.POLLING_FRECUENCY = config.polling_frequency;
        // Built once here, so later changes to assetKey or stream_id in config don't change the
        // polled endpoint.
        MEDIA_METADATA_URL = "https://dai.google.com/linear/v1/pa/event/"+config.assetKey+"/stream/"+config.stream_id+"/metadata";
    }

    public String getFixedUrl(String url){
        String VIRTUAL_MEDIASTATION_URL = "streaming-host.example/live-stream-gdai/"+config.id;
        if(config.environment == MediastreamDAIConfig.Environment.DEV){
            VIRTUAL_MEDIASTATION_URL = "develop."+VIRTUAL_MEDIASTATION_URL;
        }
        return config.stream_manifest.replace("dai.google.com", VIRTUAL_MEDIASTATION_URL)+url;
    }

    public void setMediastreamPlayer(MediastreamPlayer mdstrm){
        this.mdstrm = mdstrm;
    }

    /**
     * Both starters check their timer and init flag, so calling this again creates no extra
     * timers.
     */
    public void startPoller(){
        startPollerPing();
        startVerifyMediaPing();
    }

    /** Cancels both timers when the player is released. */
    public void stopPoller(){
        // The timers are cancelled but neither the fields nor the init flags are reset, so a later
        // startPoller does not start them again.
        if (pollerTimer != null) pollerTimer.cancel();
        if (verifyMediaTimer != null) verifyMediaTimer.cancel();
    }

    public void addMediaEventToQueue(JSONObject mediaData){
        mediaIdsQueue.add(mediaData);
    }

    private void startPollerPing(){

        try{
            if (pollerTimer == null && !pollerInit){
                pollerInit = true;
                pollerTimer = new Timer();
                // The first fetch waits one full period. With polling_frequency 10, fetches happen
                // at 10 s, 20 s and so on, in milliseconds.
                pollerTimer.schedule(new PollerTask(), config.polling_frequency*1000, config.polling_frequency*1000);
            }

        }catch (Exception ex){

        }
    }

    private void startVerifyMediaPing(){

        try{
            if (verifyMediaTimer == null && !verifyMediaInit){
                verifyMediaInit = true;
                verifyMediaTimer = new Timer();
                verifyMediaTimer.schedule(new VerifyMediaTask(), VERIFY_MEDIA_FRECUENCY*1000, VERIFY_MEDIA_FRECUENCY*1000);
            }
        }catch (Exception ex){

        }
    }

    private class PollerTask extends TimerTask {
        public void run() {
            PollMetada();
        }
    }

    /**
     * Reads the whole response line by line, joining lines without separators, and parses it as a
     * JSON object. On any failure, including a non-object body, the earlier metadataJSON is kept.
     */
    public final void PollMetada(){
        URL url;
        HttpURLConnection urlConnection = null;
        try
        {
            url = new URL(MEDIA_METADATA_URL);
            urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String inputLine;
            String finalLine="";
            while ((inputLine = in.readLine()) != null){
                finalLine += inputLine;
            };

            JSONTokener metadataToken = new JSONTokener(finalLine);
            // The reference is replaced in one assignment, so readers see either the old or the
            // new metadata object, never a partly filled one.
            metadataJSON = (JSONObject)metadataToken.nextValue();
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
        finally
        {
            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }

    }

    private class VerifyMediaTask extends TimerTask {
        public void run() {
            VerifyMedia();
        }
    }

    public final void VerifyMedia(){
        if (mediaIdsQueue.size() > 0){
            try{
                // Any dequeued event restarts the empty-tick count toward hiding the overlay.
                VERIFY_UI_CURRENT_RETRY = 0;
                if (mediaIdsQueue.get(0) != null){
                    // Only the head is handled per tick, so a burst of events drains at one per
                    // second.
                    final Long timestamp = mediaIdsQueue.get(0).getLong("timestamp");
                    final String mediaId = mediaIdsQueue.get(0).getString("mediaId");
                    // The event is removed before the metadata and player checks, so an event that
                    // arrives before the first metadata fetch is dropped, not retried.
                    mediaIdsQueue.remove(0);

                    if (metadataJSON != null && mdstrm != null){
                        // The overlay is shown as soon as an event is taken, before its ad key is
                        // known.
                        mdstrm.showDaiClickerView(true);
                        if (mdstrm.getMsPlayer() != null) {
                             if(mdstrm.getCurrentHandler() != null){
                                 // The check runs once on the player's handler thread. If playback
                                 // hasn't reached the timestamp yet (e.g. timestamp 5000, position
                                 // 4800), currentAdKey is cleared and the event is not checked
                                 // again.
                                 getPlayerPosition = new Runnable() {
                                     @Override
                                     public void run() {
                                         try {
                                             if ((timestamp.longValue() <= mdstrm.getCurrentPosition())){
                                                 if(metadataJSON.has("tags")){
                                                     if(metadataJSON.getJSONObject("tags").has(mediaId)){
                                                         if(metadataJSON.getJSONObject("tags").getJSONObject(mediaId).has("ad")){
                                                             currentAdKey = metadataJSON.getJSONObject("tags").getJSONObject(mediaId).getString("ad");
                                                         }else{
                                                             currentAdKey = null;
                                                         }
                                                     }else{
                                                         currentAdKey = null;

                                                     }
                                                 }else{
                                                     currentAdKey = null;
                                                 }
                                             }else{
                                                 currentAdKey = null;
                                             }
                                         } catch (JSONException e) {}
                                         // This cancels only pending posts of this runnable.
                                         // Nothing re-posts it, so it runs once per event.
                                         mdstrm.getCurrentHandler().removeCallbacks(getPlayerPosition);
                                     }
                                 };
                                 mdstrm.getCurrentHandler().post(getPlayerPosition);
                             }
                        }else{
                            currentAdKey = null;
                        }
                    }else{
                        currentAdKey = null;
                    }
                }else{
                    currentAdKey = null;
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }else{
            // The equality test hides the overlay only on exactly the third consecutive empty
            // tick. Later empty ticks keep counting without hiding again until an event resets the
            // count.
            VERIFY_UI_CURRENT_RETRY += 1;
            if (VERIFY_UI_CURRENT_RETRY == VERIFY_UI_RETRIES){
                mdstrm.showDaiClickerView(false);
                currentAdKey = null;
            }
        }

    }

    /**
     * Returns an empty string when there is no ad key or metadata, when any level of ads, key or
     * clickthrough_url is missing, or when JSON access throws.
     */
    public String getClickthroughUrl(){
        if(currentAdKey != null && metadataJSON != null){
            try{
                if(metadataJSON.has("ads")){
                    if(metadataJSON.getJSONObject("ads").has(currentAdKey)){
                        if(metadataJSON.getJSONObject("ads").getJSONObject(currentAdKey).has("clickthrough_url")){
                            return metadataJSON.getJSONObject("ads").getJSONObject(currentAdKey).getString("clickthrough_url");
                        }
                    }
                }
            }catch (JSONException ex){

            }
        }
        return "";
    }

}
