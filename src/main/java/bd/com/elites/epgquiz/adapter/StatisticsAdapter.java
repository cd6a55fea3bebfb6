/*
 * Each row is the platform's two-line item: the first line joins the subject, paper and exam-type
 * names picked by the result's indexes with its score, and the second formats examTime with
 * AppUtils. A stored MCQ result for subject 2, paper 0 with 1 of 10 statements right reads
 * "Medicine: Paper I - MCQ   Score: 1/10".
 */
package bd.com.elites.epgquiz.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bd.com.elites.epgquiz.StatisticsActivity;
import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.AppUtils;
import bd.com.elites.epgquiz.model.ExamResult;

import java.util.ArrayList;

/**
 * A row per stored exam result, in list order: the exam's name and score, then its date and time.
 */
public class StatisticsAdapter extends ArrayAdapter<ExamResult> {

	final StatisticsActivity activity;

	public StatisticsAdapter(ArrayList results, StatisticsActivity activity) {
		// The resource id 0 is never inflated, because getView builds its own rows instead of
		// calling the base class.
		super(activity, 0, results);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : activity.getLayoutInflater()
				.inflate(android.R.layout.simple_list_item_2, parent, false);
		ExamResult result = getItem(position);
		// MCQ scores count statements, SBA scores count questions.
		String score = result.examType == 0 ? result.totalMcqCorrect + "/" + result.totalMcq
				: result.totalCorrect + "/" + result.numOfQuestions;
		((TextView) row.findViewById(android.R.id.text1)).setText(AppConstants.SUBJECT_NAMES[result.subject]
				+ ": " + AppConstants.PAPER_NAMES[result.paper] + " - "
				+ AppConstants.EXAM_TYPES[result.examType] + "   Score: " + score);
		((TextView) row.findViewById(android.R.id.text2)).setText(AppUtils.formatDisplayDate(result.examTime)
				+ " at " + AppUtils.formatDisplayTime(result.examTime));
		return row;
	}
}
