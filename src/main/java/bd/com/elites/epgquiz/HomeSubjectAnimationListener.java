/*
 * Reveals the home screen's exam panel when an animation starts and titles it with the subject
 * name at this listener's position in AppConstants.SUBJECT_NAMES. The end and repeat callbacks do
 * nothing.
 */
package bd.com.elites.epgquiz;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import bd.com.elites.epgquiz.data.AppConstants;

class HomeSubjectAnimationListener implements Animation.AnimationListener {
	
	final HomeActivity activity;
	private final int position;
	
	HomeSubjectAnimationListener(HomeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.examLayout.setVisibility(View.VISIBLE);
		
		TextView examTitle = (TextView)activity.examLayout.findViewById(R.id.subjectName);
		// position must be a valid index into SUBJECT_NAMES, or this lookup throws.
		examTitle.setText(AppConstants.SUBJECT_NAMES[position]);
	}

}
