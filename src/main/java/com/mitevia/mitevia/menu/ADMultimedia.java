/*
 * Keeps app-wide references to the active fullscreen video, inline video, streaming player and
 * podcast MediaPlayer. Each asignaPlayer overload pauses the other kinds before storing its own
 * player, so that one source plays at a time. Each overload treats a different subset of the
 * others. Callers register a player through asignaPlayer before it starts playing, and
 * destroyPlayer drops the references.
 */
package com.mitevia.mitevia.menu;

import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayer;

import android.content.Context;
import android.media.MediaPlayer;

import com.mitevia.mitevia.fragments.collections.MDFragCPodcast;
import com.mitevia.mitevia.utilities.vistas.ADVideoView;
import com.mitevia.mitevia.utilities.vistas.ADVideoViewFullScreen;

public class ADMultimedia {

    private static MediaPlayer mediaPlayer;
    private static MDFragCPodcast _podcast;
    private static ADVideoViewFullScreen _video;
    private static ADVideoView _videoView;
    private static MediastreamPlayer _videoMS;

    public static void init(Context c){

    }

    /**
     * Drops the podcast reference without pausing it.
     */
    public static void limpiarPodcast(){
        _podcast = null;
    }

    /**
     *Configura todo los objetos media que se estan ejecutando antes de que se ejecute otro objeto media.
     * @param fullscreen objeto que se esta instanciando.
     */
    public static void asignaPlayer(ADVideoViewFullScreen fullscreen){
        if(_videoView != null){_videoView.pause();}

        if(_podcast != null){
            _podcast.pause();
            _podcast.playPressed(false, false);
        }

        if(mediaPlayer != null){
            mediaPlayer.pause();
        }

        // A different previous fullscreen view is paused. The streaming player is paused and
        // forgotten, but not released.
        if(_video != null && _video != fullscreen) {
            _video.pause();
            _video = null;
        }
        _video = fullscreen;

        if(_videoMS != null){
            _videoMS.pause();
            _videoMS = null;
        }
    }

    /**
     * This overload neither pauses the podcast MediaPlayer nor a previously stored inline view.
     */
    public static void asignaPlayer(ADVideoView adVideo){
        if(_video != null){_video.pause();}
        if(_podcast != null){_podcast.pause(); _podcast.playPressed(false, false);}
        _videoView = adVideo;
        if(_videoMS != null) {
            _videoMS.pause();
            _videoMS = null;
        }
    }

    public static void asignaPlayer(MediastreamPlayer mdVideo){
        if(_video != null){_video.pause();}
        // The podcast fragment is paused only while a MediaPlayer is registered.
        if(mediaPlayer != null) {
            if(_podcast != null){_podcast.pause(); _podcast.playPressed(false, false);}
        }
        if(_videoView != null){_videoView.pause();}
        if(_videoMS != null) {
            // The same instance, or two non-null UIds that are equal, counts as the same stream,
            // and the method returns with nothing replaced. Any other stream is paused and
            // released before the new one is stored.
            if(_videoMS == mdVideo || (_videoMS.getUId() != null && mdVideo.getUId() != null && _videoMS.getUId().equals(mdVideo.getUId()))){return;}
            _videoMS.pause();
            _videoMS.releasePlayer();
            _videoMS = mdVideo;
        }else{
            _videoMS = mdVideo;
        }
    }

    public static void asignaPlayer(MediaPlayer media, MDFragCPodcast fpodcast){
        if(_video != null){_video.pause();}
        if(_videoView != null){_videoView.pause();}
        if(_videoMS != null) {_videoMS.pause();}
        if(mediaPlayer != null){
            // Registering the same MediaPlayer again returns early, so _podcast keeps its earlier
            // fragment. A different player releases the old one.
            if(mediaPlayer == media){return;}
            mediaPlayer.release();
            mediaPlayer = media;
            _podcast = fpodcast;
        }else{
            mediaPlayer = media;
            _podcast = fpodcast;
        }
    }

    /**
     * Pauses every registered source without changing the references. It pauses the podcast
     * through its fragment rather than through the MediaPlayer.
     */
    public static void asignaPlayer(){
        if(_video != null){_video.pause();}
        if(_podcast != null){_podcast.pause();}
        if(_videoView != null){_videoView.pause();}
        if(_videoMS != null) {_videoMS.pause();}
    }

    public static void destroyPlayer(){
        if(_video != null){ _video.pause(); _video = null;}
        if(_videoView != null){_videoView.pause(); _videoView = null;}
        if(_videoMS != null){_videoMS.pause(); _videoMS = null;}
        // The MediaPlayer is only dereferenced, not paused or released, and _podcast stays set.
        if(mediaPlayer != null){ mediaPlayer = null;}
    }

    /**
     * Returns the negation of the argument. For example, podcastPlaying(true) returns false.
     */
    public static boolean podcastPlaying(boolean paused){
        return !paused;
    }
}
