package bd.com.elites.epgquiz;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import bd.com.elites.epgquiz.data.AppConstants;

/**
 * Shows the exam panel with its subject title.
 */
class HomeSubjectAnimationListener implements Animation.AnimationListener {
	
	final HomeActivity activity;
	private final int position;
	
	HomeSubjectAnimationListener(HomeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	/**
	 * Runs at the start so the panel is visible during the animation.
	 */
	@Override
	public void onAnimationStart(Animation arg0) {
		activity.examLayout.setVisibility(View.VISIBLE);
		
		TextView examTitle = (TextView)activity.examLayout.findViewById(R.id.subjectName);
		// The position must be a valid index into SUBJECT_NAMES.
		examTitle.setText(AppConstants.SUBJECT_NAMES[position]);
	}

}
