/*
 * Plays the given video in a VideoView with a MediaController. When the extra is missing or blank,
 * it hides the player and shows the "none" text instead.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.util.Log;

/**
 * Plays the video of the "video" extra (a product's video url) with the standard controls.
 * ProductDetailsActivityWithPager opens it without one; then the screen says so.
 */
public class VideoViewActivity extends Activity {

    private static final String TAG = "VideoViewActivity";
    VideoView videoView;
    String video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview_activity);

        video = getIntent().getStringExtra("video");
        Log.d(TAG, "onCreate video " + video);
        videoView = (VideoView) findViewById(R.id.videoview);
        if (video != null && video.trim().length() > 0) {
            MediaController controller = new MediaController(this);
            // Anchoring to the video view positions the controls over it.
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoURI(Uri.parse(video.trim()));
            // Called right after the URI is set; VideoView begins playing once the media has been
            // prepared.
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            TextView txtNoVideo = (TextView) findViewById(R.id.videoview_none);
            txtNoVideo.setVisibility(View.VISIBLE);
        }
    }
}
