/*
 * Sets up and runs one match of the board game. show() resets the shared GameState and builds a
 * 480-unit board group holding a rotated background image, the player pieces, a 52-cell track,
 * per-seat labels and the hud, then creates the result and confirmation dialogs. A single stage
 * listener turns touches into token moves for the player at GameState.currentIndex, and the
 * roller's turn ends when the move animation finishes. The group and both dialogs are lateinit and
 * assigned in show(), so show() must run before rebuildLayout() or onBackPressed() use them.
 */
package screens

import ads.AdSize
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import app.ludo.GameConfig
import app.ludo.MainGame
import app.ludo.SoundEffect
import app.screens.ConfirmationDialog
import app.screens.GameEndDialog
import model.PlayerColor
import game.dice.BoardCell
import game.dice.BoardLayout
import game.dice.PlayerPieces
import game.dice.PlayerSlot
import game.dice.Token

class GameScreen(main: MainGame, isReplay: Boolean) : BaseScreen(main, isReplay) {
    lateinit var resultDialog: GameEndDialog
    private lateinit var confirmationDialog: ConfirmationDialog
    private lateinit var group: Group
    /**
     * Reused for every touch: stage coordinates are written in and then converted in place to the
     * board group's local space.
     */
    val touchPoint = Vector2()
    /**
     * Put on the board only in two-player games.
     */
    private val logo = main.nativeIconManager.createIcon()
    /**
     * Label offsets indexed by seat ordinal; each slot is added to its own PlayerPieces, so these
     * offsets are relative to that actor, not to the board.
     */
    private val positions = listOf(
        Vector2(105f, 200f),
        Vector2(5f, 200f),
        Vector2(5f, -75f),
        Vector2(105f, -75f)
    )

    /**
     * Attaches one PlayerSlot to each entry of GameState.pieces, then labels slots by their order
     * in GameState.slots, counting users and bots together, so a bot in third place reads BOT 3,
     * not BOT 1. Slot 0 is marked active and pulses, matching the currentIndex of 0 set in show();
     * with no slots, slots[0] throws.
     */
    private fun createPlayerLabels() {
        GameState.slots.clear()
        for (piece in GameState.pieces) {
            val slot = PlayerSlot(piece.seat, game, piece.isBot)
            slot.setPosition(positions[slot.seat.ordinal].x, positions[slot.seat.ordinal].y)
            piece.addActor(slot)
        }

        var counter = 0
        for (slot in GameState.slots) {
            counter++
            if (slot.isBot) {
                slot.label.setText("BOT $counter")
                continue
            }
            slot.label.setText("USER $counter")
        }
        
        // Grows by 0.1 then shrinks by 0.1, each over 0.1 s, so each cycle ends at the starting
        // scale and the label never drifts.
        GameState.slots[0].image.addAction(
            Actions.forever(
                Actions.sequence(
                    Actions.scaleBy(0.1f, 0.1f, 0.1f),
                    Actions.scaleBy(-0.1f, -0.1f, 0.1f)
                )
            )
        )
        GameState.slots[0].active = true
    }

    /**
     * Lays out the 52-cell track on a 15 by 15 grid of cellSize squares (32 × 15 = 480, the
     * group's size), with x = column × cellSize and y = row × cellSize. Cells go in clockwise from
     * the top arm: column 8 downward, row 8 rightward, the right end cell, row 6 leftward, and so
     * on, four arms of 6 + 6 + 1. Each name is the list size just before the add, so after the
     * clear a cell's name equals its index; reordering the blocks changes every index.
     */
    private fun createBoard() {
        GameState.cells.clear()
        for (i in 0..5) {
            val c = BoardCell()
            c.setPosition(8 * GameState.cellSize, (14 - i) * GameState.cellSize)
            c.name = "${GameState.cells.size}"
            GameState.cells.add(c)
            group.addActor(c)
        }
        for (i in 0..5) {
            val b = BoardCell()
            b.setPosition((i + 9) * GameState.cellSize, 8 * GameState.cellSize)
            b.name = "${GameState.cells.size}"
            GameState.cells.add(b)
            group.addActor(b)
        }
        BoardCell().apply {
            setPosition(14 * GameState.cellSize, 7 * GameState.cellSize)
            name = "${GameState.cells.size}"
            GameState.cells.add(this)
            group.addActor(this)
        }
        for (i in 0..5) {
            val b2 = BoardCell()
            b2.setPosition((14 - i) * GameState.cellSize, 6 * GameState.cellSize)
            b2.name = "${GameState.cells.size}"
            GameState.cells.add(b2)
            group.addActor(b2)
        }
        for (i in 0..5) {
            val b3 = BoardCell()
            b3.setPosition(8 * GameState.cellSize, (5 - i) * GameState.cellSize)
            b3.name = "${GameState.cells.size}"
            GameState.cells.add(b3)
            group.addActor(b3)
        }
        BoardCell().apply {
            setPosition(7 * GameState.cellSize, 0 * GameState.cellSize)
            name = "${GameState.cells.size}"
            GameState.cells.add(this)
            group.addActor(this)
        }
        for (i in 0..5) {
            val b4 = BoardCell()
            b4.setPosition(6 * GameState.cellSize, i * GameState.cellSize)
            b4.name = "${GameState.cells.size}"
            GameState.cells.add(b4)
            group.addActor(b4)
        }
        for (i in 0..5) {
            val b5 = BoardCell()
            b5.setPosition((5 - i) * GameState.cellSize, 6 * GameState.cellSize)
            b5.name = "${GameState.cells.size}"
            GameState.cells.add(b5)
            group.addActor(b5)
        }
        BoardCell().apply {
            setPosition(0 * GameState.cellSize, 7 * GameState.cellSize)
            name = "${GameState.cells.size}"
            GameState.cells.add(this)
            group.addActor(this)
        }
        for (i in 0..5) {
            val c2 = BoardCell()
            c2.setPosition(i * GameState.cellSize, 8 * GameState.cellSize)
            c2.name = "${GameState.cells.size}"
            GameState.cells.add(c2)
            group.addActor(c2)
        }
        for (i in 0..5) {
            val c3 = BoardCell()
            c3.setPosition(6 * GameState.cellSize, (i + 9) * GameState.cellSize)
            c3.name = "${GameState.cells.size}"
            GameState.cells.add(c3)
            group.addActor(c3)
        }
        // Index 51, the last cell, sits at the top between the column-6 block and the first block
        // in column 8, closing the loop.
        BoardCell().apply {
            setPosition(7 * GameState.cellSize, 14 * GameState.cellSize)
            name = "${GameState.cells.size}"
            GameState.cells.add(this)
            group.addActor(this)
        }
    }

    // Shifts every color index one step down, the last one takes the first's old index
    private fun rotateColors() {
        // Saved before the loop because index 0 is overwritten in its first step. After k calls
        // from a reset to ordinals, each colorIndex is (ordinal + k) mod size; with four colours,
        // one call turns 0,1,2,3 into 1,2,3,0.
        val first = PlayerColor.values()[0].colorIndex
        PlayerColor.values().withIndex().forEach {
            if (it.index < PlayerColor.values().size - 1) {
                PlayerColor.values()[it.index].colorIndex = PlayerColor.values()[it.index + 1].colorIndex
            } else {
                it.value.colorIndex = first
            }
        }
    }

    /**
     * Records the current setup in the game under fixed string keys; player_count is users plus
     * bots, so 1 user and 2 bots give 3.
     */
    private fun updateTexts() {
        game.putString("user_count", "${GameConfig.userCount}")
        game.putString("bot_count", "${GameConfig.botCount}")
        game.putString("player_count", "${GameConfig.userCount + GameConfig.botCount}")
        game.putString("token_count", "${game.prefs.token}")
        game.putString("speed", "${game.prefs.speed}")
        game.putString("start_color", "${game.prefs.startColor}")
    }

    /**
     * Re-adds the board group to the rebuilt table and shows again any dialog still attached to a
     * stage.
     */
    override fun rebuildLayout(width: Int, height: Int) {
        super.rebuildLayout(width, height)
        table.add(group).row()
        table.padBottom(175f)
        if (resultDialog.hasParent()) {
            resultDialog.show(stage)
        }
        if (confirmationDialog.hasParent()) {
            confirmationDialog.show(stage)
        }
    }

    /**
     * A ready medium interstitial takes the back press by itself; otherwise the confirmation opens
     * only when no dialog is up, so repeated presses don't stack it.
     */
    override fun onBackPressed() {
        if (game.isAdReady(AdSize.MEDIUM)) {
            game.showInterstitial(false, AdSize.MEDIUM)
        } else if (!resultDialog.hasParent() && !confirmationDialog.hasParent()) {
            confirmationDialog.show(stage)
            game.playSound(SoundEffect.CLICK)
        }
    }

    /**
     * Detaches the first piece whose seat is the given colour from its parent actor; when no piece
     * has that seat, nothing happens.
     */
    fun removePieces(type: PlayerColor) {
        val active = GameState.pieces.firstOrNull { it.seat === type }
        if (active != null && GameState.pieces.contains(active)) {
            active.remove()
        }
    }

    override fun show() {
        super.show()
        game.logEvent("game_screen_show_started")
        // GameState is shared, so per-match values are reset here before anything below reads
        // them.
        GameState.cellSize = 32f
        GameState.currentIndex = 0
        group = Group().apply {
            setSize(480f, 480f)
            // A centred origin, so the board turns about its middle.
            setOrigin(Align.center)
            table.add(this)
        }
        group.addActor(Image(game.assets.ludoPack.findRegion("ludo")).apply {
            setSize(480f, 480f)
            setOrigin(Align.center)
            // Turned 90° clockwise per startPlayers step (negative scene2d rotation is clockwise);
            // the same count drives the rotateColors calls below.
            rotation = -90f * GameConfig.startPlayers
        })

        stage.addListener(object : InputListener() {
            override fun touchDown(e: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // While interaction is off the touch is declined, leaving it to other listeners.
                if (!GameState.canInteract) {
                    return false
                }
                touchPoint.set(x, y)
                // The stage listener receives stage coordinates, but hit() needs the group's local
                // ones; true limits the hit to touchable actors.
                group.stageToLocalCoordinates(touchPoint)
                val actor = group.hit(touchPoint.x, touchPoint.y, true)
                if (actor is Token) {
                    val token = actor
                    // Only tokens of the player whose turn it is react.
                    if (token.playerType != GameState.pieces[GameState.currentIndex].seat) {
                        return false
                    }
                    // A token still at home leaves only when roller.value is 5, which the move
                    // branch below would treat as a step of 6; any other value does nothing here.
                    if (!token.leftStart) {
                        if (GameState.slots[GameState.currentIndex].roller.value == 5) {
                            // resetTokens runs before the move; endTurn is passed as the
                            // completion action, so the turn ends only once the token has been
                            // sent out.
                            GameState.pieces[GameState.currentIndex].resetTokens()
                            (token.parent as PlayerPieces).sendTokenOut(
                                token.slot, Actions.run { GameState.slots[GameState.currentIndex].roller.endTurn() })
                        }
                    } else if (token.canMove(GameState.slots[GameState.currentIndex].roller.value + 1)) {
                        GameState.pieces[GameState.currentIndex].resetTokens()
                        // Steps value + 1 cells, so value 2 moves 3; canMove first decides whether
                        // that distance is allowed, and endTurn again waits for the animation to
                        // complete.
                        token.animateRoll(GameState.slots[GameState.currentIndex].roller.value + 1,
                            Actions.run { GameState.slots[GameState.currentIndex].roller.endTurn() })
                    }
                }
                // InputListener's default touchDown returns false, so this listener never claims
                // the touch for later drag or up events.
                return super.touchDown(e, x, y, pointer, button)
            }

        })

        GameState.pieces.clear()
        // Must be 2 to 4: tokenPositions is indexed by count - 2 and then by player index.
        val count = GameConfig.userCount + GameConfig.botCount
        // Seat order for two, three and four players
        val tokenPositions = listOf(
            listOf(2, 0),
            listOf(2, 1, 0),
            listOf(2, 1, 0, 3)
        )
        // Indices are reset to ordinals before rotating, so rotations from an earlier match don't
        // add up.
        for (playerColor2 in PlayerColor.values()) {
            playerColor2.colorIndex = playerColor2.ordinal
        }
        for (i in 0 until GameConfig.startPlayers) {
            rotateColors()
        }

        for (index in 0 until count) {
            // Users take the first userCount indices and bots the rest; with 1 user and 2 bots,
            // index 0 is a user on colour 2 and indices 1 and 2 are bots on colours 1 and 0.
            val bot = index >= GameConfig.userCount
            val pp = BoardLayout.createPlayer(game, PlayerColor.values()[tokenPositions[count - 2][index]], bot)
            // Markers are added before their PlayerPieces, so the pieces draw above them.
            for (c in pp.markers) {
                group.addActor(c)
            }
            group.addActor(pp)
        }
        if (count == 2) {
            group.addActor(logo)
            logo.setPosition(240f, 540f, Align.center)
        }
        updateTexts()
        createBoard()
        // Reads GameState.pieces, so it runs only after the players have been created above.
        createPlayerLabels()
        resultDialog = GameEndDialog(game)
        confirmationDialog = ConfirmationDialog(game)
        // Both branches below centre the 60-high hud above the 480-high board.
        group.addActor(hud)
        hud.setSize(120f, 60f)
        if (count == 2) {
            hud.setPosition(60f, 511.19998f, Align.center)
        } else {
            hud.setPosition(240f, 514.8f, Align.center)
        }
        game.setInputEnabled(true)
        game.saveSettings()
        game.logEvent("game_screen_show_completed")
    }
}
