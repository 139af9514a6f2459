package org.cyritra.bloc.ui.widget.faceview;

/**
 * One face of the picker: the emoji text it puts into the input.
 */
public class VLiveFace {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
