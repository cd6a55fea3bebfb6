package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog given at construction when clicked; SplashActivity uses it for the OK button
 * of its connection-error dialog.
 */
class SplashDismissListener implements View.OnClickListener {
	
	final SplashActivity activity;
	private final Dialog dialog;
	
	SplashDismissListener(SplashActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.dismiss();
	}

}
