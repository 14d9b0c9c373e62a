package fr.melnotec.ZeeAppPresenceAndroid.layout;

/**
 * Label view builder.
 *
 */
public class LabelViewBuilder extends TextViewBuilder {

    /**
     * Creates a new instance of the LabelViewBuilder class.
     */
    public LabelViewBuilder() {
    }
}
