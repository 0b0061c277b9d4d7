// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayer
// (served by no registry): the player interface and the two nested interfaces the app uses.
// The stand-in player, from YouTubePlayerSupportFragment, only records the video id it is asked to cue.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
