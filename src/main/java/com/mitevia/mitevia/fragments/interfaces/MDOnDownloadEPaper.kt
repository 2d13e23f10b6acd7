package com.mitevia.mitevia.fragments.interfaces

/**
 * Progress of an edition PDF download.
 */
interface MDOnDownloadEPaper {
    fun onDownloadStarted()

    fun onDownloadCompleted()

    fun onProgressUpdate(progress: Int)

    fun onDownloadCanceled()

    fun onDownloadError(code: Int)
}
