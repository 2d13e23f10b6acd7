/*
 * Runs the community views and models against the local CommunityServer and AccountServer over
 * real HTTP. It loads paginated trending users into a list fragment, loads a debate into LiveData,
 * and saves a profile once without and once with a session. setUp installs a fresh API client and
 * clears the token before each test, so every test starts signed out.
 */
package com.mitevia.mitevia.utilities

import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.mitevia.mitevia.R
import com.mitevia.mitevia.awaitMain
import com.mitevia.mitevia.fragments.PaginatedListFragmentPelvovik
import com.mitevia.mitevia.fragments.collections.adapters.ListAdapterPelvovik
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik
import com.mitevia.mitevia.utilities.vistas.DebateShowViewModelPelvovik
import com.mitevia.stubs.AccountServer
import com.mitevia.stubs.CommunityServer

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityApiTest {

    @Before
    fun setUp() {
        CommunityServer.start()
        AccountServer.start()
        // Volley dispatches nothing until the queue is started; NoCache keeps earlier answers from
        // being reused, and HurlStack sends each request over HTTP.
        PelvovikMiteviaApiCliente.setInstance(PelvovikMiteviaApiCliente(RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }))
        AuthMiteviaPelvovik.getInstance().token = null
    }

    /** Rows as tall as a tenth of the screen or more, each showing the user's full name. */
    private class NamesAdapter : ListAdapterPelvovik() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : ListViewHolderPelvovik(TextView(parent.context).apply { height = 300 }) {
                override fun updateWithObject(`object`: Any?) {}
            }

        /**
         * org.json's optString gives "" when "full_name" is missing.
         */
        override fun getObjectFromJson(data: JSONObject) = data.optString("full_name")
    }

    @Test
    fun trendingUsersArriveAPageAtATimeUntilTheLast() {
        val adapter = NamesAdapter()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PaginatedListFragmentPelvovik("users/index/trending", "CLIENT", adapter, null, null, null, null)
        // commitNow attaches the fragment at once, so its first page request starts before the
        // wait.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The first page holds 10 users.
        awaitMain { adapter.itemCount == 10 }
        assertEquals(10, adapter.itemCount)

        // Scrolling to the last loaded row, index 9, makes the fragment ask for the next page,
        // which adds 2 for 12 in all.
        fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(9)
        awaitMain { adapter.itemCount == 12 }
        // Index 11 is the last user of the second page, so items from the second page are appended
        // after the first, not put in their place.
        assertEquals(listOf("Demo Lector", "Beto Lima", "Lucas Pino"), listOf(0, 1, 11).map { adapter.getObjectFromJson(adapter.items[it]) })
    }

    @Test
    fun debateOfAnArticleHasItsVotesAndPositions() {
        // The returned LiveData has no value until the answer arrives on the main looper.
        val debate = DebateShowViewModelPelvovik().getDebate("tarifa-unica")!!
        awaitMain { debate.value != null }
        // The vote count comes back as the string "5".
        assertEquals(listOf("¿Tarifa única en el transporte?", "5", listOf("Sí", "No")),
            listOf(debate.value!!.name, debate.value!!.totalVotesCount, debate.value!!.optionsDebate))
    }

    @Test
    fun profileIsSavedOnlyWithASessionAndThenShown() {
        val model = UserShowViewModelMitevia()
        var saved: Any? = null
        // Success records the int "status" of the answer and refusal records "refused"; both calls
        // send the same fields.
        val save = { model.saveUser({ saved = it.getInt("status") }, { saved = "refused" }, "Ana María", "Ruiz", "Lectora", "ana-maria", null) }
        save()
        awaitMain { saved != null }
        // With no token the save goes to the failure callback.
        assertEquals("refused", saved)

        // With a token set on the shared AuthMiteviaPelvovik instance, the same save is answered
        // with status 200.
        AuthMiteviaPelvovik.getInstance().token = "token-demo"
        saved = null
        save()
        awaitMain { saved != null }
        assertEquals(200, saved)
        val shown = ArrayList<UserPelvovikMitevia?>()
        // observeForever needs no lifecycle owner; false bypasses the cache, so the user is
        // fetched from the server.
        model.getUser("ana-maria", false).observeForever(Observer { shown.add(it) })
        awaitMain { shown.isNotEmpty() }
        assertEquals(listOf("Ana María Ruiz", 3, 18), listOf(shown[0]!!.fullName, shown[0]!!.argumentsCount, shown[0]!!.upvotes))
    }
}
