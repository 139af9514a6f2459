/*
 * Builds a gift-choosing panel from one room gift result. The constructor inflates one item per
 * gift into giftList, in list order, so a child's index in giftList is also that gift's index in
 * getGiftList(). onClick handles three kinds of tap: a gift item records that index and highlights
 * only that child; send needs a selection, dismisses the panel and then passes the chosen gift to
 * the callback; close only dismisses. refreshBalance reads from the same giftResult object, so it
 * shows whatever balances that object holds at the time of the call.
 */
package org.cyritra.bloc.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The make-friend room's gift panel: the room's gifts in a row, the balances, and a send button
 * that hands the chosen gift to the callback and closes the panel.
 */
public class GiftPanelView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final VLiveRoomGiftResult giftResult;
    private final CallBack callback;
    private final LinearLayout giftList;
    private final TextView balanceText;
    /**
     * -1 means no gift is chosen yet, and send refuses while it stays negative.
     */
    private int selected = -1;

    public GiftPanelView(Context context, VLiveRoomGiftResult giftResult, CallBack callback) {
        super(context);
        this.context = context;
        this.giftResult = giftResult;
        this.callback = callback;
        LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_vlive_make_friend_gift_panel), this);
        giftList = (LinearLayout) findViewById(ResUtils.id(context, R.id.gift_panel_list));
        // The index lookup in onClick only maps to the right gift if giftList holds these items
        // alone, in this order.
        for (VLiveGiftResult gift : giftResult.getGiftList()) {
            // Passing giftList with attachToRoot false gives the item layout params without
            // attaching it, and the inflated item itself is returned, so the cast and the addView
            // below both work.
            TextView item = (TextView) LayoutInflater.from(context).inflate(ResUtils.id(context,
                    R.layout.bloc_vlive_make_friend_gift_item), giftList, false);
            item.setText(gift.getGiftName());
            item.setOnClickListener(this);
            giftList.addView(item);
        }
        balanceText = (TextView) findViewById(ResUtils.id(context, R.id.gift_panel_balance));
        refreshBalance();
        findViewById(ResUtils.id(context, R.id.gift_panel_send)).setOnClickListener(this);
        findViewById(ResUtils.id(context, R.id.gift_panel_close)).setOnClickListener(this);
        // A clickable panel consumes its own taps, so they do not reach the views behind it.
        setClickable(true);
    }

    /** Shows the balances that the room's gift settings hold now. */
    public void refreshBalance() {
        // Diamond is passed first and roll second, so the format string's placeholders must follow
        // that order.
        balanceText.setText(String.format(context.getString(ResUtils.id(context, R.string.bloc_vlive_gift_balance)),
                giftResult.getDiamond(), giftResult.getRoll()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtils.id(context, R.id.gift_panel_send)) {
            if (selected < 0) {
                Toast.makeText(context, ResUtils.id(context, R.string.bloc_vlive_selected_send_gift), Toast.LENGTH_SHORT).show();
                return;
            }
            VLiveDialog.dismiss(this);
            callback.onCall(giftResult.getGiftList().get(selected));
        } else if (id == ResUtils.id(context, R.id.gift_panel_close)) {
            VLiveDialog.dismiss(this);
        } else {
            // For example, tapping the third item sets selected to 2 and highlights only child 2;
            // a later send then passes getGiftList().get(2).
            selected = giftList.indexOfChild(v);
            for (int i = 0; i < giftList.getChildCount(); i++) {
                giftList.getChildAt(i).setSelected(i == selected);
            }
        }
    }
}
