/*
 * A singleton, so every object reads the same lists and flags; nothing here clears them between
 * games.
 */
package screens

import game.dice.BoardCell
import game.dice.PlayerPieces
import game.dice.PlayerSlot

/** The state of the game in play, shared by the board, the tokens and the dice. */
object GameState {
  /** One entry per seat, in turn order; slots hold each seat's die in the same order. */
  val pieces = mutableListOf<PlayerPieces>()
  val slots = mutableListOf<PlayerSlot>()

  /** The 52 track cells, in track order. */
  val cells = mutableListOf<BoardCell>()

  /** The seat whose turn it is, an index into pieces and slots. */
  var currentIndex = 0
  /**
   * The side of a cell in world units, 32 until changed. BoardCell reads it only when it is built,
   * so set it before creating cells.
   */
  var cellSize = 32f

  /** True from the die's stop until a token starts moving or the turn ends: tokens may be tapped only then. */
  var canInteract = false

  /** Set by a capture or a token reaching home: the seat keeps the turn once more. */
  var bonusPending = false

  /** Track cells where no token is captured: the four start cells and the cells 8 further on. */
  val safeValues = listOf(1, 14, 27, 40, 9, 22, 35, 48)
}
