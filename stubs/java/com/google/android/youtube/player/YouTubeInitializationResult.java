// Stand-in for the YouTube Android Player API's
// com.google.android.youtube.player.YouTubeInitializationResult (served by no registry): the result
// handed to onInitializationFailure, which the stand-in never calls.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
