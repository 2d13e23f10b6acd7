package com.mitevia.mitevia

import android.os.Looper

import org.robolectric.Shadows.shadowOf

import java.time.Duration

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

/**
 * Test helper: lets the main looper's clock run (the app's timers and the stand-in servers'
 * answers with it) until the condition holds, or 20 s.
 */
fun runUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
