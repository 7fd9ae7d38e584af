/*
 * Robolectric test of how AvRoomDataManager records who sits on which mic seat. Each test adds
 * RoomQueueInfo entries under string keys, then checks the lookups from uid to seat and from seat
 * to uid, and checks that resetting frees every member while keeping the seats. The manager comes
 * from the static get(), so release() runs after every test before the next one adds its own
 * seats.
 */
package com.minevo.xchat_android_core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvRoomDataManagerTest {

    private final AvRoomDataManager manager = AvRoomDataManager.get();

    @After
    public void release() {
        manager.release();
    }

    /**
     * Builds a seat whose mic has the given position; a null account gives a RoomQueueInfo with no
     * member at all, which the tests use as an empty seat.
     */
    private static RoomQueueInfo seat(int position, String account) {
        RoomMicInfo mic = new RoomMicInfo();
        mic.setPosition(position);
        ChatRoomMember member = null;
        if (account != null) {
            member = new ChatRoomMember();
            member.setAccount(account);
        }
        return new RoomQueueInfo(mic, member);
    }

    @Test
    public void findsWhoSitsWhereAndFreesAllSeats() {
        manager.addRoomQueueInfo("0", seat(0, "100002"));
        // The padded key " 3 " must still be taken as seat 3, because getMicPosition(100001L)
        // below expects 3.
        manager.addRoomQueueInfo(" 3 ", seat(3, "100001"));
        manager.addRoomQueueInfo("4", seat(4, null));

        // getMicPosition is called with a long uid here and with a String uid further down, and
        // both forms must resolve to the same seat.
        assertEquals(3, manager.getMicPosition(100001L));
        assertEquals("100002", manager.getRoomQueueMemberUidByMicPosition(0));
        // Seat 4 was added without a member, so asking for its uid gives null rather than an
        // error.
        assertNull(manager.getRoomQueueMemberUidByMicPosition(4));
        assertFalse(manager.isOnMic("100003"));

        // After resetMicMembers the uid is on no mic, yet seat 3 can still be looked up, so only
        // the members are cleared and the seats stay.
        manager.resetMicMembers();
        assertFalse(manager.isOnMic(100001L));
        assertTrue(manager.getRoomQueueMemberInfoByMicPosition(3) != null);
    }

    @Test
    public void ignoresAQueueKeyThatIsNoSeat() {
        manager.addRoomQueueInfo("micQueue", seat(1, "100001"));
        manager.addRoomQueueInfo("", seat(1, "100001"));
        // Neither "micQueue" nor "" is a seat number, so the uid is found on no seat and
        // getMicPosition answers Integer.MIN_VALUE, its not-found value.
        assertEquals(Integer.MIN_VALUE, manager.getMicPosition("100001"));
    }
}
