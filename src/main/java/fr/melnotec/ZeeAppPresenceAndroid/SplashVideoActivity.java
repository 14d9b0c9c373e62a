/*
 * Plays an intro video full screen and closes itself when the video ends, when the user touches
 * it, or at once if no video can be resolved. Intent extras choose the orientation, whether touch
 * and back may skip the video, and the file, whose URI comes from ResourceUtils.getFileUri. The
 * completion, prepare and touch callbacks are wired to this activity in onCreate, so they share
 * the videoView and skippable fields set there.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import fr.melnotec.ZeeAppPresenceAndroid.model.IntroVideoOrientation;
import fr.melnotec.ZeeAppPresenceAndroid.tools.CustomVideoView;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;

public class SplashVideoActivity extends Activity implements OnCompletionListener,
		OnPreparedListener, OnTouchListener
{
    protected CustomVideoView videoView;
    protected boolean         skippable;

	@Override
	public void onBackPressed()
	{
		// A video that is not skippable ignores the back key.
		if (skippable)
			super.onBackPressed();
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // The extra serves as an index into the enum's constants, so 0, the default, selects the
        // first constant, and a number outside the array throws ArrayIndexOutOfBoundsException.
        IntroVideoOrientation videoOrientation = IntroVideoOrientation.values()[getIntent().getIntExtra("videoOrientation",
                0)];
        if (videoOrientation == IntroVideoOrientation.IntroVideoOrientationLandscape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else if (videoOrientation == IntroVideoOrientation.IntroVideoOrientationPortrait)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (videoOrientation == IntroVideoOrientation.IntroVideoOrientationAny)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // A missing extra leaves the video skippable.
        skippable = getIntent().getBooleanExtra("videoSkippable", true);
		if (getIntent().hasExtra("videoFile")) {
			String videoFile = getIntent().getStringExtra("videoFile");
			Uri uri = ResourceUtils.getFileUri(videoFile);
			if (uri != null) {
				setContentView(Layout.splash_video);

				videoView = (CustomVideoView) findViewById(Id.videoView);
				videoView.setOnCompletionListener(this);
				videoView.setOnPreparedListener(this);
				videoView.setVideoURI(uri);
				videoView.setOnTouchListener(this);
				if (!videoView.isPlaying())
					videoView.start();
			}
		}
		// Without a video to play the splash closes at once, skippable or not.
		if (videoView == null)
			finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Without looping, the player reaches its end and fires onCompletion, which finishes the
		// activity.
		mp.setLooping(false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (skippable) {
			if (videoView.isPlaying())
				videoView.stopVideo();
			finish();
		}
		// Touches are consumed even when the video cannot be skipped.
		return true;
	}
}
