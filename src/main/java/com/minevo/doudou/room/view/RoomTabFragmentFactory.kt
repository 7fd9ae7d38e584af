/*
 * Creates a RoomTabFragment whose arguments carry the given id under "tab_id", the key
 * RoomTabFragment reads in onCreate.
 */
package com.minevo.doudou.room.view

import android.os.Bundle

class RoomTabFragmentFactory {

    companion object {
        @JvmStatic
        fun newInstance(tagId: Int): RoomTabFragment {
            val args = Bundle()
            args.putInt("tab_id", tagId)
            val fragment = RoomTabFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
