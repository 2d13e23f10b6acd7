/*
 * Runs MDDownloadEpaperAsyncTask against an HttpServer on a free local port. By default the server
 * sends a 50,000-byte body, but it refuses sin-suscripcion.pdf with status 450. For lenta.pdf it
 * sends 10,000 bytes and holds the rest until the release latch opens. Events records the listener
 * calls, readerFile names where the download must land, and run executes the task on the thread
 * pool while pumping the main looper until the task finishes.
 */
package com.mitevia.mitevia.fragments.class_static

import android.os.AsyncTask
import android.os.Environment
import android.os.Looper
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.fragments.interfaces.MDOnDownloadEPaper
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class MDDownloadEpaperAsyncTaskTest {

    private val context = RuntimeEnvironment.getApplication()
    private val pdf = ByteArray(50_000) { (it % 251).toByte() }
    /**
     * Opened by the cancel test after it cancels, and by stopServer, so no handler thread stays
     * blocked once a test ends.
     */
    private val release = CountDownLatch(1)
    private val queries = mutableListOf<String?>()
    private lateinit var server: HttpServer

    /** What the task told its listener, in order ("progress" once however many updates came). */
    private class Events : MDOnDownloadEPaper {
        val seen = mutableListOf<String>()
        override fun onDownloadStarted() { seen += "started" }
        override fun onDownloadCompleted() { seen += "completed" }
        /**
         * Repeated updates collapse into one entry; seen.last() throws if an update arrives before
         * anything else was recorded.
         */
        override fun onProgressUpdate(progress: Int) { if (seen.last() != "progress") seen += "progress" }
        override fun onDownloadCanceled() { seen += "canceled" }
        override fun onDownloadError(code: Int) { seen += "error $code" }
    }

    @Before
    fun startServer() {
        MDCamusSDK.setmContext(context)
        // Port 0 lets the system pick a free port, which ePaper reads back through server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ediciones/") { exchange ->
            queries += exchange.requestURI.query
            when (exchange.requestURI.path.substringAfterLast('/')) {
                "sin-suscripcion.pdf" -> exchange.sendResponseHeaders(450, -1)
                "lenta.pdf" -> {
                    // The full length is declared, so the client expects 50,000 bytes while only
                    // the first 10,000 arrive before the latch opens.
                    exchange.sendResponseHeaders(200, pdf.size.toLong())
                    exchange.responseBody.write(pdf, 0, 10_000)
                    exchange.responseBody.flush()
                    release.await()
                    exchange.responseBody.write(pdf, 10_000, pdf.size - 10_000)
                }
                else -> {
                    exchange.sendResponseHeaders(200, pdf.size.toLong())
                    exchange.responseBody.write(pdf)
                }
            }
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() {
        release.countDown()
        server.stop(0)
    }

    private fun ePaper(name: String) = ADEPaper(JSONObject()
        .put("id", 7).put("publication_date", "2024-05-01")
        .put("pdf", "http://127.0.0.1:${server.address.port}/ediciones/$name"))

    /** The file MDManagerDownloaderEpaper.PDFExist looks for. */
    private fun readerFile(ePaper: ADEPaper) = File(
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "MiteviaEdiciones/" + ePaper.fileName)

    private fun run(ePaper: ADEPaper, events: Events, whileRunning: (MDDownloadEpaperAsyncTask) -> Unit = {}): MDDownloadEpaperAsyncTask {
        // The task gets "uid-42" as its user, which must reach the server as the query uid=uid-42.
        val task = MDDownloadEpaperAsyncTask(ePaper, "uid-42", events)
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        whileRunning(task)
        // AsyncTask marks itself FINISHED only once its result or cancellation is delivered on the
        // main thread, so the main looper has to be idled here or the loop would never end.
        while (task.status != AsyncTask.Status.FINISHED) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return task
    }

    @Test
    fun downloadsTheEditionForTheUserWhereTheReaderLooksForIt() {
        val ePaper = ePaper("2024-05-01-nacional.pdf")
        val events = Events()
        run(ePaper, events)

        assertEquals(listOf("started", "progress", "completed"), events.seen)
        assertArrayEquals(pdf, readerFile(ePaper).readBytes())
        assertEquals(listOf("uid=uid-42"), queries)
    }

    @Test
    fun refusalAndCancelLeaveNoFileBehind() {
        val refused = ePaper("sin-suscripcion.pdf")
        val refusedEvents = Events()
        run(refused, refusedEvents)
        assertEquals(listOf("started", "error 450"), refusedEvents.seen)
        assertFalse(readerFile(refused).exists())

        val slow = ePaper("lenta.pdf")
        val canceledEvents = Events()
        run(slow, canceledEvents) { task ->
            while (!readerFile(slow).exists()) Thread.sleep(10)
            task.cancel(true)
            release.countDown()
        }
        assertEquals("canceled", canceledEvents.seen.last())
        // The partly written file must be removed on cancel.
        assertFalse(readerFile(slow).exists())
    }
}
