package org.cyritra.bloc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.OnInviteFriendListener;
import org.cyritra.bloc.interfaces.OnRoomLinkListener;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorLoginResult;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.GiftAnimator;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The listener's room: the game joins an anchor's live room through BlocManager.joinVoiceRoom. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private BlocServer server;
    private LiveRoomView room;

    @Before
    public void enterRoom() throws Exception {
        server = Rooms.startServer(activity);
        BlocManager.joinVoiceRoom(activity, 2, "", "5678", null);
        Game.idleUntil(() -> Rooms.joined(activity));
        room = (LiveRoomView) VLiveDialog.getCurrent().getRoomView();
        Game.idleUntil(() -> room.roomGift != null);
    }

    @After
    public void leave() throws Exception {
        Rooms.leave(activity, server);
    }

    private <T extends View> T view(View in, int id) {
        return in.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(room, id)).getText().toString();
    }

    private RecyclerView chat() {
        return view(room, R.id.recyclerView_chat_content);
    }

    /** The text of the chat's last line. */
    private String lastLine() {
        RecyclerView list = chat();
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        View line = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return ((TextView) view(line, R.id.txt_chat_content)).getText().toString();
    }

    @Test
    public void enteringShowsTheRoomHeaderAndListensWithTheMicMuted() throws Exception {
        assertTrue(VLiveDialog.getCurrent().isShowing());
        assertEquals("5678\u7684\u76f4\u64ad\u95f4", text(R.id.txt_live_room_name));
        assertEquals("5678", text(R.id.txt_anchor_name));
        assertEquals("(1\u4eba\u5728\u7ebf)", text(R.id.txt_audio_num));
        assertEquals(View.VISIBLE, view(room, R.id.img_anchor_offline).getVisibility());
        assertFalse(SwSdkUtil.getInstance(activity).isRecording());
        assertTrue(SwSdkUtil.getInstance(activity).isPlaying());
    }

    @Test
    public void aSentChatLineShowsOnceAndClearsTheInput() throws Exception {
        int before = chat().getAdapter().getItemCount();
        EditText input = view(room, R.id.edit_chat_message_content);
        input.setText(" hello ");
        view(room, R.id.txt_send_message).performClick();
        Game.idleUntil(() -> chat().getAdapter().getItemCount() > before);
        Thread.sleep(600);
        Game.idle();
        assertEquals(before + 1, chat().getAdapter().getItemCount());
        assertEquals("hello", lastLine());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void anotherMembersLineArrives() throws Exception {
        List<Object> login = new ArrayList<>();
        CommonUtils.requestLiveKey(activity, (CallBack<Object>) key ->
                CommonUtils.requestAnchorLogin(activity, (CallBack<Object>) login::add, (String) key));
        Game.idleUntil(() -> !login.isEmpty());
        VLiveAnchorLoginResult im = (VLiveAnchorLoginResult) login.get(0);
        int before = chat().getAdapter().getItemCount();
        String line = new JSONObject().put("type", "1").put("userId", "999").put("payload", "hi all").put("nickName", "Bob")
                .put("ext", new JSONObject().put("nickname", "Bob").toString()).toString();
        HttpURLConnection send = (HttpURLConnection) new URL(im.authUrl + "/send?token="
                + URLEncoder.encode(im.appToken, "UTF-8") + "&room=L5678").openConnection();
        send.setDoOutput(true);
        try (OutputStream out = send.getOutputStream()) {
            out.write(line.getBytes("UTF-8"));
        }
        assertEquals(200, send.getResponseCode());
        Game.idleUntil(() -> chat().getAdapter().getItemCount() > before);
        assertEquals("hi all", lastLine());
    }

    @Test
    public void aGiftComesBackAsARoomEventAndPlays() throws Exception {
        view(room, R.id.txt_send_gift).performClick();
        assertTrue(room.giftPopup.isShowing());
        LinearLayout gifts = view(room.giftPopup.getContentView(), R.id.layout_gift_list);
        gifts.getChildAt(2).performClick();
        view(room.giftPopup.getContentView(), R.id.txt_gift_send).performClick();
        LinearLayout bar = view(room, R.id.layout_gift_root);
        Game.idleUntil(() -> bar.getChildCount() == 1 && GiftAnimator.isAnimating);
        assertEquals("x1", ((TextView) view(bar.getChildAt(0), R.id.txt_gift_bar_count)).getText().toString());
        assertEquals(50, room.roomGift.getDiamond());
        assertEquals("50", text(R.id.txt_charm));
    }

    @Test
    public void aGiftBeyondTheBalanceShowsTheServersReason() throws Exception {
        server.startDiamonds = 10;
        room.onGiftSelected(room.roomGift.getGiftList().get(2));
        Game.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("\u94bb\u77f3\u4e0d\u8db3", ShadowToast.getTextOfLatestToast());
        assertTrue(room.sendingGiftFlag);
    }

    @Test
    public void aMicRequestIsSentOnceAndTheAnchorsYesOpensTheMic() throws Exception {
        view(room, R.id.txt_mc_online).performClick();
        Game.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(activity.getString(R.string.bloc_vlive_send_mic_successed), ShadowToast.getTextOfLatestToast());
        view(room, R.id.txt_mc_online).performClick();
        Game.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("\u5df2\u5728\u7533\u8bf7\u6216\u9ea6\u4e0a", ShadowToast.getTextOfLatestToast());
        CommonUtils.answerMic(room.roomToken, "5678", "L5678", "1234", 1, null);
        Game.idleUntil(() -> SwSdkUtil.getInstance(activity).isRecording());
        assertEquals(View.VISIBLE, view(room, R.id.layout_already_online).getVisibility());
        view(room, R.id.img_mic).performClick();
        assertFalse(SwSdkUtil.getInstance(activity).isRecording());
    }

    @Test
    public void followingTheAnchorRaisesItsRate() throws Exception {
        view(room, R.id.img_add_follow).performClick();
        Game.idleUntil(() -> room.followStatus == 1);
        assertEquals("1", text(R.id.txt_rate));
        view(room, R.id.img_add_follow).performClick();
        Game.idleUntil(() -> room.followStatus == 0);
        assertEquals("0", text(R.id.txt_rate));
    }

    @Test
    public void theAnchorCardFollowsAndUpdatesTheRoom() throws Exception {
        view(room, R.id.img_head_anchor).performClick();
        Game.idleUntil(() -> VLiveDialog.getCurrent().findViewById(R.id.txt_card_follow) != null);
        View card = VLiveDialog.getCurrent().findViewById(R.id.txt_card_follow);
        card.performClick();
        Game.idleUntil(() -> room.followStatus == 1);
        assertEquals("1", ((TextView) VLiveDialog.getCurrent().findViewById(R.id.txt_card_rate)).getText().toString());
        assertEquals("1", text(R.id.txt_rate));
        VLiveDialog.getCurrent().findViewById(R.id.img_card_close).performClick();
        assertNull(VLiveDialog.getCurrent().findViewById(R.id.txt_card_follow));
    }

    @Test
    public void inviteHandsTheRoomToTheGame() throws Exception {
        List<String> invites = new ArrayList<>();
        BlocManager.registerInviteFriendClickListener((OnInviteFriendListener) (type, roomID, rid, password) ->
                invites.add(type + " " + roomID + " " + rid + " " + password));
        view(room, R.id.img_invite_friend).performClick();
        assertEquals(List.of("2 L5678 5678 null"), invites);
        assertFalse(VLiveDialog.getCurrent().isShowing());
        assertTrue(BlocManager.isInVoiceRoom());
    }

    @Test
    public void aRoomLinkGoesIntoTheChatAndATapHandsItBack() throws Exception {
        List<String> links = new ArrayList<>();
        BlocManager.registerRoomLinkClickListener((OnRoomLinkListener) links::add);
        int before = chat().getAdapter().getItemCount();
        BlocManager.sendRoomLink(activity, "team 42");
        Game.idleUntil(() -> chat().getAdapter().getItemCount() > before);
        assertEquals("team 42", lastLine());
        RecyclerView list = chat();
        view(list.getLayoutManager().findViewByPosition(before), R.id.txt_chat_content).performClick();
        assertEquals(List.of("team 42"), links);
    }

    @Test
    public void anAnchorChangeOffersToFollowIntoTheNewRoom() throws Exception {
        server.moveAnchor("5678", "9999");
        Game.idleUntil(() -> room.anchorChangeDialog != null && room.anchorChangeDialog.isShowing());
        room.anchorChangeDialog.findViewById(R.id.txt_ok).performClick();
        Game.idleUntil(() -> "9999".equals(text(R.id.txt_anchor_name)));
        assertEquals("L9999", room.channelId);
        assertFalse(room.anchorChangeDialog.isShowing());
        assertTrue(SwSdkUtil.getInstance(activity).isLogin());
    }

    @Test
    public void leavingClosesTheRoomAndItHearsNoMoreGoldChanges() throws Exception {
        int diamonds = room.roomGift.getDiamond();
        view(room, R.id.img_close_live_room).performClick();
        Game.idleUntil(() -> !BlocManager.isInVoiceRoom());
        assertFalse(VLiveDialog.getCurrent().isShowing());
        assertFalse(SwSdkUtil.getInstance(activity).isLogin());
        BlocManager.notifyGoldChanged(5, diamonds + 1);
        assertEquals(diamonds, room.roomGift.getDiamond());
    }

    @Test
    public void aGoldChangeBeforeTheRoomConfigComesBackIsLeftToIt() {
        room.roomGift = null;
        BlocManager.notifyGoldChanged(5, 60);
        assertNull(room.roomGift);
    }

    @Test
    public void pullingTheChatDownPutsOlderLinesBeforeTheOnesHeld() {
        Rooms.storeChat(activity, "L5678");
        room.updateRoomInfo(room.roomInfo, false);
        room.onRefresh();
        assertEquals("line 0", Rooms.lineFromEnd(chat(), 21));
        assertEquals("line 20", Rooms.lineFromEnd(chat(), 1));
    }

    @Test
    public void anEmojiPickedGoesIntoTheInput() throws Exception {
        view(room, R.id.img_face).performClick();
        PopupWindow faces = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(faces.isShowing());
        ViewPager pages = view(faces.getContentView(), R.id.businessView);
        GridView grid = view((View) pages.getAdapter().instantiateItem(pages, 0), R.id.gridView1);
        grid.performItemClick(null, 0, 0);
        assertFalse(((EditText) view(room, R.id.edit_chat_message_content)).getText().toString().isEmpty());
    }

    /** The rank page of the given kind, once the pager has made its pages. */
    private <T extends View> T page(Class<T> kind) {
        View pager = view(room, R.id.viewpager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++)
            if (kind.isInstance(((ViewGroup) pager).getChildAt(i))) return kind.cast(((ViewGroup) pager).getChildAt(i));
        return null;
    }

    @Test
    public void theWeekAndAllTimeRanksListTheGiversAndOpenTheRankDialog() throws Exception {
        room.onGiftSelected(room.roomGift.getGiftList().get(1));
        Game.idleUntil(() -> "10".equals(text(R.id.txt_charm)));
        view(room, R.id.btn_live_room).performClick();
        ConvertWeekListView week = page(ConvertWeekListView.class);
        Game.idleUntil(() -> week.items.size() == 1);
        assertEquals(10, week.items.get(0).getPoint());
        view(room, R.id.btn_charm_rank).performClick();
        CharmWeekListView all = page(CharmWeekListView.class);
        Game.idleUntil(() -> all.items.size() == 1);
        assertEquals(1, all.weekResult.getRank());
        view(all, R.id.img_conver).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CharmRankDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
