/*
 * Trims surrounding whitespace from the splash screen's name field on every focus change, whether
 * focus is gained or lost.
 */
package bd.com.elites.epgquiz;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {

	final SplashActivity activity;
	
	NameFocusListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		String name = activity.nameField.getText().toString().trim();
		activity.nameField.setText(name);
	}
}
