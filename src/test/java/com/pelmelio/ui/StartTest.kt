package com.pelmelio.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.panel.PanelServer

/**
 * The start, as Android starts the app: the stand-in servers, then the Application from the manifest and the launcher
 * activity. Prints what the screen shows and saves a screenshot (target/start-screen.png). Boot ends at the app's own
 * licence verdict: the control data carries no licence key.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @After
    fun stop() = PanelServer.stop()

    @Test
    fun bootReachesTheLicenceVerdict() {
        PanelServer.start(0)
        System.setProperty("control.url", PanelServer.controlUrl())
        val activity = Robolectric.buildActivity(BootActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 30000
        var texts = emptyList<String>()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            texts = texts(dialog?.window?.decorView ?: activity.window.decorView)
            if (texts.any { it.contains("未授权") }) break
            Thread.sleep(100)
        }
        println("Screen: $texts")
        val root = ShadowDialog.getLatestDialog()?.window?.decorView ?: activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        assertTrue(texts.toString(), texts.any { it.contains("未授权") })
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
