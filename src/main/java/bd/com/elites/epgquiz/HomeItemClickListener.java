/*
 * Records the tapped position on the home activity, then plays a zoom-out on the tapped view.
 * HomeItemAnimationListener navigates once that animation ends.
 */
package bd.com.elites.epgquiz;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

	final HomeActivity activity;
	
	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapter, final View itemView, final int position, long id) {
		activity.selectedPosition = position;
		
		// Set animation
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
		// With fill-after off, the view returns to its normal size once the zoom ends.
		animation.setFillAfter(false);
		animation.setAnimationListener(new HomeItemAnimationListener(this, position));
		itemView.startAnimation(animation);
	}
}
