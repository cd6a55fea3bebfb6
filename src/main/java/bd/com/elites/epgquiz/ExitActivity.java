/*
 * Nothing is ever drawn: onCreate hands the bundle to the base class, which Android requires
 * first, then calls finish at once.
 */
package bd.com.elites.epgquiz;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes the app: the screens that open it have finished themselves, so finishing this one leaves
 * none.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
