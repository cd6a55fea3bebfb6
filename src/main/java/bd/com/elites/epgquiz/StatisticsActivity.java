/*
 * Lists past exam results from the local quiz database, or shows a no-data message when there are
 * none. Tapping a row opens a result dialog through StatisticsItemClickListener, which reads
 * examList, database and resultDialog from this activity. Back always returns home.
 */
package bd.com.elites.epgquiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bd.com.elites.epgquiz.adapter.StatisticsAdapter;
import bd.com.elites.epgquiz.data.QuizDatabase;
import bd.com.elites.epgquiz.exam.ResultDialog;

import java.util.ArrayList;

public class StatisticsActivity extends FragmentActivity {

	QuizDatabase database;
	StatisticsAdapter statsAdapter;
	ArrayList examList;
	ListView statsList;
	TextView emptyText;
	ResultDialog resultDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
		
		setContentView(R.layout.activity_statistics);
		
		loadStatistics();
	}
	
	void loadStatistics() {
		// Load data from database
		database = new QuizDatabase(this);
		examList = database.getStatistics();
		
		emptyText = (TextView)findViewById(R.id.stats_no_data);
		statsList = (ListView)findViewById(R.id.stats_list);
		
		// Show data if exists
		if(examList.size() == 0) {
			// Show no data text
			emptyText.setVisibility(View.VISIBLE);
			statsList.setVisibility(View.GONE);
		} else {
			// Show list of data
			statsAdapter = new StatisticsAdapter(examList, this);
			statsList.setAdapter(statsAdapter);
			
			// Attached only when rows exist, so the click listener's get(position) indexes the
			// same non-empty list the adapter was given.
			statsList.setOnItemClickListener(new StatisticsItemClickListener(this));
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, HomeActivity.class);
		// Finishing before starting home drops statistics from the back stack.
		finish();
		startActivity(intent);
	}
}
