/*
 * Lets ArrayAdapter build each cell's text from AppConstants.SUBJECT_NAMES, then centres it and
 * puts the icon at the same position above the text.
 */
package bd.com.elites.epgquiz.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bd.com.elites.epgquiz.HomeActivity;
import bd.com.elites.epgquiz.R;
import bd.com.elites.epgquiz.data.AppConstants;

/**
 * The home grid: a cell per AppConstants.SUBJECT_NAMES entry, its icon above its name.
 */
public class SubjectGridAdapter extends ArrayAdapter<String> {

	/**
	 * Indexed by grid position, so it must hold one icon per subject name, in the same order.
	 */
	static final int[] ICONS = { R.drawable.subject_gynae, R.drawable.subject_surgery,
			R.drawable.subject_medicine, R.drawable.subject_pediatrics,
			R.drawable.subject_results, R.drawable.subject_profile };

	public SubjectGridAdapter(HomeActivity activity) {
		super(activity, android.R.layout.simple_list_item_1, AppConstants.SUBJECT_NAMES);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) super.getView(position, convertView, parent);
		cell.setGravity(Gravity.CENTER);
		cell.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
		return cell;
	}
}
