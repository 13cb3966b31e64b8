/*
 * Paths come out in SoundEffect's declared order, CLICK first.
 */
package app.ludo

/** The files that the resource loader queues once the game has started: every sound effect. */
object GameResources {
  fun all() = SoundEffect.values().map { it.path }
}
