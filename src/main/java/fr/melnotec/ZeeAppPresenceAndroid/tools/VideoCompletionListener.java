/*
 * Forwards the player's end of playback to the view's caller, after clearing the view's pending
 * start and hiding any controller.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.media.MediaPlayer;

/** Completion listener: the end of playback is passed on to the caller's listener. */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final CustomVideoView videoView;
	
	VideoCompletionListener(CustomVideoView customVideoView) {
		videoView = customVideoView;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Playback is over, so a player rebuilt later does not start by itself.
		videoView.startWhenPrepared = false;
		if (videoView.mediaController != null) videoView.mediaController.hide();
		
		if (videoView.onCompletionListener != null) {
			// A caller that set no listener is skipped.
			videoView.onCompletionListener.onCompletion(mp);
		}
	}
}
