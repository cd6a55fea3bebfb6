/*
 * Performs the navigation for a tapped home-grid item only after its zoom-out animation ends.
 * Position 4 reopens the splash screen in demo mode and opens statistics otherwise. Position 5
 * opens the profile. Any other position shows that position's exams inside the home activity.
 */
package bd.com.elites.epgquiz;

import android.content.Intent;
import android.view.animation.Animation;

import bd.com.elites.epgquiz.data.AppConstants;

class HomeItemAnimationListener implements Animation.AnimationListener {
	
	final HomeItemClickListener listener;
	private final int position;
	
	HomeItemAnimationListener(HomeItemClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if(position == 4) {
			if(AppConstants.isDemoMode) {
				Intent intent = new Intent(listener.activity, SplashActivity.class);
			    intent.putExtra("previous_activity", "home");
				// Finishing home before starting the next screen drops it from the back stack. The
				// previous_activity value home makes the splash screen skip its intro fade and
				// show its buttons at once.
				listener.activity.finish();
				listener.activity.startActivity(intent);
			} else {
				Intent intent = new Intent(listener.activity, StatisticsActivity.class);
				listener.activity.finish();
				listener.activity.startActivity(intent);
			}
		} else if(position == 5) {
			Intent intent = new Intent(listener.activity, ProfileActivity.class);
		    intent.putExtra("previous_activity", "home");
			listener.activity.finish();
			listener.activity.startActivity(intent);
		} else {
			listener.activity.showExams(position);
		}		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
