/*
 * One process-wide flag, false at start; setShown and isShown only write and read it.
 */
package app.screens

/**
 * Raised by GameEndDialog.showResult and lowered by its buttons: while it is raised the result
 * dialog is up and DiceRoller.endTurn holds the turn.
 */
object ResultDialogState {
  private var shown = false

  fun setShown(shown: Boolean) {
    this.shown = shown
  }

  fun isShown() = shown
}
