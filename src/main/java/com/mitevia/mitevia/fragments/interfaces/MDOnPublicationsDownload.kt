package com.mitevia.mitevia.fragments.interfaces

import com.mitevia.mitevia.models.milenioimpresodigital.ADPublications

/**
 * The publications of a print edition arrived.
 */
interface MDOnPublicationsDownload {
    fun onDownloadFinished(publications: ADPublications?)
}
