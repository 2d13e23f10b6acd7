/*
 * Checks that MediastreamPersistentCookieStore keeps cookies across separate instances built on
 * the same application. Each step builds a new store, so passing shows the state outlives the
 * object. Cookies arrive through CookieManager.put with Set-Cookie headers, the way a server reply
 * sets them.
 */
package am.mediastre.mediastreamplatformsdkandroid

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class MediastreamPersistentCookieStoreTest {

    private val uri = URI("https://embed.vendor.example/video/123.json")

    // The player installs the store behind a CookieManager; a server sets cookies through it.
    private fun serverSets(store: MediastreamPersistentCookieStore, vararg cookies: String) =
        CookieManager(store, CookiePolicy.ACCEPT_ORIGINAL_SERVER).put(uri, mapOf("Set-Cookie" to cookies.toList()))

    private fun newStore() = MediastreamPersistentCookieStore(RuntimeEnvironment.getApplication())

    @Test
    fun cookiesOutliveTheStoreThatReceivedThem() {
        serverSets(newStore(), "sid=abc; Max-Age=3600", "pref=hd")

        val sent = newStore().get(uri).associate { it.name to it.value }
        assertEquals(mapOf("sid" to "abc", "pref" to "hd"), sent)
    }

    @Test
    fun deletedCookiesStayDeleted() {
        serverSets(newStore(), "sid=abc; Max-Age=3600", "pref=hd", "old=1")
        // Max-Age=0 deletes sid, and pref is then removed directly, so a fresh store should return
        // only old; removeAll must then empty what later stores see.
        serverSets(newStore(), "sid=gone; Max-Age=0")
        newStore().apply { remove(uri, get(uri).first { it.name == "pref" }) }

        assertEquals(listOf("old"), newStore().get(uri).map { it.name })

        newStore().removeAll()
        assertTrue(newStore().cookies.isEmpty())
    }
}
