/*
 * Without a board, asks the SDK to find one for the menu item, answering to this fragment; with
 * one, fills the list; with neither, does nothing.
 */
package com.mitevia.mitevia.fragments.collections;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;

public class MDFragCVideos extends MDFragCHeadlinesCamus {

    //region Ciclo de vida
    @Override
    protected void download() {
        if(mdCamusBoard == null) {
            if(mMenuItem != null)
                MDCamusSDK.findBoardByMenuItem(mMenuItem, MDFragCVideos.this);
        } else {
            setContenidoListado();
        }
    }
    //endregion
}
