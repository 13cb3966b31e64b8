/*
 * Registers both buttons with Dialog, then lays everything out. The accessors hand subclasses the
 * private widgets to fill or restyle, and the height setters resize the header and footer rows in
 * place.
 */
package ui

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton

/**
 * A result dialog: a message between a header and a footer, above a primary and a secondary
 * button. Subclasses lay these out in rebuildLayout(), which runs once at construction.
 */
open class BaseResultDialog(val main: MainGame, skin: Skin) : Dialog("", skin) {
  private val messageLabel = Label("", skin).apply { setWrap(true) }
  private val header = Table()
  private val footer = Table()
  private val primaryButton = TextButton("OK", skin)
  private val secondaryButton = TextButton("CANCEL", skin)

  init {
    // button() maps each button to a value so that clicks reach result. That mapping survives
    // rebuildLayout clearing the buttons and adding them again.
    button(primaryButton)
    button(secondaryButton)
    // A subclass's override runs here, before its own properties are set, so it can use only what
    // this class has already built.
    rebuildLayout()
  }

  fun messageLabel() = messageLabel
  fun header() = header
  fun footer() = footer
  fun primaryButton() = primaryButton
  fun secondaryButton() = secondaryButton
  fun buttonWidth() = 200f
  fun buttonHeight() = 60f

  fun setHeaderHeight(height: Float) {
    // Leaves the layout unchanged when header is not in contentTable, as getCell then returns
    // null.
    contentTable.getCell(header)?.height(height)
  }

  fun setFooterHeight(height: Float) {
    contentTable.getCell(footer)?.height(height)
  }

  open fun rebuildLayout() {
    contentTable.clearChildren()
    contentTable.add(header).row()
    contentTable.add(messageLabel).width(400f).row()
    contentTable.add(footer).row()
    buttonTable.clearChildren()
    buttonTable.add(primaryButton).width(buttonWidth()).height(buttonHeight())
    buttonTable.add(secondaryButton).width(buttonWidth()).height(buttonHeight())
  }
}
