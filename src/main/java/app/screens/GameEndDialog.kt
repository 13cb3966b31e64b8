/*
 * Shows the end-of-round dialog: showResult stores the outcome pair, picks a title, sets the win
 * text and rebuilds the buttons, and the outcome decides whether Continue appears. Continue
 * removes the stored color's pieces and hands the turn on through animateCurrentPiece, while
 * Replay and Home call resetGame and switch screens. Each of these buttons lowers the shared
 * ResultDialogState flag that showResult raises. showResult must run before Continue is clicked
 * because it fills type.
 */
package app.screens

import app.ludo.MainGame
import app.ludo.MessageKey
import app.ludo.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import model.PlayerColor
import screens.GameState
import util.randomInt

class GameEndDialog(main: MainGame) : BaseDialog(main) {
    /**
     * Outcome from showResult: first tells whether the game is completed, second is the color
     * whose pieces Continue removes; being lateinit, reading it before showResult throws.
     */
    lateinit var type: Pair<Boolean, PlayerColor>
    private val winMessageLabel = Label(text(MessageKey.ONE_PLAYER_WIN), skin, "default-small")
    private val messages =
        listOf(MessageKey.AWESOME, MessageKey.WELL_DONE, MessageKey.FANTASTIC, MessageKey.COOL, MessageKey.GREAT, MessageKey.TREMENDOUS, MessageKey.IMPRESSIVE, MessageKey.SUPERB, MessageKey.UNBELIEVABLE)
    /**
     * Bot titles are shown as raw strings with PLAYED BY BOT appended, not looked up through text.
     */
    private val botMessages = listOf("NICE", "WELL")
    private val playedLabel: Label
    private val wonLabel: Label
    private val continueButton: TextButton
    private val replayButton: TextButton
    private val homeButton: TextButton

    init {
        // Lowered at construction, raised by showResult, and lowered again by every
        // button.
        ResultDialogState.setShown(false)
        titleLabel.setText(text(messages[randomInt(messages.size - 1)]))
        titleLabel.setAlignment(Align.center)
        titleTable.defaults().align(Align.center)
        winMessageLabel.setWrap(true)
        winMessageLabel.setAlignment(Align.center)
        contentTable.add<Label?>(winMessageLabel).width(480f - buttonHeight()).align(Align.center).row()

        buttonTable.defaults().pad(5f, 15f, 5f, 15f)
        playedLabel = Label(text(MessageKey.GAME_PLAYED) + " : " + main.prefs.gamesPlayed, skin)
        wonLabel = Label(text(MessageKey.GAME_WON) + " : " + main.prefs.gamesWon, skin)
        continueButton = TextButton(text(MessageKey.CONTINUE), skin)
        // These three stacked 230-wide rows are only the initial layout; showResult clears
        // buttonTable and lays the buttons out again.
        buttonTable.add<TextButton?>(continueButton).width(230f).height(rowHeight()).row()
        continueButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                ResultDialogState.setShown(false)
                // Takes the winner stored by showResult off the board, then restarts the pulse on the
                // current piece.
                main.gameScreen.removePieces(type.second)
                animateCurrentPiece()
                main.playSound(SoundEffect.CLICK)
                this@GameEndDialog.hide()
                super.clicked(event, x, y)
            }
        })
        replayButton = TextButton(text(MessageKey.REPLAY), skin)
        buttonTable.add<TextButton?>(replayButton).width(230f).height(rowHeight()).row()
        replayButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                ResultDialogState.setShown(false)
                resetGame(main)
                main.setScreen(main.gameScreen)
                main.playSound(SoundEffect.CLICK)
                super.clicked(event, x, y)
            }
        })
        homeButton = TextButton(text(MessageKey.HOME), skin)
        buttonTable.add<TextButton?>(homeButton).width(230f).height(rowHeight()).row()
        homeButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                ResultDialogState.setShown(false)
                resetGame(main)
                main.setScreen(main.menuScreen)
                main.playSound(SoundEffect.CLICK)
                super.clicked(event, x, y)
            }
        })
        padBottom(25f)
        color.a = 0f
        pack()
    }

    fun animateCurrentPiece() {
        // The index wraps to the first seat once it reaches the size of GameState.pieces, so with
        // four pieces an index of 4 becomes 0 before slots is read.
        if (GameState.currentIndex == GameState.pieces.size) GameState.currentIndex = 0
        GameState.slots[GameState.currentIndex].active = true
        // The pulse grows the image by 0.1 of its scale over 0.1 s and shrinks it back over 0.1 s,
        // repeating forever.
        GameState.slots[GameState.currentIndex].image.addAction(
            Actions.forever(
                Actions.sequence(
                    Actions.scaleBy(0.1f, 0.1f, 0.1f),
                    Actions.scaleBy(-0.1f, -0.1f, 0.1f)
                )
            )
        )
        // Interaction is switched off here, and nothing in this method switches it back on.
        GameState.canInteract = false
        // A bot's seat rolls by itself after 0.65 s, as after endTurn.
        val slot = GameState.slots[GameState.currentIndex]
        if (slot.isBot) slot.roller.addAction(Actions.delay(0.65f, Actions.run { slot.activate() }))
    }

    fun resetGame(main: MainGame) {
        // Resetting consists solely of main.trackSettings; the dialog's own labels and button
        // layout are left as they are.
        main.trackSettings()
    }

    fun showResult(string: String, isGameCompleted: Pair<Boolean, PlayerColor>) {
        type = isGameCompleted
        // The title depends on the seat at GameState.currentIndex: a bot seat gets one of
        // botMessages, any other seat a translated praise message.
        if (GameState.pieces[GameState.currentIndex].isBot) titleLabel.setText(botMessages[randomInt(botMessages.size - 1)] + " PLAYED BY BOT")
        else titleLabel.setText(text(messages[randomInt(messages.size - 1)]))

        winMessageLabel.setText(string)
        ResultDialogState.setShown(true)
        buttonTable.clear()
        // When the game is not completed, Continue spans both columns above Home and Replay and
        // Replay is relabelled RESTART; nothing sets that label back, so later calls keep RESTART
        // even for a completed game.
        if (!isGameCompleted.first) {
            buttonTable.add<TextButton?>(continueButton).width(200f).height(rowHeight()).colspan(2).row()
            replayButton.setText("RESTART")
        }
        buttonTable.add<TextButton?>(homeButton).width(180f).height(rowHeight())
        buttonTable.add<TextButton?>(replayButton).width(180f).height(rowHeight())
    }
}
