/*
 * Tab screen that adds nothing to TabContentActivity; its layout and data come from the tab
 * config.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.os.Bundle;

public class QuizzTabActivity extends TabContentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
