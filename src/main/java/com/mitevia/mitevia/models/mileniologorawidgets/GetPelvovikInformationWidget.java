package com.mitevia.mitevia.models.mileniologorawidgets;

import com.mitevia.mitevia.utilities.CommentsSynthesis;
import com.mitevia.mitevia.utilities.DebateSynthesisMitevia;
import com.mitevia.mitevia.utilities.PelvovikMiteviaApiCliente;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks the community API what an article has: a debate (group_type "Debate") or a comment thread.
 * The listener gets a DebateSynthesisMitevia or a CommentsSynthesis; nothing when the article has
 * neither or the request fails.
 */
public class GetPelvovikInformationWidget {
    public interface InformationListener {
        void onInformation(Object information);
    }

    private final String contentId;

    public GetPelvovikInformationWidget(String contentId) {
        this.contentId = contentId;
    }

    /** sort orders the comments that come with a thread, e.g. "-score". */
    public void getInformation(InformationListener listener, String sort) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sort", sort);
        PelvovikMiteviaApiCliente.getInstance().getResource("widgets", contentId, params, response -> {
            JSONObject resource = PelvovikMiteviaApiCliente.resourceOf(response);
            if (resource == null) {
                return;
            }
            if ("Debate".equals(resource.optString("group_type"))) {
                listener.onInformation(DebateSynthesisMitevia.Companion.objectFromJson(resource));
            } else {
                CommentsSynthesis comments = new CommentsSynthesis(new ArrayList<>());
                comments.objectFromJson(resource);
                listener.onInformation(comments);
            }
        }, error -> { });
    }
}
