/*
 * Changes the ambience on the settings screen and checks that the choice takes effect at once and
 * is stored.
 */
package app.ludo

import app.ludo.Ludo.all
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsTest {
  /** SETTINGS, a palette swatch; the ambience is stored, shown at once, and read back after a restart. */
  @Test
  fun chosenAmbienceIsShownAtOnceAndKept() {
    val g = Ludo.start()
    Ludo.tap(g.menuScreen.stage.root.all<TextButton>().first { it.text.toString() == "SETTINGS" })
    assertSame(g.settingsScreen, g.screenHost.screen)
    // Only the exact Button class counts, which leaves out TextButtons and other subclasses.
    val swatches = g.settingsScreen.stage.root.all<Button>().filter { it.javaClass == Button::class.java }
    assertEquals(g.assets.palette.size, swatches.size)
    assertTrue(swatches[2].isChecked) // a new user's ambience
    Ludo.tap(swatches[5])
    assertEquals(5, g.prefs.ambience)
    assertEquals(g.assets.palette[5], g.turnColor)
    assertEquals(listOf(5), swatches.indices.filter { swatches[it].isChecked })
    // A new Prefs reads storage again, showing that the choice was saved and not only held in
    // memory.
    assertEquals(5, Prefs().ambience)
  }
}
