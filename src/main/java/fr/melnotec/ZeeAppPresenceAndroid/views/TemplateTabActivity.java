/*
 * A TabContentActivity subclass whose onCreate only calls the parent's onCreate, adding no
 * behaviour of its own.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.os.Bundle;

public class TemplateTabActivity extends TabContentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

}
