/*
 * Checks the e-paper models against the local EPaperServer and AccountServer. It finds one day's
 * publication through ADPublicationsManager and downloads its PDF with MDDownloadEpaperAsyncTask,
 * which succeeds only once the account has a subscription. It also reads the month's days with a
 * paper through ADAvailableDaysManager. Each helper turns a callback API into a plain result by
 * polling the main looper with awaitMain until the callback has run.
 */
package com.mitevia.mitevia.models.milenioimpresodigital

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.awaitMain
import com.mitevia.mitevia.fragments.class_static.MDDownloadEpaperAsyncTask
import com.mitevia.mitevia.fragments.interfaces.MDOnAvailableDaysDownload
import com.mitevia.mitevia.fragments.interfaces.MDOnDownloadEPaper
import com.mitevia.mitevia.fragments.interfaces.MDOnPublicationsDownload
import com.mitevia.mitevia.utilities.mdpdfviewpager.MDPDFPagerAdapter
import com.mitevia.stubs.AccountServer
import com.mitevia.stubs.EPaperServer

import org.json.JSONObject

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EPaperTest {

    /** The print-edition item's url in the stand-in's menu. */
    private val edition = "https://servicios.epaper.example/api/v1/epaper/publications/1"

    @Before
    fun setUp() {
        EPaperServer.start()
        // Both servers are needed: the edition and days come from one, the subscription check on a
        // download from the other.
        AccountServer.start()
        MDCamusSDK.setmContext(RuntimeEnvironment.getApplication())
    }

    /**
     * A separate done flag tells "answered with null" apart from "not answered yet", which the
     * no-paper day depends on.
     */
    private fun publication(date: String): ADPublications? {
        var answer: ADPublications? = null
        var done = false
        ADPublicationsManager.getPublication(edition, date, object : MDOnPublicationsDownload {
            override fun onDownloadFinished(publications: ADPublications?) {
                answer = publications
                done = true
            }
        })
        awaitMain { done }
        // Fails here if awaitMain ran out of time, instead of returning null as if the server had
        // found no publication.
        assertTrue(done)
        return answer
    }

    /** Downloads the paper's PDF for the stored reader; answers how the download ended. */
    private fun download(paper: ADEPaper): String {
        // An empty outcome means the task has not finished; every ending callback writes non-empty
        // text, so awaitMain can stop, and an error keeps its code, as in "error 450".
        var outcome = ""
        // "PNI1demo" is the same value the test later passes to AccountServer.user, which ties the
        // download to the account whose subscription it edits.
        MDDownloadEpaperAsyncTask(paper, "PNI1demo", object : MDOnDownloadEPaper {
            override fun onDownloadStarted() {}
            override fun onProgressUpdate(progress: Int) {}
            override fun onDownloadCompleted() { outcome = "completed" }
            override fun onDownloadCanceled() { outcome = "canceled" }
            override fun onDownloadError(code: Int) { outcome = "error $code" }
        }).execute()
        awaitMain { outcome.isNotEmpty() }
        return outcome
    }

    @Test
    fun editionOfADayComesWithItsSupplementsAndItsPdfOnlyForASubscriber() {
        val monday = publication("2024-03-04")!!
        // single() also asserts that the day has exactly one main edition.
        val paper = monday.ePaper.single()
        assertEquals(listOf("Mitevia", "2024-03-04", "1-2024-03-04.pdf"), listOf(paper.entity, paper.date, paper.fileName))
        assertEquals(listOf("Mitevia Deportes"), monday.supplements.map { it.entity })

        // Without a subscription the download ends through onDownloadError with code 450.
        assertEquals("error 450", download(paper))
        // The reader buys a subscription.
        AccountServer.user("uid", "PNI1demo").put("subscription", JSONObject().put("devices", 1))
        // The same paper object now downloads, so the change in the account server is what decides
        // the result.
        assertEquals("completed", download(paper))
        // ISO-8859-1 maps each byte to one character, so the binary PDF reads back without
        // decoding errors.
        val pdf = MDPDFPagerAdapter.editionFile(RuntimeEnvironment.getApplication(), paper.fileName).readText(Charsets.ISO_8859_1)
        // Checks the PDF header, a page tree declaring 3 pages, and the %%EOF marker after any
        // trailing whitespace.
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("/Count 3") && pdf.trimEnd().endsWith("%%EOF"))
    }

    @Test
    fun aDayWithoutPaperGivesNoPublication() {
        // March 3, 2024 has no paper; the manager answers null rather than reporting an error.
        assertNull(publication("2024-03-03"))
    }

    @Test
    fun calendarMarksTheDaysOfTheMonthThatHaveAPaper() {
        var days: ADAvailableDays? = null
        // The month is asked for by its first day, together with the edition id "1".
        ADAvailableDaysManager.getAvailableDays("1", "2024-03-01", object : MDOnAvailableDaysDownload {
            override fun onDownloadFinished(id: String?, date: String?, availableDays: ADAvailableDays?) {
                days = availableDays
            }
        })
        // There is no done flag here, so a null answer waits out the timeout and then fails at
        // days!!.
        awaitMain { days != null }
        assertEquals((1..31).filter { it % 7 != 3 }, days!!.availableDays)
    }
}
