package game.dice

import app.ludo.MainGame
import com.badlogic.gdx.math.GridPoint2
import com.badlogic.gdx.math.Vector2
import model.PlayerColor

/**
 * Entries in these lists are read by seat index, so the order of entries must match across lists.
 */
object BoardLayout {

    val homeGridPositions: List<GridPoint2> = listOf(
        GridPoint2(12, 12),
        GridPoint2(3, 12),
        GridPoint2(3, 3),
        GridPoint2(12, 3),
    )

    /** Track cell index where each seat's tokens enter the main track. */
    val startIndices: List<Int> = listOf(1, 40, 27, 14)

    /** Local positions of the four token slots inside a home group, where a captured token is sent back. */
    val homePixelPositions: List<Vector2> = listOf(
        Vector2(130f, 148f),
        Vector2(65f, 148f),
        Vector2(65f, 82f),
        Vector2(130f, 82f),
    )

    /** Creates a [PlayerPieces] group for the given seat. */
    fun createPlayer(main: MainGame, type: PlayerColor, bot: Boolean) = PlayerPieces(type, main, bot)
}
