/*
 * Opens a result dialog for the tapped statistics row. It casts the activity's examList entry at
 * that position to ExamResult, keeps the dialog in the activity's resultDialog field and shows it
 * through the support fragment manager.
 */
package bd.com.elites.epgquiz;

import android.view.View;
import android.widget.AdapterView;

import bd.com.elites.epgquiz.exam.ResultDialog;
import bd.com.elites.epgquiz.model.ExamResult;

class StatisticsItemClickListener implements AdapterView.OnItemClickListener {

	final StatisticsActivity activity;
	
	StatisticsItemClickListener(StatisticsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		System.out.println("Statistics item selected: " + position);
		activity.resultDialog = new ResultDialog((ExamResult)activity.examList.get(position), activity, activity.database);
		activity.resultDialog.show(activity.getSupportFragmentManager(), "Exam Result Details");
	}
}
