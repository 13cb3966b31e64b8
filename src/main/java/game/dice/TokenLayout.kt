/*
 * Lays out tokens sharing one track cell or final-run marker. Each is shrunk by 1/sqrt(n) and the
 * group is spread horizontally about the cell centre. Only width, height, origin and x change, so
 * y is left as the move put it.
 */
package game.dice

import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Align
import kotlin.math.sqrt
import screens.GameState

object TokenLayout {

    /** Resizes and repositions tokens that are on the same board cell so they do not overlap. */
    fun arrangeTokens(list: MutableList<Token>) {
        for ((idx, token) in list.withIndex()) {
            val cell = if (token.finalRun) {
                // A token still in play is one progress past its marker, while a finished,
                // disabled token keeps progress 5 on markers[5].
                val progress = if (token.touchable != Touchable.disabled) token.progress - 1 else token.progress
                GameState.pieces[GameState.currentIndex].markers[progress]
            } else {
                GameState.cells[token.progress]
            }
            token.width = (cell.width * (1.0 / sqrt(list.size.toDouble()))).toFloat()
            token.height = (cell.height * 1.25f * (1.0 / sqrt(list.size.toDouble()))).toFloat()
            token.setOrigin(Align.center)
            // Tokens step by half a width and the row is centred. With n=4 and a 40-wide cell each
            // is 20 wide, so the centres sit at cx-15, -5, +5 and +15.
            token.x = cell.centerX() - (list.size - 1).toFloat() * (token.width / 2f) / 2f +
                (token.width / 2f) * idx.toFloat() - token.width / 2f
        }
    }

    /** Removes [exclude] from [list] and lays out the rest like [arrangeTokens]; called before a move animation starts. */
    fun arrangeTokensExcept(list: MutableList<Token>, exclude: Token) {
        list.remove(exclude)
        for ((idx, token) in list.withIndex()) {
            val cell = if (token.finalRun) {
                // Disabled tokens have already left activeTokens, so each final-run token listed
                // here is still in play and sits at progress-1.
                GameState.pieces[GameState.currentIndex].markers[token.progress - 1]
            } else {
                GameState.cells[token.progress]
            }
            token.width = (cell.width * (1.0 / sqrt(list.size.toDouble()))).toFloat()
            token.height = (cell.height * 1.25f * (1.0 / sqrt(list.size.toDouble()))).toFloat()
            token.setOrigin(Align.center)
            token.x = cell.centerX() - (list.size - 1).toFloat() * (token.width / 2f) / 2f +
                (token.width / 2f) * idx.toFloat() - token.width / 2f
        }
    }
}
