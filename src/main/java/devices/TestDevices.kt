/*
 * Reads the properties file afresh on every call and keeps nothing between calls.
 */
package devices

import java.util.Properties

/** The advertising ids of the developers' test devices, per platform, from test_devices.properties. */
object TestDevices {
  fun forPlatform(type: String): Array<String> {
    val settings = Properties()
    TestDevices::class.java.getResourceAsStream("/test_devices.properties")?.use { settings.load(it) }
    // E.g. "a, b,," under the key yields [a, b]; a missing key or file yields an empty array.
    return settings.getProperty(type, "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()
  }
}
