/*
 * setDialogs replaces the whole list on each call; with no arguments it leaves the list empty.
 */
package engine

import ui.BaseResultDialog

/** Holds the result dialogs that the game hands it. */
class DialogHost {
  private val dialogs = ArrayList<BaseResultDialog>()

  fun setDialogs(vararg dialogs: BaseResultDialog) {
    this.dialogs.clear()
    this.dialogs.addAll(dialogs)
  }
}
