/*
 * Shows the totals of a finished exam, stores them once as an ExamResult row through QuizDatabase,
 * and can upload the mark to the server. onStart reads the arguments bundle, fills the result
 * through loadResults, then fills the text views and wires the Home, Start Again and Submit
 * buttons. Submitting disables the button, starts a QueryThread and shows a progress dialog that
 * cannot be cancelled. ResultHandler gets the reply, dismisses that dialog, and either marks the
 * stored row as submitted or re-enables the button. The dialog listeners and the handler reach
 * into this fragment's package-private fields, so those fields must be set before they run.
 */
package bd.com.elites.epgquiz.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import bd.com.elites.epgquiz.HomeActivity;
import bd.com.elites.epgquiz.R;
import bd.com.elites.epgquiz.model.ExamResult;
import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.AppUtils;
import bd.com.elites.epgquiz.data.QueryThread;
import bd.com.elites.epgquiz.data.QuizDatabase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExamResultFragment extends Fragment implements OnClickListener{

	
	Bundle arguments = null;
	/**
	 * Row id returned by insertStatistic; 0 means nothing is stored yet, and ResultHandler marks
	 * this id as submitted.
	 */
	long resultId;
	QuizDatabase repository;
	ExamResult result;
	
	Activity activity;
	Button submitButton;
	Dialog progressDialog;
	/**
	 * Preference key for the user's phone number, read when the upload parameters are built.
	 */
	final String phoneKey = "userPhone";
    
    final String submitUrl = AppConstants.SERVER_URL;
    
    /**
     * Built with the fragment; its handleMessage receives the server reply from the QueryThread
     * started in submitResult.
     */
    Handler handler= new ResultHandler(this);
	
	/**
	 * For the framework, which re-creates the fragment with a recreated activity. The activity
	 * then replaces it with a question of its own.
	 */
	public ExamResultFragment(){
		this(null);
	}
	
	/**
	 * The repository is used for the insert in loadResults and by ResultHandler, and the
	 * no-argument constructor leaves it null, so both uses need this constructor.
	 */
	public ExamResultFragment(QuizDatabase repository){
		result = new ExamResult();
		this.repository = repository;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate( R.layout.fragment_exam_result, container, false );
	}
	
	/**
	 * load results into ExamResult object
	 */
	private void loadResults() {
		// examType, subjectId and paperId are read as ints, but the counts arrive as strings and
		// go through Integer.parseInt, which throws NumberFormatException on a missing or
		// non-numeric value.
		result.examType = arguments.getInt("examType");
		result.subject = arguments.getInt("subjectId");
		result.paper = arguments.getInt("paperId");
		System.out.println( "inserting results "+ result.examType +" "+ result.subject +" "+ result.paper );
		result.numOfQuestions = Integer.parseInt(arguments.getString("totalQuestion"));
		// Type 0 fills the MCQ counters, which submitResult reads later; any other type fills the
		// plain counters.
		if (result.examType == 0) {
			result.totalMcq = Integer.parseInt(arguments.getString("totalMcq"));
			result.totalMcqAnswered = Integer.parseInt(arguments.getString("totalAnswered"));
			result.totalMcqCorrect = Integer.parseInt(arguments.getString("totalCorrect"));
		} else {
			result.totalAnswered = Integer.parseInt(arguments.getString("totalAnswered"));
			result.totalCorrect = Integer.parseInt(arguments.getString("totalCorrect"));
		}
			// In debug mode nothing is stored and resultId keeps its default of 0. The submit
			// button is hidden in that mode too. A restart finds the row stored and stores none.
			if( !AppConstants.isDebugMode && resultId == 0 ) {
				resultId = repository.insertStatistic( result );
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
		activity = getActivity();
		arguments = getArguments();
		if (arguments != null) {
			loadResults();
			// Views are looked up on the activity, so the fragment layout must already be attached
			// when onStart runs.
			TextView totalQuestion = (TextView) activity.findViewById(R.id.totalQuestion);
			totalQuestion.setText("Total Question: " + arguments.getString("totalQuestion"));
			// The MCQ total line is made visible only when the arguments carry totalMcq.
			if (arguments.getString("totalMcq") != null) {
				TextView totalMcq = (TextView) activity.findViewById(R.id.totalMcq);
				totalMcq.setText("Total MCQ: " + arguments.getString("totalMcq"));
				totalMcq.setVisibility(View.VISIBLE);
			}

			TextView totalAnswered = (TextView) activity.findViewById(R.id.totalAnswered);
			totalAnswered.setText("Total Answered: " + arguments.getString("totalAnswered"));

			TextView totalCorrect = (TextView) activity.findViewById(R.id.totalCorrect);
			totalCorrect.setText("Correct: " + arguments.getString("totalCorrect"));

			TextView totalWrong = (TextView) activity.findViewById(R.id.totalWrong);
			totalWrong.setText("Incorrect: " + arguments.getString("totalWrong"));

		}
		// Listeners are set on every start, whether or not arguments were given.
		activity.findViewById(R.id.home).setOnClickListener(this);
		activity.findViewById(R.id.startAgain).setOnClickListener(this);
		submitButton = (Button) activity.findViewById( R.id.submit_result );
		submitButton.setOnClickListener( this );
		if( AppConstants.isDebugMode ){
			submitButton.setVisibility( View.GONE );
		}
	}
	
	/**
	 * ResultHandler calls this after a failed or unreadable reply; the OK button closes the dialog
	 * and re-enables the submit button through InternetDialogListener.
	 */
	void showNoInternetDialog(){
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate( R.layout.information_dialog, null);
		TextView header = (TextView) dialogView.findViewById(R.id.info_dialog_header);
		header.setText( "No Internet Connection!" );
		TextView body = (TextView) dialogView.findViewById(R.id.info_dialog_body);
		body.setText( getResources().getString(R.string.internet_connection_error_message) );
		Button buttonOne = (Button) dialogView.findViewById(R.id.info_dialog_button_one);
		buttonOne.setText( "OK" );
		buttonOne.setOnClickListener(new InternetDialogListener(this, dialog));
		Button bt = (Button) dialogView
				.findViewById(R.id.info_dialog_button_two);
		bt.setVisibility( View.GONE );
		dialog.setContentView(dialogView);
		dialog.show();
	}
	
	void submitResult(){
		// Disabled first so that a second tap cannot start another upload; the offline dialog's OK
		// button or ResultHandler turns it back on.
		submitButton.setEnabled( false );
		if( !AppUtils.isNetworkConnected( activity ) ) {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate( R.layout.information_dialog, null);
			TextView header = (TextView) dialogView.findViewById(R.id.info_dialog_header);
			header.setText( "No Internet Connection!" );
			TextView body = (TextView) dialogView.findViewById(R.id.info_dialog_body);
			body.setText( "There is a problem with your internet connection.\nPlease connect to internet." );
			Button buttonOne = (Button) dialogView.findViewById(R.id.info_dialog_button_one);
			buttonOne.setText( "OK" );
			OnClickListener buttonListener = new SubmitDialogListener(this, dialog);
			buttonOne.setOnClickListener(buttonListener);
			Button bt = (Button) dialogView
					.findViewById(R.id.info_dialog_button_two);
			bt.setVisibility( View.GONE );
			dialog.setContentView(dialogView);
			dialog.show();
	    }
		else{
            int mark;
            String subject;
            // Type 0 sends the MCQ correct count under subject "mcq", and any other type sends
            // totalCorrect under "sba". For example, an MCQ result with totalMcqCorrect 12 posts
            // marks "12".
            if(result.examType==0){
                mark = result.totalMcqCorrect;
                subject = "mcq";
            }
            else{
                mark = result.totalCorrect;
                subject = "sba";
            }
			SharedPreferences sharedPreferences = activity.getSharedPreferences(getString(R.string.app_preference_key), Activity.MODE_PRIVATE);
	    	// An empty string is sent as the phone when none was saved.
	    	String phone = sharedPreferences.getString(phoneKey, "");
	    	ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
	    	parameters.add(new BasicNameValuePair("action_type", "mark_update"));
	    	parameters.add(new BasicNameValuePair("subject",subject));
	    	parameters.add(new BasicNameValuePair("phone",phone));
	    	parameters.add(new BasicNameValuePair("marks",""+mark));
	    	progressDialog = new Dialog( activity );
			progressDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			View dialogView = inflater.inflate( R.layout.progress_dialog, null );
			TextView header = (TextView) dialogView.findViewById( R.id.progressDialogText );
			header.setText( "Submitting Marks to Web..." );
			progressDialog.setContentView(dialogView);
			// It cannot be cancelled, so only ResultHandler dismisses it once a reply arrives.
			progressDialog.setCancelable(false);
			progressDialog.show();
	    	// The request runs off the UI thread, and its reply comes back as a message to
	    	// handler.
	    	Thread thread = new QueryThread(handler, parameters, submitUrl);
	    	thread.start();
	    }
		
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.home:
			Intent homeIntent = new Intent(activity, HomeActivity.class);
			// The result activity is finished before the home screen starts, so it leaves the back
			// stack.
			activity.finish();
			startActivity(homeIntent);
			break;
		case R.id.startAgain:
			// The same intent is started again, so the new activity receives the same extras as
			// this exam.
			intent = activity.getIntent();
			activity.finish();
			startActivity(intent);
			break;
		case R.id.submit_result:
			submitResult();
			break;
		}
		
	}
}
