// Stand-in for the Piano ID SDK's entry points (io.piano.android.id): sign-in isn't rebuilt.
// PianoId.init names the account server, PianoId.signIn() is a request for its sign-in screen
// (PianoIdActivity) and PianoIdAuthResultContract opens that screen and reads the token it hands back.
package io.piano.android.id

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.piano.android.id.models.PianoIdAuthResult
import io.piano.android.id.models.PianoIdAuthSuccessResult
import io.piano.android.id.models.PianoIdToken

class PianoId {
    companion object {
        const val WIDGET_LOGIN = "login"
        const val WIDGET_REGISTER = "register"
        private var client: PianoIdClient? = null

        @JvmStatic
        fun init(endpoint: String, aid: String): PianoIdClient = PianoIdClient(endpoint.trimEnd('/'), aid).also { client = it }

        @JvmStatic
        fun signIn(): PianoIdClient.SignInContext = PianoIdClient.SignInContext(checkNotNull(client) { "PianoId.init was not called" })
    }
}

class PianoIdClient internal constructor(internal val endpoint: String, internal val aid: String) {
    class SignInContext internal constructor(internal val client: PianoIdClient) {
        internal var widget: String = PianoId.WIDGET_LOGIN

        fun widget(widget: String) = apply { this.widget = widget }
    }
}

/** Opens the sign-in screen; answers its token, or null when the reader leaves it. */
class PianoIdAuthResultContract : ActivityResultContract<PianoIdClient.SignInContext, PianoIdAuthResult?>() {
    override fun createIntent(context: Context, input: PianoIdClient.SignInContext): Intent =
        Intent(context, PianoIdActivity::class.java).putExtra(PianoIdActivity.ENDPOINT, input.client.endpoint)
            .putExtra(PianoIdActivity.AID, input.client.aid).putExtra(PianoIdActivity.WIDGET, input.widget)

    override fun parseResult(resultCode: Int, intent: Intent?): PianoIdAuthResult? =
        intent?.takeIf { resultCode == Activity.RESULT_OK }?.let {
            PianoIdAuthSuccessResult(PianoIdToken(it.getStringExtra(PianoIdActivity.TOKEN)!!, it.getIntExtra(PianoIdActivity.EXPIRES, 0)),
                it.getBooleanExtra(PianoIdActivity.NEW_USER, false))
        }
}
