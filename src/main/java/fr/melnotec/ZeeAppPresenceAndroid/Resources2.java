/*
 * Declares an empty public final class with no fields or methods.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

public final class Resources2
{
}
