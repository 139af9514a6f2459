package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.cyritra.bloc.utils.DisplayUtils;

/**
 * The chat rooms' emoji picker: a popup holding a VLiveFaceView, whose picked faces go into the
 * bound input. Its size is fixed, so callers can place it before it shows.
 */
public class FacePopWindow extends PopupWindow {
    private VLiveFaceView faceView;

    public FacePopWindow(Context context) {
        super(context);
        faceView = new VLiveFaceView(context);
        setContentView(faceView);
        setWidth(DisplayUtils.dip2px(context, 250));
        setHeight(DisplayUtils.dip2px(context, 170));
        setBackgroundDrawable(new ColorDrawable(0xee333333));
        setOutsideTouchable(true);
    }

    public void bindEditText(EditText input) {
        faceView.setInputView(input);
    }
}
