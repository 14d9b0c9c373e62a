package fr.melnotec.ZeeAppPresenceAndroid.model;

public final class QualifiedName {
	public String file;
	public String extension;
	public String title;
	
	// Getter
	
	public final String getFileName() {
		// Joins file and extension with a dot; a null part prints as "null".
		return file + "." + extension;
	}
}
