/*
 * Shows more-news rows, all built from camus_block_more_news, over the headline adapter's list.
 * Each bind first runs the parent's bind, then, in slider mode, sizes the card from screen
 * density, and finally fills the row with the item at that position and the listener given at
 * construction.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHRowNews;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;

import java.util.ArrayList;

public class MDRecyVAdapterMoreNews extends MDRecyVAdapterHeadlinesCamus {
    private final MDNoticiaSelectedInterface nRowListener;

    /**
     * <summary>
     * Construir una instancia.
     * </summary>
     *
     * @param listaNoticias La lista de noticias.
     * @param eventos       Instancia encargada del evento de celda seleccionada.
     * @param isSlider      Indica si las celdas se muestran como carrusel.
     */
    public MDRecyVAdapterMoreNews(ArrayList<Object> listaNoticias, MDNoticiaSelectedInterface eventos, boolean isSlider) {
        super(listaNoticias, eventos, isSlider, "");
        // The listener is kept here too so each row can be bound with it directly.
        nRowListener = eventos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MDVHRowNews(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.camus_block_more_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder != null) {
            if (isSlider()) {
                DisplayMetrics metrics = holder.itemView.getContext().getResources().getDisplayMetrics();

                FrameLayout.LayoutParams params;
                // Sizes are scaled by density: at 3.0 a card is 930 by 330 pixels, while at 2.0 it
                // is 600 by 240 from the 300 by 120 base.
                if (metrics.density >= 3.0f) {
                    params = new FrameLayout.LayoutParams((int) (310 * metrics.density), (int) (110 * metrics.density));
                } else {
                    params = new FrameLayout.LayoutParams((int) (300 * metrics.density), (int) (120 * metrics.density));
                }
                // In slider mode the holder is kept out of the recycled pool.
                holder.setIsRecyclable(false);
                // Margins are raw pixels, not scaled by density.
                params.setMargins(8, 2, 8, 4);
                holder.itemView.setLayoutParams(params);
            }

            ((MDVHRowNews) holder).setInfoWithNoticiaWithSelectedListener(getmListaNoticias().get(position), nRowListener);
        }
    }

    /**
     * <summary>
     * Recuperar elementos en la colección.
     * </summary>
     *
     * @return Número de elementos en la colección.
     */
    @Override
    public int getItemCount() {
        return getmListaNoticias().size();
    }

}
