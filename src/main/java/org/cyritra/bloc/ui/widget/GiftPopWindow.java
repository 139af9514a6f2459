/*
 * Builds a popup from the gift layout with one row per gift in the room's list. Each row is tagged
 * with its gift and shares one click handler with the send and close buttons. onClick tells them
 * apart: the send button by reference, a gift row by its tag, and anything else closes the popup.
 * The selection is held both in the selected field and in the rows' selected flags. resetSelection
 * clears both and rewrites the balance line, so it runs last in the constructor to set the
 * starting state.
 */
package org.cyritra.bloc.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The gift picker over the chat: the room's gifts, the role's balances, and a send button in
 * place of the room's gift button (a close button in place of its send button). Send hands the
 * selected gift, or null when none is selected, to the callback.
 */
public class GiftPopWindow extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private final VLiveRoomGiftResult roomGift;
    private final CallBack callBack;
    private final LinearLayout giftList;
    private final TextView balanceText;
    private final View sendButton;
    private VLiveGiftResult selected;

    public GiftPopWindow(Context context, int theme, VLiveRoomGiftResult roomGift, CallBack callBack, int width, int height,
                         int sendMsgBtnWidth, int sendMsgBtnHeight, int sendGiftBtnWidth, int sendGiftBtnHeight) {
        super(width, height);
        // Views are inflated and strings are read through this themed context, while resource ids
        // are still resolved against the caller's context.
        this.context = new ContextThemeWrapper(context, theme);
        this.roomGift = roomGift;
        this.callBack = callBack;
        View view = LayoutInflater.from(this.context).inflate(ResUtils.id(context, R.layout.bloc_vlive_gift_pop_layout), null);
        giftList = (LinearLayout) view.findViewById(ResUtils.id(context, R.id.layout_gift_list));
        balanceText = (TextView) view.findViewById(ResUtils.id(context, R.id.txt_gift_balance));
        sendButton = view.findViewById(ResUtils.id(context, R.id.txt_gift_send));
        // Only this button is kept in a field, because onClick recognises it by reference.
        size(sendButton, sendGiftBtnWidth, sendGiftBtnHeight).setOnClickListener(this);
        size(view.findViewById(ResUtils.id(context, R.id.txt_gift_close)), sendMsgBtnWidth, sendMsgBtnHeight)
                .setOnClickListener(this);
        for (VLiveGiftResult gift : roomGift.getGiftList()) {
            // attachToRoot is false, so the row takes giftList's layout params but is added only
            // by the addView call below, in list order.
            View item = LayoutInflater.from(this.context).inflate(ResUtils.id(context, R.layout.bloc_vlive_gift_item), giftList, false);
            ImageLoader.loadImage(gift.getGiftUrl(), R.drawable.bloc_vlive_gift_default,
                    (ImageView) item.findViewById(ResUtils.id(context, R.id.img_gift_icon)));
            ((TextView) item.findViewById(ResUtils.id(context, R.id.txt_gift_name))).setText(gift.getGiftName());
            // The tag is how onClick tells a gift row from the buttons, and which gift the row
            // stands for.
            item.setTag(gift);
            item.setOnClickListener(this);
            giftList.addView(item);
        }
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        resetSelection();
    }

    /**
     * Overrides the layout's size only when both values are positive; 0 or -1, for example, keeps
     * the size from the layout. Returns the view so the caller can chain setOnClickListener.
     */
    private static View size(View view, int width, int height) {
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
        }
        return view;
    }

    /** No gift selected; the balances as they are now. */
    public void resetSelection() {
        selected = null;
        for (int i = 0; i < giftList.getChildCount(); i++)
            giftList.getChildAt(i).setSelected(false);
        // The balance is read from roomGift at call time, so the text changes only when this runs
        // again.
        balanceText.setText(context.getString(ResUtils.id(context, R.string.bloc_vlive_gift_balance),
                roomGift.getDiamond(), roomGift.getRoll()));
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            // The popup stays open after a send; only the last branch dismisses it.
            callBack.onCall(selected);
        } else if (v.getTag() instanceof VLiveGiftResult) {
            // Clearing first keeps at most one row selected, and it also rewrites the balance
            // line.
            resetSelection();
            selected = (VLiveGiftResult) v.getTag();
            v.setSelected(true);
        } else {
            dismiss();
        }
    }
}
