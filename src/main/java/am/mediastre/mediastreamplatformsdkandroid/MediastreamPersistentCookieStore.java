/*
 * Holds cookies in an in-memory java.net store and mirrors each one as a JSON string in
 * SharedPreferences. The key is built from the name, the lower-cased domain and the path. The
 * constructor reloads the stored cookies. add writes to both places. get, getCookies and getURIs
 * read memory only. remove and removeAll clear both.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cookie store that outlives the process: each cookie is also kept in SharedPreferences and is
 * loaded again by the next store built on the same context. A cookie whose lifetime has run out
 * is not loaded, and one set with Max-Age 0 deletes the stored one.
 */
public class MediastreamPersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "MediastreamCookiePrefs";

    /**
     * Lookups, domain and path matching, and expiry are left to the JDK store that CookieManager
     * builds; this class only adds the persistence.
     */
    private final CookieStore memoryStore = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;

    public MediastreamPersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        loadCookies();
    }

    private void loadCookies() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                // getAll returns values as Object, so String.valueOf turns each into the JSON text
                // that add wrote.
                JSONObject stored = new JSONObject(String.valueOf(entry.getValue()));
                HttpCookie cookie = new HttpCookie(stored.getString("name"), stored.getString("value"));
                if (stored.has("domain")) cookie.setDomain(stored.getString("domain"));
                if (stored.has("path")) cookie.setPath(stored.getString("path"));
                cookie.setSecure(stored.optBoolean("secure"));
                cookie.setHttpOnly(stored.optBoolean("httpOnly"));
                cookie.setVersion(stored.optInt("version"));
                long expiresAt = stored.optLong("expiresAt", -1);
                if (expiresAt >= 0) {
                    // The remaining lifetime is rounded down to whole seconds. For example,
                    // expiresAt 90,500 ms ahead gives a maxAge of 90. A cookie within 999 ms of
                    // its expiry gives 0, so it is deleted and not loaded.
                    long maxAge = (expiresAt - System.currentTimeMillis()) / 1000;
                    if (maxAge <= 0) {
                        editor.remove(entry.getKey());
                        continue;
                    }
                    cookie.setMaxAge(maxAge);
                }
                URI uri = stored.has("uri") ? new URI(stored.getString("uri")) : null;
                memoryStore.add(uri, cookie);
            } catch (Exception e) {
                editor.remove(entry.getKey());
            }
        }
        // Every removal is collected in one editor and written once, asynchronously, after the
        // loop.
        editor.apply();
    }

    /**
     * A cookie with a null domain and path "/" gives "name||/". A null path becomes the text
     * "null". A new cookie with the same key replaces the stored one.
     */
    private static String keyOf(HttpCookie cookie) {
        String domain = cookie.getDomain() == null ? "" : cookie.getDomain().toLowerCase();
        return cookie.getName() + "|" + domain + "|" + cookie.getPath();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        memoryStore.add(uri, cookie);
        // A Max-Age of 0 only deletes the stored entry; nothing new is persisted.
        if (cookie.getMaxAge() == 0) {
            prefs.edit().remove(keyOf(cookie)).apply();
            return;
        }
        try {
            JSONObject stored = new JSONObject();
            if (uri != null) stored.put("uri", uri.toString());
            stored.put("name", cookie.getName());
            stored.put("value", cookie.getValue());
            stored.putOpt("domain", cookie.getDomain());
            stored.putOpt("path", cookie.getPath());
            stored.put("secure", cookie.getSecure());
            stored.put("httpOnly", cookie.isHttpOnly());
            stored.put("version", cookie.getVersion());
            // A session cookie, with maxAge -1, is stored as -1 and so reloads with no expiry. A
            // maxAge of 3600 is stored as now plus 3,600,000 ms.
            stored.put("expiresAt", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            prefs.edit().putString(keyOf(cookie), stored.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memoryStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memoryStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memoryStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The preferences entry goes first, whether or not the memory store held the cookie; the
        // result reports only the memory removal.
        prefs.edit().remove(keyOf(cookie)).apply();
        return memoryStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().clear().apply();
        return memoryStore.removeAll();
    }
}
