/*
 * Wires the on-screen controls of a player view for one asset. The three public entry points each
 * choose whether the seek bar is hidden and whether a jump-to-live button shows, then all delegate
 * to setNormalButtons. That method looks up controls by id in playerView and installs click
 * handlers that call back into the MediastreamPlayer for seeking, volume, settings, fullscreen and
 * previous/next. Previous/next are configured only when the current media config has
 * loadNextAutomatically set, and the title is filled from the asset's "title" field last.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONException;
import org.json.JSONObject;

public class MediastreamPlayerCustomizer {

    /**
     * Seek bar stays visible and no live button appears; prevEnabled and nextEnabled are passed
     * through as given.
     */
    public static void customizeForVodAod(PlayerView playerView, MediastreamPlayer mdstrmPlayer, JSONObject asset, Boolean prevEnabled, Boolean nextEnabled){
        Boolean hideSeekBar = false;
        Boolean showLiveButton = false;
        MediastreamPlayerCustomizer.setNormalButtons(playerView, mdstrmPlayer, asset, hideSeekBar, showLiveButton, prevEnabled, nextEnabled);
    }

    /**
     * prevEnabled and nextEnabled are ignored and false is passed instead, so when
     * loadNextAutomatically is set both buttons show grey and disabled.
     */
    public static void customizeForLive(PlayerView playerView, MediastreamPlayer mdstrmPlayer, JSONObject asset, Boolean prevEnabled, Boolean nextEnabled){
        Boolean hideSeekBar = true;
        Boolean showLiveButton = false;

        MediastreamPlayerCustomizer.setNormalButtons(playerView, mdstrmPlayer, asset, hideSeekBar, showLiveButton, false, false);
    }

    /**
     * Keeps the seek bar and shows the live button; like the live case, prev/next are forced to
     * false.
     */
    public static void customizeForDvr(PlayerView playerView, MediastreamPlayer mdstrmPlayer, JSONObject asset, Boolean prevEnabled, Boolean nextEnabled){
        Boolean hideSeekBar = false;
        Boolean showLiveButton = true;

        MediastreamPlayerCustomizer.setNormalButtons(playerView, mdstrmPlayer, asset, hideSeekBar, showLiveButton, false, false);
    }

    /**
     * Does nothing when mdstrm is null. Any exception during setup ends it at that step, and the
     * steps before the failure stay applied.
     */
    static void setNormalButtons(PlayerView playerView, MediastreamPlayer mdstrm, JSONObject asset, Boolean hideSeekBar, Boolean showLiveButton, Boolean prevEnabled, Boolean nextEnabled){
        // Read once here and captured by the volume-off handler, so unmuting always restores this
        // value rather than reading the volume again.
        float previousVolumen;
        if(mdstrm != null) {
            try {
                if (mdstrm.getMsPlayer() != null) {
                    previousVolumen = mdstrm.getMsPlayer().getVolume();
                } else{
                    // With no player yet the captured level is 0, so a later volume-off click sets
                    // the volume to 0.
                    previousVolumen = 0;
                }

                ImageButton dismissButton = (ImageButton) playerView.findViewById(R.id.ic_dismiss);
                ImageButton backTenButton = (ImageButton) playerView.findViewById(R.id.btn_back_ten);
                ImageButton volumeOn = (ImageButton) playerView.findViewById(R.id.btn_volume_on);
                ImageButton volumeOff = (ImageButton) playerView.findViewById(R.id.btn_volume_off);
                ImageButton settingsButton = (ImageButton) playerView.findViewById(R.id.btn_settings);
                ImageButton fullscreenButtonOn = (ImageButton) playerView.findViewById(R.id.btn_fullscreen_on);
                ImageButton fullscreenButtonOff = (ImageButton) playerView.findViewById(R.id.btn_fullscreen_off);
                DefaultTimeBar timeBar = (DefaultTimeBar) playerView.findViewById(R.id.exo_progress);
                TextView title = (TextView) playerView.findViewById(R.id.txt_title);

                // Always hidden here, whatever the config's showDismissButton says.
                dismissButton.setVisibility(View.GONE);
                backTenButton.setOnClickListener(v -> {
                    if (mdstrm != null){
                        if(mdstrm.getMsPlayer() != null) {
                            // Moves back 10,000 ms and clamps at 0: a position of 25,000 gives
                            // 15,000, while 7,500 gives -2,500 and becomes 0.
                            Long targetPos = mdstrm.getMsPlayer().getCurrentPosition() - 10 * 1000;
                            if (targetPos < 0 ){
                                targetPos = (long) 0;
                            }
                            if (targetPos != null) {
                                mdstrm.getMsPlayer().seekTo(targetPos);
                            }
                        }
                    }
                });

                // Muting sets the volume to 0 and swaps the icons so only the volume-off button
                // shows; the swap happens even with no player.
                volumeOn.setOnClickListener(v -> {
                    volumeOff.setVisibility(View.VISIBLE);
                    volumeOn.setVisibility(View.GONE);
                    if(mdstrm.getMsPlayer() != null) {
                        mdstrm.getMsPlayer().setVolume(0);
                    }
                });

                // Restores the level captured when the controls were wired.
                volumeOff.setOnClickListener(v -> {
                    volumeOff.setVisibility(View.GONE);
                    volumeOn.setVisibility(View.VISIBLE);
                    if(mdstrm.getMsPlayer() != null) {
                        mdstrm.getMsPlayer().setVolume(previousVolumen);
                    }
                });

                settingsButton.setOnClickListener(v ->{
                    mdstrm.showSettingsMenu();
                });

                fullscreenButtonOn.setOnClickListener(v -> {
                    // Guarded by isOnFullscreen, so a tap while already in that state neither
                    // calls the player nor swaps the icons.
                    if(!mdstrm.isOnFullscreen) {
                        mdstrm.enterFullscreen();
                        fullscreenButtonOn.setVisibility(View.GONE);
                        fullscreenButtonOff.setVisibility(View.VISIBLE);
                    }
                });

                fullscreenButtonOff.setOnClickListener(v -> {
                    if(mdstrm.isOnFullscreen) {
                        mdstrm.exitFullscreen();
                        fullscreenButtonOn.setVisibility(View.VISIBLE);
                        fullscreenButtonOff.setVisibility(View.GONE);
                    }
                });

                // Live streams lose both the back-ten button and the whole seek bar container.
                if (hideSeekBar) {
                    backTenButton.setVisibility(View.GONE);
                    LinearLayout seekBar = playerView.findViewById(R.id.seek_bar_layout);
                    seekBar.setVisibility(View.GONE);
                }

                if(showLiveButton){
                    ImageButton liveButton = playerView.findViewById(R.id.ic_live);
                    liveButton.setVisibility(View.VISIBLE);
                    liveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mdstrm.getMsPlayer() != null) {
                                // Seeks to the player's reported duration, moving playback to the
                                // end of the current media.
                                mdstrm.getMsPlayer().seekTo(mdstrm.getMsPlayer().getDuration());
                            }
                        }
                    });
                }

                // When this flag is false the prev/next buttons are left as the layout defines
                // them.
                if(mdstrm.getCurrentMediaConfig().loadNextAutomatically) {

                    if (prevEnabled) {
                        ImageButton prevButton = (ImageButton) playerView.findViewById(R.id.prev_btn);
                        prevButton.setVisibility(View.VISIBLE);
                        prevButton.setEnabled(true);
                        prevButton.setColorFilter(Color.WHITE);
                        prevButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mdstrm.getMsPlayer() != null) {
                                    mdstrm.playPrev();
                                }
                            }
                        });
                    } else {
                        ImageButton prevButton = (ImageButton) playerView.findViewById(R.id.prev_btn);
                        prevButton.setVisibility(View.VISIBLE);
                        prevButton.setEnabled(false);
                        prevButton.setColorFilter(Color.GRAY);
                    }

                    if (nextEnabled) {
                        ImageButton nextButton = (ImageButton) playerView.findViewById(R.id.next_btn);
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setEnabled(true);
                        nextButton.setColorFilter(Color.WHITE);
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mdstrm.getMsPlayer() != null) {
                                    mdstrm.playNext();
                                }
                            }
                        });
                    } else {
                        ImageButton nextButton = (ImageButton) playerView.findViewById(R.id.next_btn);
                        nextButton.setVisibility(View.VISIBLE);
                        nextButton.setEnabled(false);
                        nextButton.setColorFilter(Color.GRAY);
                    }
                }

                // getString throws JSONException when the key is missing; that is caught, and the
                // title view keeps its previous text.
                String assetTitle = new String();
                try {
                    assetTitle = asset.getString("title") != null ? asset.getString("title") : "";
                    title.setText(assetTitle);
                } catch (JSONException e) { /** ignore error since it's optional*/ }

            } catch (Exception e) {
            }
        }
    }
}
