package com.mitevia.mitevia.utilities

import android.net.Uri
import android.os.Looper

import com.android.volley.Network
import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.toolbox.NoCache

import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

import java.util.Collections

/**
 * Test helper: installs a community API client whose requests are answered by [answer] (the
 * request's URI to the body to send back), and records each requested URI.
 */
class FakeCommunityApi(private val answer: (Uri) -> JSONObject) {
    val requests: MutableList<Uri> = Collections.synchronizedList(ArrayList())

    init {
        val network = Network { request ->
            val uri = Uri.parse(request.url)
            requests.add(uri)
            NetworkResponse(200, answer(uri).toString().toByteArray(), false, 0, emptyList())
        }
        PelvovikMiteviaApiCliente.setInstance(PelvovikMiteviaApiCliente(RequestQueue(NoCache(), network, 1).apply { start() }))
    }

    /** Runs the main looper until done() holds or timeoutMs pass (answers are delivered on it). */
    fun awaitMain(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
