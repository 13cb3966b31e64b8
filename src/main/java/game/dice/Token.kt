/*
 * Moves one player's piece around the 52-cell shared track and then into its seat's six-marker
 * final run, one scene2d action per step. animateRoll queues one advanceAnimation per pip, then
 * handleTurn through finishRoll. handleTurn captures opposing tokens on unsafe shared cells and
 * re-lays out stacked tokens through TokenLayout. State is shared through GameState: cells,
 * markers, safeValues, bonusPending, and the pieces at currentIndex, which are taken to own the
 * moving token. A token reaching the last marker becomes untouchable and moves to homeTokens, and
 * an emptied seat triggers the result dialog.
 */
package game.dice

import app.ludo.MainGame
import app.ludo.SoundEffect
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import model.PlayerColor
import screens.GameState

class Token(var playerType: PlayerColor, private val game: MainGame) :
    Image(game.assets.tokenTexture[playerType.colorIndex]) {
    var slot: Int = 0
    var leftStart: Boolean = false
    /**
     * On the track this is the index in GameState.cells of the cell the token stands on after each
     * step. In the final run it is one past the occupied marker, except that a finished token
     * keeps 5 on markers[5].
     */
    var progress: Int = 0
    var finalRun: Boolean = false
        private set
    var moveSpeed: Float = 1f / 10f

    /**
     * Returns the first slot of another seat, falling back to slot 0, and supplies the loser's
     * name in a two-player result.
     */
    private fun findOtherPlayer(): PlayerSlot {
        for (candidate in GameState.slots) {
            if (candidate.seat != playerType) return candidate
        }
        return GameState.slots[0]
    }

    private fun onlyBotsLeft(): Boolean {
        return GameState.pieces.all { pieces ->
            pieces.isBot || pieces.seat == playerType
        }
    }

    /**
     * A step wraps 51 to -1 so the next target is cells[0], and it enters the final run when
     * relativePosition reaches 50. Example: a SECOND token at 38 gives 38+12=50, so its progress
     * becomes 0 and it moves to markers[0].
     */
    private fun advanceAnimation(token: Token) {
        if (token.progress + 1 >= 52) token.progress = -1
        if (token.relativePosition == 50) {
            token.finalRun = true
            token.progress = 0
        }
        if (!token.finalRun) {
            val target = GameState.cells[token.progress + 1]
            token.addAction(
                Actions.sequence(
                    Actions.moveTo(target.x, target.y + 10f, token.moveSpeed)
                )
            )
        } else {
            // Stepping from progress 5 lands on markers[5], so the token is disabled, earns a
            // bonus and moves to homeTokens. Because disabled tokens stop incrementing, progress
            // stays 5.
            if (token.progress == 5 && token.touchable == Touchable.enabled) {
                token.touchable = Touchable.disabled
                GameState.bonusPending = true
                GameState.pieces[GameState.currentIndex].homeTokens.add(token)
                GameState.pieces[GameState.currentIndex].activeTokens.remove(token)
            }
            if (token.progress <= 5) {
                val marker = GameState.pieces[GameState.currentIndex].markers[token.progress]
                token.addAction(
                    Actions.sequence(
                        Actions.moveTo(marker.x, marker.y + 10f, token.moveSpeed)
                    )
                )
            }
        }
        if (token.touchable != Touchable.disabled) token.progress++
    }

    private fun finishRoll(token: Token) {
        token.handleTurn()
    }

    /**
     * Always returns false. A finished token only re-lays out the home tokens and may end the
     * game. Otherwise opponents on the same unsafe track cell are captured.
     */
    private fun handleTurn(): Boolean {
        if (touchable == Touchable.disabled) {
            TokenLayout.arrangeTokens(GameState.pieces[GameState.currentIndex].homeTokens)
            game.playSound(SoundEffect.FINAL)
            if (GameState.pieces[GameState.currentIndex].activeTokens.isEmpty()
                && GameState.pieces[GameState.currentIndex].tokens.isEmpty()
            ) {
                showWinDialog()
                return false
            }
            return false
        }
        for (pieces in GameState.pieces) {
            if (pieces.seat != playerType) {
                for (other in pieces.activeTokens) {
                    if (!other.finalRun && other != this && !finalRun
                        && !GameState.safeValues.contains(progress)
                        && other.progress == progress
                    ) {
                        // moveBackHome removes from activeTokens only when its animation ends, so
                        // this loop's list is not changed mid-iteration.
                        other.moveBackHome(pieces)
                        TokenLayout.arrangeTokens(tokensAtSameSpot())
                        GameState.bonusPending = true
                    }
                }
            } else {
                TokenLayout.arrangeTokens(tokensAtSameSpot())
            }
        }
        return false
    }

    private fun moveBackHome(pieces: PlayerPieces) {
        game.playSound(SoundEffect.CUT)
        // Turns the slot centre into a bottom-left corner, then maps it from home-group space to
        // that group's parent space for moveTo.
        val nx = BoardLayout.homePixelPositions[slot].x - width / 2f
        val ny = BoardLayout.homePixelPositions[slot].y - height / 2f
        val stagePos = Vector2(nx, ny)
        pieces.localToParentCoordinates(stagePos)
        progress = 0
        val token = this
        addAction(
            Actions.sequence(
                Actions.moveTo(stagePos.x, stagePos.y, 0.5f),
                Actions.run { placeInHome(token, pieces, token) }
            )
        )
    }

    /**
     * Reparents the token into the home group at its slot centre and returns it from activeTokens
     * to tokens with start state cleared. At the only call, token and moving are the same
     * instance.
     */
    private fun placeInHome(token: Token, home: PlayerPieces, moving: Token) {
        token.setSize(
            GameState.cellSize * 1.5f,
            GameState.cellSize * 2f
        )
        token.setAlign(Align.center)
        token.setPosition(
            BoardLayout.homePixelPositions[token.slot].x,
            BoardLayout.homePixelPositions[token.slot].y,
            Align.center
        )
        home.addActor(token)
        home.activeTokens.remove(moving)
        home.tokens.add(moving)
        moving.leftStart = false
        moving.progress = 0
    }

    private fun showWinDialog() {
        game.trackEvent("winResult")
        // With exactly two seats the game ends as a win and a loss, with the Pair's first value
        // true. Otherwise play may continue with the remaining seats.
        if (GameState.pieces.size == 2) {
            val other = findOtherPlayer()
            val winnerName = GameState.slots[GameState.currentIndex].label.text
            val loserName = other.label.text
            game.gameScreen.resultDialog.showResult("$winnerName WON, $loserName LOST THIS GAME.", Pair(true, playerType))
        } else if (onlyBotsLeft()) {
            game.gameScreen.resultDialog.showResult("${GameState.slots[GameState.currentIndex].label.text} WON, ONLY BOTS LEFT ON BOARD. WANT TO CONTINUE WITH REMAINING BOTS.", Pair(false, playerType))
        } else {
            game.gameScreen.resultDialog.showResult("${GameState.slots[GameState.currentIndex].label.text} WON, WANT TO CONTINUE WITH REMAINING PLAYER.", Pair(false, playerType))
        }
        game.playSound(SoundEffect.RIGHT)
        game.gameScreen.resultDialog.show(stage)
    }

    /**
     * Reaching markers[5] from progress p takes 6-p steps. So progress 3 with a roll of 3 gives 6,
     * which is allowed, while a roll of 4 is not. On the track any roll is allowed.
     */
    fun canMove(steps: Int): Boolean {
        if (finalRun) return progress + steps <= 6
        return true
    }

    /**
     * Returns the distance from this seat's start cell, (progress-start) mod 52, with starts
     * matching BoardLayout.startIndices. Example: FORTH at 10 gives 10-14<0, so 10+38=48.
     */
    val relativePosition: Int
        get() {
            return when (playerType) {
                PlayerColor.FIRST -> {
                    val offset = progress - 1
                    if (offset < 0) progress + 51 else offset
                }
                PlayerColor.SECOND -> {
                    val offset = progress - 40
                    if (offset < 0) progress + 12 else offset
                }
                PlayerColor.THIRD -> {
                    val offset = progress - 27
                    if (offset < 0) progress + 25 else offset
                }
                PlayerColor.FORTH -> {
                    val offset = progress - 14
                    if (offset < 0) progress + 38 else offset
                }
            }
        }

    fun hasTokenAt(value: Int): Boolean {
        val others = GameState.pieces.filter { it.seat != playerType }
        for (pieces in others) {
            for (other in pieces.activeTokens) {
                if (!other.finalRun && !GameState.safeValues.contains(value) && other.progress == value) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Each step pauses 1.5 times moveSpeed (0.15 s by default), so the 0.1 s move ends before the
     * next. The caller's action runs only after the turn is settled.
     */
    fun animateRoll(steps: Int, run: RunnableAction) {
        toFront()
        game.playSound(SoundEffect.TOUCH)
        setSize(GameState.cellSize, GameState.cellSize * 1.25f)
        TokenLayout.arrangeTokensExcept(tokensAtSameSpot(), this)
        val token = this
        addAction(
            Actions.sequence(
                Actions.repeat(steps,
                    Actions.sequence(
                        Actions.run { advanceAnimation(token) },
                        Actions.delay(moveSpeed + moveSpeed * 0.5f)
                    )
                ),
                Actions.run { finishRoll(token) },
                run
            )
        )
    }

    /**
     * The result includes this token when it is active. Final-run progress counts markers, not
     * cells, so in the final run only this seat's final-run tokens match.
     */
    fun tokensAtSameSpot(): MutableList<Token> {
        val list = mutableListOf<Token>()
        for (pieces in GameState.pieces) {
            for (other in pieces.activeTokens) {
                if (finalRun) {
                    if (playerType == pieces.seat && other.finalRun && other.progress == progress) {
                        list.add(other)
                    }
                } else if (other.progress == progress && !other.finalRun) {
                    list.add(other)
                }
            }
        }
        return list
    }
}
