/*
 * The image keeps its aspect ratio while fitting the button's single cell, inside the given
 * padding.
 */
package game.dice

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Scaling

/** A button showing one image, padded inside the button's own background. */
class ColorButton(region: TextureRegion, style: ButtonStyle, pad: Float) : Button(style) {
  private val image = Image(region).apply { setScaling(Scaling.fit) }

  init {
    add(image).grow().pad(pad)
  }

  /**
   * Swaps the picture and its padding in place, so one button can show another region without
   * being rebuilt.
   */
  fun setRegion(region: TextureRegion, pad: Float) {
    image.drawable = TextureRegionDrawable(region)
    getCell(image).pad(pad)
  }
}
