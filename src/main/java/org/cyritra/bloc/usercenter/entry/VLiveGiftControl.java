/*
 * Shows gift lines inside a LinearLayout. loadGift either inflates a new line for a gift key or
 * adds the new count to the line already shown, then restarts that line's removal timer. Both maps
 * are keyed by gift key and change together, so a line and its pending removal come and go as a
 * pair. Every timer runs through giftRoot's message queue, and cleanAll cancels the timers before
 * emptying the layout. Because views are touched directly, calls belong on the UI thread.
 */
package org.cyritra.bloc.usercenter.entry;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;

import java.util.HashMap;

/**
 * The room's gift bar: one line per sender and gift, "xN" counting the same gift sent again while
 * its line shows; a line goes after its show time (3 s when the gift names none) from the last send.
 */
public class VLiveGiftControl {
    private final LinearLayout giftRoot;
    private final Context context;
    /**
     * The line on screen for each gift key.
     */
    private final HashMap<String, View> lines = new HashMap<String, View>();
    /**
     * The removal posted for each key, kept so it can be cancelled when the same gift arrives
     * again.
     */
    private final HashMap<String, Runnable> removals = new HashMap<String, Runnable>();

    public VLiveGiftControl(LinearLayout giftRoot, Context context) {
        this.giftRoot = giftRoot;
        this.context = context;
    }

    public void loadGift(VLiveGiftModel gift) {
        final String key = gift.getKey();
        View line = lines.get(key);
        if (line == null) {
            line = LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_vlive_gift_bar_item), giftRoot, false);
            ((TextView) line.findViewById(ResUtils.id(context, R.id.txt_gift_bar_name)))
                    .setText(gift.getSenderNick() + " " + gift.getGiftName());
            ImageLoader.loadImage(gift.getGiftUrl(), R.drawable.bloc_vlive_gift_default,
                    (ImageView) line.findViewById(ResUtils.id(context, R.id.img_gift_bar_icon)));
            try {
                // A color that Color.parseColor rejects, including null, throws a RuntimeException
                // and falls back to half-transparent black.
                line.setBackgroundColor(Color.parseColor(gift.getGiftColor()));
            } catch (RuntimeException e) {
                line.setBackgroundColor(0x80000000);
            }
            // The model is stored as the view's tag, so later sends of the same key add to its
            // count.
            line.setTag(gift);
            lines.put(key, line);
            giftRoot.addView(line);
        } else {
            VLiveGiftModel shown = (VLiveGiftModel) line.getTag();
            // Example: a line showing x2 that receives a send of 3 becomes x5; from here on, the
            // stored model supplies both the count text and the show time.
            shown.setGiftCount(shown.getGiftCount() + gift.getGiftCount());
            gift = shown;
        }
        ((TextView) line.findViewById(ResUtils.id(context, R.id.txt_gift_bar_count))).setText("x" + gift.getGiftCount());
        // Cancels the earlier timer so the show time restarts from this send; on a key's first
        // send there is no earlier removal.
        giftRoot.removeCallbacks(removals.get(key));
        final View shownLine = line;
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                // Clears both map entries, so a later send of this key builds a fresh line.
                lines.remove(key);
                removals.remove(key);
                giftRoot.removeView(shownLine);
            }
        };
        removals.put(key, remove);
        // Example: a showTime of 5 waits 5000 ms, while 0 or a negative value waits the 3 s
        // default, 3000 ms.
        giftRoot.postDelayed(remove, (gift.getShowTime() > 0 ? gift.getShowTime() : 3) * 1000L);
    }

    /** Takes every line away. */
    public void cleanAll() {
        // Cancels pending removals first, so none fires after the clear and removes a view or a
        // new map entry.
        for (Runnable remove : removals.values())
            giftRoot.removeCallbacks(remove);
        removals.clear();
        lines.clear();
        giftRoot.removeAllViews();
    }
}
