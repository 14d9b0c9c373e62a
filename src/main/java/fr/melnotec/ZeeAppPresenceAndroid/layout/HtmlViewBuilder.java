/*
 * Builds WebView blocks: createView makes the view on the current activity, then applyAttributes
 * sets the web settings, scrollbars and background, installs the chrome and page clients, and
 * starts loading. The source is chosen in a fixed order: contentType "url" loads the url entry,
 * otherwise htmlFile loads a local HTML file, otherwise content is rendered as inline HTML. A
 * blocking loading dialog is shown only when neither htmlFile nor content is set.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

import java.util.HashMap;

/**
 * Builds web views for HTML blocks.
 *
 */
public class HtmlViewBuilder extends HtmlViewBuilder2 {

    /**
     * Empty Constructor.
     */
    public HtmlViewBuilder() {}

    @Override
    public final View createView() {
        // Uses the current activity rather than the application context, so currentActivity must
        // be set before a block is built.
        return new WebView(ZeeAppPresenceApplication.currentActivity);
    }

    @Override
    public final void applyAttributes(final View _view, final HashMap<String, String> _block,
                              final HashMap<String, String> _config){

        super.applyAttributes(_view, _block, _config);
        final WebView webView = (WebView)_view;
        ProgressDialog progress = null;

        // The dialog is created before the page client so it can be handed to UrlLoadClient; for
        // local files and inline content it stays null.
        if (_block.get("htmlFile") == null && _block.get("content") == null) {
        	// unless local content is displayed, show the loading message
        	progress = ProgressDialog.show(ZeeAppPresenceApplication.currentActivity, "", "Loading...", true);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // remove the zoom buttons
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.getSettings().setDatabasePath("/data/data/" + ZeeAppPresenceApplication.currentActivity.getPackageName() + "/databases/");
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Scrollbars
        final boolean scroll = lookupOrDefault("scrollable", _block, _config, "1").equals("1");
        webView.setVerticalScrollBarEnabled(scroll);
        webView.setHorizontalScrollBarEnabled(scroll);

        // if not opaque, set transparent background color
        final boolean transparent = lookupOrDefault("opaque", _block, _config, "0").equals("0");
        if (transparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        final DialogChromeClient wcc = new DialogChromeClient(this);
        webView.setWebChromeClient(wcc);

        webView.setWebViewClient(new UrlLoadClient(this, progress, _block));

        // load the URL or HTML data
        if (_block.get("contentType") != null && _block.get("contentType").equals("url")) {
            String url = _block.get("url");
            // ajout du préfixe si besoin
            if (!url.contains("://")) {
                url= "http://" + url;
            }
            webView.loadUrl(url);
        } else {
            // if an htmlFile is configured, open it and display it in the webview
            if (_block.get("htmlFile") != null) {
                final String fileName = _block.get("htmlFile");
                // Example: htmlFile "about" resolves to baseDir followed by "about.html", loaded
                // as a file URL.
                final String fullFile = ZeeAppPresenceApplication.baseDir + fileName + ".html";
                webView.loadUrl("file://" + fullFile);
             } else if (_block.get("content") != null) {
                // if there is some textual content, load it directly
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                // Using baseDir as the base URL lets relative image and link paths inside the
                // inline HTML resolve to files under baseDir.
                webView.loadDataWithBaseURL("file:///" + ZeeAppPresenceApplication.baseDir, _block.get("content"), "text/html", "UTF-8",null);
            }
        }
    }
}
