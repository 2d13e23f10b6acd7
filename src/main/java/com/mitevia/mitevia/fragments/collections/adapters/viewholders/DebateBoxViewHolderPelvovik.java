/*
 * Fills one row with a debate: its name, an image loaded with Glide, a vote line and a horizontal
 * strip of user icons driven by a nested UserIconListAdapterPelvovik. The route listener given at
 * construction is passed to that nested adapter and to both click handlers, so all navigation from
 * the row reports through it. Each bind builds a fresh nested adapter and re-registers the click
 * handlers, which replaces whatever the recycled row held for its previous debate.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.pelvovik_sdk.models.DebateBox;
import com.pelvovik.pelvovik_sdk.views.TextWrapper;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.UserIconListAdapterPelvovik;
import com.mitevia.mitevia.utilities.RouterMitevia;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DebateBoxViewHolderPelvovik extends ListViewHolderPelvovik {

    private TextView debateNameView;
    private ImageView debateImageView;
    private TextView debateVoteView;
    private RecyclerView debateUserListView;
    private TextWrapper debateUserListEmpty;
    private final RouterMitevia router = RouterMitevia.Companion.getInstance();
    private RouterMitevia.RouteListener listenerPelvovik;

    public DebateBoxViewHolderPelvovik(View itemView, Context context, RouterMitevia.RouteListener listener) {
        super(itemView);
        // Views must be looked up before the layout manager is set, because debateUserListView is
        // still null until then.
        findViews(itemView);
        // The user strip scrolls horizontally and shows users in list order, not reversed.
        LinearLayoutManager mLayoutManagerVertical = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        debateUserListView.setLayoutManager(mLayoutManagerVertical);
        listenerPelvovik = listener;
    }

    private void findViews(View row) {
        debateNameView = row.findViewById(R.id.debate_box_name);
        debateImageView = row.findViewById(R.id.debate_box_image);
        debateVoteView = row.findViewById(R.id.debate_vote);
        debateUserListView = row.findViewById(R.id.debate_user_list);
        debateUserListEmpty = row.findViewById(R.id.debate_user_list_empty);
    }

    @Override
    public void updateWithObject(Object object) {
        // The cast requires that this holder is only bound with DebateBox objects; any other type
        // throws ClassCastException.
        DebateBox debate = (DebateBox) object;
        debateNameView.setText(debate.getName());

        Glide.with(debateImageView.getContext())
                .load(Uri.parse(debate.getImageUrl()))
                .into(debateImageView);

        // Clips the drawn image to the view's outline, so its visible shape follows that outline
        // rather than the image bounds.
        debateImageView.setClipToOutline(true);

        // For a percentage of 62 and a position of "X", the text reads "62 % X".
        String votePercentage = debate.getVotePercentage() + " % " + debate.getVotePosition();
        debateVoteView.setText(votePercentage);

        List<JSONObject> users = debate.getUserList();

        UserIconListAdapterPelvovik userIconListAdapter = new UserIconListAdapterPelvovik(users, listenerPelvovik);
        debateUserListView.setAdapter(userIconListAdapter);

        // Both visibilities are set in each branch because a recycled row may still show the other
        // state from an earlier debate.
        if (users.size() == 0) {
            debateUserListView.setVisibility(View.GONE);
            debateUserListEmpty.setVisibility(View.VISIBLE);
        } else {
            debateUserListView.setVisibility(View.VISIBLE);
            debateUserListEmpty.setVisibility(View.GONE);
        }

        // For slug "abc" the route parameter is "comentarios-mitevia/debate/abc"; the whole row
        // below navigates the same way.
        debateImageView.setOnClickListener(v -> {
            HashMap map = new HashMap<>();
            String debateSlug = "comentarios-mitevia/debate/" + debate.getSlug();
            map.put("debateSlug", debateSlug);
            router.navigate(RouterMitevia.getRoute("DEBATE"), map, listenerPelvovik);
        });

        itemView.setOnClickListener( v -> {
            HashMap map = new HashMap<>();
            String debateSlug = "comentarios-mitevia/debate/" + debate.getSlug();
            map.put("debateSlug", debateSlug);
            router.navigate(RouterMitevia.getRoute("DEBATE"), map, listenerPelvovik);
        });
    }
}
