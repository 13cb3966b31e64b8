/*
 * Plays turns with the taps a user makes and checks the rules: where tokens stand, which may move,
 * captures, safe cells and the passing of the turn. Tests fix die faces with Ludo.face or
 * Ludo.roll and place tokens with Ludo.out. They then run frames so moves and turn changes finish
 * before asserting.
 */
package app.ludo

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import game.dice.Token
import model.PlayerColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import screens.GameState
import kotlin.math.abs

class PlayTest {
  /** One user against one bot; the test rolls and picks for the user, the bot plays itself. */
  @Test
  fun userAndBotTakeTurnsAndTokensLandOnTheirCells() {
    val g = Ludo.start()
    Ludo.game(g, 1, 1, 2)
    // A fixed seed makes the 3000 frames play the same game every run.
    MathUtils.random.setSeed(3)
    var userRolls = 0
    var botRolls = 0
    var botWasActive = false
    repeat(3000) {
      val slot = GameState.slots[GameState.currentIndex]
      // Counts each change of the bot's slot from active to inactive, which marks one bot roll.
      if (botWasActive && !GameState.slots[1].active) botRolls++
      botWasActive = GameState.slots[1].active
      // Acts only while every token is still, so positions are checked after moves end and the die
      // is never tapped mid-move.
      if (!slot.isBot && slot.active && GameState.pieces.all { p -> (p.tokens + p.activeTokens).all { it.actions.isEmpty } }) {
        for (t in GameState.pieces.flatMap { it.activeTokens }.filter { !it.finalRun }) {
          val cell = GameState.cells[t.progress]
          assertEquals(cell.y + 10f, t.y, 0.01f)
          // Each token on the track must be centred over its cell to within half a cell width.
          assertTrue(abs(t.x + t.width / 2 - cell.centerX()) <= cell.width / 2)
        }
        if (userRolls < 12) Ludo.tap(slot.image).also { userRolls++ }
      } else if (!slot.isBot && GameState.canInteract) {
        // Several tokens may move: tap one that pulses and is on top at its centre.
        GameState.pieces[0].let { it.tokens + it.activeTokens }.firstOrNull { t ->
          val c = t.localToStageCoordinates(Vector2(t.width / 2, t.height / 2))
          // The hit test returns the topmost actor at the centre, so a pulsing token hidden under
          // another is skipped.
          t.actions.any { it is RepeatAction } && t.stage.hit(c.x, c.y, true) === t
        }?.let { Ludo.tap(it) }
      }
      g.screenHost.render()
    }
    assertEquals(12, userRolls)
    assertTrue("bot rolls: $botRolls", botRolls >= 6)
    assertTrue(GameState.pieces.all { p -> p.activeTokens.isNotEmpty() })
  }

  @Test
  fun relativePositionCountsFromEachSeatsStartCell() {
    val g = Ludo.start()
    // Worked: SECOND starts at 40, so progress (40 + 12) % 52 = 0 must read as relative 12, and
    // FIRST's 1 + 50 = 51 reads as 50.
    val starts = mapOf(PlayerColor.FIRST to 1, PlayerColor.SECOND to 40, PlayerColor.THIRD to 27, PlayerColor.FORTH to 14)
    for ((seat, start) in starts) {
      val t = Token(seat, g)
      for (r in listOf(0, 12, 25, 38, 50)) {
        t.progress = (start + r) % 52
        assertEquals("$seat at ${t.progress}", r, t.relativePosition)
      }
    }
  }

  /** A six adds the tokens at home; a token in the home column may not pass the last marker. */
  @Test
  fun movableTokensAndTheHomeColumn() {
    val g = Ludo.start()
    Ludo.game(g, 1, 1, 3)
    GameState.currentIndex = 1
    val p = GameState.pieces[1]
    assertSame(PlayerColor.FIRST, p.seat)
    // For FIRST, which starts at cell 1, cell 51 is relative position 50.
    val last = Ludo.out(p, 51)
    last.animateRoll(2, Actions.run {})
    Ludo.frames(g, 1f)
    assertTrue(last.finalRun)
    assertEquals(2, last.progress)
    assertEquals(p.markers[1].y + 10f, last.y, 0.01f)
    // canMove counts steps: four more are allowed here, but five would pass the last marker.
    assertTrue(last.canMove(4))
    assertFalse(last.canMove(5))
    val track = Ludo.out(p, 30)
    val home = p.tokens.single()
    // collectMovable takes a die face as Ludo.face does, 5 being a six. A six adds the home token
    // but not last. Face 3, a four, lets last move, and face 4, a five, does not.
    assertEquals(setOf(home, track), p.collectMovable(5).toSet())
    assertEquals(setOf(last, track), p.collectMovable(3).toSet())
    assertEquals(setOf(track), p.collectMovable(4).toSet())
  }

  /** Landing on an opponent sends it home and keeps the turn; on a safe cell both stay and the turn passes. */
  @Test
  fun capturesAndSafeCells() {
    val g = Ludo.start()
    Ludo.game(g, 1, 1, 1)
    val (user, bot) = GameState.pieces
    val mine = Ludo.out(user, 2)
    val theirs = Ludo.out(bot, 5)
    // The opponent on 5 counts, but the token's own cell 2 does not.
    assertTrue(mine.hasTokenAt(5))
    assertFalse(mine.hasTokenAt(2))
    // Face 2 is three steps, from 2 to 5, onto the bot's token.
    Ludo.roll(g, 2)
    Ludo.frames(g, 1f)
    assertEquals(5, mine.progress)
    assertTrue(theirs in bot.tokens && !theirs.leftStart && theirs.parent === bot)
    assertEquals(0, GameState.currentIndex)
    assertTrue(GameState.slots[0].active)

    Ludo.out(bot, 9)
    assertFalse(mine.hasTokenAt(9))
    // Face 3 is four steps, from 5 to the safe cell 9, so both tokens stay.
    Ludo.roll(g, 3)
    assertEquals(9, mine.progress)
    assertTrue(theirs in bot.activeTokens && theirs.progress == 9)
    assertEquals(1, GameState.currentIndex)
  }

  @Test
  fun turnsPassInSeatOrderASixRepeatsAndTheLastSeatWraps() {
    val g = Ludo.start()
    Ludo.game(g, 4, 0, 1)
    // Each roll must leave exactly one active slot, the expected next seat.
    fun turn(value: Int, next: Int) {
      Ludo.roll(g, value)
      assertEquals(next, GameState.currentIndex)
      assertEquals(listOf(next), GameState.slots.indices.filter { GameState.slots[it].active })
    }
    turn(0, 1) // nothing can move: the turn passes
    turn(5, 1) // a six brings the token out and the seat rolls again
    // Seat 1 now has a token out, so face 1 moves it two steps and the turn passes.
    turn(1, 2)
    // Seats 2 and 3 have no token out and roll no six, so their turns pass at once.
    turn(2, 3)
    turn(3, 0) // past the last seat
  }

  /** Taps move a token only once the die has stopped, and only one token a roll. */
  @Test
  fun oneTokenMovesPerRollAndOnlyAfterTheDieStops() {
    val g = Ludo.start()
    Ludo.game(g, 2, 0, 2)
    val p = GameState.pieces[0]
    val a = Ludo.out(p, 2)
    val b = Ludo.out(p, 20)
    Ludo.face(2)
    Ludo.tap(GameState.slots[0].image)
    // 0.1 s is 3 frames, while the die is still rolling.
    Ludo.frames(g, 0.1f)
    Ludo.tap(a)
    Ludo.frames(g, 1f)
    assertEquals("a tap while the die rolled moved a token", 2, a.progress)
    Ludo.tap(a)
    Ludo.tap(b)
    Ludo.frames(g, 2f)
    // Face 2 is three steps, from 2 to 5; the tap on b after a has moved is ignored.
    assertEquals(5, a.progress)
    assertEquals("a second token moved on the same roll", 20, b.progress)
    assertEquals(1, GameState.currentIndex)
  }
}
