/*
 * Holds one menu resource id, main_menu, as a static int.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

public final class Menu2
{
	public static int main_menu = 2131296256;
}
