/*
 * Built with the dialog it serves, so each pick closes only that dialog; position indexes
 * activity.thanas, which must be the same list the dialog shows, in the same order.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Applies a thana choice from the picker dialog.
 */
class ProfileThanaItemClickListener implements AdapterView.OnItemClickListener {	
	
	final ProfileActivity activity;
	private final Dialog dialog;
	
	ProfileThanaItemClickListener(ProfileActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Set selected thana
		activity.thanaField.setText((CharSequence) activity.thanas.get(position));
		
		dialog.dismiss();
	}
}
