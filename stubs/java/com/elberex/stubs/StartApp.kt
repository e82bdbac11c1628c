/*
 * The app's start under Robolectric against the server stand-in (StubServer): launches the
 * launcher activity, prints the texts the screen shows and saves a picture of it to
 * target/start-screen.png. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.elberex.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.app.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StubServer().start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { server.requests.isNotEmpty() }
        waitFor(500) { false }
        val root = activity.window.decorView
        println("== The screen shows ==")
        texts(root).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Picture: target/start-screen.png ==")
        server.stop()
    }

    companion object {
        /**
         * Runs the main looper, its clock following real time, until [done] or [millis] pass.
         */
        fun waitFor(millis: Long = 5000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                if (done()) return true
                Thread.sleep(10)
            }
            return false
        }

        /**
         * Forgets the snackbar an earlier test left current. Material's SnackbarManager outlives a
         * test and the looper reset drops that snackbar's timeout, so a new one would wait behind it,
         * held only weakly while the old one slides out, and a GC in that time drops it unshown.
         */
        fun forgetSnackbars() = Class.forName("com.google.android.material.snackbar.SnackbarManager")
            .getDeclaredField("snackbarManager").apply { isAccessible = true }.set(null, null)

        /**
         * The texts of the shown text views under [view], in order.
         */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
