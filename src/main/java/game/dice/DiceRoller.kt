/*
 * Animates a die for one seat, picks the roll once the animation ends, and then either moves a
 * token for the seat or passes the turn on. startRoll rewinds the timer and arms the roll. act
 * advances the frame. On the first draw after the animation finishes, draw sets value, reopens
 * taps and calls decideMove. decideMove asks the current seat's PlayerPieces which tokens can
 * move. For a single choice or a bot seat it starts one move, whose completion action calls
 * endTurn, and endTurn hands the turn to the next PlayerSlot unless the roll or a bonus keeps it.
 */
package game.dice

import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Array as GdxArray
import app.screens.ResultDialogState
import util.randomInt
import screens.GameState

class DiceRoller(list: GdxArray<TextureRegion>, diceList: GdxArray<TextureRegion>) : Actor() {
    /**
     * Still faces are indexed by value, so value must stay inside this array.
     */
    private val faceFrames: GdxArray<TextureRegion> = diceList
    /**
     * Plays the rolling frames once, at 0.1 s each; with eight frames the roll lasts 0.8 s before
     * isAnimationFinished turns true.
     */
    private val animation = Animation(0.1f, list)
    private lateinit var textureRegion: TextureRegion
    /**
     * Seconds since the last startRoll. It also starts at 0, so the animation plays once at
     * creation, but rolling is false then and no value is picked.
     */
    private var elapsed: Float = 0f
    var value: Int = 0
        private set
    /**
     * Set by startRoll and cleared in draw, so decideMove runs once per roll even though draw
     * keeps being called.
     */
    private var rolling = false

    init {
        // Sized to the first rolling frame, so list must not be empty.
        setSize(list[0].regionWidth.toFloat(), list[0].regionHeight.toFloat())
    }

    private fun decideMove() {
        val movable = GameState.pieces[GameState.currentIndex].collectMovable(value)
        // If no branch matches (a human seat with several choices), nothing happens here and
        // canInteract stays true so the player can tap a token.
        when {
            // Queued as an action, so endTurn runs on the next act rather than inside draw.
            movable.isEmpty() -> addAction(Actions.run { onNoMoves() })
            movable.size == 1 -> {
                GameState.pieces[GameState.currentIndex].resetTokens()
                if (movable[0].leftStart) {
                    // value + 1 is the step count: value 2 moves the token three cells.
                    movable[0].animateRoll(value + 1, Actions.run { onSingleRollDone() })
                } else {
                    val owner = GameState.pieces[GameState.currentIndex]
                    // A lone movable token still at home means a six was rolled; the first entry
                    // of tokens is sent out and its completion action ends the turn.
                    owner.sendTokenOut(owner.tokens.first().slot, Actions.run { onTokenMoveDone() })
                }
            }
            // Several choices: the seat picks a token by itself, otherwise the player taps one
            GameState.pieces[GameState.currentIndex].isBot -> {
                var handled = false
                GameState.pieces[GameState.currentIndex].resetTokens()

                // First choice is a board token whose target cell, progress + value + 1, holds a
                // token, as long as relativePosition + value stays within 50. With value 3, a
                // token at 40 qualifies and one at 48 does not.
                val capturingToken = movable.find { it.leftStart && it.relativePosition + value <= 50 && it.hasTokenAt(it.progress + value + 1) }
                if (capturingToken != null) {
                    capturingToken.animateRoll(value + 1, Actions.run { onForcedMoveDone() })
                    handled = true
                }

                if (!handled) {
                    // Home tokens appear in movable only when value is 5; homeCount counts movable
                    // tokens with relativePosition 0.
                    val homeCount = movable.count { it.relativePosition == 0 }
                    val stillAtHome = movable.filter { !it.leftStart }

                    if (stillAtHome.isNotEmpty()) {
                        // With no movable token at relative 0, a token leaves home; with exactly
                        // one, the first board token moves instead; two or more fall through.
                        if (homeCount == 0) {
                            if (movable.any { !it.leftStart }) {
                                val owner = GameState.pieces[GameState.currentIndex]
                                owner.sendTokenOut(owner.tokens.first().slot, Actions.run { onCaptureDone() })
                                handled = true
                            }
                        } else if (homeCount == 1) {
                            val blocked = movable.find { it.leftStart }
                            if (blocked != null) {
                                handled = true
                                blocked.animateRoll(value + 1, Actions.run { onBlockedDone() })
                            }
                        }
                    }
                }

                if (!handled) {
                    // Next comes any board token whose progress is not in safeValues; return skips
                    // the fallback.
                    val launch = movable.find { it.leftStart && !GameState.safeValues.contains(it.progress) }
                    if (launch != null) {
                        launch.animateRoll(value + 1, Actions.run { onLaunchDone() })
                        return
                    }
                }

                if (!handled) {
                    // The fallback mirrors the single-choice case, using the first movable token.
                    if (movable[0].leftStart) {
                        movable[0].animateRoll(value + 1, Actions.run { onSingleRollDone() })
                    } else {
                        val owner = GameState.pieces[GameState.currentIndex]
                        owner.sendTokenOut(owner.tokens.first().slot, Actions.run { onSecondMoveDone() })
                    }
                }
            }
        }
    }

    private fun onNoMoves() {
        endTurn()
    }

    private fun onSingleRollDone() {
        endTurn()
    }

    private fun onTokenMoveDone() {
        endTurn()
    }

    private fun onSecondMoveDone() {
        endTurn()
    }

    private fun onCaptureDone() {
        endTurn()
    }

    private fun onForcedMoveDone() {
        endTurn()
    }

    private fun onBlockedDone() {
        endTurn()
    }

    private fun onLaunchDone() {
        endTurn()
    }

    private fun selectCurrentSlot() {
        GameState.slots[GameState.currentIndex].activate()
    }

    fun startRoll() {
        elapsed = 0f
        rolling = true

    }

    fun endTurn() {
        // While the result dialog is shown, the turn neither passes nor re-arms a slot.
        if (ResultDialogState.isShown()) return
        // value 5 is a rolled six, which keeps the turn with the same seat
        if (value != 5 && !GameState.bonusPending) {
            // Wraps around: with four seats, index 3 becomes 0.
            GameState.currentIndex = GameState.currentIndex + 1
            if (GameState.currentIndex == GameState.pieces.size) GameState.currentIndex = 0
        }
        GameState.slots[GameState.currentIndex].active = true
        val current = GameState.slots[GameState.currentIndex]
        // Pulses the slot image until PlayerSlot.activate clears its actions.
        current.image.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))))
        // Taps on tokens stay closed until the next roll finishes in draw.
        GameState.canInteract = false

        // Bot seats roll by themselves after 0.65 s; activate acts because the slot was
        // just set active.
        if (GameState.slots[GameState.currentIndex].isBot) addAction(Actions.delay(0.65f, Actions.run { selectCurrentSlot() }))
    }

    override fun act(delta: Float) {
        super.act(delta)
        elapsed += delta
        // Once past the end, getKeyFrame keeps returning the last rolling frame.
        textureRegion = animation.getKeyFrame(elapsed)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (!animation.isAnimationFinished(elapsed)) {
            batch.draw(textureRegion, x, y)
        } else {
            if (rolling) {
                value = randomInt(5)
                rolling = false
                GameState.canInteract = true
                decideMove()
            }
            // The chosen face stays on screen until the next startRoll.
            batch.draw(faceFrames[value], x + 6f, y + 6f)
        }
    }
}
