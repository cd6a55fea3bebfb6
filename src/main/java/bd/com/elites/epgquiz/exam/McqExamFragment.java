/*
 * Shows one multi-statement question, lets the user mark each choice through an OptionAdapter, and
 * scores every marked choice into the shared McqSet. The constructor takes the next question from
 * the set, so each new fragment advances the exam. Submitting disables the submit button and
 * updates the set's answered, correct and wrong counters. Unless debug mode is on, it also saves a
 * weight for the question. A normal tap on Next or Result then works, while a long press moves on
 * without answering.
 */
package bd.com.elites.epgquiz.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.elites.epgquiz.McqExamActivity;
import bd.com.elites.epgquiz.R;
import bd.com.elites.epgquiz.adapter.OptionAdapter;
import bd.com.elites.epgquiz.model.McqQuestion;
import bd.com.elites.epgquiz.model.McqSet;
import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.QuizDatabase;

public class McqExamFragment extends Fragment implements OnClickListener, OnLongClickListener, RadioGroup.OnCheckedChangeListener {
	OptionAdapter optionAdapter;
	McqQuestion question;
	int selectedIndex = -1;
	Bundle savedState = null;
	LinearLayout answerOptions = null;
	ListView answerList;
	int pendingCount = 0;
	/**
	 * Set by a successful submitAnswers; a plain tap on Next or Result goes ahead only when this
	 * is true.
	 */
	boolean answered = false;
    boolean unanswered = true;
	McqSet examStats;
	McqExamActivity activity;
	
	/**
	 * For the framework, which re-creates the fragment with a recreated activity. The activity
	 * then replaces it with a question of its own.
	 */
	public McqExamFragment() {
		super();
	}
	
	/**
	 * The question is taken at construction, so building a fragment uses up one question from the
	 * set even before the fragment is shown.
	 */
	public McqExamFragment(McqSet stats) {
		super();
		examStats = stats;
		question = examStats.nextQuestion();
	}
	
	@Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate( R.layout.fragment_mcq_ques, container, false );
	}
	
	void submitAnswers() {
		// One entry per choice, with -1 where the user left the choice unmarked.
		int[] answers = optionAdapter.getSelections();
		unanswered = true;
		for (int answer : answers) {
			if (answer != -1) {
				unanswered = false;
				break;
			}
		}
		// Nothing is counted or stored when every entry is -1.
		if (unanswered) {
			Toast.makeText(activity, "Please select some options to answer.", Toast.LENGTH_SHORT).show();
			return;
		}
		answered = true;
		Button b = (Button) activity.findViewById(R.id.submitAnswer);
		b.setEnabled(false);
		int correctCount = 0;
		int wrongCount = 0;
		// choices[n][1] holds the expected answer as a string, and a marked choice counts as
		// correct only when it equals that parsed value.
		for (int n = 0; n < answers.length; ++n) {
			System.out.println("correct option: " + question.choices[n][1] + "given answer: " + answers[n]);
			if (answers[n] != -1) {
				++examStats.answered;
				if (answers[n] == Integer.parseInt(question.choices[n][1])) {
					++examStats.correct;
					correctCount++;
				} else {
					++examStats.wrong;
					wrongCount++;
				}
			}
		}
		// weight stored for this question, derived from the correct and wrong counts
		int weight = (correctCount * 60 - wrongCount) / answers.length * 60 + 61;
		System.out.println("submitted weight: " + weight);
		if (!AppConstants.isDebugMode) {
			QuizDatabase database = new QuizDatabase(activity);
			database.updateQuestionWeight(0, question.id, weight);
		}
		// Redraws the list rows after scoring.
		optionAdapter.notifyDataSetChanged();
	}
	
	@Override
    public void onStart() {
		super.onStart();
		activity = (McqExamActivity)getActivity();
		answerOptions = (LinearLayout) activity.findViewById(R.id.answerOptions);
		activity.findViewById(R.id.nextQuestion).setOnLongClickListener(this);
		activity.findViewById(R.id.nextQuestion).setOnClickListener(this);
		activity.findViewById(R.id.showResult).setOnLongClickListener(this);
		activity.findViewById(R.id.showResult).setOnClickListener(this);
		activity.findViewById(R.id.submitAnswer).setOnClickListener(this);
		
		TextView qtext = (TextView) activity.findViewById(R.id.questionText);
		qtext.setText(question.text);
		answerList = (ListView)activity.findViewById(R.id.mcq_answer_listView);
		// Only the first start builds the adapter and counts the statements. A restart keeps the
		// adapter with its answers and does not count them again.
		if (optionAdapter == null) {
			optionAdapter = new OptionAdapter(activity, question);
			answerList.setAdapter(optionAdapter);
			// Adds the number of leading non-empty choices to the set's mcqCount. Counting stops at
			// the first empty choice text.
			for (int i = 0; i < question.choices.length; ++i) {
				if (question.choices[i][0].equals("")) {
					break;
				}
				examStats.mcqCount += 1;
			}
		}
		// On the last question, Next is hidden and Result is shown in its place.
		if (examStats.finished) {
			activity.findViewById(R.id.nextQuestion).setVisibility(View.GONE);
			activity.findViewById(R.id.showResult).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		unanswered = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.submitAnswer:
			submitAnswers();
			break;
		case R.id.nextQuestion:
			if (answered) {
				activity.refreshQuestion();
			} else {
				Toast.makeText(activity, "Press & Hold the Next button to skip this question.", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.showResult:
			if (answered) {
				activity.showResult();
			} else {
				Toast.makeText(activity, "Press & Hold the Result button to skip this question.", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()){
		case R.id.nextQuestion:
			activity.refreshQuestion();
			break;
		case R.id.showResult:
			activity.showResult();
			break;
		}
		// Returning true consumes the long press, so the plain click handler does not also run for
		// it.
		return true;
	}

}
