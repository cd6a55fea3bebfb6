/*
 * Applies a district picked from the profile screen's list dialog by storing its index, showing
 * its name and closing the dialog.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ProfileDistrictItemClickListener implements AdapterView.OnItemClickListener {

	final ProfileActivity activity;
	private final Dialog dialog;
	
	ProfileDistrictItemClickListener(ProfileActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Set selected district index
		if(activity.selectedDistrictIndex != position + 1) {
			// District is changed, clear thana field
			activity.thanaField.setText("");
		}
		// Stored as position + 1, so the first row (position 0) becomes index 1. The check above
		// clears the thana only when this index changes.
		activity.selectedDistrictIndex = position + 1;
		activity.districtField.setText((CharSequence) activity.districts.get(position));
		
		dialog.dismiss();
	}
}
