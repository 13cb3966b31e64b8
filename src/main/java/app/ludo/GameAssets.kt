/*
 * Loads the game's texture atlas through the base asset manager, then slices it into the regions
 * the game draws. The atlas is only queued in init. create reads it with assetManager.get, so
 * create must run after loading has finished. create then smooths the skin fonts, looks up the
 * token, panel and particle regions, and builds the per-colour and dice frame lists. The colour
 * lists follow the order r, g, y, b, so index 0 means r in colorRegions, colorFrames and both
 * button helpers.
 */
package app.ludo

import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Array as GdxArray
import engine.BaseAssets

class GameAssets : BaseAssets() {
  private val atlasLoader = AssetDescriptor("game_assets.atlas", TextureAtlas::class.java)

  /**
   * There is one entry for each dice region index from 0 to 3. Each entry holds the 60-by-60 cells
   * from the first row of that region.
   */
  val diceFrames: MutableList<GdxArray<TextureRegion>> = ArrayList()

  val colorRegions: MutableList<GdxArray<TextureAtlas.AtlasRegion>> = ArrayList()
  val colorFrames: MutableList<GdxArray<TextureRegion>> = ArrayList()

  /**
   * There are 14 colours. MainGame indexes this list with prefs.ambience, so that setting must
   * stay between 0 and 13.
   */
  val palette: List<Color> = listOf(
      Color.valueOf("#5B2C6F"), Color.valueOf("#394750"),
      Color.valueOf("#1A5276"), Color.FIREBRICK,
      Color.OLIVE, Color.valueOf("#9C640C"),
      Color.valueOf("#1D8348"), Color.valueOf("#21618C"),
      Color.valueOf("#9A7D0A"), Color.valueOf("#797D7F"),
      Color.valueOf("#979A9A"), Color.valueOf("#7B241C"),
      Color.valueOf("#873600"), Color.valueOf("#633974")
  )

  lateinit var ludoPack: TextureAtlas
  lateinit var bgParticles: GdxArray<TextureAtlas.AtlasRegion>
  lateinit var tokenTexture: GdxArray<TextureAtlas.AtlasRegion>
  lateinit var dicePanelTexture: GdxArray<TextureAtlas.AtlasRegion>

  override fun getSkinPath() = "skin/darkxhdpi.json"

  init {
    // This only queues the atlas, and nothing is read until create calls get.
    assetManager.load(atlasLoader)
  }

  override fun create() {
    super.create()

    // Smooth the font textures so scaled text stays readable
    skin.get("default-font", BitmapFont::class.java).region.texture.apply {
      val filter = Texture.TextureFilter.Linear
      setFilter(filter, filter)
    }

    skin.getFont("small-font").region.texture.apply {
      val filter = Texture.TextureFilter.Linear
      setFilter(filter, filter)
    }

    skin.getFont("big-font").region.texture.apply {
      val filter = Texture.TextureFilter.Linear
      setFilter(filter, filter)
    }

    ludoPack = assetManager.get(atlasLoader)
    tokenTexture = ludoPack.findRegions("token")
    dicePanelTexture = ludoPack.findRegions("panel")
    bgParticles = ludoPack.findRegions("bgParticle")

    listOf("r", "g", "y", "b").forEach { colorRegions += ludoPack.findRegions(it) }
    // Every region of a colour except the first one
    colorRegions.forEach { section ->
      colorFrames += GdxArray(section.toList().filterIndexed { i, _ -> i > 0 }.toTypedArray())
    }

    (0..3).forEach {
      val region = ludoPack.findRegion("dice", it)
      // split cuts the region into 60-by-60 cells, grouped as rows and then columns. Only row 0 is
      // kept, so a 240-by-60 strip gives four frames.
      val frames = region.split(60, 60)
      diceFrames += GdxArray(frames[0])
    }
  }

  /** Per colour r, g, y, b: the buttons for 1 to 4 users. */
  fun userButtonRegions() = listOf("r", "g", "y", "b").map { ludoPack.findRegions("user_$it") }

  /** Per colour r, g, y, b: the buttons for 0 to 3 bots. */
  fun botButtonRegions() = listOf("r", "g", "y", "b").map { ludoPack.findRegions("bot_$it") }

}
