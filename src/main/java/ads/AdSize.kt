/*
 * The size that ad requests name; MEDIUM is the only value.
 */
package ads

enum class AdSize { MEDIUM }
