/*
 * Holds the list of faces shown on one pager page; the list is null until setFaces is called.
 */
package org.cyritra.bloc.ui.widget.faceview;

import java.util.List;

public class FacePage {
    private List<VLiveFace> faces;

    public List<VLiveFace> getFaces() {
        return faces;
    }

    public void setFaces(List<VLiveFace> faces) {
        this.faces = faces;
    }

}
