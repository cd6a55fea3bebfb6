/*
 * Dismisses the dialog supplied at construction when its attached view is clicked, for a profile
 * screen dialog.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.view.View;

class ProfileDismissListener implements View.OnClickListener {
	
	final ProfileActivity activity;
	private final Dialog dialog;
	
	ProfileDismissListener(ProfileActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.dismiss();
	}

}
