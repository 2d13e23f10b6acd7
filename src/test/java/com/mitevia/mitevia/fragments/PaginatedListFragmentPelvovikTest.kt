/*
 * Checks that PaginatedListFragmentPelvovik asks for one page at a time as its list is scrolled to
 * the end. It also checks that paging stops once a page returns fewer items than the page limit.
 * show serves item counts page by page through FakeCommunityApi, attaches the fragment to a bare
 * FragmentActivity and returns the parts the tests inspect. pages reads back the page numbers
 * asked for, in request order.
 */
package com.mitevia.mitevia.fragments

import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.ListAdapterPelvovik
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.ListViewHolderPelvovik
import com.mitevia.mitevia.utilities.FakeCommunityApi

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaginatedListFragmentPelvovikTest {

    /** Rows taller than the screen's tenth, so one page of ten overflows it. */
    private class RowsAdapter : ListAdapterPelvovik() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : ListViewHolderPelvovik(TextView(parent.context).apply { height = 300 }) {
                override fun updateWithObject(`object`: Any?) {
                    (itemView as TextView).text = `object`.toString()
                }
            }

        override fun getObjectFromJson(data: JSONObject) = data.optString("name")
    }

    private class Shown(val api: FakeCommunityApi, val fragment: PaginatedListFragmentPelvovik,
                        val list: RecyclerView, val adapter: RowsAdapter)

    /** Serves pageSizes[page - 1] items for each page asked. */
    private fun show(vararg pageSizes: Int): Shown {
        /**
         * Pages past the given sizes come back empty: show(10, 10, 3) serves 10, 10 and then 3
         * items named p3-0 to p3-2, and a fourth page would have none.
         */
        val api = FakeCommunityApi { uri ->
            val page = uri.getQueryParameter("page")!!.toInt()
            val list = JSONArray()
            repeat(pageSizes.getOrElse(page - 1) { 0 }) { list.put(JSONObject().put("name", "p$page-$it")) }
            JSONObject().put("data", JSONObject().put("list", list))
        }
        val adapter = RowsAdapter()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PaginatedListFragmentPelvovik("groups", "CLIENT", adapter, hashMapOf("q" to "agua"), null, null, "-score")
        /**
         * commitNow creates the fragment's view at once, so the recycler can be looked up before
         * show returns.
         */
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return Shown(api, fragment, fragment.requireView().findViewById(R.id.recycler_view), adapter)
    }

    private fun pages(shown: Shown) = shown.api.requests.map { it.getQueryParameter("page") }

    @Test
    fun nextPageIsAskedAtTheEndUntilAPageComesBackShort() {
        val shown = show(10, 10, 3)
        shown.api.awaitMain { shown.adapter.itemCount == 10 }
        // A wait whose condition never holds gives an early second request time to appear before
        // only page 1 is expected.
        shown.api.awaitMain(300) { false }
        assertEquals(listOf("1"), pages(shown))
        val first = shown.api.requests[0]
        // The first request maps the constructor's "groups" to the path, the map to the q
        // parameter, "-score" to sort and "CLIENT" to type, with a limit of 10.
        assertEquals(listOf("/api/groups", "10", "agua", "-score", "CLIENT"),
            listOf(first.path, first.getQueryParameter("limit"), first.getQueryParameter("q"),
                first.getQueryParameter("sort"), first.getQueryParameter("type")))

        shown.list.scrollToPosition(9)
        shown.api.awaitMain { shown.adapter.itemCount == 20 }
        shown.list.scrollToPosition(19)
        shown.api.awaitMain { shown.adapter.itemCount == 23 }
        // Page 3 brought 3 items, fewer than the limit of 10, so reaching its last row must not
        // ask for a fourth page.
        shown.list.scrollToPosition(22)
        shown.api.awaitMain(300) { false }
        assertEquals(listOf("1", "2", "3"), pages(shown))
        assertEquals("p3-2", shown.adapter.getObjectFromJson(shown.adapter.items.last()))
    }

    @Test
    fun anEmptyPageEndsTheListAndUpdateStartsAgain() {
        val shown = show(10)
        shown.api.awaitMain { shown.adapter.itemCount == 10 }
        shown.list.scrollToPosition(9)
        shown.api.awaitMain { pages(shown).size == 2 }
        // The second page came back empty, so scrolling to the end again must not ask for a third.
        shown.list.scrollToPosition(9)
        shown.api.awaitMain(300) { false }
        assertEquals(listOf("1", "2"), pages(shown))
        assertEquals(10, shown.adapter.itemCount)

        // update starts again from page 1, and the count stays at 10 instead of growing to 20, so
        // the rows are replaced, not appended.
        shown.fragment.update()
        shown.api.awaitMain { pages(shown).size == 3 }
        shown.api.awaitMain { shown.adapter.itemCount == 10 }
        assertEquals(listOf("1", "2", "1"), pages(shown))
    }
}
