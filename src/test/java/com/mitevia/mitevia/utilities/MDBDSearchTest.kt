/*
 * Checks that MDBDSearch, a database helper built on the application context, keeps five distinct
 * recent search terms after seven inserts that contain one repeat, including the newest.
 */
package com.mitevia.mitevia.utilities

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MDBDSearchTest {

    private fun db() = MDBDSearch(RuntimeEnvironment.getApplication(), "searches.db", null, 1)

    @Test
    fun recentSearchesKeepFiveDistinctTerms() {
        val db = db()
        // Seven inserts with "uno" twice give six distinct terms, so keeping five drops at least
        // one while the last, "seis", stays.
        listOf("uno", "dos", "uno", "tres", "cuatro", "cinco", "seis").forEach { db.instertData(it) }
        val searches = db.getSearch().map { it.toString() }
        assertEquals(5, searches.size)
        assertEquals(searches.toSet().size, searches.size)
        assertEquals(true, searches.contains("seis"))
    }
}
