/*
 * The size comes from GameState.cellSize at construction, so later changes leave existing cells as
 * they are.
 */
package game.dice

import com.badlogic.gdx.scenes.scene2d.Actor
import screens.GameState

/** One board cell, cell-sized; tokens are placed on it. */
class BoardCell : Actor() {
  init {
    setSize(GameState.cellSize, GameState.cellSize)
  }

  fun centerX() = x + width / 2f
}
