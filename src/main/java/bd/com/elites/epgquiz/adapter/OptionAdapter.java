/*
 * Counts the question's statements once, in the constructor, and keeps one selection per statement
 * in an array that the activity reads back through getSelections. Each bound row copies its stored
 * selection into its RadioGroup and writes later checks back into the same slot. The first
 * notifyDataSetChanged sets locked, and since locked is never cleared, every redraw after it
 * disables the True and False buttons.
 */
package bd.com.elites.epgquiz.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import bd.com.elites.epgquiz.McqExamActivity;
import bd.com.elites.epgquiz.R;
import bd.com.elites.epgquiz.model.McqQuestion;

import java.util.Arrays;

/**
 * A row per statement of an MCQ question, up to its first empty choice, each with a True/False
 * choice. After the answer is submitted (notifyDataSetChanged) the rows can no longer be changed.
 */
public class OptionAdapter extends BaseAdapter {

	final McqExamActivity activity;
	final McqQuestion question;
	final int[] selections;
	boolean locked = false;

	public OptionAdapter(McqExamActivity activity, McqQuestion question) {
		this.activity = activity;
		this.question = question;
		int count = 0;
		// Stops at the first statement whose text is empty, so a question whose fourth entry is
		// empty gets three rows even if later entries hold text.
		while (count < question.choices.length && !question.choices[count][0].equals("")) {
			count++;
		}
		selections = new int[count];
		Arrays.fill(selections, -1);
	}

	/**
	 * Per row: 1 for True, 0 for False, -1 when nothing is chosen.
	 */
	public int[] getSelections() {
		return selections;
	}

	@Override
	public void notifyDataSetChanged() {
		locked = true;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return selections.length;
	}

	@Override
	public Object getItem(int position) {
		return question.choices[position][0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = activity.getLayoutInflater().inflate(R.layout.option_row, parent, false);
		((TextView) row.findViewById(R.id.optionText)).setText(question.choices[position][0]);
		RadioGroup choice = (RadioGroup) row.findViewById(R.id.optionChoice);
		if (selections[position] != -1) {
			choice.check(selections[position] == 1 ? R.id.optionTrue : R.id.optionFalse);
		}
		for (int i = 0; i < choice.getChildCount(); i++) {
			choice.getChildAt(i).setEnabled(!locked);
		}
		// Set only after the stored check is restored, so restoring a row never fires its own
		// listener.
		choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selections[position] = checkedId == R.id.optionTrue ? 1 : 0;
			}
		});
		return row;
	}
}
