package bd.com.elites.epgquiz;

import android.view.View;

/**
 * Opens the district picker.
 */
class ProfileEditClickListener implements View.OnClickListener {

	final ProfileActivity activity;
	
	ProfileEditClickListener(ProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.showDistrictDialog();
	}
}
