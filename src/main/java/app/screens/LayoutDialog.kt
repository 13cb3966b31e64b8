/*
 * Lays out a result dialog from BaseResultDialog's parts: rebuildLayout stacks header, message and
 * footer at 452 wide, fixes header and footer heights at 185 and 80, and puts the primary button
 * left of the secondary one.
 */
package app.screens

import app.ludo.MainGame
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.utils.Align
import ui.BaseResultDialog

class LayoutDialog(main: MainGame, skin: Skin) : BaseResultDialog(main, skin) {
    init {
        messageLabel().setStyle(skin.get("default-small", Label.LabelStyle::class.java))
        buttonTable.defaults().pad(20f, 8f, 20f, 8f)
        padTop(10f)
        padBottom(0f)
    }

    override fun rebuildLayout() {
        // Children are cleared first so calling rebuildLayout again does not append a second copy.
        contentTable.clearChildren()
        contentTable.add(header()).width(452f).row()
        contentTable.add(messageLabel()).width(452f).row()
        contentTable.add(footer()).row()
        setHeaderHeight(185f)
        setFooterHeight(80f)
        buttonTable.clearChildren()
        buttonTable.add(primaryButton()).width(buttonWidth()).height(buttonHeight()).align(Align.left)
        buttonTable.add(secondaryButton()).width(buttonWidth()).height(buttonHeight())
    }
}
