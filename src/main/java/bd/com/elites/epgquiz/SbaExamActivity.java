/*
 * Runs one exam for a subject and paper chosen by intent extras, showing one question at a time in
 * a fragment and then a result fragment. The SbaSet taken from QuizData.sbaSets is the shared
 * state. Each SbaExamFragment is built around it, the question counter reads its index and size,
 * and showResult copies its counts before resetting it. Back must be pressed twice within two
 * seconds to leave for HomeActivity.
 */
package bd.com.elites.epgquiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.QuizDatabase;
import bd.com.elites.epgquiz.exam.ExamResultFragment;
import bd.com.elites.epgquiz.exam.SbaExamFragment;
import bd.com.elites.epgquiz.model.QuizData;
import bd.com.elites.epgquiz.model.SbaSet;

import java.util.ArrayList;

public class SbaExamActivity extends FragmentActivity {

    public QuizDatabase database;
    /**
     * Static, so the double-press timing is shared by every instance of this activity. It starts
     * at 0, which makes the first press always show the hint.
     */
    private static long lastBackPressTime;
    ArrayList questions;
    public SbaSet currentExam;

    /**
     * -1 means the extra was not supplied. The three ids index QuizData.sbaSets and the
     * AppConstants name arrays.
     */
    int subjectId = -1;
    int paperId = -1;
    int examType = -1;

    private void loadExam() {
        subjectId = getIntent().getIntExtra("subjectId", -1);
        paperId = getIntent().getIntExtra("paperId", -1);
        examType = getIntent().getIntExtra("examType", -1);


        // The set and its title are loaded only when all three extras are present.
        if (subjectId != -1 && paperId != -1 && examType != -1) {

            currentExam = QuizData.sbaSets[subjectId][paperId];

            // The result screen stores into database, so it is opened for every exam. An active
            // set keeps its loaded questions, so they are reused. Otherwise they are read from the
            // database and stored in the set.
            database = new QuizDatabase(this);
            if (currentExam.active) {
                questions = currentExam.getQuestions();
            } else {

                questions = database.getSbaQuestions(subjectId, paperId);
                currentExam.setQuestions(questions);
            }

            TextView textView = (TextView) findViewById(R.id.examName);
            // Builds the title from the name tables, for example subject name, then ": ", the
            // paper name, " - " and the exam type.
            textView.setText(AppConstants.SUBJECT_NAMES[subjectId] + ": " + AppConstants.PAPER_NAMES[paperId] +
                    " - " + AppConstants.EXAM_TYPES[examType]);
        }
        showCurrentQuestion();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
        setContentView(R.layout.activity_exam_sba);

        loadExam();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public void showCurrentQuestion() {

        // A new fragment is built around the same set each time, so the question it shows depends
        // on the set's current state.
        SbaExamFragment sbaExamFragment = new SbaExamFragment(currentExam);

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                .replace(R.id.questionFragmentContainer, sbaExamFragment)
                .commit();

        TextView questionCount = (TextView) findViewById(R.id.questionCount);
        // Shows the set's position and size, for example "Ques: 3 of 20".
        questionCount.setText("Ques: "+currentExam.index +" of "+ currentExam.size);
    }

    public void showNextQuestion(){
        // Only rebuilds the view from currentExam, so the set's index must already have moved on
        // before this is called.
        showCurrentQuestion();
    }

    public void showResult() {

        TextView questionCount = (TextView) findViewById(R.id.questionCount);
        // Clears the counter, since the result screen has no question number.
        questionCount.setText("");

        ExamResultFragment examResultFragment = new ExamResultFragment(database);
        Bundle arguments = new Bundle();
        // The exam type passed to the result screen is fixed at 1 and does not depend on the
        // examType extra.
        arguments.putInt("examType", 1);

        arguments.putInt("subjectId", subjectId);
        arguments.putInt("paperId", paperId);

        // Counts are stored as strings before the reset below, so the result screen keeps the
        // values from this attempt.
        arguments.putString("totalQuestion", "" + currentExam.size);
        arguments.putString("totalAnswered", "" + currentExam.answered);
        arguments.putString("totalCorrect", "" + currentExam.correct);
        arguments.putString("totalWrong", "" + currentExam.wrong);

        examResultFragment.setArguments(arguments);

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.grow_from_middle, R.anim.fade_out_fast)
                .replace(R.id.questionFragmentContainer, examResultFragment)
                .commit();

        // Runs right after commit, which is asynchronous, so the result fragment relies only on
        // the arguments copied above.
        currentExam.reset();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms quits. For example, a first press at 10000 and a second at
        // 11500 leaves, because 12000 is later than 11500.
        if(lastBackPressTime + 2000 > System.currentTimeMillis()){
            Intent intent = new Intent(this, HomeActivity.class);
            SbaExamActivity.this.finish();
            startActivity(intent);
        }
        else{
            Toast.makeText(this, "Quickly press the Back button twice to quit this exam.", Toast.LENGTH_SHORT).show();
            // Each hint press restarts the two-second window.
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
