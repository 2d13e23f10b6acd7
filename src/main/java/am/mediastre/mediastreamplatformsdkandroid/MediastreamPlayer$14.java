/*
 * Reacts to audio focus changes for the owning player and does nothing unless the static smsPlayer
 * exists. A transient loss while playing pauses and sets msPlayOnAudioFocus. A later focus gain
 * resumes only when that flag is set and the player is not already set to play, then clears the
 * flag. A permanent loss abandons focus, clears the flag and pauses. A duckable loss pauses
 * instead of lowering volume.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.media.AudioManager;

class MediastreamPlayer$14 implements AudioManager.OnAudioFocusChangeListener
{
    final am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayer this$0;
    
    MediastreamPlayer$14(am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayer player)
    {
        super();
        this$0 = player;
    }
    
    public void onAudioFocusChange(int focusChange)
    {
        if (MediastreamPlayer.smsPlayer != null)
            switch(focusChange)
            {
                // 1 is AudioManager.AUDIOFOCUS_GAIN.
                case 1:
                {
                    try
                    {
                        if (this$0.msPlayOnAudioFocus && !MediastreamPlayer.smsPlayer.getPlayWhenReady())
                            this$0.play();
                        this$0.msPlayOnAudioFocus = false;
                    }
                    catch (Exception ignoredException)
                    {
                    }
                	break;
                }
                // -1 is AUDIOFOCUS_LOSS; clearing the flag keeps playback from resuming on its own
                // afterwards.
                case -1:
                {
                    this$0.msAudioManager.abandonAudioFocus(this);
                    this$0.msPlayOnAudioFocus = false;
                    this$0.pause();
            	    break;
            	}
            	// -2 is AUDIOFOCUS_LOSS_TRANSIENT; the flag is set only if playback was active, so
            	// a player already paused stays paused when focus returns.
            	case -2:
            	{
                    try
                    {
                        if (MediastreamPlayer.smsPlayer.getPlayWhenReady()) {
                            this$0.msPlayOnAudioFocus = true;
                            this$0.pause();
                        }
                    }
                    catch(Exception ignoredException)
                    {
                    }
                	break;
            	}
            	// -3 is AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK; the flag is not set here, so regaining
            	// focus does not resume playback.
            	case -3:
            	{
                    this$0.pause();
                    break;
                }
            }
    }
}
