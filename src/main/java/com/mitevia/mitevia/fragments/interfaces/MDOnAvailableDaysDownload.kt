package com.mitevia.mitevia.fragments.interfaces

import com.mitevia.mitevia.models.milenioimpresodigital.ADAvailableDays

/**
 * The days with an edition, for an edition id and a date.
 */
interface MDOnAvailableDaysDownload {
    fun onDownloadFinished(id: String?, date: String?, availableDays: ADAvailableDays?)
}
