/*
 * Runs the game on desktop through LWJGL3, in a fixed-size window titled with the app name.
 */
package app.ludo

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import common.AppInfo

/** The desktop start: the game in a 480x800 portrait window. */
object DesktopLauncher {
  @JvmStatic
  fun main(args: Array<String>) {
    val config = Lwjgl3ApplicationConfiguration().apply {
      setTitle(AppInfo.getAppName())
      // Against the screens' 480x854 minimum world, ExtendViewport scales by 800/854 and widens
      // the world to about 512 units.
      setWindowedMode(480, 800)
      setResizable(false)
    }
    Lwjgl3Application(MainGame(DesktopPlatformServices()).screenHost, config)
  }
}
