/*
 * Tab screen whose setData merges the data as TabContentActivity does, then fetches the "webView"
 * and "scanQrCode" widget views, so both must exist in widgets.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

public class QrCodeTabActivity extends TabContentActivity {
	
	@Override
	public final void setData(HashMap<String, HashMap<String, String>> data) {
		super.setData(data);
		
		View webView = this.widgets.get("webView").view;
		View scanQrCode = this.widgets.get("scanQrCode").view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
