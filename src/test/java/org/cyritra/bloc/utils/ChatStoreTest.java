/*
 * Checks ChatStore paging, which keeps messages per room and owner and returns the newest page
 * first, then older pages by offset. With 25 messages in room1 for s1r1, offset 0 gives m6 to m25
 * oldest first, offset 20 gives m1 to m5 and offset 25 gives nothing.
 */
package org.cyritra.bloc.utils;

import static org.junit.Assert.assertEquals;

import org.cyritra.bloc.model.Message2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {
    /**
     * Type "1" with the text as payload; the test tells messages apart only by payload.
     */
    static Message2 message(String text) {
        Message2 message = new Message2();
        message.type = "1";
        message.payload = text;
        return message;
    }

    @Test
    public void pagesOlderMessagesPerRoomAndOwner() {
        ChatStore store = ChatStore.getInstance();
        for (int i = 1; i <= 25; i++) store.saveMessage("room1", message("m" + i), "s1r1");
        // Same room with another owner and same owner in another room; neither may appear in the
        // pages below.
        store.saveMessage("room1", message("other owner"), "s1r2");
        store.saveMessage("room2", message("other room"), "s1r1");

        List<Message2> latest = store.loadMessages("room1", "s1r1", 0);
        assertEquals(ChatStore.PAGE_SIZE, latest.size());
        assertEquals("m6", latest.get(0).payload);
        assertEquals("m25", latest.get(latest.size() - 1).payload);

        List<Message2> older = store.loadMessages("room1", "s1r1", latest.size());
        assertEquals(List.of("m1", "m2", "m3", "m4", "m5"), older.stream().map(m -> m.payload).toList());
        assertEquals(0, store.loadMessages("room1", "s1r1", 25).size());
    }
}
