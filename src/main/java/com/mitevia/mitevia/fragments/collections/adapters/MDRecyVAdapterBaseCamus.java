package com.mitevia.mitevia.fragments.collections.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAdND;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHStandardND;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;
import com.mitevia.mitevia.fragments.interfaces.MDOnPauseLiveInCollection;

import java.util.ArrayList;
import java.util.LinkedList;

public class MDRecyVAdapterBaseCamus extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region Generales
    public ArrayList<Object> mListaNoticias;
    public MDNoticiaSelectedInterface mNoticiaSelectedInterface;
    private MDOnPauseLiveInCollection mOnPauseLiveInCollection;
    private String boardName;
    //endregion

    //region Constructors

    /**
     * Constructores
     */
    public MDRecyVAdapterBaseCamus(ArrayList<Object> listaNoticias, MDNoticiaSelectedInterface selectedInterface, String boardName) {
        // A null list becomes empty so counting and binding don't hit null; the no-arg constructor
        // leaves it null.
        mListaNoticias = (listaNoticias == null ? new ArrayList<>() : listaNoticias);
        mNoticiaSelectedInterface = selectedInterface;
        this.boardName = boardName;
    }

    public MDRecyVAdapterBaseCamus() {

    }

    public void setOnPauseLiveInCollection(MDOnPauseLiveInCollection onPauseLiveInCollection) {
        mOnPauseLiveInCollection = onPauseLiveInCollection;
    }

    //endregion


    /**
     * Contador de elementos.
     *
     * @return No. de elementos en el recyclerview
     */
    @Override
    public int getItemCount() {
        // mListaVistos is counted only when mListaNoticias is null.
        if (mListaNoticias != null)
            return mListaNoticias.size();
        else if (mListaVistos != null)
            return mListaVistos.size();
        else
            return 0;
    }

    /**
     * Asocia la información de cada celda a diferentes tipos de holders. Esto permite que cada celda tenga diferente
     * comportamiento o diseño.
     *
     * @param holder   - Holder, que se desplegará en la lista.
     * @param position - Posición del elemento en la lista.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder == null)
            return;

        // An ad holder only comes from type 1, which getItemViewType gives only for an ad found in
        // mListaNoticias.
        if (holder instanceof MDVHAdND) {
            ((MDVHAdND) holder).setInfoWithNoticia(mListaNoticias.get(position));
        } else if (holder instanceof MDVHStandardND) {
            // Items from mListaVistos are bound without a selection listener.
            if (mListaNoticias != null) {
                ((MDVHStandardND) holder).setInfoWithNoticiaWithSelectedListener(mListaNoticias.get(position), mNoticiaSelectedInterface);
            } else if (mListaVistos != null) {
                ((MDVHStandardND) holder).setInfoWithNoticiaWithSelectedListener(mListaVistos.get(position), null);
            }
        }

    }

    /**
     * Devuelve el tipo de vista para el holder en especifico.
     *
     * @param position - Posición del elemento en la lista.
     * @return Identificador del tipo de vista.
     */
    @Override
    public int getItemViewType(int position) {
        // 1 marks an ad module and 0 everything else; a null list, an out-of-range position or a
        // null entry give 0. Other entries must be MDCamusModule or the cast throws.
        return (mListaNoticias != null && position < mListaNoticias.size() && mListaNoticias.get(position) != null && ((MDCamusModule) mListaNoticias.get(position)).getmType() == MDCamusCatalogEnums.MDModuleType.MDModuleAd ? 1 : 0);
    }

    /**
     * Crea un holder compatible con el tipo de identificador de celda deseado.
     *
     * @param parent   - Vista padre de las celdas, que la lista especifica.
     * @param viewType - Tipo de la vista.
     * @return Holder específico por cada tipo de vista.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the ad holder gets the board name.
        if (viewType == 1) {
            return new MDVHAdND(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nd_md_holder_adpublicidad, parent, false), boardName);
        } else {
            return new MDVHStandardND(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.camus_block_note_partnership, parent, false));
        }
    }

    //region GettersAndSetters
    public ArrayList<Object> getmListaNoticias() {
        return mListaNoticias;
    }

    /**
     * Replacing the list doesn't call notifyDataSetChanged.
     */
    public void setmListaNoticias(ArrayList<Object> mListaNoticias) {
        this.mListaNoticias = mListaNoticias;
    }

    public MDNoticiaSelectedInterface getmNoticiaSelectedInterface() {
        return mNoticiaSelectedInterface;
    }

    public void setmNoticiaSelectedInterface(MDNoticiaSelectedInterface mNoticiaSelectedInterface) {
        this.mNoticiaSelectedInterface = mNoticiaSelectedInterface;
    }


    public MDOnPauseLiveInCollection getmOnPauseLiveInCollection() {
        return mOnPauseLiveInCollection;
    }


    private LinkedList<Object> mListaVistos;

    //endregion

}
