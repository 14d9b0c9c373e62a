package fr.melnotec.ZeeAppPresenceAndroid.model;

public final class QualifiedName {
	public String packageName;
	public String simpleName;
	public String label;
	
	// Getter
	
	public final String getQualifiedName() {
		// Joins package and simple name with a dot; a null part prints as "null".
		return packageName + "." + simpleName;
	}
}
