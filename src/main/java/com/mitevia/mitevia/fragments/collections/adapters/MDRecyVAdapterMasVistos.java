package com.mitevia.mitevia.fragments.collections.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHBlockEspecial;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHOpinion;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHStandardND;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;

import java.util.ArrayList;

/**
 * Replaces the base ad handling with three layouts picked per module template.
 */
public class MDRecyVAdapterMasVistos extends MDRecyVAdapterBaseCamus {

    //region Constructors

    /**
     * Constructores
     */
    public MDRecyVAdapterMasVistos(ArrayList<Object> listaNoticias, MDNoticiaSelectedInterface selectedInterface) {
        // The board name is empty because no ad holder is created here.
        super(listaNoticias, selectedInterface, "");
    }

    //endregion

    /**
     * Crea un holder compatible con el tipo de identificador de celda deseado.
     *
     * @param parent   - Vista padre de las celdas, que la lista especifica.
     * @param viewType - Tipo de la vista.
     * @return Holder específico por cada tipo de vista.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // 0 is the numbered block, 2 the small board signature, and any other type, in practice 1,
        // the more-sign layout.
        switch (viewType) {
            case 0:
                return new MDVHBlockEspecial(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.block_masvistasmd, parent, false));
            case 2:
                return new MDVHOpinion(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.camus_board_sign_small, parent, false));
            default:
                return new MDVHOpinion(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.camus_more_sign_small, parent, false));
        }
    }

    /**
     * Asocia la información de cada celda a diferentes tipos de holders. Esto permite que cada celda tenga diferente
     * comportamiento o diseño.
     *
     * @param holder   - Holder, que se desplegará en la lista.
     * @param position - Posición del elemento en la lista.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getmListaNoticias() != null) {
            if (holder instanceof MDVHBlockEspecial) {
                ((MDVHBlockEspecial) holder).setNumber(position);
            }
            ((MDVHStandardND) holder).setInfoWithNoticiaWithSelectedListener(getmListaNoticias().get(position), getmNoticiaSelectedInterface());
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

        if (getmListaNoticias() != null) {
            // Entries must be MDCamusModule. The row-left-image template gives 1; a content module
            // with identifier -1 plus a thumbnail without provider name gives 2; the rest, and a
            // null list, give 0.
            if (((MDCamusModule) getmListaNoticias().get(position)).getmModuleTemplateND() == MDCamusCatalogEnums.MDModuleTemplate.MDTemplateRowLeftImage) {
                return 1;
            } else if (((MDCamusModule) getmListaNoticias().get(position)).getmContentModule() != null && ((MDCamusModule) getmListaNoticias().get(position)).getmContentModule().getmIdentifier() == -1 && ((MDCamusModule) getmListaNoticias().get(position)).getmThumbnail() != null && ((MDCamusModule) getmListaNoticias().get(position)).getmThumbnail().getmProvidername() == null) {
                return 2;
            }
        }
        return 0;
    }
}
