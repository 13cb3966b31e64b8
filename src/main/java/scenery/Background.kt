/*
 * Each draw fills the world with a vertical colour blend via ShapeRenderer, then moves the
 * particles and draws them at 35% alpha via SpriteBatch. Before start runs, only the blend is
 * drawn; start reseeds the list.
 */
package scenery

import app.ludo.MainGame
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.Vector2
import style.BackgroundMode
import util.randomInt

/**
 * The screens' backdrop in the game's turnColor, a gradient while BackgroundMode.GRADIENT is on,
 * with particles drifting up across it once started.
 */
class Background(private val game: MainGame) {
  private class Particle(val region: TextureRegion, val position: Vector2, val speed: Float)

  private val shapes = ShapeRenderer()
  private val batch = SpriteBatch()
  private val particles = ArrayList<Particle>()
  private val darker = Color()

  fun start() {
    particles.clear()
    val regions = game.assets.bgParticles
    repeat(24) {
      val position = Vector2(randomInt(WIDTH).toFloat(), randomInt(HEIGHT).toFloat())
      // randomInt includes its bound, so size - 1 covers every region index; speed runs from 10 to
      // 40 world units per second.
      particles += Particle(regions[randomInt(regions.size - 1)], position, 10f + randomInt(30))
    }
  }

  fun draw(projection: Matrix4, width: Float, height: Float, delta: Float) {
    val top = game.turnColor
    // With the gradient on, the bottom is the turn colour at 35% brightness, e.g. red (1, 0, 0)
    // becomes (0.35, 0, 0); otherwise both ends match.
    if (BackgroundMode.GRADIENT.isEnabled()) darker.set(top).mul(0.35f, 0.35f, 0.35f, 1f) else darker.set(top)
    shapes.projectionMatrix = projection
    shapes.begin(ShapeRenderer.ShapeType.Filled)
    shapes.rect(0f, 0f, width, height, darker, darker, top, top)
    shapes.end()

    batch.projectionMatrix = projection
    batch.begin()
    batch.setColor(1f, 1f, 1f, 0.35f)
    for (particle in particles) {
      particle.position.y += particle.speed * delta
      // A particle past the top re-enters one region height below the bottom edge, keeping its x.
      if (particle.position.y > height) particle.position.y = -particle.region.regionHeight.toFloat()
      batch.draw(particle.region, particle.position.x, particle.position.y)
    }
    batch.end()
  }

  companion object {
    /** The screens' smallest world, where the particles start. */
    private const val WIDTH = 480
    private const val HEIGHT = 854
  }
}
