/*
 * Runs the home screen: a grid of subjects, an expandable exam list inside a layout that animates
 * in, and a promo text area filled from the server. Clicks, group expansion, animation end and the
 * promo reply each go to a separate listener or handler object that is given this activity. Every
 * onStart starts a background QueryThread for the promo message, and onPause interrupts it while
 * it still runs.
 */
package bd.com.elites.epgquiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bd.com.elites.epgquiz.adapter.ExamListAdapter;
import bd.com.elites.epgquiz.adapter.SubjectGridAdapter;
import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.AppUtils;
import bd.com.elites.epgquiz.data.QueryThread;
import bd.com.elites.epgquiz.model.QuizData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeActivity extends FragmentActivity {
	GridView subjectGrid;
	ExpandableListView examList;
	ExamListAdapter examAdapter;
	ViewFlipper poweredByFlipper;
	TextView promoText;
	LinearLayout examLayout;
	
	public int selectedPosition = -1;
	QueryThread promoTask = null;
	Handler promoHandler = new HomeMessageHandler(this);
	
	/**
	 * Must run after setContentView, since every view comes from findViewById; the promo text
	 * starts hidden, with the powered-by flipper shown in its place.
	 */
	private void bindViews() {
		examLayout = (LinearLayout) findViewById(R.id.examSelectorLayout);
		examList = (ExpandableListView) findViewById(R.id.examSelector);
		promoText = (TextView) findViewById(R.id.promotinal_text);
		promoText.setOnClickListener(new HomeMessageClickListener(this));
		
		subjectGrid = (GridView) findViewById(R.id.subjectSelector);
		subjectGrid.setAdapter(new SubjectGridAdapter(this));
        subjectGrid.setOnItemClickListener(new HomeItemClickListener(this));
        poweredByFlipper = (ViewFlipper) findViewById(R.id.poweredByFlipper);
        
        promoText.setVisibility(View.GONE);
        poweredByFlipper.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Each call builds a new ExamListAdapter, so list state from an earlier subject is dropped;
	 * the bounce listener is handed pos, the chosen grid position.
	 */
	void showExams(int pos) {
		Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
		
		examAdapter = new ExamListAdapter(HomeActivity.this);
		examList.setAdapter(examAdapter);
		examList.setOnGroupExpandListener(new HomeGroupExpandListener(this));
		bounce.setAnimationListener(new HomeSubjectAnimationListener(this, pos));
		examLayout.startAnimation(bounce);
	}
	
	void loadPromo() {
		// Without a network no thread is made, so promoTask keeps its earlier value, or null.
		if(AppUtils.isNetworkConnected(this)) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action_type", "get_promo_message"));
			
			promoTask = new QueryThread(promoHandler, params, AppConstants.SERVER_URL);
			promoTask.start();
			
		}

	}

	/**
	 * Only type 0 (MCQ) and type 1 (SBA) open a screen; other values do nothing. finish takes the
	 * home screen off the back stack, and McqExamActivity returns by starting a new HomeActivity.
	 */
	public void openExam(int subjectId, int paperId, int type) {
		// If type is mcq then open mcq test
		if(type == 0) {
			Intent examIntent = new Intent(this, McqExamActivity.class);
			examIntent.putExtra("subjectId", subjectId);
			examIntent.putExtra("paperId", paperId);
			examIntent.putExtra("examType", type);
			finish();
			startActivity(examIntent);
		} else if(type == 1) {
			Intent examIntent = new Intent(this, SbaExamActivity.class);
			examIntent.putExtra("subjectId", subjectId);
			examIntent.putExtra("paperId", paperId);
			examIntent.putExtra("examType", type);
			finish();
			startActivity(examIntent);
			
		} 
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
		
		setContentView(R.layout.activity_home);
		bindViews();
		// The new instance is discarded, so only what the QuizData constructor does has any effect
		// here.
		new QuizData();
	}
	
	
	@Override
	public void onBackPressed() {
		// Back first hides an open exam list; Back with the list hidden moves on to ExitActivity.
		if(examLayout.getVisibility() == View.VISIBLE)
			examLayout.setVisibility(View.GONE);
		else {
			Intent exitIntent = new Intent(HomeActivity.this, ExitActivity.class);
			finish();
			startActivity(exitIntent);
		}
	}



	@Override
	protected void onStart() {
		super.onStart();
		loadPromo();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The isAlive check leaves a finished or never-started request alone.
		if(promoTask != null && promoTask.isAlive())
			promoTask.interrupt();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A request stopped by onPause is asked again on a new thread, not run on this one.
		if(promoTask != null && promoTask.isInterrupted())
			loadPromo();
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

}
