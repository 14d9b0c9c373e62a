/*
 * Finishes the asynchronous preparation begun in CustomVideoView.openVideo. It writes the ready
 * state and video size into that view, then runs the caller's listener, a pending seek and a
 * deferred start, in that order.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.media.MediaPlayer;

/** Prepared listener: keeps the video size, tells the caller, then starts if start() was asked. */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final CustomVideoView videoView;
	
	VideoPreparedListener(CustomVideoView customVideoView) {
		videoView = customVideoView;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		// Set before the caller runs, so a start() from its onPrepared plays at once rather than
		// only setting the flag.
		videoView.isPrepared = true;
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		if (videoView.mediaController != null) {
			videoView.mediaController.setEnabled(true);
		}
		
		// The caller runs first, so its settings (looping) are in place before playback starts.
		if (videoView.onPreparedListener != null) {
			videoView.onPreparedListener.onPrepared(mp);
		}
		
		// Zero means no pending seek.
		if (videoView.seekWhenPrepared != 0) {
			mp.seekTo(videoView.seekWhenPrepared);
			videoView.seekWhenPrepared = 0;
		}
		if (videoView.startWhenPrepared) {
			mp.start();
		}
	}
}
