/*
 * Shows podcast episodes in a RecyclerView: every row is an MDVHPodcast from item_podcast_episode,
 * and each bind hands the episode at that position to the holder together with the selection
 * listener and the list of change listeners.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusPodcast;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPodcast;
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface;
import com.mitevia.mitevia.fragments.interfaces.MDPodcastChanges;

import java.util.ArrayList;

public class MDAdapterPodcast extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<MDCamusPodcast> episodeList;
    private final MDNoticiaSelectedInterface mSelectedInterface;
    private final ArrayList<MDPodcastChanges> mChangePodcast;

    /**
     * The episode and listener lists are kept by reference, so the item count follows changes the
     * caller makes to them.
     */
    public MDAdapterPodcast(ArrayList<MDCamusPodcast> espiodeList, MDNoticiaSelectedInterface selectedInterface, ArrayList<MDPodcastChanges> podcastChanges) {
        this.episodeList = espiodeList;
        this.mSelectedInterface = selectedInterface;
        this.mChangePodcast = podcastChanges;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MDVHPodcast(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcast_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MDCamusPodcast info = episodeList.get(position);

        // Holders come only from onCreateViewHolder as MDVHPodcast, so this check passes for every
        // row this adapter creates.
        if (holder instanceof MDVHPodcast)
            ((MDVHPodcast) holder).setInfoWithNoticiaWithSelectedListener(info, mSelectedInterface, mChangePodcast);
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }
}
