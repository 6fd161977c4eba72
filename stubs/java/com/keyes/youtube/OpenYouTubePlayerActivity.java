package com.keyes.youtube;

import android.app.Activity;

/**
 * Stand-in for the YouTube player library's activity (not served here): an empty screen.
 */
public class OpenYouTubePlayerActivity extends Activity {
}
