/*
 * Builds one swatch per palette colour into a ButtonGroup, so only one is checked at a time, and a
 * swatch click stores its index as prefs.ambience. show checks the swatch of the stored index.
 * rebuildLayout adds the title, swatches and buttons again to the cleared table on each resize.
 */
package ui

import app.ludo.MainGame
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import screens.BaseScreen

/** Picks the ambience, one of the palette's colours, which the background shows at once. */
class SettingsScreen(main: MainGame, isReplay: Boolean) : BaseScreen(main, isReplay) {
  private val skin = main.assets.skin
  private val titleLabel = Label("SETTINGS", skin, "default-big")
  private val swatches = Table()
  private val colorGroup = ButtonGroup<Button>()
  private val aboutButton = TextButton("ABOUT", skin)
  private val backButton = TextButton("BACK", skin)

  init {
    // The checked swatch gets a white frame.
    val style = Button.ButtonStyle(null, null, NinePatchDrawable(main.assets.ludoPack.createPatch("rounded")))
    main.assets.palette.forEachIndexed { index, color ->
      val button = Button(style)
      // The palette colour tints the white drawable: 40 units plus 6 padding on each side is 52,
      // within the 56-unit cell.
      button.add(Image(skin.getDrawable("white")).apply { this.color = color }).size(40f).pad(6f)
      button.addListener(object : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
          main.playSound(SoundEffect.CLICK)
          // Stores the index, not the colour, so a stored value means a position in the palette.
          main.prefs.ambience = index
        }
      })
      colorGroup.add(button)
      swatches.add(button).size(56f)
      // Seven swatches a row: indices 6, 13 and 20 end rows, so 10 colours make rows of 7 and 3.
      if (index % 7 == 6) swatches.row()
    }
    aboutButton.addListener(object : ClickListener() {
      override fun clicked(event: InputEvent?, x: Float, y: Float) {
        main.playSound(SoundEffect.CLICK)
        main.setScreen(main.aboutScreen)
      }
    })
    backButton.addListener(object : ClickListener() {
      override fun clicked(event: InputEvent?, x: Float, y: Float) {
        main.playSound(SoundEffect.CLICK)
        onBackPressed()
      }
    })
  }

  override fun show() {
    super.show()
    // The stored index must exist in the palette or this lookup throws. Checking through the group
    // unchecks the previously checked swatch.
    colorGroup.buttons[game.prefs.ambience].isChecked = true
  }

  override fun rebuildLayout(width: Int, height: Int) {
    super.rebuildLayout(width, height)
    table.add(titleLabel).padBottom(40f).row()
    table.add(Label("AMBIENCE", skin)).padBottom(10f).row()
    table.add(swatches).padBottom(60f).row()
    table.add(aboutButton).width(320f).height(buttonHeight).padBottom(10f).row()
    table.add(backButton).width(320f).height(buttonHeight)
  }
}
