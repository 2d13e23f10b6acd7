/*
 * The constructor finds the views and indents the row once, for the depth it was built with, so
 * each holder serves one depth. updateWithObject then fills the author, the text and the position
 * name on every bind, and looks that name up in the debate handed to the constructor.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik;
import com.mitevia.mitevia.utilities.DebatePelvovik;

import java.util.List;

/**
 * Binds one argument of a debate: its author, its text and the debate position it takes. Replies
 * (depth above 0) are indented one step per level.
 */
public class ArgumentViewHolderPelvovik extends ListViewHolderPelvovik {
    private final DebatePelvovik debate;
    private final TextView authorNameView;
    private final ImageView authorImageView;
    private final TextView contentView;
    private final TextView positionView;

    public ArgumentViewHolderPelvovik(View itemView, Context context, DebatePelvovik debate, int depth) {
        super(itemView);
        this.debate = debate;
        authorNameView = itemView.findViewById(R.id.argument_author_name_container);
        authorImageView = itemView.findViewById(R.id.argument_author_image_container);
        contentView = itemView.findViewById(R.id.argument_content);
        positionView = itemView.findViewById(R.id.argument_position);
        // 16 dp per level in pixels, truncated before multiplying: at density 2.0 and depth 3 this
        // is 32 × 3 = 96 px.
        int indent = (int) (16 * context.getResources().getDisplayMetrics().density) * depth;
        // Added to the layout's own left padding and never reset by a bind.
        itemView.setPadding(itemView.getPaddingLeft() + indent, itemView.getPaddingTop(),
                itemView.getPaddingRight(), itemView.getPaddingBottom());
    }

    @Override
    public void updateWithObject(Object object) {
        ArgumentPelvovik argument = (ArgumentPelvovik) object;
        authorNameView.setText(argument.getUserName());
        contentView.setText(argument.getComment());
        Glide.with(authorImageView.getContext()).load(Uri.parse(argument.getUserImage())).into(authorImageView);
        // The position names come from the debate; an index outside them shows no position.
        List<String> positions = debate.getOptionsDebate();
        // A zero-based index into the debate's options: with two options, 0 and 1 pick a name.
        int position = argument.getPosition();
        positionView.setText(position >= 0 && position < positions.size() ? positions.get(position) : "");
    }
}
