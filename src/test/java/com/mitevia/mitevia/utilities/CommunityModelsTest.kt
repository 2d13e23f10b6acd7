/*
 * Checks the community models against FakeCommunityApi, which answers each request from a lambda
 * and records the URIs that were asked for. It covers the debate view model's request path and
 * field mapping, parsing an argument from JSON, and the user view model's cache, which is
 * consulted only when withCache is true.
 */
package com.mitevia.mitevia.utilities

import androidx.lifecycle.Observer

import com.mitevia.mitevia.models.mileniologorawidgets.ArgumentPelvovik
import com.mitevia.mitevia.utilities.vistas.DebateShowViewModelPelvovik

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityModelsTest {

    /**
     * Wraps a resource in {"data":{"resource":...}}, the envelope the models read their fields
     * from.
     */
    private fun resource(json: String) = JSONObject().put("data", JSONObject().put("resource", JSONObject(json)))

    @Test
    fun debateScreenLoadsTheDebateFromTheApi() {
        // FakeCommunityApi installs its client when it is constructed, so it must exist before the
        // view model makes its request.
        val api = FakeCommunityApi {
            resource("""{"name":"¿Tarifa única?","slug":"tarifa","votes_count":42,"positions":["Sí","No"]}""")
        }
        val debate = DebateShowViewModelPelvovik().getDebate("tarifa")!!
        api.awaitMain { debate.value != null }

        // single() also asserts that only one request was made; the slug is appended to
        // /api/groups/.
        assertEquals("/api/groups/tarifa", api.requests.single().path)
        assertEquals("¿Tarifa única?", debate.value!!.name)
        assertEquals("tarifa", debate.value!!.slug)
        // The numeric "votes_count" 42 becomes the string "42".
        assertEquals("42", debate.value!!.totalVotesCount)
        assertEquals(listOf("Sí", "No"), debate.value!!.optionsDebate)
    }

    @Test
    fun argumentReadsItsAuthorAndDebate() {
        // The mapping is content to comment, author.full_name to userName, author.image_url to
        // userImage, and group.slug to groupSlug.
        val argument = ArgumentPelvovik.objectFromJson(JSONObject(
            """{"id":7,"content":"Sí, claro","position":1,
               "author":{"full_name":"Ana Ruiz","image_url":"https://img.example/a.jpg"},
               "group":{"name":"Tarifa","slug":"tarifa"}}"""))!!
        assertEquals("Sí, claro", argument.comment)
        assertEquals("Ana Ruiz", argument.userName)
        assertEquals("https://img.example/a.jpg", argument.userImage)
        assertEquals(1, argument.position)
        assertEquals("tarifa", argument.groupSlug)
        // A null JSON gives null, not an empty argument.
        assertNull(ArgumentPelvovik.objectFromJson(null))
    }

    @Test
    fun profileIsAskedOnceThenServedFromWhatWasLoadedOrSaved() {
        // The answer echoes the URI's last segment as "hash_id", so each user shows which id was
        // asked for.
        val api = FakeCommunityApi { uri ->
            resource("""{"id":3,"hash_id":"${uri.lastPathSegment}","full_name":"Ana Ruiz","first_name":"Ana",
                        "image_url":"https://img.example/a.jpg","points":5,"arguments_count":2,"upvotes":9}""")
        }
        val model = UserShowViewModelMitevia()
        val users = ArrayList<UserPelvovikMitevia?>()
        val observer = Observer<UserPelvovikMitevia?> { users.add(it) }

        model.getUser("abc", false).observeForever(observer)
        api.awaitMain { users.isNotEmpty() }
        val loaded = users.single()!!
        assertEquals(listOf(3, "abc", "Ana Ruiz", 5, 2, 9),
            listOf(loaded.id, loaded.hashId, loaded.fullName, loaded.points, loaded.argumentsCount, loaded.upvotes))

        // The loaded object is changed locally before asking again with the cache.
        loaded.firstName = "Anita"
        model.getUser("abc", withCache = true).observeForever(observer)
        // The cached answer is delivered at once, with no wait, and carries the local change, so
        // it serves the loaded object instead of a new parse; the request count stays at 1.
        assertEquals("Anita", users.last()!!.firstName)
        assertEquals(1, api.requests.size)

        // A different id is not in the cache, so it is fetched: a third delivery and a second
        // request.
        model.getUser("xyz", withCache = true).observeForever(observer)
        api.awaitMain { users.size == 3 }
        assertEquals("xyz", users.last()!!.hashId)
        assertEquals(2, api.requests.size)
    }
}
