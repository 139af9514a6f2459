package org.cyritra.bloc.ui.widget;

/**
 * One face of the post page's face grid.
 */
public class FaceItem {
    private String text;

    public String getText() {
        return text;
    }
}
