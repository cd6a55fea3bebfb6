/*
 * Keeps at most one exam group open in the home screen's expandable list: when a group expands,
 * each other group, counted through the adapter, is collapsed.
 */
package bd.com.elites.epgquiz;

import android.widget.ExpandableListView;

class HomeGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final HomeActivity activity;
	
	HomeGroupExpandListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		int groupCount = activity.examAdapter.getGroupCount();
        for (int i=0; i<groupCount; i++) {
        	if (i!=groupPosition) {
        		activity.examList.collapseGroup(i);
                }
            }
	}
}
