package com.mitevia.mitevia.pdfviewpager.library.util;

import android.view.View;

/**
 * Recibe los toques en el PDF sin hacer nada
 */
public class EmptyClickListener implements View.OnClickListener {

    /**
     * Clicks reach this listener and are ignored; nothing else happens.
     */
    @Override
    public void onClick(View v) {

    }
}
