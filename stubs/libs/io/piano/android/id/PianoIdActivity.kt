// Stand-in for the Piano ID SDK's sign-in screen (io.piano.android.id.PianoIdActivity): a plain
// form with e-mail and password that asks the account server to sign the reader in (or, in the
// register mode, to add the reader) and hands back the token it answers. A refusal is shown on the
// form, which stays open; leaving the form hands back nothing.
package io.piano.android.id

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * Unlike the Piano ID SDK's sign-in screen, which loads the hosted sign-in page in a web view,
 * this stub builds its own e-mail and password form and posts it straight to the account server's
 * identity endpoint.
 */
class PianoIdActivity : Activity() {

    lateinit var email: EditText
    lateinit var password: EditText
    lateinit var submit: Button
    lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val register = intent.getStringExtra(WIDGET) == PianoId.WIDGET_REGISTER
        email = EditText(this).apply {
            hint = "Correo electrónico"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        password = EditText(this).apply {
            hint = "Contraseña"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        submit = Button(this).apply {
            text = if (register) "Regístrate" else "Inicia sesión"
            setOnClickListener { send(register) }
        }
        error = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            listOf(email, password, submit, error).forEach { addView(it) }
        })
    }

    private fun send(register: Boolean) {
        error.text = ""
        submit.isEnabled = false
        val form = mapOf("aid" to intent.getStringExtra(AID), "email" to email.text.toString(), "password" to password.text.toString())
            .entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value ?: "", "UTF-8") }
        val url = intent.getStringExtra(ENDPOINT) + "/id/api/v1/identity/" + (if (register) "register" else "login")
        thread {
            val answer = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray()) }
                val ok = connection.responseCode in 200..299
                ok to JSONObject((if (ok) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() })
            } catch (e: Exception) {
                false to JSONObject().put("message", e.toString())
            }
            runOnUiThread {
                submit.isEnabled = true
                if (answer.first) {
                    // Only the access token, its lifetime and the register flag go back. The SDK's
                    // token also carries a refresh token, and this stub never hands one back.
                    setResult(RESULT_OK, Intent().putExtra(TOKEN, answer.second.getString("access_token"))
                        .putExtra(EXPIRES, answer.second.optInt("expires_in")).putExtra(NEW_USER, register))
                    finish()
                } else {
                    error.text = answer.second.optString("message")
                }
            }
        }
    }

    companion object {
        internal const val ENDPOINT = "endpoint"
        internal const val AID = "aid"
        internal const val WIDGET = "widget"
        internal const val TOKEN = "token"
        internal const val EXPIRES = "expires_in"
        internal const val NEW_USER = "new_user"
    }
}
