/*
 * Builds the game preference dialog, where each choice control writes its value straight into
 * GameConfig and, for token, speed and start color, into main.prefs as well. With multiplayer set,
 * user and bot counts come from two select boxes whose bot options depend on the user count;
 * otherwise they come from two groups of four image buttons, and updateBotButtons rebuilds the bot
 * row each time the user count changes. Picking a start color re-skins those buttons through
 * refreshButtonPatches and sets GameConfig.startPlayers. Play saves settings and opens the game
 * screen; Back hides the dialog and re-enables input.
 */
package app.screens

import app.ludo.GameConfig
import app.ludo.MainGame
import app.ludo.SoundEffect
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.NinePatch
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array as GdxArray
import dialog.Callback
import game.dice.ColorButton
import model.GameSpeed

class PreferencesDialog(main: MainGame) : BaseDialog(main, "GAME PREFERENCE") {
    private var multiplayer = false
    /**
     * Set by the first click on any select box and cleared when the user count changes; the bot
     * count box plays a click only while it is set.
     */
    private var hasChanged = false
    private val scrollPanes = ArrayList<SelectBox.SelectBoxScrollPane<*>>()
    private val userRow = Table()
    private val botRow = Table()
    private val cpuButtonTable = Table()
    private val colorTable = Table()
    private val tokenRow = Table()
    private val speedRow = Table()
    private val userButtons = ArrayList<ColorButton>()
    private val botButtons = ArrayList<ColorButton>()
    private val unselectedPatch: NinePatch
    private val selectedPatch: NinePatch
    private val buttonStyle: Button.ButtonStyle
    private val userLabel: Label
    private val botLabel: Label

    init {
        cpuButtonTable.defaults().pad(0f, 10f, 0f, 10f)
        titleLabel.setAlignment(Align.center)
        buttonTable.defaults().pad(20f, 20f, 30f, 20f)
        contentTable.defaults().pad(0f)
        unselectedPatch = main.assets.ludoPack.createPatch("rounded")
        // Both patches come from the same rounded region; only their tint differs, clear for the
        // unchecked state and white for the checked one.
        selectedPatch = main.assets.ludoPack.createPatch("rounded")
        unselectedPatch.setColor(Color.CLEAR)
        selectedPatch.setColor(Color.WHITE)
        buttonStyle = Button.ButtonStyle(NinePatchDrawable(unselectedPatch), null, NinePatchDrawable(selectedPatch))
        if (multiplayer) {
            val botCountBox = createSelectBox(
                GdxArray(
                    getAvailableBotCounts().toTypedArray()
                ), GameConfig.botCount
            )
            botCountBox.addListener(object : ChangeListener() {
                override fun changed(event: ChangeEvent?, actor: Actor?) {
                    if (hasChanged) main.playSound(SoundEffect.CLICK)
                    GameConfig.botCount = botCountBox.selected
                }
            })
            val counts = IntArray(4)
            for (i in 0..3) counts[i] = i + 1
            val userCountBox = createSelectBox(GdxArray(counts.toTypedArray()), GameConfig.userCount)
            userCountBox.addListener(object : ChangeListener() {
                override fun changed(event: ChangeEvent?, actor: Actor?) {
                    main.playSound(SoundEffect.CLICK)
                    GameConfig.userCount = userCountBox.selected
                    // Cleared before the bot items are replaced so that any change event raised
                    // while they are swapped does not play a second click in the bot listener; the
                    // bot count is then reread because the old choice may no longer be offered.
                    hasChanged = false
                    botCountBox.setItems(GdxArray(getAvailableBotCounts().toTypedArray()))
                    GameConfig.botCount = botCountBox.selected
                }
            })
            userLabel = Label("NUMBER OF USER :", main.assets.skin, "default-small")
            userRow.add(userLabel).width(270f)
            userRow.add<Actor>(userCountBox).width(110f)
            contentTable.add(userRow).width(480f - buttonHeight()).row()
            botLabel = Label("NUMBER OF CPU/BOT :", main.assets.skin, "default-small")
            botRow.add(botLabel).width(270f)
            botRow.add<Actor>(botCountBox).width(110f)
            contentTable.add(botRow).width(480f - buttonHeight()).row()
        } else {
            userLabel = Label("SELECT NUMBER OF USER", main.assets.skin, "default-small")
            val userGroup = ButtonGroup<Button>()
            // Button i stands for i + 1 users, so a stored userCount of 2 checks button 1.
            val userIndex = GameConfig.userCount - 1
            for (i in 0..3) {
                val button = ColorButton(main.assets.userButtonRegions().get(main.prefs.startColor).get(i), buttonStyle, 6f)
                button.setChecked(userIndex == i)
                userGroup.add(button)
                userButtons.add(button)
                button.addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent?, x: Float, y: Float) {
                        main.playSound(SoundEffect.CLICK)
                        GameConfig.userCount = i + 1
                        // Choosing a user count resets the bot choice and rebuilds the visible bot
                        // buttons.
                        updateBotButtons(i)
                        super.clicked(event, x, y)
                    }
                })
            }
            refreshUserButtons()
            contentTable.add(userRow).width(480f - buttonHeight()).row()
            botLabel = Label("SELECT NUMBER OF CPU/BOT", main.assets.skin, "default-small")
            botRow.add(botLabel).height(40f).row()
            botRow.add(cpuButtonTable)
            val botGroup = ButtonGroup<Button>()
            for (i in 0..3) {
                val button = ColorButton(main.assets.botButtonRegions().get(main.prefs.startColor).get(i), buttonStyle, 6f)
                button.setChecked(i == 0)
                botGroup.add(button)
                botButtons.add(button)
                button.addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent?, x: Float, y: Float) {
                        main.playSound(SoundEffect.CLICK)
                        // Bot buttons sit in botGroup in order, so the checked index equals the
                        // number of bots chosen.
                        GameConfig.botCount = botGroup.checkedIndex
                        super.clicked(event, x, y)
                    }
                })
            }
            updateBotButtons(userIndex)
            contentTable.add(botRow).row()
        }


        val counts = IntArray(4)
        for (i in 0..3) counts[i] = i + 1
        // Token options are 1 to 4; a stored token count outside that range sends createSelectBox
        // into its reset path.
        val box = createSelectBox(GdxArray(counts.toTypedArray()), main.prefs.token)
        box.addListener(object : ChangeListener() {
            override fun changed(event: ChangeEvent?, actor: Actor?) {
                main.playSound(SoundEffect.CLICK)
                main.prefs.token = box.selected
                GameConfig.tokenCount = box.selected
            }
        })
        // Copies the stored token count into GameConfig at once so the game uses it even if the
        // box is never touched.
        GameConfig.tokenCount = main.prefs.token
        tokenRow.add(Label("NUMBER OF TOKEN :", main.assets.skin, "default-small")).height(40f).width(270f)
        tokenRow.add<Actor>(box).width(110f)
        contentTable.add(tokenRow).width(480f - buttonHeight()).row()

        // The speed preference is an index into GameSpeed.values(); the box preselects the entry
        // at that index, writes back selectedIndex, and the delay is derived from that same entry.
        // prefs.speed must be a valid index, or this lookup throws before createSelectBox can
        // reset anything.
        val speedBox = createSelectBox(GdxArray(GameSpeed.values()), GameSpeed.values()[main.prefs.speed])
        speedBox.addListener(object : ChangeListener() {
            override fun changed(event: ChangeEvent?, actor: Actor?) {
                main.playSound(SoundEffect.CLICK)
                main.prefs.speed = speedBox.selectedIndex
                GameConfig.animationDelay = GameSpeed.values()[main.prefs.speed].delay()
            }
        })
        GameConfig.animationDelay = GameSpeed.values()[main.prefs.speed].delay()
        speedRow.add(Label("SPEED :", main.assets.skin, "default-small")).width(230f)
        speedRow.add<Actor>(speedBox).width(150f)
        contentTable.add(speedRow).width(480f - buttonHeight()).row()

        colorTable.add<Label?>(Label("SELECT START COLOR", main.assets.skin, "default-small")).colspan(4).row()
        val colorGroup = ButtonGroup<Button>()
        for (i in 0..3) {
            val colorButton = ColorButton(main.assets.colorRegions[i].first(), buttonStyle, 5f)
            colorButton.setChecked(main.prefs.startColor == i)
            colorGroup.add(colorButton)
            colorButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    main.playSound(SoundEffect.CLICK)
                    main.prefs.startColor = i
                    // prefs.startColor is written before refreshButtonPatches because that method
                    // reads it to pick the new button regions.
                    refreshButtonPatches()
                    selectColor(i)
                    super.clicked(event, x, y)
                }
            })
            colorTable.add<Actor?>(colorButton).width(50f)
        }
        selectColor(main.prefs.startColor)
        contentTable.add(colorTable).width(480f - buttonHeight()).row()


        val backButton: Actor = TextButton("BACK", main.assets.skin)
        backButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                main.playSound(SoundEffect.CLICK)
                this@PreferencesDialog.hide()
                // Back re-enables input on main and leaves any choices already written to
                // GameConfig and prefs in place; in this dialog only Play calls saveSettings.
                main.setInputEnabled(true)
                super.clicked(event, x, y)
            }
        })
        buttonTable.add<Actor?>(backButton).width(150f).height(rowHeight())
        val playButton: Actor = TextButton("PLAY", main.assets.skin)
        playButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                main.playSound(SoundEffect.CLICK)
                main.saveSettings()
                main.setScreen(main.gameScreen)
                super.clicked(event, x, y)
            }
        })
        buttonTable.add<Actor?>(playButton).width(150f).height(rowHeight())
        pack()
        color.a = 0f
        padBottom(30f)
    }

    /**
     * Finds value in items with indexOf(value, true), an identity comparison, and preselects it;
     * each filled box also records its scroll pane and sets hasChanged on its first click.
     */
    private fun <T> createSelectBox(items: GdxArray<T>, value: T): SelectBox<T> {
        val index = items.indexOf(value, true)
        if (index == -1) {
            // The stored value is not among the options: reset the preferences and reopen the dialog
            main.prefs.resetDefaults()
            main.menuScreen.showDialog(PreferencesDialog(main))
            // Returns an empty box with no listener so the constructor can still finish building
            // this instance.
            return SelectBox<T>(main.assets.skin)
        }
        val box = SelectBox<T>(main.assets.skin)
        box.setItems(items)
        box.setSelectedIndex(index)
        val scrollPane = box.scrollPane
        scrollPanes.add(scrollPane)
        box.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                if (!hasChanged) hasChanged = true
                main.playSound(SoundEffect.CLICK)
                super.clicked(event, x, y)
            }
        })
        return box
    }

    private fun refreshUserButtons() {
        // Clearing first lets the row be rebuilt: the label across four columns, then the four 64
        // by 64 buttons in order.
        userRow.clear()
        userRow.add<Actor>(userLabel).height(40f).colspan(4).row()
        for (i in 0..3) userRow.add<Actor>(userButtons.get(i)).width(64f).height(64f)
    }

    fun selectColor(index: Int) {
        // Maps the start color index to a start player through a fixed table, so color 0 gives 2,
        // 1 gives 3, 2 gives 0 and 3 gives 1.
        GameConfig.startPlayers = listOf(2, 3, 0, 1)[index]
    }

    fun getAvailableBotCounts(): IntArray {
        // Users plus bots never exceed 4 in these options: for example, two users allow 0 to 2
        // bots. A single user gets at least one bot, and any count outside 0 to 4 gets only 0.
        return when (GameConfig.userCount) {
            4 -> intArrayOf(0)
            3 -> intArrayOf(0, 1)
            2 -> intArrayOf(0, 1, 2)
            1 -> intArrayOf(1, 2, 3)
            0 -> intArrayOf(2, 3, 4)
            else -> intArrayOf(0)
        }
    }

    fun updateBotButtons(userIndex: Int) {
        cpuButtonTable.clear()
        // userIndex 0 means one user, so at least one bot is forced: button 1 is checked and
        // botCount becomes 1; otherwise zero bots is the default.
        if (userIndex == 0) {
            botButtons.get(1).setChecked(true)
            GameConfig.botCount = 1
        } else {
            botButtons.get(0).setChecked(true)
            GameConfig.botCount = 0
        }
        for (i in 0..3) {
            // Only buttons with i + userIndex below 4 are shown, and button 0 is hidden for one
            // user; so userIndex 0 shows buttons 1 to 3 and userIndex 2 shows buttons 0 and 1.
            if ((i + userIndex) < 4 && !(userIndex == 0 && i == 0)) cpuButtonTable.add<Actor>(botButtons.get(i)).width(64f).height(64f)
        }
    }

    fun refreshButtonPatches() {
        // userButtons stays empty in the select box layout, and the early return skips both lists
        // there.
        if (userButtons.isEmpty()) return
        for (i in 0..3) {
            userButtons.get(i).setRegion(main.assets.userButtonRegions().get(main.prefs.startColor).get(i), 6f)
            botButtons.get(i).setRegion(main.assets.botButtonRegions().get(main.prefs.startColor).get(i), 6f)
        }
    }

    override fun result(value: Any?) {
        // value must be a Callback; the cast throws for anything else, after the click sound has
        // already played.
        main.playSound(SoundEffect.CLICK)
        (value as Callback).call()
    }
}
