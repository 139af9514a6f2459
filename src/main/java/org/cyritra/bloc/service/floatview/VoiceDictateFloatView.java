/*
 * Drives a dictation float through listening, processing and result or error states by toggling
 * which of three views shows. onShow registers a VoiceDictateListener that holds this float with
 * the shared VoiceDictateHolder, then starts listening, and that listener calls back into
 * showProcessing, showErrorState or showResultView. Because a result and an error both use
 * resultText, hasResult tells them apart for taps. dismiss is the single exit: it cancels the
 * pending close, cancels listening and hides the float.
 */
package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.VoiceDictateHolder;

/**
 * Float of type "voiceDictate": listens while it shows, then shows the recognised text, hands it
 * to the game's listener and closes. A tap while listening ends the speech; a tap on an error
 * listens again.
 */
public class VoiceDictateFloatView extends BaseFloat {
    /**
     * Text that showErrorState puts into resultText; it is package-visible and not assigned in
     * this class.
     */
    String hintText;
    TextView resultText;
    int wordIndex;
    private View listeningView;
    private View processingView;
    private boolean hasResult;

    /**
     * Kept in a field so that dismiss can remove the same instance that showResultView posted.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public VoiceDictateFloatView(Activity activity) {
        super(activity);
    }

    @Override
    View createLittleView() {
        return View.inflate(activity, ResUtils.id(activity, R.layout.bloc_sdk_voice_dictate_float_view), null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listeningView = findView(ResUtils.id(activity, R.id.bloc_dictate_listening));
        processingView = findView(ResUtils.id(activity, R.id.bloc_dictate_processing));
        resultText = (TextView) findView(ResUtils.id(activity, R.id.bloc_dictate_result));
    }

    @Override
    public void onShow() {
        super.onShow();
        // The listener is registered before listen starts the recogniser, so the first callbacks
        // already have a target.
        VoiceDictateHolder.getInstance().initListening(activity, new VoiceDictateListener(this));
        listen();
    }

    private void listen() {
        // Cleared on every attempt, so an error shown after a retry is again treated as retryable
        // by onFloatClick.
        hasResult = false;
        setViewsVisibility(View.VISIBLE, View.GONE, View.GONE);
        VoiceDictateHolder.getInstance().startListening();
    }

    @Override
    protected void onFloatClick(View view) {
        // A visible listening view means a tap ends the speech. A visible resultText without a
        // result is the error hint, so a tap retries. While processing or after a result, a tap
        // does nothing.
        if (listeningView.getVisibility() == View.VISIBLE)
            stopListening();
        else if (resultText.getVisibility() == View.VISIBLE && !hasResult)
            listen();
    }

    void setViewsVisibility(int listening, int processing, int result) {
        listeningView.setVisibility(listening);
        processingView.setVisibility(processing);
        resultText.setVisibility(result);
    }

    void stopListening() {
        VoiceDictateHolder.getInstance().stopListening();
    }

    void showProcessing() {
        setViewsVisibility(View.GONE, View.VISIBLE, View.GONE);
    }

    void showErrorState() {
        resultText.setText(hintText);
        setViewsVisibility(View.GONE, View.GONE, View.VISIBLE);
    }

    /** Shows the text, hands it to the game's listener and closes after a moment. */
    void showResultView() {
        hasResult = true;
        setViewsVisibility(View.GONE, View.GONE, View.VISIBLE);
        if (VoiceDictateHolder.listener != null)
            VoiceDictateHolder.listener.onResult(resultText.getText().toString());
        // Closes the float 1500 ms after the text is handed over; dismiss removes this task if the
        // float closes earlier.
        rootView.postDelayed(dismissTask, 1500);
    }

    void dismiss() {
        // The pending close is removed first, so a dismiss from elsewhere is not followed by a
        // second one from the timer.
        rootView.removeCallbacks(dismissTask);
        VoiceDictateHolder.getInstance().cancelListening();
        hide();
    }
}
