package com.mitevia.mitevia.fragments.interfaces

import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper

/**
 * Delete of a downloaded edition.
 */
interface MDOnClickDeleteEPaper {
    fun onClickDeleteEPaper(epaper: ADEPaper?)
}
