/*
 * enqueue only queues the files. They load during AssetManager.update, which BaseGame's render
 * calls every frame, and play stays silent until then.
 */
package engine

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.audio.Sound

/**
 * Queues sound files on the asset manager and plays them once they are loaded.
 */
class ResourceLoader(private val manager: AssetManager) {
  fun enqueue(paths: List<String>) {
    paths.forEach { manager.load(it, Sound::class.java) }
  }

  fun play(path: String) {
    if (manager.isLoaded(path)) manager.get(path, Sound::class.java).play()
  }
}
