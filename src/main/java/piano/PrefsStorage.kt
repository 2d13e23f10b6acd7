package piano

import android.content.Context
import com.squareup.moshi.Moshi
import io.piano.android.api.anon.model.OAuthToken

/**
 * Keeps the signed-in user's token in the app's preferences, written as the JSON of an
 * [OAuthToken]. No stored token means no session.
 */
class PrefsStorage(context: Context, moshi: Moshi) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val tokenAdapter = moshi.adapter(OAuthToken::class.java)

    var token: OAuthToken?
        get() = prefs.getString(KEY_TOKEN, null)?.let { tokenAdapter.fromJson(it) }
        set(value) {
            val editor = prefs.edit()
            if (value == null) editor.remove(KEY_TOKEN) else editor.putString(KEY_TOKEN, tokenAdapter.toJson(value))
            editor.apply()
        }

    companion object {
        private const val PREFS_NAME = "piano_id"
        private const val KEY_TOKEN = "token"
    }
}
