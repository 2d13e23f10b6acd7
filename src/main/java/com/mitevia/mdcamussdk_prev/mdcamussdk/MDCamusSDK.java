package com.mitevia.mdcamussdk_prev.mdcamussdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusResponse;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusStatusRed;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusAutorLetter;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusConstants;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContentMinute;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusDownloader;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusBoard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import piano.MDPianoManager;
import piano.PianoResponse;

/**
 * Punto de entrada del SDK de contenidos: guarda el contexto (la actividad actual) y descarga
 * menú, boards, contenidos, publicidad y demás documentos. Cada respuesta llega como un
 * {@link MDCamusResponse} a un {@link MDCamusResponseListener}.
 */
public class MDCamusSDK {

    private static final String kURL_PUBLICITY = MDCamusConstants.kURL_BASE_API + "/v1/publicity";
    private static final String kURL_ADS = MDCamusConstants.kURL_BASE_API + "/v1/ads/";
    private static final String kURL_AUTHORS = MDCamusConstants.kURL_BASE_API + "/v1";
    private static final String kURL_PODCASTS = MDCamusConstants.kURL_BASE_API + "/v1/podcasts";

    private static Context mContext;
    private static final String mApiKey = "YOUR_API_KEY";

    /**
     * The menu downloaded from kURL_MENU, kept for findMenuItemById/ByName. While it downloads,
     * the listeners waiting for it are held in mMenuListeners (null when no download runs).
     */
    private static LinkedList<MDCamusMenuItem> mMenu;
    private static ArrayList<MDCamusResponseListener> mMenuListeners;

    /**
     * Boards by URL, so that a board downloaded less than five minutes ago answers at once.
     */
    private static final HashMap<String, MDCamusBoard> mBoards = new HashMap<>();

    public interface MDCamusResponseListener {
        void onSucces(MDCamusResponse response);
    }

    /**
     * Called by the main activity when it starts: the activity is the SDK's context.
     */
    public static void setmContext(Context context) {
        mContext = context;
    }

    public static Context getmContext() {
        return mContext;
    }

    public static String getmApiKey() {
        return mApiKey;
    }

    public static boolean isTablet() {
        return getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTabletExpanded() {
        return getConfiguration().smallestScreenWidthDp >= 720;
    }

    private static Configuration getConfiguration() {
        return (mContext != null ? mContext.getResources() : Resources.getSystem()).getConfiguration();
    }

    /**
     * A new menu URL drops the menu kept from the previous one.
     */
    public static void setUrlMenu(String url) {
        if (!url.equals(MDCamusConstants.kURL_MENU)) {
            mMenu = null;
        }
        MDCamusConstants.kURL_MENU = url;
    }

    //region Menu
    /**
     * Answers with the top-level menu items (a LinkedList of MDCamusMenuItem, type
     * "MDCamusMenu"), downloading the menu the first time.
     */
    public static void findMenu(MDCamusResponseListener listener) {
        if (mMenu != null) {
            listener.onSucces(MDCamusResponse.getResponseWithData(200, "Success", "MDCamusMenu", mMenu));
            return;
        }
        boolean downloading = mMenuListeners != null;
        if (!downloading) {
            mMenuListeners = new ArrayList<>();
        }
        mMenuListeners.add(listener);
        if (downloading) {
            return;
        }
        new MDCamusMenuItem().downloadMenu(new MDCamusMenuItem.MDCamusMenuDownloadListener() {
            @Override
            public void camusMenuDownload(int status, String description, Object object) {
                MDCamusResponse response;
                if (object instanceof JSONArray) {
                    mMenu = new LinkedList<>();
                    for (int i = 0; i < ((JSONArray) object).length(); i++) {
                        mMenu.add(new MDCamusMenuItem(((JSONArray) object).optJSONObject(i)));
                    }
                    response = MDCamusResponse.getResponseWithData(status, description, "MDCamusMenu", mMenu);
                } else {
                    response = error(MDCamusStatusRed.enlinea(mContext) ? 401 : 460);
                }
                ArrayList<MDCamusResponseListener> listeners = mMenuListeners;
                mMenuListeners = null;
                for (MDCamusResponseListener waiting : listeners) {
                    waiting.onSucces(response);
                }
            }

            @Override
            public void camusMenuError() {
                camusMenuDownload(0, "Error", null);
            }
        });
    }

    /**
     * The item whose identifier (or numeric id) is the given one, anywhere in the menu.
     */
    public static void findMenuItemById(final String id, final MDCamusResponseListener listener) {
        findMenu(response -> {
            MDCamusMenuItem item = mMenu != null ? findMenuItem(mMenu, id, false) : null;
            listener.onSucces(item != null ? MDCamusResponse.getResponseWithData(200, "Success", "MDCamusMenuItem", item)
                    : error(response.getCode() == 200 ? 401 : response.getCode()));
        });
    }

    /**
     * The item with this title in the menu already downloaded, or null.
     */
    public static MDCamusMenuItem findMenuItemByName(String name) {
        return mMenu != null ? findMenuItem(mMenu, name, true) : null;
    }

    private static MDCamusMenuItem findMenuItem(List<MDCamusMenuItem> items, String key, boolean byName) {
        for (MDCamusMenuItem item : items) {
            if (byName ? key.equalsIgnoreCase(item.getmTitle()) : key.equals(item.getmIdentifier()) || key.equals(String.valueOf(item.getmId()))) {
                return item;
            }
            ArrayList<MDCamusMenuItem> children = new ArrayList<>();
            if (item.getmMenuItemsList() != null) {
                children.addAll(item.getmMenuItemsList());
            }
            if (item.getmMenuItemJSON() != null) {
                children.add(item.getmMenuItemJSON());
            }
            MDCamusMenuItem child = findMenuItem(children, key, byName);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
    //endregion

    //region Boards
    public static void findBoardByMenuItem(MDCamusMenuItem item, MDCamusResponseListener listener) {
        updateBoard(keptBoard(new MDCamusBoard(item.getmIdentifier(), item.getmUrl(), item.getmTag())), false, listener);
    }

    /**
     * The board with this identifier (a number under kURL_BOARDS, or a full URL); force
     * downloads it even if it is fresh.
     */
    public static void findBoardById(String id, boolean force, MDCamusResponseListener listener) {
        updateBoard(keptBoard(new MDCamusBoard(id)), force, listener);
    }

    /**
     * The board of podcast programs, with their episodes.
     */
    public static void getPodcast(MDCamusResponseListener listener) {
        updateBoard(keptBoard(new MDCamusBoard(kURL_PODCASTS)), false, listener);
    }

    private static MDCamusBoard keptBoard(MDCamusBoard board) {
        MDCamusBoard kept = mBoards.get(board.getmUrl());
        if (kept == null) {
            mBoards.put(board.getmUrl(), board);
            kept = board;
        }
        return kept;
    }

    private static void updateBoard(MDCamusBoard board, boolean force, final MDCamusResponseListener listener) {
        board.updateBoard(force, new MDCamusBoard.MDCamusBoardUpdateListener() {
            @Override
            public void camusBoardUpdated(int code, String message, MDCamusBoard camusBoard) {
                listener.onSucces(MDCamusResponse.getResponseWithData(code, message, "MDCamusBoard", camusBoard));
            }

            @Override
            public void camusBoarError(int code) {
                listener.onSucces(error(code));
            }
        });
    }

    /**
     * Ad codes of the board with this tag: data is {fija, coleccion, interna}.
     */
    public static void findAdsForBoardWithIdentifier(String tag, MDCamusResponseListener listener) {
        findJSON(kURL_ADS + tag, true, listener);
    }
    //endregion

    //region Contents
    /**
     * The content with this numeric id (under kURL_CONTENTS) or slug (under kURL_BASE_API).
     */
    public static void findContentById(Object id, final MDCamusResponseListener listener) {
        final String identifier = String.valueOf(id);
        MDCamusDownloader.MDCamusDownloaderListener downloaderListener = new MDCamusDownloader.MDCamusDownloaderListener() {
            @Override
            public void downloadSucces(JSONObject response) {
                listener.onSucces(responseFor(identifier.matches("\\d+") ? Integer.parseInt(identifier) : -1, response));
            }

            @Override
            public void downloadError() {
                listener.onSucces(error(404));
            }
        };
        if (identifier.matches("\\d+")) {
            MDCamusContent.findResourceForContentWithId(Integer.parseInt(identifier), downloaderListener);
        } else {
            // A path is a slug; another id (e.g. MILNWS20240306_1002 from an old ".html" link) is asked under the contents
            MDCamusContent.findResourceForContentWithSlug(identifier.startsWith("/") ? identifier : "/v1/contents/" + identifier, downloaderListener);
        }
    }

    /**
     * What a page opened from a web view holds: a content or a board. A URL of the site's own
     * domain is asked to the API under the same path.
     */
    public static void findResponseByWebviewURL(String domain, String url, final MDCamusResponseListener listener) {
        Uri uri = Uri.parse(url);
        String apiUrl = uri.getHost() != null && uri.getHost().endsWith(domain)
                ? MDCamusConstants.kURL_BASE_API + uri.getEncodedPath() + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "")
                : url;
        download(apiUrl, new MDCamusDownloader.MDCamusDownloaderListener() {
            @Override
            public void downloadSucces(JSONObject response) {
                listener.onSucces(responseFor(-1, response));
            }

            @Override
            public void downloadError() {
                listener.onSucces(error(404));
            }
        });
    }

    /**
     * A "data" object with a type is a content (minute by minute for "MAM"); one with modules is
     * a board; anything else is an error with the response's code.
     */
    private static MDCamusResponse responseFor(int id, JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        int code = response.optInt("code", 0);
        if (data != null && !data.optString("type").isEmpty()) {
            MDCamusContent content = data.optString("type").equals("MAM") ? new MDCamusContentMinute(id, response, mContext) : new MDCamusContent(id, response, mContext);
            content.setTag(pianoUid());
            return MDCamusResponse.getResponseWithData(code, "Success", "MDCamusContent", content);
        } else if (data != null && data.opt("modules") != null) {
            return MDCamusResponse.getResponseWithData(code, "Success", "MDCamusBoard", new MDCamusBoard(response));
        }
        return error(code);
    }
    //endregion

    //region Documents
    /**
     * Launch and edition ad codes: data is {Patrocinio, LaunchScreen, ...}.
     */
    public static void findPublicity(MDCamusResponseListener listener) {
        findJSON(kURL_PUBLICITY, true, listener);
    }

    /**
     * The whole JSON document at url (most viewed, live stream, ...).
     */
    public static void findMoreView(String url, MDCamusResponseListener listener) {
        findJSON(url, false, listener);
    }

    public static void findGoals(String url, MDCamusResponseListener listener) {
        findJSON(url, false, listener);
    }

    public static void findListTickets(String url, MDCamusResponseListener listener) {
        findJSON(url, false, listener);
    }

    /**
     * The authors whose last name starts with the letter (given as its path, "/authors/b"), as an
     * ArrayList of MDCamusAutorLetter.
     */
    public static void findAutorByLetterUrl(String letter, final MDCamusResponseListener listener) {
        download(kURL_AUTHORS + letter, new MDCamusDownloader.MDCamusDownloaderListener() {
            @Override
            public void downloadSucces(JSONObject response) {
                JSONArray data = response.optJSONArray("data");
                ArrayList<MDCamusAutorLetter> authors = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    authors.add(new MDCamusAutorLetter(data.optJSONObject(i)));
                }
                listener.onSucces(data != null ? MDCamusResponse.getResponseWithData(response.optInt("code", 0), "Success", "MDCamusAutorLetter", authors)
                        : error(response.optInt("code", 0)));
            }

            @Override
            public void downloadError() {
                listener.onSucces(error(404));
            }
        });
    }

    /**
     * Answers with the response's "data" (onlyData) or with the whole response. The code is the
     * response's, or 200 when a document has none.
     */
    private static void findJSON(String url, final boolean onlyData, final MDCamusResponseListener listener) {
        download(url, new MDCamusDownloader.MDCamusDownloaderListener() {
            @Override
            public void downloadSucces(JSONObject response) {
                listener.onSucces(MDCamusResponse.getResponseWithData(response.optInt("code", 200), response.optString("message", "Success"),
                        "JSONObject", onlyData ? response.opt("data") : response));
            }

            @Override
            public void downloadError() {
                listener.onSucces(error(404));
            }
        });
    }
    //endregion

    /**
     * The content API is asked by POST, other hosts' documents by GET.
     */
    private static void download(String url, MDCamusDownloader.MDCamusDownloaderListener listener) {
        MDCamusDownloader.downloadResourceWithURL(url, listener, url.startsWith(MDCamusConstants.kURL_BASE_API));
    }

    /**
     * The signed-in reader's Piano uid for the content's tag, "" without a session.
     */
    private static String pianoUid() {
        MDPianoManager manager = MDPianoManager.getInstance();
        PianoResponse session = manager != null && manager.sessionValida() ? manager.getData().getValue() : null;
        return session != null && session.getUser() != null && session.getUser().getUid() != null ? session.getUser().getUid() : "";
    }

    private static MDCamusResponse error(int code) {
        return MDCamusResponse.getResponseWithData(code, "Error", "MDCamusError", null);
    }
}
