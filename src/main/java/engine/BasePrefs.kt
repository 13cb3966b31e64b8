/*
 * Subclasses share one preferences store named ludo. It needs Gdx.app, so build it only after
 * libGDX has started.
 */
package engine

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences

abstract class BasePrefs {
  protected val preferences: Preferences = Gdx.app.getPreferences("ludo")
}
