package util

import com.badlogic.gdx.math.MathUtils

/** A random number from 0 to n, both included. */
fun randomInt(n: Int) = MathUtils.random(n)
