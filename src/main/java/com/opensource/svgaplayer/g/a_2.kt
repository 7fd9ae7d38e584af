/*
 * Holds two float values from construction and returns them unchanged.
 */
package com.opensource.svgaplayer.g

class a_2(private val a: Float, private val b: Float, extra: Float) {
    fun a(): Float {
        return a
    }

    fun b(): Float {
        return b
    }
}
