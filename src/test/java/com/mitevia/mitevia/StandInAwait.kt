package com.mitevia.mitevia

import android.os.Looper

import org.robolectric.Shadows.shadowOf

/**
 * Test helper: runs the main looper, where the app's requests to the stand-in servers answer,
 * until done() holds or timeoutMs pass.
 */
fun awaitMain(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
