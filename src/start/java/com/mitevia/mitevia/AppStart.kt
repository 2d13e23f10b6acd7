package com.mitevia.mitevia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.internal.FacebookInitProvider
import com.mitevia.stubs.AccountServer
import com.mitevia.stubs.CommunityServer
import com.mitevia.stubs.ContentApiServer
import com.mitevia.stubs.EPaperServer
import com.mitevia.stubs.MediastreamServer
import com.mitevia.stubs.PingServer
import com.mitevia.stubs.SportsServer
import com.mitevia.stubs.TopicsServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.UUID

/**
 * The app's start, run as its host would (not a test: surefire's default includes leave it out):
 * starts the stand-in servers, launches the manifest's launcher activity, lets the main looper run
 * until the first section shows its modules (or 60 s), prints the screen's visible texts and saves
 * a screenshot to target/app-start.png.
 *
 *     mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // The native graphics runtime keeps its NIO buffer classes from the first thread that asks
        // for them; image threads of the app can't find them, so the main thread asks first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
        listOf(ContentApiServer::start, EPaperServer::start, TopicsServer::start, SportsServer::start,
            AccountServer::start, CommunityServer::start, PingServer::start, MediastreamServer::start).forEach { it() }
        host()
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, Intent(launch)).setup().get()

        val end = System.currentTimeMillis() + 60_000
        while (modules(activity.window.decorView) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        println("== ${activity.javaClass.simpleName}: ${modules(activity.window.decorView)} modules shown")
        texts(activity.window.decorView).forEach { println(it) }
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()?.forEach { dialog ->
            dialog.dialog?.window?.decorView?.let { view ->
                println("== dialog ${dialog.javaClass.simpleName}")
                texts(view).forEach { println(it) }
            }
        }

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/app-start.png").absoluteFile
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: $png")
    }

    companion object {
        /**
         * The host's part: Android starts the manifest's providers with the app, and a phone has
         * its device id (Settings.Secure.ANDROID_ID); under Robolectric the start does both.
         */
        fun host() {
            Robolectric.setupContentProvider(FacebookInitProvider::class.java)
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").take(16))
        }

        /** Rows shown by the boards' lists. */
        fun modules(view: View): Int = when {
            !view.isShown -> 0
            view is RecyclerView -> view.childCount
            view is ViewGroup -> (0 until view.childCount).sumOf { modules(view.getChildAt(it)) }
            else -> 0
        }

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
