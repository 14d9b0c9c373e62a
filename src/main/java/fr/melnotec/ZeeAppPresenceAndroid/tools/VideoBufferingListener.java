/*
 * Copies the media player's buffering progress, a percentage, into the custom video view's
 * currentBufferPercentage field on each update the player reports.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.media.MediaPlayer;

/** Buffering update listener */
final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final CustomVideoView videoView;
	
	VideoBufferingListener(CustomVideoView customVideoView) {
		videoView = customVideoView;
	}
	
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		videoView.currentBufferPercentage = percent;
	}
}
