/*
 * Trims surrounding whitespace from the splash registration phone field on every focus change,
 * gained or lost, before validation reads it.
 */
package bd.com.elites.epgquiz;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {

	final SplashActivity activity;
	
	PhoneFocusListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		String phoneNumber = activity.phoneField.getText().toString().trim();
		activity.phoneField.setText(phoneNumber);
	}
}
