/*
 * Plays one video on a surface view. setVideoURI stores the uri and the surface callback supplies
 * the holder, and openVideo builds a MediaPlayer only once both are present. That player is wired
 * to the listener classes of this package, which write back into this view's fields. A start may
 * be deferred: startWhenPrepared carries it until VideoPreparedListener sees the player ready.
 * stopVideo and a fresh openVideo both release the old player, so at most one player exists at a
 * time, and isPrepared is reset with it.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Surface view that plays one video through a MediaPlayer. The player is created once both the
 * uri and the surface are there, and released when the surface goes away or stopVideo is called.
 */
public final class CustomVideoView extends SurfaceView {
	/**
	 * Kept for setDataSource, which resolves the uri through it.
	 */
	final Context context;
	
	/** Null until openVideo runs, and again after a release. */
	MediaPlayer mediaPlayer;
	/** Never created here, so it stays null. Every user checks for null. */
	MediaController mediaController;
	/** Set by surfaceCreated, cleared by surfaceDestroyed. */
	SurfaceHolder surfaceHolder;
	
	int surfaceWidth;
	int surfaceHeight;
	int videoWidth;
	int videoHeight;
	
	/**
	 * Set only by VideoPreparedListener and cleared whenever a player is dropped; start() and
	 * stopVideo rely on it to call start() and stop() only on a prepared player.
	 */
	boolean isPrepared;
	/** Position in ms to seek to once prepared. Zero means no pending seek. */
	int seekWhenPrepared;
	int currentBufferPercentage;
	
	/** Caller's listeners. The player itself gets the Video...Listener classes of this package. */
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnPreparedListener onPreparedListener;
	
	Uri uri;
	/**
	 * Set by start() and kept until stopVideo or the end of playback, so a player rebuilt after
	 * the surface came back starts again once prepared.
	 */
	boolean startWhenPrepared;
	
	// Constructors
	
	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The player needs the surface, so nothing is opened before surfaceCreated.
		getHolder().addCallback(new VideoSurfaceCallback(this));
	}
	
	// Listeners
	
	public final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}
	
	public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}
	
	// Playback
	
	/**
	 * Sets the video to play. The player is opened at once if the surface already exists,
	 * otherwise on surfaceCreated.
	 */
	public final void setVideoURI(Uri videoUri) {
		uri = videoUri;
		openVideo();
	}
	
	/**
	 * Builds a new player for the uri on the surface and prepares it asynchronously;
	 * VideoPreparedListener takes over once it is ready. Does nothing while either the uri or the
	 * surface is missing.
	 */
	final void openVideo() {
		if (uri == null || surfaceHolder == null) {
			return;
		}
		
		// A previous player (another uri, or a surface created again) is dropped first.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// The new player starts unprepared, with no known size or buffering, so nothing here still
		// describes the old one.
		isPrepared = false;
		videoWidth = 0;
		videoHeight = 0;
		currentBufferPercentage = 0;
		
		mediaPlayer = new MediaPlayer();
		// Listeners go in before prepareAsync so that a quick preparation cannot be missed.
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
		try {
			mediaPlayer.setDataSource(context, uri);
			// The display is set before preparing, using the holder from surfaceCreated, which the
			// check at the top guarantees is non-null.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			failOpening(e);
		} catch (IllegalArgumentException e) {
			failOpening(e);
		}
	}
	
	/**
	 * The player could not take the uri: it is released and the failure goes through the error
	 * listener, as a playback error would, so the screen is not left waiting for the end.
	 */
	private void failOpening(Exception e) {
		Log.w("VideoView", "Unable to open content: " + uri, e);
		mediaPlayer.release();
		mediaPlayer = null;
		new VideoErrorListener(this).onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	}
	
	/** Starts now if the player is prepared, otherwise as soon as it is. */
	public final void start() {
		// With no player, or one still preparing, only the flag is left; VideoPreparedListener
		// starts playback when it reads it.
		startWhenPrepared = true;
		if (mediaPlayer != null && isPrepared) {
			mediaPlayer.start();
		}
	}
	
	/** True only with a prepared player that is playing. */
	public final boolean isPlaying() {
		// isPrepared is checked before asking the player, so a player still preparing reads as not
		// playing.
		return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
	}
	
	/** Stops and releases the player. A later start() waits for a new player to be prepared. */
	public final void stopVideo() {
		startWhenPrepared = false;
		if (mediaPlayer != null) {
			// stop() is only allowed once prepared; release() is allowed in any state.
			if (isPrepared) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			isPrepared = false;
		}
	}
}
