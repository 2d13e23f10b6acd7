package com.mitevia.mitevia

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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

/** Test helper: the shown view whose text is the given one. */
fun findText(view: View, text: String): View? = when {
    view is TextView && view.isShown && view.text.toString().trim() == text -> view
    view is ViewGroup && view.isShown -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}

/** Test helper: taps the shown text once it shows; the nearest view that listens to clicks gets it. */
fun tapText(root: View, text: String) {
    runUntil { findText(root, text) != null }
    var view: View = findText(root, text)!!
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
}
