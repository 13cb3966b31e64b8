/*
 * colorIndex starts at ordinal and is mutable enum state, shared app-wide.
 */
package model

/** The four seats in board order; colorIndex is the seat's colour (r, g, y, b), turned by the start colour. */
enum class PlayerColor {
  FIRST, SECOND, THIRD, FORTH;

  var colorIndex = ordinal
}
