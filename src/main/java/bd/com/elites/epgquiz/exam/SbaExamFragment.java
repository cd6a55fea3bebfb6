/*
 * Shows one single-best-answer question as a RadioGroup and scores the picked option into the
 * shared SbaSet. The constructor takes the next question from the set, and onStart fills the
 * question text and option labels. submitAnswer locks the group, bolds the right option, shows a
 * tick or cross toast and stores a weight for the question. A plain tap on Next or Result needs a
 * submitted answer, while a long press skips ahead.
 */
package bd.com.elites.epgquiz.exam;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import bd.com.elites.epgquiz.R;
import bd.com.elites.epgquiz.SbaExamActivity;
import bd.com.elites.epgquiz.model.SbaQuestion;
import bd.com.elites.epgquiz.model.SbaSet;
import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.QuizDatabase;

public class SbaExamFragment extends Fragment implements OnClickListener, OnLongClickListener {
	SbaQuestion question;
	RadioGroup optionGroup;
	int selectedIndex = -1;
	Bundle savedState = null;
	/**
	 * Set only when an option was picked and submitted; it gates the plain tap on Next and Result.
	 */
	boolean answered = false;
	SbaSet examStats;
	SbaExamActivity activity;
	
	/**
	 * For the framework, which re-creates the fragment with a recreated activity. The activity
	 * then replaces it with a question of its own.
	 */
	public SbaExamFragment() {
		super();
	}
	
	public SbaExamFragment( SbaSet stats ) {
		super();
		examStats = stats;
		question = examStats.nextQuestion();
	}
	
	@Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate( R.layout.fragment_sba_ques, container, false );
	}
	
	void submitAnswer(){
		// -1 means no radio button is checked, which leads only to a prompt.
		int selectedId = optionGroup.getCheckedRadioButtonId();
		if( selectedId != -1 ){
			answered = true;
			++examStats.answered;
			View b = activity.findViewById(R.id.submitAnswer);
			b.setEnabled(false);
			// Disabling the submit button and every option stops a second submit from changing the
			// answer or the counters again.
			for( int i = 0; i < optionGroup.getChildCount(); i++ )
				optionGroup.getChildAt(i).setEnabled( false );
			((RadioButton)optionGroup.getChildAt(question.answer - 1)).setTypeface(Typeface.DEFAULT_BOLD);
			View radioButton = optionGroup.findViewById( selectedId );
			// The index comes from the child's position in the group, not from its view id, so it
			// compares directly with the 1-based answer minus one.
			int selectedIndex = optionGroup.indexOfChild( radioButton );
			// A right answer stores weight 2 and a wrong one weight 1.
			if (selectedIndex == question.answer - 1) {
				++examStats.correct;
				ImageView tick = new ImageView(activity);
				tick.setImageResource(R.drawable.ic_tick);
				Toast tickToast = new Toast(activity);
				tickToast.setView( tick );
				tickToast.setDuration(Toast.LENGTH_SHORT);
				tickToast.setGravity(Gravity.CENTER, 0, 0);
				tickToast.show();
				QuizDatabase database = new QuizDatabase( activity );
				database.updateQuestionWeight( 1, question.id, 2 );
			} else {
				++examStats.wrong;
				ImageView cross = new ImageView(activity);
				cross.setImageResource(R.drawable.ic_cross);
				Toast crossToast = new Toast(activity);
				crossToast.setView( cross );
				crossToast.setDuration(Toast.LENGTH_SHORT);
				crossToast.setGravity(Gravity.CENTER, 0, 0);
				crossToast.show();
				// The wrong-answer weight is not written in debug mode.
				if( !AppConstants.isDebugMode ) {
					QuizDatabase database = new QuizDatabase( activity );
					database.updateQuestionWeight( 1, question.id, 1 );
				}
			}
		}else
			Toast.makeText( activity, "Please select an option to answer.", Toast.LENGTH_SHORT).show();
	}
	
	@Override
    public void onStart() {
		super.onStart();
		activity = (SbaExamActivity) getActivity();
		optionGroup = (RadioGroup)activity.findViewById(R.id.answerOptions);
		activity.findViewById( R.id.nextQuestion ).setOnLongClickListener( this );
		activity.findViewById( R.id.nextQuestion ).setOnClickListener( this );
		activity.findViewById( R.id.showResult ).setOnLongClickListener( this );
		activity.findViewById( R.id.showResult ).setOnClickListener( this );
		activity.findViewById( R.id.submitAnswer ).setOnClickListener( this );
		
		TextView qtext = (TextView)activity.findViewById( R.id.questionText );
		qtext.setText( question.text );
		// Options with empty text keep the label and visibility they have in the layout, and the
		// rest get text and are made visible. Positions stay aligned with child indexes, so the
		// answer numbering still holds.
		for (int i = 0; i < question.options.length; ++i) {
			if (question.options[i].equals("")) {
				continue;
			}
			((RadioButton)optionGroup.getChildAt( i )).setText( question.options[i] );
			optionGroup.getChildAt( i ).setVisibility( View.VISIBLE );
		}
		// When the set is finished, the Result button replaces Next.
		if (examStats.finished) {
			activity.findViewById( R.id.nextQuestion ).setVisibility( View.GONE );
			activity.findViewById(R.id.showResult).setVisibility(View.VISIBLE);
		}
	}

	@Override
    public void onClick(View view) {
		switch (view.getId()){
		case R.id.submitAnswer:
			submitAnswer();
			break;
		case R.id.nextQuestion:
			if (answered) {
				activity.showNextQuestion();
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
			activity.showNextQuestion();
			break;
		case R.id.showResult:
			activity.showResult();
			break;
		}
		// Consumes the long press so the tap handler does not also fire.
		return true;
	}

}
