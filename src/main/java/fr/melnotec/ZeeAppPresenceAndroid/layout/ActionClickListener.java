/*
 * Adapts an ActionHandler into a click listener: each click on the bound view calls the handler's
 * perform with that view.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.actions.ActionHandler;

final class ActionClickListener implements View.OnClickListener {
	final HtmlViewBuilder2 owner;
	final ActionHandler action;

	ActionClickListener(HtmlViewBuilder2 owner, ActionHandler action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public final void onClick(View view) {
		action.perform(view);
	}
}
