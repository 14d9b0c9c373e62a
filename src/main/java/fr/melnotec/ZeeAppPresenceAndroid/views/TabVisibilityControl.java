/*
 * Lets other code hide or show the tab bar, ask whether it is visible, and read a vertical offset.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

public interface TabVisibilityControl {
    public void setTabsHidden(boolean tabsHidden);
    public boolean isTabsVisible();
    public int getVerticalOffset();
}
