/*
 * Image view acting as a two-state icon: it shows a download icon until setFileExists(true)
 * switches it to a file icon, and it re-applies the drawable on every change of the flag.
 */
package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mitevia.mitevia.R;

public class ADImageViewDownloadEPaper extends AppCompatImageView {

    public ADImageViewDownloadEPaper(Context context) {
        super(context);
        setIcon();
    }

    public ADImageViewDownloadEPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIcon();
    }

    public ADImageViewDownloadEPaper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIcon();
    }

    /**
     * Left at the default false, so each of the three constructors shows the download icon.
     */
    private boolean _fileExists;

    public void setFileExists(boolean fileExists) {
        _fileExists = fileExists;
        setIcon();
    }

    private void setIcon() {
        // Called from the constructors and from setFileExists, so the icon always matches the
        // current flag.
        setImageResource(_fileExists ? R.drawable.camus_ic_file_white : R.drawable.ic_file_download_gray_24dp);
    }

}
