/*
 * Screen for publishing a post whose whole content is a PostBaseView chosen by orientation.
 * onCreate reads two upload flags from intent extras, then always starts in landscape.
 * onOrientationChange requests the matching orientation and builds a fresh view, and the view
 * receives this activity as its PostCallback. Activity results, new intents and destroy are
 * forwarded to whichever view is current, and closing the view acts like pressing back.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.usercenter.view.PostBaseView;
import org.cyritra.bloc.usercenter.view.PostLandView;
import org.cyritra.bloc.usercenter.view.PostPortraitView;
import org.cyritra.bloc.utils.ImageLoader;

/**
 * 发表动态
 */
public class PostActivity extends Activity implements PostCallback {

    private PostBaseView postView;
    /**
     * Both flags stay false when the intent or extras are missing; each newly built view receives
     * them.
     */
    private boolean allowUploadVideo = false;
    private boolean allowUploadPhoto = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (postView != null) {
            postView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClose(boolean postResult) {
        // postResult is ignored; closing always behaves like back.
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before onOrientationChange creates the first view below.
        ImageLoader.init(this);

        Intent intent = getIntent();
        if (intent != null) {
            allowUploadPhoto = intent.getBooleanExtra("isAllowUploadPhoto", false);
            allowUploadVideo = intent.getBooleanExtra("isAllowUploadVideo", false);
        }

        // Starts in landscape regardless of the device's current orientation.
        onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (postView != null) {
            postView.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (postView != null) {
            postView.onNewIntent(intent);
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        // Each call builds a new view and replaces the content, so the old view's state is
        // dropped. Values other than portrait and landscape keep the current view.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            postView = new PostPortraitView(this, allowUploadPhoto, allowUploadVideo, this);
            setContentView((View) postView);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            postView = new PostLandView(this, allowUploadPhoto, allowUploadVideo,
                    this);
            setContentView((View) postView);
        }
    }
}
