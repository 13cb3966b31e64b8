/*
 * Shows the main menu: a logo, a title and four buttons stacked in the base table, each button
 * with its own ButtonListener that dispatches on the button's list position. Back presses go first
 * to a ready medium interstitial, then close an open preferences dialog, then open the exit
 * dialog. show() strips both dialogs so that rebuildLayout(), which re-shows any dialog still
 * attached, starts from a closed menu.
 */
package screens

import ads.AdSize
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import common.AppInfo
import app.ludo.MainGame
import app.ludo.MessageKey
import app.ludo.SoundEffect
import dialogs.ExitDialog
import app.screens.PreferencesDialog
import share.ShareHelper
import java.util.Locale

class MenuScreen(main: MainGame, isReplay: Boolean = false) : BaseScreen(main, isReplay) {
    private val titleLabel = Label(main.text(MessageKey.GAME_NAME), main.assets.skin, "default-big")
    private val exitDialog = ExitDialog(main)
    private val buttons = mutableListOf<TextButton>()

    /**
     * index is the button's position in the list built in init: 0 is the PLAY button, which opens
     * settingsDialog and turns game input off until onBackPressed closes it, 1 is SETTINGS, 2
     * SHARE and 3 MORE. Every index plays the click sound.
     */
    class ButtonListener(private val index: Int, private val menu: MenuScreen, private val button: TextButton, val main: MainGame) : ClickListener() {

        override fun clicked(e: InputEvent, x: Float, y: Float) {
            when (index) {
                0 -> {
                    // Read through menu at click time, so a dialog later assigned to the var is
                    // the one shown.
                    menu.settingsDialog.show(button.stage)
                    main.setInputEnabled(false)
                }
                1 -> main.setScreen(main.settingsScreen)
                2 -> main.share()
                3 -> main.showMore()
            }
            main.playSound(SoundEffect.CLICK)
            super.clicked(e, x, y)
        }
    }

    var settingsDialog = PreferencesDialog(main)
    private val shareHelper = ShareHelper(main, main.assets.skin)
    private val logo = main.nativeIconManager.createIcon()

    init {
        buttons.addAll(
            listOf(MessageKey.PLAY, MessageKey.SETTINGS, MessageKey.SHARE, MessageKey.MORE).mapIndexed { index, key ->
                TextButton(main.text(key), main.assets.skin).apply {
                    addListener(ButtonListener(index, this@MenuScreen, this, main))
                }
            }
        )
    }

    /**
     * Rows go logo, title, then the buttons in list order, each 320 wide at the base class's
     * buttonHeight.
     */
    override fun rebuildLayout(width: Int, height: Int) {
        super.rebuildLayout(width, height)
        table.add(logo).row()
        table.add(titleLabel).padBottom(30f).row()
        buttons.forEach { button ->
            table.add(button).width(320f).height(buttonHeight).row()
        }
        if (settingsDialog.hasParent()) {
            settingsDialog.show(stage)
        }
        if (exitDialog.hasParent()) {
            exitDialog.show(stage)
        }
        table.padBottom(130f)
    }

    override fun onBackPressed() {
        if (game.isAdReady(AdSize.MEDIUM)) {
            game.showInterstitial(false, AdSize.MEDIUM)
        } else {
            // Closing the open preferences dialog also restores the input that ButtonListener
            // turned off when opening it.
            if (settingsDialog.hasParent()) {
                settingsDialog.hide()
                game.setInputEnabled(true)
                game.playSound(SoundEffect.CLICK)
            } else {
                // Guarded so a second press doesn't re-show an exit dialog that is already up.
                if (!exitDialog.hasParent()) {
                    game.hideAll()
                    game.playSound(SoundEffect.CLICK)
                    exitDialog.show(stage)
                }
            }
        }
    }

    override fun show() {
        super.show()
        // Locale.ENGLISH keeps the uppercasing independent of the device locale.
        titleLabel.setText(AppInfo.getAppName().uppercase(Locale.ENGLISH))
        // Removed so rebuildLayout, which re-shows attached dialogs, doesn't reopen them when the
        // menu is shown again.
        settingsDialog.remove()
        exitDialog.remove()
        game.setInputEnabled(true)
    }
}
