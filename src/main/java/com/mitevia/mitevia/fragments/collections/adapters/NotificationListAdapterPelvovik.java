/*
 * Shows JSON notification records in a RecyclerView. Each bind picks a Notification subclass from
 * the record's notify_type, parses it and hands it to a holder that carries the route listener; a
 * failure on that path makes the row invisible instead of throwing.
 */
package com.mitevia.mitevia.fragments.collections.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.pelvovik_sdk.models.BadgeNotification;
import com.pelvovik.pelvovik_sdk.models.GetVoteNotification;
import com.pelvovik.pelvovik_sdk.models.GroupFollowArgumentNotification;
import com.pelvovik.pelvovik_sdk.models.GroupReplyNotification;
import com.pelvovik.pelvovik_sdk.models.Notification;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik;
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.NotificationViewHolderPelvovik;
import com.mitevia.mitevia.utilities.RouterMitevia;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListAdapterPelvovik extends ListAdapterPelvovik {
    private RouterMitevia.RouteListener pelvovikListener;
    /**
     * Every holder created receives this listener, so row actions report to it.
     */
    public NotificationListAdapterPelvovik(RouterMitevia.RouteListener listener) {
        this.pelvovikListener = listener;
    }

    @Override
    public ListViewHolderPelvovik onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification, parent, false);
        return new NotificationViewHolderPelvovik(v, pelvovikListener);
    }

    @Override
    public void onBindViewHolder(ListViewHolderPelvovik holder, int position) {
        // Any parsing or binding failure is printed, and the row is left blank rather than
        // showing what the holder last showed.
        holder.itemView.setVisibility(View.VISIBLE);
        // The row was made visible above because a holder hidden by an earlier failed bind can be
        // reused for this position.
        try {
            Notification currentObject = getObjectFromJson(this.items.get(position));
            holder.updateWithObject(currentObject);
        } catch (Exception e) {
            // Only the message is printed, to standard output.
            System.out.println("Error "+ e.getMessage());
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Notification getObjectFromJson(JSONObject data) {
        // Without a type the generic notification is used
        String notificationType = "";
        // getString throws when the key is absent; the trace is printed and parsing still
        // continues.
        try {
            notificationType = data.getString("notify_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Four type strings select a specific subclass; for example notify_type get_vote yields a
        // GetVoteNotification, while an unknown value such as reply falls to the default.
        switch (notificationType) {
            case "group_follow_argument": {
                return GroupFollowArgumentNotification.objectFromJson(data);
            }
            case "get_vote": {
                return GetVoteNotification.objectFromJson(data);
            }
            case "get_badge": {
                return BadgeNotification.objectFromJson(data);
            }
            case "group_reply": {
                return GroupReplyNotification.objectFromJson(data);
            }
            default: {
                return Notification.objectFromJson(data);
            }
        }
    }
}
