/*
 * Full-screen, titleless dialog that plays a video in a custom video view and shows a logo overlay
 * with a play button while playback is stopped. The dialog registers itself as the view's logo
 * listener, so the controller can hide or restore that overlay. setUri or setMostrarDialog supply
 * content, and dismiss hides the controller before closing.
 */
package com.mitevia.mitevia.utilities;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.utilities.vistas.ADCustomMediaControllerDialog;
import com.mitevia.mitevia.utilities.vistas.ADVideoViewDialog;

import java.util.Objects;

public class ADDialog extends Dialog implements ADCustomMediaControllerDialog.OnDrawLogoMiteviaDialog {

    private ADVideoViewDialog _dialog;
    private FrameLayout _contLogo;
    private TextView _txtTvVivo;

    public ADDialog(Context context) {
        super(context);
        initDialog();
    }


    /**
     * Runs from the constructor. The no-title feature must be requested before setContentView, and
     * the other methods rely on the views looked up here.
     */
    private void initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_advideo_fullscreen_tablet);

        _txtTvVivo = findViewById(R.id.txtTvVivo);

        _dialog = findViewById(R.id.videoViewNoticiaDetalle);

        _dialog.setListenerLogo(this);

        _contLogo = findViewById(R.id.contLogoMitevia);

        findViewById(R.id.imgPlay).setOnClickListener(clickListener);

        setCancelable(true);
        // Copies the current window attributes, then stretches the dialog over the whole screen
        // and fully dims what lies behind it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(this.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 1.0f;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Play button handler: hides the logo overlay and starts playback again.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            _contLogo.setVisibility(View.GONE);
            _dialog.start();
        }
    };

    public void setUri(Uri newData){
        //Pone el Tv en Vivo en este Dialog
        if (newData.toString().contains("live")) _txtTvVivo.setVisibility(View.VISIBLE);
        else _txtTvVivo.setVisibility(View.GONE);
        _dialog.setVideoURI(newData);
        _dialog.start();
    }


    public void setInterface(ADCustomMediaControllerDialog.ADCierraDialog listener){
        _dialog.setDialog(listener);
    }

    public void setMostrarDialog(int progreso, int max) {
        _dialog.setProgreso(progreso,max);
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Hides the video's controller before the dialog itself closes.
        _dialog.hideController();
        super.dismiss();
    }

    @Override
    public void onDrawLogoMiteviaDialog(boolean show) {
        // When show is true the overlay is hidden. When it is false, playback pauses, the overlay
        // comes back and the controller is hidden.
        if (show) _contLogo.setVisibility(View.GONE);
        else {
            _dialog.pause();
            _contLogo.setVisibility(View.VISIBLE);
            _dialog.hideController();
        }
    }

}
