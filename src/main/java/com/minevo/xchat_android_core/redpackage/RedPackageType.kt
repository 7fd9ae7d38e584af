/*
 * Integer codes for red envelope types, split by room or all scope and by diamond or gift.
 */
package com.minevo.xchat_android_core.redpackage

const val ROOM_DIAMOND = 1

const val ALL_DIAMOND = 2

const val ROOM_GIFT = 3

const val ALL_GIFT = 4
