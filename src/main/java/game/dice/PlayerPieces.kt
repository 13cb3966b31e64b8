/*
 * Holds one seat's tokens and home-column markers and moves tokens from home onto the board.
 * Tokens start as children of this group in tokens. sendTokenOut reparents one to the board, moves
 * it to the seat's start cell and transfers it to activeTokens. collectMovable and resetTokens act
 * on the seat at GameState.currentIndex rather than on this instance. collectMovable starts a
 * pulse on each candidate, and resetTokens stops every pulse once a move is chosen. The
 * constructor appends to GameState.pieces, whose order must match GameState.slots for remove to
 * drop the right slot.
 */
package game.dice

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.math.Vector2
import app.ludo.GameConfig
import app.ludo.MainGame
import app.ludo.SoundEffect
import model.PlayerColor
import screens.GameState

class PlayerPieces(private val type: PlayerColor, private val main: MainGame, val isBot: Boolean) : Group() {

    /**
     * Tokens still at home; they are children of this group.
     */
    val tokens = mutableListOf<Token>()
    /**
     * Tokens on the board; sendTokenOut makes them children of this group's parent.
     */
    val activeTokens = mutableListOf<Token>()
    val markers = mutableListOf<BoardCell>()
    val homeTokens = mutableListOf<Token>()
    private val tokenCount = GameConfig.tokenCount
    private val moveSpeed = GameConfig.animationDelay
    /**
     * Centre of the home area in cells, scaled by cellSize when positioning.
     */
    private val startSpot = BoardLayout.homeGridPositions[type.ordinal]

    private val selectable = mutableListOf<Token>()

    init {
        // Six cells square, centred on startSpot.
        setSize(GameState.cellSize * 6, GameState.cellSize * 6)
        setPosition(startSpot.x * GameState.cellSize, startSpot.y * GameState.cellSize, Align.center)
        createTokens(main)
        createMarkers()
        GameState.pieces.add(this)
    }

    private fun createTokens(main: MainGame) {
        (0 until tokenCount).forEach {
            val piece = Token(type, main).apply {
                playerType = type
                moveSpeed = this@PlayerPieces.moveSpeed
                setSize(GameState.cellSize * 1.5f, GameState.cellSize * 2f)
                setOrigin(Align.center)
                setPosition(BoardLayout.homePixelPositions[it].x, BoardLayout.homePixelPositions[it].y, Align.center)
            }
            tokens.add(piece)
            // slot keeps the home index so findTokenByValue can find the token later.
            piece.slot = it
            addActor(piece)
        }
    }

    private fun createMarkers() {
        markers.clear()
        // Six cells per seat, along column 7 or row 7: FIRST uses rows 13 down to 8, THIRD rows 1
        // to 6, SECOND columns 1 to 6, and FORTH columns 13 down to 8. For FIRST with it = 0, the
        // marker sits at cell (7, 13).
        when (type) {
            PlayerColor.FIRST -> (0..5).forEach {
                val marker = BoardCell().apply {
                    setPosition(GameState.cellSize * 7, GameState.cellSize * (13 - it))
                    name = "$type$it"
                }
                markers.add(marker)
            }
            PlayerColor.THIRD -> (0..5).forEach {
                val marker = BoardCell().apply {
                    setPosition(GameState.cellSize * 7, GameState.cellSize * (it + 1))
                    name = "$type$it"
                }
                markers.add(marker)
            }
            PlayerColor.SECOND -> (0..5).forEach {
                val marker = BoardCell().apply {
                    setPosition(GameState.cellSize * (it + 1), GameState.cellSize * 7)
                    name = "$type$it"
                }
                markers.add(marker)
            }
            PlayerColor.FORTH -> (0..5).forEach {
                val marker = BoardCell().apply {
                    setPosition(GameState.cellSize * (13 - it), GameState.cellSize * 7)
                    name = "$type$it"
                }
                markers.add(marker)
            }
            else -> {}
        }
    }

    private fun releaseToken(token: Token) {
        // Re-spreads every token that shares the arrived token's spot.
        TokenLayout.arrangeTokens(token.tokensAtSameSpot())
    }

    private fun findTokenByValue(slot: Int): Token {
        // Throws NoSuchElementException if no home token has this slot.
        return tokens.first { tokenValue -> tokenValue.slot == slot }
    }

    fun sendTokenOut(slot: Int, run: RunnableAction) {
        main.playSound(SoundEffect.TOUCH)
        val startCell = GameState.cells[BoardLayout.startIndices[type.ordinal]]
        val token = findTokenByValue(slot)
        // Converts to the parent's coordinates before reparenting, so the token does not jump.
        val p2 = localToParentCoordinates(Vector2(token.x, token.y))

        parent.addActor(token)
        token.setPosition(p2.x, p2.y)
        token.setSize(startCell.width, startCell.height * 1.25f)
        token.setOrigin(Align.center)
        // Moves over three animation delays, spreads any stacked tokens, then runs the caller's
        // action.
        token.addAction(Actions.sequence(Actions.moveTo(startCell.x, startCell.y + 10, 3 * moveSpeed), Actions.run { releaseToken(token) }, run))

        // Token state changes at once, before the move animation finishes.
        token.leftStart = true
        token.progress = BoardLayout.startIndices[type.ordinal]
        activeTokens.add(token)
        tokens.remove(token)
    }

    val seat get() = type

    fun resetTokens() {
        val current = GameState.pieces[GameState.currentIndex]
        current.tokens.forEach {
            it.clearActions()
            it.setScale(1f)
        }
        current.activeTokens.forEach {
            it.clearActions()
            it.setScale(1f)
        }
        selectable.clear()
        // A token has been chosen: taps wait for the next roll.
        GameState.canInteract = false
    }

    override fun remove(): Boolean {
        // The index is taken before removal and relies on slots sharing the order of pieces.
        val index = GameState.pieces.indexOf(this)
        GameState.pieces.remove(this)
        markers.forEach { it.remove() }
        markers.clear()
        GameState.slots[index].remove()
        return super.remove()
    }

    fun collectMovable(diceValue: Int): List<Token> {
        val list = mutableListOf<Token>()

        // value 5 is a rolled six: every token still at home may leave
        if (diceValue == 5) {
            GameState.pieces[GameState.currentIndex].tokens.forEach {
                // The pulse grows by 0.25 and shrinks back, each over 0.25 s, until resetTokens
                // clears it.
                val s1 = Actions.scaleBy(0.25f, 0.25f, 0.25f)
                val s2 = Actions.scaleBy(-0.25f, -0.25f, 0.25f)
                it.addAction(Actions.forever(Actions.sequence(s1, s2)))
                list.add(it)
            }
        }

        GameState.pieces[GameState.currentIndex].activeTokens.forEach {
            // A board token counts only when canMove accepts the step count diceValue + 1.
            if (it.canMove(diceValue + 1)) {
                val s1 = Actions.scaleBy(0.25f, 0.25f, 0.25f)
                val s2 = Actions.scaleBy(-0.25f, -0.25f, 0.25f)
                it.addAction(Actions.forever(Actions.sequence(s1, s2)))
                list.add(it)
            }
        }

        return list
    }
}
