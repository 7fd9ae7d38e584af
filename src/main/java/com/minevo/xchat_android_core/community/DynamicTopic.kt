/*
 * Serializable topic record: the Int id defaults to 0, and the other fields stay null until set.
 */
package com.minevo.xchat_android_core.community

import java.io.Serializable

class DynamicTopic : Serializable {
    var id: Int = 0

    var title: String? = null

    var description: String? = null

    var pictureUrl: String? = null
}
