/*
 * Builds one member's card from a role model and two flags fixed at construction: inRoom picks the
 * seat button's text and whether mute shows, and talkState picks the mute text and the value sent
 * when it is toggled. updateCharm and updateName let the host push live changes, but they only act
 * when the rid matches this card's role. onClick maps each button to a listener method, passing
 * role.rid. Gift, invite and rename leave the card open, while close and the other actions dismiss
 * it through close(). The listener must be set before any tap, because onClick and close call it
 * with no null check.
 */
package org.cyritra.bloc.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;

/**
 * A member's card in the make-friend room: avatar, name, charm and points, a gift and a friend
 * request; the owner also seats or unseats, mutes or unmutes, kicks, bans and names the member.
 * Each action goes to the listener, and the card closes after the owner's seat and room actions.
 */
public class MemberInfoView extends LinearLayout implements View.OnClickListener {
    /**
     * Every method except onDialogDismissed gets the member's rid; onDialogDismissed gets "close"
     * or "action" from this card.
     */
    public interface OnMemberHandleListener {
        void onGiftRequest(String rid);

        void onInviteRequest(String rid);

        void onMemberMicRequest(String rid);

        void onMemberAction(String rid);

        void onMemberBanned(String rid);

        void onMemberKicked(String rid);

        void onMemberNameChange(String rid, String name);

        /**
         * type is the talk state to set; onClick passes 1 when the current talkState is 0, and 0
         * otherwise.
         */
        void onMemberStatusChange(String rid, int type);

        void onDialogDismissed(String type);
    }

    private final Context context;
    private final VLiveMfRoleModel role;
    /**
     * These flags are only read, so the card does not follow later seat or mute changes.
     */
    private final boolean inRoom;
    private final int talkState;
    private final TextView nameText;
    private final TextView charmText;
    private final EditText nameEdit;
    /**
     * Stays null until setOnMemberHandleListener is called.
     */
    private OnMemberHandleListener listener;

    public MemberInfoView(Context context, VLiveMfRoleModel role, boolean viewerIsOwner, boolean inRoom, int talkState) {
        super(context);
        this.context = context;
        this.role = role;
        this.inRoom = inRoom;
        this.talkState = talkState;
        LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_vlive_make_friend_member_info), this);
        ImageLoader.loadImage(role.avatar, R.drawable.bloc_vlive_avatar_defalut_head,
                (CircleImageView) findViewById(ResUtils.id(context, R.id.member_info_head)));
        nameText = (TextView) findViewById(ResUtils.id(context, R.id.member_info_name));
        nameText.setText(role.name);
        charmText = (TextView) findViewById(ResUtils.id(context, R.id.member_info_charm));
        // The card's own rid is passed, so the match check passes and the first charm text is
        // always set.
        updateCharm(role.rid, role.charm, role.point);
        nameEdit = (EditText) findViewById(ResUtils.id(context, R.id.member_info_name_edit));
        TextView micButton = (TextView) findViewById(ResUtils.id(context, R.id.member_info_mic));
        micButton.setText(ResUtils.id(context, inRoom ? R.string.bloc_vlive_make_friend_seat_down
                : R.string.bloc_vlive_make_friend_seat_up));
        TextView muteButton = (TextView) findViewById(ResUtils.id(context, R.id.member_info_mute));
        // A talkState of 0 shows the mute text; any other value shows the unmute text.
        muteButton.setText(ResUtils.id(context, talkState == 0 ? R.string.bloc_vlive_make_friend_mute
                : R.string.bloc_vlive_make_friend_unmute));
        // The mute button only shows for a seated member.
        muteButton.setVisibility(inRoom ? View.VISIBLE : View.GONE);
        findViewById(ResUtils.id(context, R.id.member_info_owner_actions)).setVisibility(viewerIsOwner ? View.VISIBLE : View.GONE);
        // These are raw R.id values, resolved through ResUtils.id before the lookup, the same way
        // onClick resolves them when it compares ids.
        int[] buttons = {R.id.member_info_gift, R.id.member_info_invite, R.id.member_info_mic, R.id.member_info_mute,
                R.id.member_info_kick, R.id.member_info_ban, R.id.member_info_rename, R.id.member_info_close};
        for (int id : buttons) {
            findViewById(ResUtils.id(context, id)).setOnClickListener(this);
        }
        // The card consumes taps, so they do not fall through to the room behind it.
        setClickable(true);
    }

    public void setOnMemberHandleListener(OnMemberHandleListener listener) {
        this.listener = listener;
    }

    /** Shows the member's new charm and points; another member's change is ignored. */
    public void updateCharm(String rid, int charm, int point) {
        // role.rid must not be null; a null rid argument simply fails to match.
        if (role.rid.equals(rid)) {
            charmText.setText(String.format(context.getString(ResUtils.id(context,
                    R.string.bloc_vlive_make_friend_charm_point)), charm, point));
        }
    }

    /** Shows the member's new name; another member's is ignored. */
    public void updateName(String rid, String name) {
        if (role.rid.equals(rid)) {
            nameText.setText(name);
        }
    }

    /**
     * The card is dismissed before the listener hears of it, and type tells the listener whether
     * the user closed the card or an action did.
     */
    private void close(String type) {
        VLiveDialog.dismiss(this);
        listener.onDialogDismissed(type);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtils.id(context, R.id.member_info_gift)) {
            listener.onGiftRequest(role.rid);
        } else if (id == ResUtils.id(context, R.id.member_info_invite)) {
            listener.onInviteRequest(role.rid);
        } else if (id == ResUtils.id(context, R.id.member_info_rename)) {
            // For example, "  Ann " becomes "Ann"; blank input sends nothing and the card stays
            // open.
            String name = nameEdit.getText().toString().trim();
            if (name.length() > 0) {
                listener.onMemberNameChange(role.rid, name);
            }
        } else if (id == ResUtils.id(context, R.id.member_info_close)) {
            close("close");
        } else {
            // Only mic, mute, kick and ban reach this branch, and each of them ends with
            // close("action").
            if (id == ResUtils.id(context, R.id.member_info_mic)) {
                // inRoom decides whether the same button asks to take the member off a seat or to
                // put it on one.
                if (inRoom) {
                    listener.onMemberAction(role.rid);
                } else {
                    listener.onMemberMicRequest(role.rid);
                }
            } else if (id == ResUtils.id(context, R.id.member_info_mute)) {
                // With talkState 0 this requests 1; with 1 it requests 0.
                listener.onMemberStatusChange(role.rid, talkState == 0 ? 1 : 0);
            } else if (id == ResUtils.id(context, R.id.member_info_kick)) {
                listener.onMemberKicked(role.rid);
            } else if (id == ResUtils.id(context, R.id.member_info_ban)) {
                listener.onMemberBanned(role.rid);
            }
            close("action");
        }
    }
}
