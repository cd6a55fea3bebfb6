/*
 * Backs the home screen's expandable list: groups come from AppConstants.PAPER_NAMES, and every
 * group has the same children, the entries of AppConstants.EXAM_TYPES. A child tap reads
 * activity.selectedPosition at that moment and passes it, with the group and child positions, to
 * HomeActivity.openExam, so the list never stores which subject it shows. Rows are plain TextViews
 * from the platform's simple layouts, reused when the list hands one back.
 */
package bd.com.elites.epgquiz.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import bd.com.elites.epgquiz.HomeActivity;
import bd.com.elites.epgquiz.data.AppConstants;

/**
 * The papers of the chosen subject, each with its exam types. A tapped type opens that exam for
 * the subject selected on the home grid.
 */
public class ExamListAdapter extends BaseExpandableListAdapter {

	final HomeActivity activity;

	public ExamListAdapter(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		return AppConstants.PAPER_NAMES.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return AppConstants.EXAM_TYPES.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return AppConstants.PAPER_NAMES[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return AppConstants.EXAM_TYPES[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, which is what hasStableIds promises as long as the
		// arrays don't change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
		row.setText(AppConstants.PAPER_NAMES[groupPosition]);
		return row;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(AppConstants.EXAM_TYPES[childPosition]);
		// The listener is set again on every bind, so a reused row always opens the positions it
		// now shows.
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openExam(activity.selectedPosition, groupPosition, childPosition);
			}
		});
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
