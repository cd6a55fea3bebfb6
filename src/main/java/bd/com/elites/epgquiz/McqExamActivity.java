/*
 * Runs one MCQ exam chosen by the subject, paper and type ids in the Intent. loadExam takes the
 * McqSet from QuizData.mcqSets, fills in its questions, titles the header and shows the current
 * question; refreshQuestion later rebuilds the question fragment from that same set. showResult
 * swaps in the result fragment with the set's counts, then resets the set. Back has to be pressed
 * twice within two seconds to return home.
 */
package bd.com.elites.epgquiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.QuizDatabase;
import bd.com.elites.epgquiz.exam.ExamResultFragment;
import bd.com.elites.epgquiz.exam.McqExamFragment;
import bd.com.elites.epgquiz.model.McqSet;
import bd.com.elites.epgquiz.model.QuizData;

import java.util.ArrayList;

public class McqExamActivity extends FragmentActivity {

	int subjectId = -1;
	int paperId = -1;
	int examType = -1;
	/**
	 * Static, so it outlives this activity: a press in an earlier exam within two seconds still
	 * counts.
	 */
	private static long lastBackPress;

	public McqSet currentPaper;
	public ArrayList questions;
	public QuizDatabase paperLoader;

	private void loadExam() {
		subjectId = getIntent().getIntExtra("subjectId", -1);
		paperId = getIntent().getIntExtra("paperId", -1);
		examType = getIntent().getIntExtra("examType", -1);

		// Each extra defaults to -1, so if any is missing nothing is loaded and the screen shows
		// no question.
		if (subjectId != -1 && paperId != -1 && examType != -1) {
			// Load exam here
			currentPaper = QuizData.mcqSets[subjectId][paperId];
			// The result screen stores into paperLoader, so it is opened for every exam. An active
			// paper reuses its held questions. Otherwise they are read from the database and
			// stored on the set, so the next open skips the read.
			paperLoader = new QuizDatabase(this);
			if (currentPaper.active)
				questions = currentPaper.getQuestions();
			else {
				questions = paperLoader.getMcqQuestions(subjectId, paperId);

				currentPaper.setQuestions(questions);
			}
			// Set Exam Name on the header
			TextView examName = (TextView) findViewById(R.id.examName);
			// With subjectId 2, paperId 0 and examType 0 the header reads SUBJECT_NAMES[2]:
			// PAPER_NAMES[0] - EXAM_TYPES[0].
			examName.setText(AppConstants.SUBJECT_NAMES[subjectId] + ": "
					+ AppConstants.PAPER_NAMES[paperId] + " - "
					+ AppConstants.EXAM_TYPES[examType] + "");

			showCurrentQuestion();
		} 
	}

	/**
	 * Builds a new McqExamFragment on currentPaper on every call, replacing the old one. The
	 * counter shows the set's index and size, so index 3 and size 50 give "Ques: 3 of 50".
	 */
	public void showCurrentQuestion() {
		// Begin a transaction
		McqExamFragment fragment = new McqExamFragment(currentPaper);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		ft.replace(R.id.questionFragmentContainer, fragment);
		ft.commit();

		TextView count = (TextView)findViewById(R.id.questionCount);
		count.setText("Ques: " + currentPaper.index + " of " + currentPaper.size);
	}

	public void refreshQuestion() {
		showCurrentQuestion();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
		setContentView(R.layout.activity_mcq_exam);

		// Runs after setContentView because loadExam looks up the header and counter views.
		loadExam();
	}
	
	public void showResult() {
		TextView count = (TextView)findViewById(R.id.questionCount);
		count.setText("");
		
		// Begin a transaction
		ExamResultFragment fragment = new ExamResultFragment(paperLoader);
		Bundle args = new Bundle();
		// 0 is the type HomeActivity.openExam sends for this screen.
		args.putInt("examType", 0);
		args.putInt("subjectId", subjectId);
		args.putInt("paperId", paperId);
		args.putString("totalQuestion", currentPaper.size + "");
		args.putString("totalMcq", currentPaper.mcqCount + "");
		args.putString("totalAnswered", currentPaper.answered + "");
		args.putString("totalCorrect", currentPaper.correct + "");
		args.putString("totalWrong", currentPaper.wrong + "");
		fragment.setArguments(args);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.grow_from_middle, R.anim.fade_out_fast);
		ft.replace(R.id.questionFragmentContainer, fragment);
		ft.commit();
		
		// The counts are already copied into args as strings, so resetting afterwards leaves the
		// result shown unchanged.
		currentPaper.reset();
	}

	@Override
	public void onBackPressed() {
		// lastBackPress starts at 0, so the first press only warns. A press at 10000 ms is stored;
		// a second at 11500 exits because 12000 > 11500, while one at 12500 warns again and starts
		// a new window.
		if (lastBackPress + 2000 > System.currentTimeMillis()) {
			Intent homeIntent = new Intent(McqExamActivity.this,
					HomeActivity.class);
			finish();
			startActivity(homeIntent);
		} else {
			Toast.makeText(this,
					"Quickly press the Back button twice to quit this exam.",
					Toast.LENGTH_SHORT).show();
			lastBackPress = System.currentTimeMillis();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

}
