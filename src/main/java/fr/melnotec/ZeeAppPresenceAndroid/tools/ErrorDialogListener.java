/*
 * Handles the button of the video error dialog by reporting playback as finished to the video
 * view's completion listener, passing its media player; without a listener nothing happens.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
	final VideoErrorListener errorListener;
	
	ErrorDialogListener(VideoErrorListener vErrorListener) {
		errorListener = vErrorListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		/* Inform the completion listener that the video is over. */
		if (errorListener.videoView.onCompletionListener != null) {
			errorListener.videoView.onCompletionListener.onCompletion(errorListener.videoView.mediaPlayer);
		}
	}
}
