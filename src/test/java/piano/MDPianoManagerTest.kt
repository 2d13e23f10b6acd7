/*
 * Checks MDPianoManager against the local AccountServer. A sign-in is simulated by writing an
 * OAuth token into SimpleDependenciesProvider's prefsStorage and then building a new manager.
 * Requests answer through MDListenerPianoSuccess with a result, an error or a logout, which the
 * helpers turn into values. The tests cover the profile and its update, sessions that are missing
 * or refused, e-paper devices against a subscription's limit, newsletter groups and account
 * deletion.
 */
package piano

import android.provider.Settings

import com.google.gson.internal.LinkedTreeMap
import com.mitevia.mitevia.awaitMain
import com.mitevia.mitevia.fragments.interfaces.ADListenerPremiumSuscripcionDigital
import com.mitevia.mitevia.utilities.StateUser
import com.mitevia.stubs.AccountServer

import io.piano.android.api.anon.model.OAuthToken

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MDPianoManagerTest {

    private lateinit var account: MDPianoManager

    @Before
    fun setUp() {
        AccountServer.start()
        // A device has its id; Robolectric's has none until it is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "phone-1")
        // Every test starts signed in with "token-demo"; tests that need otherwise sign in again.
        signIn("token-demo")
    }

    /** The session the sign-in screen leaves behind: the user's token in the app's storage. */
    private fun signIn(token: String?) {
        // A null token clears the stored session.
        SimpleDependenciesProvider.getInstance(RuntimeEnvironment.getApplication()).prefsStorage.token = token?.let { OAuthToken(accessToken = it) }
        // The manager is built after the token is stored, so each sign-in comes with a new one.
        account = MDPianoManager(RuntimeEnvironment.getApplication())
    }

    /** What a request answers: its result, or "error" / "logout". */
    private fun answer(request: (MDListenerPianoSuccess) -> Unit): Any? {
        var answer: Any? = null
        var done = false
        request(object : MDListenerPianoSuccess {
            override fun onSuccesRequest(obj: Any?) { answer = obj; done = true }
            override fun onRequestError() { answer = "error"; done = true }
            override fun onLogout() { answer = "logout"; done = true }
        })
        awaitMain { done }
        return answer
    }

    /**
     * Success gives the server's message, which is not always an acceptance, while failure gives
     * "error".
     */
    private fun addDevice(): String {
        var message: String? = null
        account.addDevice(object : ADListenerPremiumSuscripcionDigital {
            override fun suscripcionDigitalSucces(string: String) { message = string }
            override fun suscripcionDigitalError() { message = "error" }
        })
        awaitMain { message != null }
        return message!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun devices() = ((answer { account.getDevices(it) } as LinkedTreeMap<String, Any>)["devices"] as List<Map<String, Any>>).map { it["name"] }

    @Test
    fun profileIsLoadedAndUpdatedForTheSignedInUser() {
        val profile = answer { account.getCompleteUserData(it) } as PianoResponse
        // The first custom field starts empty.
        assertEquals(listOf("Demo", "demo@mitevia.example", ""), listOf(profile.user!!.first_name, profile.user!!.email, profile.user!!.custom_fields!![0].value))

        // No listener is passed, so completion is seen through the data LiveData; the gender then
        // reads back as the first custom field.
        account.updateUser(JSONObject().put("first_name", "Ana").put("mdp_gender", "Mujer"), null)
        awaitMain { account.data.value?.user?.first_name == "Ana" }
        assertEquals("Mujer", (answer { account.getCompleteUserData(it) } as PianoResponse).user!!.custom_fields!![0].value)
    }

    @Test
    fun withoutSessionOrWithARefusedTokenTheUserIsLoggedOut() {
        signIn(null)
        // With no token the profile request ends in onLogout.
        assertEquals("logout", answer { account.getCompleteUserData(it) })
        signIn("expired")
        assertEquals("logout", answer { account.getDevices(it) })
        // Once the "expired" token has been refused, sessionValida() reports false.
        assertFalse(account.sessionValida())
    }

    @Test
    fun ePaperDeviceIsRefusedWithoutSubscriptionAndLimitedWithOne() {
        // Without a subscription the device is refused and the list stays empty.
        assertEquals("error", addDevice())
        assertEquals(emptyList<Any>(), devices())

        // The user is given a one-device subscription that the device "tablet-1" already uses.
        AccountServer.user("uid", "PNI1demo").put("subscription", JSONObject().put("devices", 1))
            .put("devices", JSONArray().put(JSONObject().put("macAddr", "tablet-1").put("name", "Tableta")))
        // The limit is reported through the success callback as this message, not through the
        // error callback.
        assertEquals("max concurrent sessions reached", addDevice())
        // A device is deleted by its "macAddr".
        assertEquals("removed device", answer { account.deleteDevice("tablet-1", it) })
        assertEquals("OK", addDevice())
        // After the delete, the new device takes the only place.
        assertEquals(1, devices().size)
    }

    @Test
    fun newsletterGroupsAreReadAndReplaced() {
        assertEquals(listOf("a968285122"), (answer { account.checkNewsletter(it) } as NewsletterResponse).groups)
        // updateNewsletter returns true without waiting for the server, so the looper is run for a
        // full second before the groups are read back.
        assertEquals(true, account.updateNewsletter(JSONObject().put("8e4f16adc3", true).put("a968285122", false)))
        awaitMain(1000) { false }
        assertEquals(listOf("8e4f16adc3"), (answer { account.checkNewsletter(it) } as NewsletterResponse).groups)
    }

    @Test
    fun deletingTheAccountIsReported() {
        account.deleteUser()
        // The result of the deletion arrives in the stateDelete LiveData.
        awaitMain { account.stateDelete.value != null }
        assertEquals(StateUser.userDeleteSuccess, account.stateDelete.value)
        // After the deletion the stored token no longer works, so the profile request ends in a
        // logout.
        assertEquals("logout", answer { account.getCompleteUserData(it) })
    }
}
