package com.mitevia.mitevia.fragments.interfaces;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper;

/**
 * Download tap on a print edition row, with or without its download image view.
 */
public interface MDOnClickDownloadEPaper {
    void onClickDownloadEPaper(ADEPaper ePaper, ProgressBar progressDownload, ImageView imageCancel, ProgressBar progressWaiting);

    void onClickDownloadEPaper(ADEPaper ePaper, ADImageViewDownloadEPaper imageDownload, ProgressBar progressDownload, ImageView imageCancel, ProgressBar progressWaiting);
}
