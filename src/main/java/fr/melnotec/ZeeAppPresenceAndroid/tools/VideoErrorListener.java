/*
 * Handles media player errors for the custom video view. It logs the codes, hides the controller
 * and first offers the error to the view's own error listener. Otherwise it shows a non-cancelable
 * dialog whose button ends playback through ErrorDialogListener.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final CustomVideoView videoView;
	
	VideoErrorListener(CustomVideoView customVideoView) {
		videoView = customVideoView;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		Log.d("VideoView", "Error: " + framework_err + "," + impl_err);
		if (videoView.mediaController != null) videoView.mediaController.hide();
		 
		/** No error message if the error listener handled the error. */
		if (videoView.onErrorListener != null && videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
			return true;
		}

		// The dialog needs a window. While the view is detached no dialog is shown, yet the error
		// still counts as handled.
		if (videoView.getWindowToken() != null) {

			new AlertDialog.Builder(videoView.context)
				.setTitle(android.R.string.VideoView_error_title)
				.setMessage(android.R.string.VideoView_error_text_unknown)
				.setPositiveButton(android.R.string.VideoView_error_button,
						new ErrorDialogListener(this))
				.setCancelable(false)
				.show();
			}
			return true;
	}
}
