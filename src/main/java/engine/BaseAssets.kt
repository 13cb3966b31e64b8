/*
 * Subclasses give the skin path and read their queued assets in create; BaseGame builds one
 * through createAssets.
 */
package engine

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.scenes.scene2d.ui.Skin

/**
 * The skin is loaded at once, so the loading screen can use it; everything else is queued on the
 * asset manager and read in create() once loading has finished.
 */
abstract class BaseAssets {
  val assetManager = AssetManager()
  val skin: Skin

  init {
    // getSkinPath runs inside this base constructor, before a subclass's own properties are set,
    // so it must return a value that needs none of them.
    assetManager.load(getSkinPath(), Skin::class.java)
    assetManager.finishLoadingAsset<Skin>(getSkinPath())
    skin = assetManager.get(getSkinPath(), Skin::class.java)
  }

  abstract fun getSkinPath(): String

  /** Runs once the asset manager has finished; subclasses read their assets here. */
  open fun create() {
  }
}
