package com.opensource.svgaplayer.g

class c_2(first: Double, second: Double, private val a: Double, private val b: Double) {
    // a() returns the fourth constructor value, b() the third
    fun a(): Double {
        return b
    }

    fun b(): Double {
        return a
    }
}
