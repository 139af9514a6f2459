/*
 * Routes a face picked in a page grid either to the external listener set on the owning
 * VLiveFaceView or, when none is set, into that view's input TextView. There it becomes a delete
 * key press or text placed at the cursor.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.view.KeyEvent;

class FaceClickHandler implements VLivePageView.FaceItemListener {

    final VLiveFaceView owner;

    FaceClickHandler(VLiveFaceView faceView) {
        owner = faceView;
    }

    @Override
    public void onFaceSelected(VLiveFace face) {
        // An external listener takes priority; while one is set, the input view is never touched.
        if (owner.faceItemListener != null) {
            owner.faceItemListener.onFaceSelected(face);
        } else if (owner.inputView != null) {

            String content = face.getText();

            String oldText = owner.inputView.getEditableText().toString();
            String key = face.getText();

            if (content == null && key == null) {
                // A face with null text acts as delete, and the key event is sent only when there
                // is text to delete.
                if (oldText.length() > 0) {
                    owner.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            } else {
                int start = owner.inputView.getSelectionStart();
                int end = owner.inputView.getSelectionEnd();
                // A negative selection start means there is no cursor, so the text is appended at
                // the end.
                if (oldText.length() == 0 || start < 0) {
                    owner.inputView.append(key);
                } else {
                    if (start == end) {
                        owner.inputView.getEditableText().insert(start, key);
                    } else {
                        // Replaces the selected range; with selection 2 to 5 and key "x",
                        // characters 2 to 4 become "x".
                        owner.inputView.getEditableText().replace(start, end, key);
                    }
                }
            }
        }
    }
}
