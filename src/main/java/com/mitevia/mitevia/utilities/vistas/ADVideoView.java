/*
 * Video view that toggles two external image overlays, a play button and a background, around
 * playback and tracks loading flags. start hides both overlays and sets mLoading; pause shows them
 * again and clears both flags. Its measured height is three quarters of its width.
 */
package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.VideoView;

import com.mitevia.mitevia.menu.ADMultimedia;

public class ADVideoView extends VideoView {

    public ADVideoView(Context context) {
        super(context);
    }

    public ADVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both must be supplied through their setters before start or pause is called, since those
     * methods use them without a null check.
     */
    private ImageView mImgPlay, mImgBackgroud;
    private boolean mLoading = false, mIsload;

    public boolean ismIsload() {
        return mIsload;
    }

    public void setmIsload(boolean mIsload) {
        this.mIsload = mIsload;
    }

    public boolean ismLoading() {
        return mLoading;
    }

    public void setmLoading(boolean mLoading) {
        this.mLoading = mLoading;
    }

    public void setmImgPlay(ImageView mImgPlay) {
        this.mImgPlay = mImgPlay;
    }

    @Override
    public void start() {
        super.start();
        // Hands this view to ADMultimedia.asignaPlayer after playback has been requested.
        ADMultimedia.asignaPlayer(this);
        mImgBackgroud.setVisibility(INVISIBLE);
        mImgPlay.setVisibility(INVISIBLE);
        mLoading = true;
    }

    @Override
    public void pause() {
        super.pause();
        mImgBackgroud.setVisibility(VISIBLE);
        mImgPlay.setVisibility(VISIBLE);
        mLoading = false;
        // mIsload is only set true through setmIsload; pause resets it.
        mIsload = false;
    }

    public void setmImgBackgroud(ImageView mImgBackgroud) {
        this.mImgBackgroud = mImgBackgroud;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = (width / 4) * 3;
        setMeasuredDimension(width, height);
    }

}
