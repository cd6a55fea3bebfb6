/*
 * Each click calls back into the ProfileActivity it was built with, which owns the district dialog
 * and its state.
 */
package bd.com.elites.epgquiz;

import android.view.View;

/**
 * Opens the district picker.
 */
class ProfileDistrictClickListener implements View.OnClickListener {

	final ProfileActivity activity;
	
	ProfileDistrictClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.showDistrictDialog();
	}
}
