/*
 * Ties the custom video view to its drawing surface. Creation stores the holder and opens the
 * video, a change records the size and may start playback, and destruction drops the holder and
 * frees the player.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final CustomVideoView videoView;
	
	VideoSurfaceCallback(CustomVideoView customVideoView) {
		videoView = customVideoView;
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		videoView.surfaceWidth = w;
		videoView.surfaceHeight = h;
		
		// Playback starts only when the player is prepared and the surface matches the video size
		// exactly, seeking first to any saved position.
		boolean isValidState = (videoView.isPrepared && videoView.videoWidth == w && videoView.videoHeight == h);
		if (isValidState) {
			if (videoView.seekWhenPrepared != 0) {
				videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
			}
			videoView.mediaPlayer.start();
			if (videoView.mediaController != null) {
				videoView.mediaController.show();
			}
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		videoView.openVideo();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// after we return from this we can't use the surface any more
		videoView.surfaceHolder = null;
		if (videoView.mediaController != null) videoView.mediaController.hide();
		
		// Reset, release and clear the player, and reset isPrepared, so later callbacks find no
		// prepared player.
		if (videoView.mediaPlayer != null) {
			videoView.mediaPlayer.reset();
			videoView.mediaPlayer.release();
			videoView.mediaPlayer = null;
			videoView.isPrepared = false;
		}
	}
}
