/*
 * Base for RecyclerView adapters backed by a list of JSON records; subclasses inflate holders and
 * turn a record into a model through getObjectFromJson, which the default bind passes straight to
 * the holder.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListAdapterPelvovik extends RecyclerView.Adapter<ListViewHolderPelvovik> {
    protected List<JSONObject> items = new ArrayList<>();

    public ListAdapterPelvovik() { }

    /**
     * The caller's list becomes the item list itself, so later update, addItem and removeItem
     * change that list as well.
     */
    public ListAdapterPelvovik(List<JSONObject> items) {
        this.items = new ArrayList<>();
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ListViewHolderPelvovik holder, int position) {
        holder.updateWithObject(getObjectFromJson(items.get(position)));
    }

    public void update(List<JSONObject> newItems) {
        if(! items.isEmpty()){
            items.clear();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItem(JSONObject newItem) {
        // New items go to the front, and position 0 is what gets announced.
        items.add(0, newItem);
        notifyItemInserted(0);
    }

    public void removeItem(Integer id) {
        JSONObject itemToRemove = null;
        // The loop runs to the end, so with ids 5, 7, 5 and id 5 the later match is removed;
        // records without an id are printed and skipped.
        for (int i = 0; i < items.size(); i++) {
            try{
                if(items.get(i).getInt("id") == id){
                    itemToRemove = items.get(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no match this removes null, which leaves a list without null entries unchanged.
        items.remove(itemToRemove);
        notifyDataSetChanged();
    }

    public abstract Object getObjectFromJson(JSONObject data);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<JSONObject> getItems() {
        return items;
    }

    /**
     * Swaps the list without notifying the view.
     */
    public void setItems(List<JSONObject> items) {
        this.items = items;
    }
}
