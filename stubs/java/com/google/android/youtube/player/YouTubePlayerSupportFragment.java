// Stand-in for the YouTube Android Player API's
// com.google.android.youtube.player.YouTubePlayerSupportFragment (served by no registry): a support
// Fragment whose view is an empty FrameLayout (nothing remote is shown or played). initialize()
// reports success to the listener later on the main thread (wasRestored false), with a player that
// records the video id it is asked to cue; getCuedVideoId() (stand-in only) returns that id.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final RecordingPlayer player = new RecordingPlayer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    /** The video id last given to the player's cueVideo, or null. */
    public String getCuedVideoId() {
        return player.videoId;
    }

    private static class RecordingPlayer implements YouTubePlayer {
        String videoId;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
        }
    }
}
