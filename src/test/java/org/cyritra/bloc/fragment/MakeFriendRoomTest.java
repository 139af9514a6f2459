/*
 * Drives the make-friend voice room for role 1234 against a local BlocServer. Each test enters
 * either as a member of room R7, owned by role 5678, or as owner of room R8. It then clicks the
 * room's views and checks the seats, chat, gift and online lists and the voice state. Other roles
 * act through asRole, which fetches that role's token and calls the server directly, so their
 * enter, seat and gift requests reach the room as another player's would. Rooms.startServer runs
 * before each test and Rooms.leave after it, because the server URL, VLiveDialog.getCurrent and
 * the voice instance are reached through static calls.
 */
package org.cyritra.bloc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.OnInviteFriendListener;
import org.cyritra.bloc.interfaces.OnRoomExitListener;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.SwSdkUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** The make-friend room: the game joins it through BlocManager.joinVoiceRoom with room type 1. */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendRoomTest {
    /**
     * Built anew for each test instance, so every test joins from a fresh, already set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Used by the tests to read whether the room's voice is recording, playing or logged in.
     */
    private final SwSdkUtil voice = SwSdkUtil.getInstance(activity);
    private BlocServer server;
    /**
     * Set by enter; later steps read its onlineRoles, giftResult and dialogs directly.
     */
    private MakeFriendRoomView room;

    @Before
    public void startServer() throws Exception {
        // Points the SDK's URLs at the new server and stores server id 7 and role id 1234, which
        // every later request sends.
        server = Rooms.startServer(activity);
    }

    @After
    public void leave() {
        // Tears down the IM room, voice, room dialog and server so the next test starts with no
        // room open.
        Rooms.leave(activity, server);
    }

    /** Another role's request to the server, with the token the server hands that role. */
    private JSONObject asRole(String roleId, String path, String... params) throws Exception {
        // Uses the same server id 7 that Rooms.startServer stores for role 1234, so the other role
        // is on the same server.
        String token = get("/user/token?serverId=7&roleId=" + roleId).getJSONObject("data").getString("value");
        StringBuilder query = new StringBuilder(path + "?token=" + token);
        // Params are read as key and value pairs, and a trailing odd key is dropped. For example
        // ("roomID","R7","password","pw") gives path?token=T&roomID=R7&password=pw. Only the
        // values are URL-encoded.
        for (int i = 0; i + 1 < params.length; i += 2)
            query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        return get(query.toString());
    }

    private JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            // The \A delimiter makes the whole body one token. An empty body therefore throws
            // NoSuchElementException instead of parsing. The stream closes through
            // try-with-resources.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Role 1234 enters the room as the game does; its seats are laid out, its members loaded, voice joined. */
    private void enter(String roomId, String ownerRid, String password) throws Exception {
        BlocManager.joinVoiceRoom(activity, 1, roomId, ownerRid, password);
        // Both the join checks and a seat list with an adapter are required, so the cast and
        // lookups below never see a half-built room.
        Game.idleUntil(() -> Rooms.joined(activity) && seats() != null);
        room = (MakeFriendRoomView) VLiveDialog.getCurrent().getRoomView();
        // Waits for the member list and the gift config as well, since several tests read
        // onlineRoles or giftResult right after entering.
        Game.idleUntil(() -> !room.onlineRoles.isEmpty() && room.giftResult != null);
    }

    /** Role 5678 owns room R7 (password "pw") and 1234 comes in. */
    private void enterAsMember() throws Exception {
        // The owner enters first through the server so the room exists with its password before
        // 1234 joins it.
        asRole("5678", "/vlive/mf/enter", "roomID", "R7", "password", "pw");
        enter("R7", "5678", "pw");
    }

    /** 1234 owns room R8 and 5678 comes in after it. */
    private void enterAsOwner() throws Exception {
        enter("R8", "1234", "");
        asRole("5678", "/vlive/mf/enter", "roomID", "R8");
        // Two means the owner 1234 plus 5678; tests that open 5678's card rely on it being listed.
        Game.idleUntil(() -> room.onlineRoles.size() == 2);
    }

    private RecyclerView seats() {
        // Returns null at each missing step instead of throwing, so the join wait can poll it
        // before the dialog exists.
        View view = VLiveDialog.getCurrent() == null ? null : VLiveDialog.getCurrent().getRoomView();
        RecyclerView list = view == null ? null : (RecyclerView) view.findViewById(R.id.make_friend_wheat_member);
        return list == null || list.getAdapter() == null ? null : list;
    }

    private View seat(int position) {
        RecyclerView list = seats();
        // Robolectric does not lay out on its own. Without this measure and layout pass the layout
        // manager binds no children and findViewByPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private int chatLines() {
        return ((RecyclerView) room.findViewById(R.id.room_chat_recyclervew)).getAdapter().getItemCount();
    }

    @Test
    public void enteringShowsTheSixSeatsTheOwnerAndTheMembers() throws Exception {
        enterAsMember();
        // A member who has not sat down is not recording. An empty first seat shows its number "1"
        // instead of a name.
        assertEquals(6, seats().getAdapter().getItemCount());
        assertEquals("1", text(seat(0), R.id.seat_name));
        assertEquals("7", text(room, R.id.make_friend_room_id));
        assertEquals("5678\u7684\u4ea4\u53cb\u623f", text(room, R.id.make_friend_room_title));
        assertEquals("2\u4eba", text(room, R.id.make_friend_online_num));
        assertEquals(2, ((RecyclerView) room.findViewById(R.id.make_friend_online_member)).getAdapter().getItemCount());
        assertFalse(voice.isRecording());
    }

    /** Role 1234 taps the first seat and waits until it sits there and talks. */
    private void takeTheFirstSeat() throws Exception {
        seat(0).performClick();
        // All three must hold: the name is on the seat, the voice records, and the talking marker
        // shows.
        Game.idleUntil(() -> "1234".equals(text(seat(0), R.id.seat_name)) && voice.isRecording()
                && seat(0).findViewById(R.id.seat_talking).getVisibility() == View.VISIBLE);
    }

    @Test
    public void takingASeatLetsTheMemberTalk() throws Exception {
        enterAsMember();
        takeTheFirstSeat();
        assertEquals("1234", text(seat(0), R.id.seat_name));
        assertTrue(voice.isRecording());
        assertEquals(View.VISIBLE, seat(0).findViewById(R.id.seat_talking).getVisibility());
    }

    @Test
    public void leavingTheSeatMutesTheMemberAgain() throws Exception {
        enterAsMember();
        takeTheFirstSeat();
        // A second click on the seat 1234 already holds leaves it, so the label returns to the
        // seat number.
        seat(0).performClick();
        Game.idleUntil(() -> "1".equals(text(seat(0), R.id.seat_name)));
        assertEquals("1", text(seat(0), R.id.seat_name));
        assertFalse(voice.isRecording());
    }

    @Test
    public void theInviteButtonHandsTheRoomToTheGame() throws Exception {
        enterAsMember();
        String[] invited = new String[1];
        BlocManager.registerInviteFriendClickListener(new OnInviteFriendListener() {
            @Override
            public void onInviteFriend(int type, String roomID, String rid, String password) {
                // Joins the four arguments with spaces. For this room that gives "1 R7 5678 pw":
                // room type 1, room id, owner and password.
                invited[0] = type + " " + roomID + " " + rid + " " + password;
            }
        });
        room.findViewById(R.id.make_friend_room_top_invite).performClick();
        assertEquals("1 R7 5678 pw", invited[0]);
        // Inviting also hides the room dialog, handing the screen back to the game.
        assertFalse(VLiveDialog.getCurrent().isShowing());
    }

    @Test
    public void theOwnerMutesAnEmptySeat() throws Exception {
        enterAsOwner();
        // As owner, a click on the empty second seat mutes it instead of sitting down.
        seat(1).performClick();
        Game.idleUntil(() -> seat(1).findViewById(R.id.seat_mute).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, seat(1).findViewById(R.id.seat_mute).getVisibility());
    }

    @Test
    public void theMemberCardSendsAGiftRenamesAndKicks() throws Exception {
        enterAsOwner();
        RecyclerView strip = room.findViewById(R.id.make_friend_online_member);
        strip.measure(0, 0);
        strip.layout(0, 0, 600, 100);
        // Position 1 in the online strip is 5678, the member who joined after owner 1234.
        strip.getLayoutManager().findViewByPosition(1).performClick();
        MemberInfoView card = room.memberDialog;
        assertEquals("5678", text(card, R.id.member_info_name));

        card.findViewById(R.id.member_info_gift).performClick();
        LinearLayout gifts = room.giftDialog.findViewById(R.id.gift_panel_list);
        gifts.getChildAt(1).performClick();
        room.giftDialog.findViewById(R.id.gift_panel_send).performClick();
        // The wait matches on the prefix only, then the full text and the diamonds left in
        // giftResult are checked.
        Game.idleUntil(() -> text(card, R.id.member_info_charm).startsWith("\u9b45\u529b 10 "));
        assertEquals("\u9b45\u529b 10 \u79ef\u5206 0", text(card, R.id.member_info_charm));
        assertEquals(90, room.giftResult.getDiamond());

        ((EditText) card.findViewById(R.id.member_info_name_edit)).setText("Bob");
        card.findViewById(R.id.member_info_rename).performClick();
        // The rename is checked on the room's member list first, then on the open card.
        Game.idleUntil(() -> "Bob".equals(room.onlineRoles.get(1).name));
        assertEquals("Bob", text(card, R.id.member_info_name));

        card.findViewById(R.id.member_info_kick).performClick();
        // Kicking drops 5678 from the list, so the count reads one person and the card is closed.
        Game.idleUntil(() -> room.onlineRoles.size() == 1);
        assertEquals("1\u4eba", text(room, R.id.make_friend_online_num));
        assertNull(room.memberDialog);
    }

    @Test
    public void aChatLineAndAGiftLineShowInTheChat() throws Exception {
        enterAsMember();
        int before = chatLines();
        ((EditText) room.findViewById(R.id.make_friend_edit)).setText("hello");
        room.findViewById(R.id.make_friend_send_message).performClick();
        Game.idleUntil(() -> chatLines() == before + 1);
        // Sending clears the input field after the line is added.
        assertEquals("", ((EditText) room.findViewById(R.id.make_friend_edit)).getText().toString());

        // A gift from 5678 to 1234 adds both a chat line and one entry in the gift list.
        asRole("5678", "/vlive/room/gift", "giftId", "1", "uid", "1234");
        Game.idleUntil(() -> chatLines() == before + 2);
        assertEquals(before + 2, chatLines());
        assertEquals(1, ((RecyclerView) room.findViewById(R.id.room_gift_recyclervew)).getAdapter().getItemCount());
    }

    @Test
    public void theRoomMenuFollowsTheRoomAndLeavingItDropsItsListeners() throws Exception {
        enterAsOwner();
        room.findViewById(R.id.make_friend_room_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("1234\u7684\u4ea4\u53cb\u623f", ((TextView) menu.findViewById(R.id.menu_room_name)).getText().toString());
        menu.findViewById(R.id.menu_room_action).performClick();
        // The follow action is confirmed on the server side, not in the view.
        Game.idleUntil(() -> server.follows("R8", "1234"));
        assertTrue(server.follows("R8", "1234"));

        int diamonds = room.giftResult.getDiamond();
        room.findViewById(R.id.make_friend_room_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_room_release).performClick();
        Game.idleUntil(() -> !CommonUtils.isInVoiceRoom());
        assertFalse(CommonUtils.isInVoiceRoom());
        assertFalse(voice.isLogin());
        // Sent after leaving, this change must not reach giftResult, which shows the room dropped
        // its gold listener on release.
        BlocManager.notifyGoldChanged(5, diamonds + 1);
        assertEquals(diamonds, room.giftResult.getDiamond());
    }

    @Test
    public void aGoldChangeBeforeTheRoomConfigComesBackIsLeftToIt() throws Exception {
        enterAsMember();
        // Clearing giftResult mimics the gift config not yet having arrived; a gold change must
        // not create one.
        room.giftResult = null;
        BlocManager.notifyGoldChanged(5, 60);
        assertNull(room.giftResult);
    }

    @Test
    public void pullingTheChatDownPutsOlderLinesBeforeTheOnesHeld() throws Exception {
        // Stored before entering, so these lines are the history the room holds for channel R7.
        Rooms.storeChat(activity, "R7");
        enterAsMember();
        room.onRefresh();
        assertEquals("line 0", Rooms.lineFromEnd(room.findViewById(R.id.room_chat_recyclervew), 21));
        assertEquals("line 20", Rooms.lineFromEnd(room.findViewById(R.id.room_chat_recyclervew), 1));
    }

    @Test
    public void theSpeakerAndMicSwitchesMuteVoices() throws Exception {
        enterAsOwner();
        // The owner sits in a seat on entering, so it records from the start.
        assertTrue(voice.isRecording());
        ImageView speaker = room.findViewById(R.id.make_friend_voice_btn);
        speaker.performClick();
        // The speaker switch stops playback and swaps the icon to the forbid drawable. The wait
        // needs both.
        Game.idleUntil(() -> !voice.isPlaying() && shadowOf(speaker.getDrawable()).getCreatedFromResId()
                == R.drawable.bloc_vlive_mf_voice_forbid_normal);
        assertEquals(R.drawable.bloc_vlive_mf_voice_forbid_normal, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        room.findViewById(R.id.make_friend_mic_btn).performClick();
        assertFalse(voice.isRecording());
    }

    @Test
    public void backHidesTheRoomAndClosingTheRadioLeavesIt() throws Exception {
        enterAsMember();
        int[] exits = {0};
        room.addOnRoomExitListener(new OnRoomExitListener() {
            @Override
            public void onExit() {
                exits[0]++;
            }
        });
        room.findViewById(R.id.make_friend_room_back).performClick();
        // Back only hides the dialog; the room stays joined.
        assertFalse(VLiveDialog.getCurrent().isShowing());
        assertTrue(CommonUtils.isInVoiceRoom());

        BlocManager.closeRadio(activity);
        // Closing the radio leaves the room and calls the exit listener exactly once.
        Game.idleUntil(() -> exits[0] > 0);
        assertEquals(1, exits[0]);
        assertFalse(CommonUtils.isInVoiceRoom());
        assertFalse(voice.isLogin());
    }

    @Test
    public void aSeatTakenMeanwhileIsRefusedWithTheServersWord() throws Exception {
        enterAsMember();
        asRole("9999", "/vlive/mf/enter", "roomID", "R7", "password", "pw");
        // Seat numbers start at 1, so pox 3 is list position 2, which 1234 then taps.
        asRole("9999", "/vlive/mf/pox", "roomId", "R7", "pox", "3", "op", "2");
        seat(2).performClick();
        Game.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal shown is the text the server returns for a seat already held.
        assertEquals("\u9ea6\u4f4d\u5df2\u6709\u4eba", ShadowToast.getTextOfLatestToast());
    }
}
