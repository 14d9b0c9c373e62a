package fr.melnotec.ZeeAppPresenceAndroid.virtualTour;

/**
 * VideoLink data record for Virtual Tours
 *
 */
public final class VideoLink{
	
	/**
	 * videoFile plays first, then pageName is shown when the video activity returns.
	 */
	String videoFile;
	String pageName;
	
	public VideoLink(String videoFile, String pageName){
		this.videoFile = videoFile;
		this.pageName = pageName;
	}
}
