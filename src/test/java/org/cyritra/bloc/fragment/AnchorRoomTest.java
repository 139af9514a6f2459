package org.cyritra.bloc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.OnInviteFriendListener;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.ui.widget.RoleInfoDialog;
import org.cyritra.bloc.usercenter.entry.VLiveWeekResult;
import org.cyritra.bloc.utils.SwSdkUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The anchor's own room: the game's role 1234 opens its room through BlocManager.joinVoiceRoom; role 5678 listens. */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private BlocServer server;
    private VLiveRoomView room;

    @Before
    public void openRoom() throws Exception {
        server = Rooms.startServer(activity);
        BlocManager.joinVoiceRoom(activity, 2, "", "1234", null);
        Game.idleUntil(() -> Rooms.joined(activity));
        room = (VLiveRoomView) VLiveDialog.getCurrent().getRoomView();
        Game.idleUntil(() -> room.token != null);
    }

    @After
    public void leave() {
        Rooms.leave(activity, server);
    }

    /** What the server answers role 5678 (the listener) on the path with the query, as its data. */
    private JSONObject listener(String path, String query) throws Exception {
        String token = get("/user/token?serverId=7&roleId=5678").getString("value");
        return get(path + "?serverId=7&roleId=5678&token=" + token + "&" + query);
    }

    private JSONObject get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(server.url() + pathAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    private <T extends View> T view(int id) {
        return room.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView.Adapter<?> chat() {
        return ((RecyclerView) view(R.id.recyclerView_chat_content)).getAdapter();
    }

    /** The text of a view in the chat's last line. */
    private String lastLine(int id) {
        RecyclerView list = view(R.id.recyclerView_chat_content);
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        View line = list.getLayoutManager().findViewByPosition(chat().getItemCount() - 1);
        return ((TextView) line.findViewById(id)).getText().toString();
    }

    private CharmWeekListView allTimeList() {
        ViewGroup pages = view(R.id.viewpager);
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i) instanceof CharmWeekListView) return (CharmWeekListView) pages.getChildAt(i);
        return null;
    }

    /** Role 5678 asks for the mic; the red dot tells the anchor. */
    private void listenerAsksForTheMic() throws Exception {
        listener("/vlive/mic/apply", "uid=1234");
        Game.idleUntil(() -> view(R.id.img_red_cricle).getVisibility() == View.VISIBLE);
    }

    @Test
    public void openingShowsTheHeaderAndWhoIsOnTheMic() throws Exception {
        assertTrue(VLiveDialog.getCurrent().isShowing());
        assertEquals("1234\u7684\u76f4\u64ad\u95f4", text(R.id.txt_live_room_name));
        assertEquals("1234", text(R.id.txt_anchor_name));
        assertEquals("(1\u4eba\u5728\u7ebf)", text(R.id.txt_audio_num));
        assertFalse(SwSdkUtil.getInstance(activity).isRecording());
        assertEquals(0, room.micList.size());
        listenerAsksForTheMic();
        String anchorToken = get("/user/token?serverId=7&roleId=1234").getString("value");
        get("/vlive/mic/answer?token=" + anchorToken + "&uid=1234&room=L1234&rid=5678&op=1");
        VLiveDialog.release();
        BlocManager.joinVoiceRoom(activity, 2, "", "1234", null);
        Game.idleUntil(() -> VLiveDialog.getCurrent().getRoomView() instanceof VLiveRoomView
                && ((VLiveRoomView) VLiveDialog.getCurrent().getRoomView()).micList.size() == 1);
        room = (VLiveRoomView) VLiveDialog.getCurrent().getRoomView();
        assertEquals("5678", room.micList.get(0).getRid());
        Game.idleUntil(() -> shadowOf(((ImageView) view(R.id.img_online_one)).getDrawable()).getCreatedFromResId()
                == R.drawable.bloc_vlive_avatar_defalut_head);
        assertEquals(R.drawable.bloc_vlive_avatar_defalut_head,
                shadowOf(((ImageView) view(R.id.img_online_one)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startingTheLiveOpensTheMicAndTheMicButtonTogglesIt() {
        view(R.id.txt_start_live).performClick();
        assertEquals(View.GONE, view(R.id.layout_start_live).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_already_live).getVisibility());
        assertTrue(SwSdkUtil.getInstance(activity).isRecording());
        view(R.id.img_mic).performClick();
        assertFalse(SwSdkUtil.getInstance(activity).isRecording());
    }

    @Test
    public void aChatLineShowsWithTheAnchorsNameAndClearsTheInput() {
        int before = chat().getItemCount();
        EditText input = view(R.id.edit_chat_message_content);
        input.setText(" on air ");
        view(R.id.txt_send_message).performClick();
        Game.idle();
        assertEquals(before + 1, chat().getItemCount());
        assertEquals("\u2605 1234:", lastLine(R.id.txt_chat_name));
        assertEquals("on air", lastLine(R.id.txt_chat_content));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void anEmptyChatLineIsRefusedWithATip() {
        int before = chat().getItemCount();
        view(R.id.txt_send_message).performClick();
        assertEquals(activity.getString(R.string.bloc_vlive_message_can_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(before, chat().getItemCount());
    }

    @Test
    public void aMicRequestShowsTheDotAndTheListAndAgreeingPutsTheRoleOnTheMic() throws Exception {
        listenerAsksForTheMic();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        view(R.id.txt_wheat).performClick();
        Game.idleUntil(() -> room.confirmDialog != null);
        LinearLayout list = room.confirmDialog.findViewById(R.id.layout_mic_apply_list);
        assertTrue(room.confirmDialog.isShowing());
        assertEquals("5678", ((TextView) list.getChildAt(0).findViewById(R.id.txt_apply_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.txt_apply_agree).performClick();
        Game.idleUntil(() -> room.micList.size() == 1 && list.getChildCount() == 0);
        assertEquals("5678", room.micList.get(0).getRid());
        assertEquals(0, list.getChildCount());
        assertEquals(View.GONE, view(R.id.img_red_cricle).getVisibility());
    }

    @Test
    public void theRoleCardTakesARoleOffTheMic() throws Exception {
        listenerAsksForTheMic();
        String anchorToken = get("/user/token?serverId=7&roleId=1234").getString("value");
        get("/vlive/mic/answer?token=" + anchorToken + "&uid=1234&room=L1234&rid=5678&op=1");
        Game.idleUntil(() -> room.micList.size() == 1);
        view(R.id.img_online_one).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof RoleInfoDialog && card.isShowing());
        assertEquals("5678", ((TextView) card.findViewById(R.id.txt_role_id)).getText().toString());
        card.findViewById(R.id.txt_role_off_mic).performClick();
        Game.idleUntil(() -> room.micList.isEmpty());
        assertFalse(card.isShowing());
    }

    @Test
    public void endingTheLiveThroughItsDialogLeavesTheRoom() throws Exception {
        view(R.id.txt_start_live).performClick();
        view(R.id.img_stop_live).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.bloc_vlive_live_over_now),
                ((TextView) confirm.findViewById(R.id.txt_start_live_tip)).getText().toString());
        confirm.findViewById(R.id.txt_know).performClick();
        Game.idleUntil(() -> !BlocManager.isInVoiceRoom());
        assertFalse(confirm.isShowing());
        assertFalse(VLiveDialog.getCurrent().isShowing());
        assertFalse(SwSdkUtil.getInstance(activity).isLogin());
    }

    @Test
    public void theGameClosingTheRadioLeavesTheRoom() throws Exception {
        BlocManager.closeRadio(activity);
        Game.idleUntil(() -> !BlocManager.isInVoiceRoom());
        assertFalse(SwSdkUtil.getInstance(activity).isLogin());
    }

    @Test
    public void pullingTheChatDownPutsOlderLinesBeforeTheOnesHeld() {
        Rooms.storeChat(activity, "L1234");
        VLiveRoomView.updateRoomInfo(room, room.roomInfo);
        room.onRefresh();
        assertEquals("line 0", Rooms.lineFromEnd(view(R.id.recyclerView_chat_content), 21));
        assertEquals("line 20", Rooms.lineFromEnd(view(R.id.recyclerView_chat_content), 1));
    }

    @Test
    public void inviteHandsTheAnchorsRoomToTheGame() {
        List<String> invites = new ArrayList<>();
        BlocManager.registerInviteFriendClickListener((OnInviteFriendListener) (type, roomID, rid, password) ->
                invites.add(type + " " + roomID + " " + rid));
        view(R.id.img_invite_friend).performClick();
        assertEquals(List.of("2 L1234 1234"), invites);
    }

    @Test
    public void aPickedFaceGoesIntoTheInputAtTheCursor() {
        EditText input = view(R.id.edit_chat_message_content);
        input.setText("ab");
        input.setSelection(1);
        view(R.id.img_face).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Game.idle();
        GridView grid = popup.getContentView().findViewById(R.id.gridView1);
        grid.performItemClick(null, 0, 0);
        assertEquals("a\uD83D\uDE01b", input.getText().toString());
    }

    @Test
    public void theCharmRankListsTheGiversAndOpensInFull() throws Exception {
        listener("/vlive/room/gift", "uid=1234&giftId=3");
        listener("/vlive/room/gift", "uid=1234&giftId=2");
        view(R.id.btn_charm_rank).performClick();
        CharmWeekListView all = allTimeList();
        Game.idleUntil(() -> all.items.size() == 1);
        assertEquals("5678", all.items.get(0).getName());
        assertEquals(60, all.items.get(0).getPoint());
        assertEquals(0, all.weekResult.getRank());
        all.findViewById(R.id.img_conver).performClick();
        Dialog ranks = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.bloc_vlive_charm_all_list_difference),
                ((TextView) ranks.findViewById(R.id.txt_dialog_title)).getText().toString());
    }

    /** Each shown row of the rank dialog: a badge for the top three, else the rank as text. */
    private void assertRankRows(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 300);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            int rank = rows.getChildAdapterPosition(row) + 1;
            assertEquals(rank <= 3, ((ImageView) row.findViewById(R.id.usercenter_img_rank_charm)).getDrawable() != null);
            assertEquals(rank <= 3 ? "" : rank + "", ((TextView) row.findViewById(R.id.usercenter_txt_rank_charm)).getText().toString());
        }
    }

    @Test
    public void rankRowsScrolledThroughTheDialogKeepNoBadgeOrNumberOfAnotherRank() throws Exception {
        JSONArray list = new JSONArray();
        for (int rank = 1; rank <= 40; rank++)
            list.put(new JSONObject().put("rank", rank).put("name", "role " + rank).put("point", 100 - rank));
        VLiveWeekResult week = new VLiveWeekResult();
        week.parseJson(new JSONObject().put("code", 0).put("data", new JSONObject().put("rank", 0).put("list", list)));
        CharmRankDialog dialog = new CharmRankDialog(activity, R.style.bloc_vlive_dialog, week, 0);
        dialog.show();
        RecyclerView rows = dialog.findViewById(R.id.recyclerview_rank_in_room);
        assertRankRows(rows, 0);
        assertRankRows(rows, 39);
        assertRankRows(rows, 0);
    }
}
