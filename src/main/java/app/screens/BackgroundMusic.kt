package app.screens

/**
 * Raised by GameEndDialog.showResult and lowered by its buttons: while it is raised the result
 * dialog is up and DiceRoller.endTurn holds the turn.
 */
object BackgroundMusic {
  private var enabled = false

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
  }

  fun isMuted() = enabled
}
