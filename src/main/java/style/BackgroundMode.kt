/*
 * An enum flag, off until setEnabled(true); its state lives on the constant, app-wide.
 */
package style

enum class BackgroundMode {
  GRADIENT;

  private var enabled = false

  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
  }

  fun isEnabled() = enabled
}
