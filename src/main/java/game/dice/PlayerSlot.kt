/*
 * Shows one seat's dice panel, label and DiceRoller, and starts a roll when tapped while active.
 * DiceRoller.endTurn sets active and pulses the image. activate clears active, the pulse and
 * bonusPending before starting the roll, so further taps do nothing until the next endTurn.
 * Construction registers the slot in GameState.slots, and remove drops it.
 */
package game.dice

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import app.ludo.MainGame
import app.ludo.SoundEffect
import app.ludo.MessageKey
import model.PlayerColor
import screens.GameState

class PlayerSlot(
    private val type: PlayerColor,
    private val main: MainGame,
    val isBot: Boolean
) : Group() {

    val image: Image = Image(main.assets.dicePanelTexture[type.colorIndex])
    val label: Label
    val roller: DiceRoller
    var active = false

    init {
        image.setOrigin(Align.center)
        addActor(image)

        label = Label(main.text(MessageKey.YOU), main.assets.skin, "default-small")
        label.setAlignment(Align.center)
        // FIRST and FORTH put the label left of the panel; the others put it right.
        val labelOffset = if (type == PlayerColor.FIRST || type == PlayerColor.FORTH) -90f else 80f
        label.setPosition(labelOffset, -1f)
        addActor(label)

        roller = DiceRoller(main.assets.diceFrames[type.colorIndex], main.assets.colorFrames[type.colorIndex])
        // Centres the roller on the panel image.
        roller.setPosition(image.x + image.width / 2f, image.y + image.height / 2f, Align.center)
        addActor(roller)

        // Listens on the whole group, so taps on the label or the roller also count.
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                activate()
                super.clicked(event, x, y)
            }
        })

        GameState.slots.add(this)
    }

    val seat get() = type

    fun activate() {
        // Bot seats reach this through endTurn's delayed selectCurrentSlot.
        if (active) {
            main.playSound(SoundEffect.DICE)
            GameState.bonusPending = false
            active = false
            roller.startRoll()
            image.clearActions()
            image.setScale(1f)
        }
    }

    override fun remove(): Boolean {
        GameState.slots.remove(this)
        return super.remove()
    }
}
