/*
 * Builds an index screen with two paginated lists, debates and trending users, each held in a
 * child fragment that pages an endpoint through its own adapter. The route listener given at
 * construction goes to both adapters, and any exception during view setup is shown as a long toast
 * rather than thrown.
 */
package com.mitevia.mitevia.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelvovik.pelvovik_sdk.models.SortOption;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.DebateBoxListAdapterPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.UserBoxListAdapterPelvovik;
import com.mitevia.mitevia.utilities.RouterMitevia;

import java.util.ArrayList;

public class IndexFragmentPelvovik extends Fragment {
    /**
     * Handed to both list adapters; the fragment itself never calls it.
     */
    private final RouterMitevia.RouteListener pelvovikListener;

    public IndexFragmentPelvovik(RouterMitevia.RouteListener pelvovikListener) {
        // Fragment's default onCreateView inflates this layout, so no view-building override is
        // needed.
        super(R.layout.fragment_index_pelvovik);
        this.pelvovikListener = pelvovikListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            final Resources resources = this.getContext().getResources();

            super.onViewCreated(view, savedInstanceState);

            DebateBoxListAdapterPelvovik adapterDebates;
            UserBoxListAdapterPelvovik adapterUsers;

            adapterDebates = new DebateBoxListAdapterPelvovik(this.pelvovikListener);
            adapterUsers = new UserBoxListAdapterPelvovik(this.pelvovikListener);

            ArrayList<SortOption> sortOptions = new ArrayList<>();

            // The sign on each key sets the order, so recent uses -created_at and old uses
            // +created_at.
            sortOptions.add(new SortOption(resources.getString(R.string.index_sort_recent_option), "-created_at", null));
            sortOptions.add(new SortOption(resources.getString(R.string.index_sort_trending_option), "-score", null));
            sortOptions.add(new SortOption(resources.getString(R.string.index_sort_old_option), "+created_at", null));

            // After recreation the child manager restores its earlier fragments, so adding again
            // would stack duplicates; checking only the debates container works because both lists
            // are added in one transaction.
            if (this.getChildFragmentManager().findFragmentById(R.id.trending_debates_list) == null) {
            this.getChildFragmentManager().beginTransaction()
                    .add(R.id.trending_debates_list, new PaginatedListFragmentPelvovik("groups", "CLIENT", adapterDebates, null, sortOptions, null, null))
                    .add(R.id.trending_users_list, new PaginatedListFragmentPelvovik("users/index/trending", "CLIENT", adapterUsers, null, null, null, null))
                    .commit();
            }

            TextView exitFab = view.findViewById(R.id.headerExit);
            exitFab.setOnClickListener(click -> {
                // The click can arrive after the fragment is detached, when there is no activity
                // to go back in.
                if(IndexFragmentPelvovik.this.getActivity() != null) {
                    IndexFragmentPelvovik.this.getActivity().onBackPressed();
                }
            });
        }
        catch (Exception ex) {
            Toast.makeText(IndexFragmentPelvovik.this.getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
