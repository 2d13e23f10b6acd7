/*
 * Builds a MediastreamPlayer for a local file with cast and autoplay off, then checks that its VOD
 * skin is inflated into the given frame and that the current media item is the configured source.
 */
package am.mediastre.mediastreamplatformsdkandroid

import android.app.Activity
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediastreamPlayerTest {

    @Test
    fun localSourceIsPreparedInItsFrame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The player's views inflate with this theme, so it is set before the player is built.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val frame = FrameLayout(activity)
        val config = MediastreamPlayerConfig().apply {
            src = "file:///sdcard/episode.mp3"
            castAvailable = false
            autoplay = false
        }

        val player = MediastreamPlayer(activity, config, frame)
        try {
            assertNotNull(frame.findViewById(R.id.video_skin_vod))
            assertEquals(config.src, player.msPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        } finally {
            player.releasePlayer()
        }
    }
}
