/*
 * The texture loads on the first createIcon call, which therefore needs a live GL context; later
 * icons share that texture.
 */
package engine

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.scenes.scene2d.ui.Image

/**
 * Gives a new Image of the app's logo on each call; the texture is loaded once.
 */
class NativeIconManager {
  private val texture by lazy { Texture("logo.png") }

  fun createIcon() = Image(texture)
}
