/*
 * Keeps no state; both accessors throw NullPointerException whenever called.
 */
package com.opensource.svgaplayer.g

class b_2 {
    fun a(): Int {
        throw NullPointerException()
    }

    fun b(): Int {
        throw NullPointerException()
    }
}
