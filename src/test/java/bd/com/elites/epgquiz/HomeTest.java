/*
 * Checks HomeActivity: the subject grid, the exam list it opens, the promo line fetched from the
 * local QuizWebService, and the back key. tap and chooseExam are shared with the other tests and
 * work through the same views a user would, except that chooseExam builds the exam row itself
 * through examAdapter and clicks it.
 */
package bd.com.elites.epgquiz;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import bd.com.elites.epgquiz.data.AppConstants;
import bd.com.elites.epgquiz.data.QueryThread;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {

	static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps a home grid cell and lets its zoom, and the bounce it may start, run. */
	static void tap(HomeActivity home, int position) {
		GridView grid = (GridView) home.findViewById(R.id.subjectSelector);
		// The item id passed is the position, matching how the grid's ArrayAdapter numbers its
		// rows.
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Opens the exam of one type for a subject and paper through the grid and the exam list. */
	static void chooseExam(HomeActivity home, int subject, int paper, int type) {
		tap(home, subject);
		home.examList.expandGroup(paper);
		shadowOf(getMainLooper()).idle();
		// A child row built with no view to reuse is inflated fresh; clicking it reads the subject
		// saved by the earlier tap.
		home.examAdapter.getChildView(paper, type, false, null, home.examList).performClick();
	}

	@Test
	public void gridShowsSubjectsAndATappedSubjectOpensItsExamPanel() {
		HomeActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.subjectSelector);
		// Six cells: four subjects, then the results and profile tiles at positions 4 and 5.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("Pediatrics", grid.getAdapter().getItem(3));

		tap(home, 1);

		assertEquals(View.VISIBLE, home.examLayout.getVisibility());
		assertEquals("Surgery", text(home, R.id.subjectName));
	}

	@Test
	public void examListKeepsOneGroupOpenAndOpensTheChosenExam() {
		HomeActivity home = home();
		tap(home, 2);
		ExpandableListView list = home.examList;
		assertEquals(AppConstants.PAPER_NAMES.length, home.examAdapter.getGroupCount());
		assertEquals("SBA", home.examAdapter.getChild(0, 1));
		list.expandGroup(0);
		// Expanding group 3 collapses group 0, so at most one paper is open at a time.
		list.expandGroup(3);
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(3));

		home.examAdapter.getChildView(3, 1, false, null, list).performClick();

		SbaExamActivity exam = next(home, SbaExamActivity.class);
		// Subject 2 comes from the earlier tap, and paper 3 and type 1 from the clicked row; home
		// finishes as it opens the exam.
		assertEquals(2, exam.subjectId);
		assertEquals(3, exam.paperId);
		assertEquals(1, exam.examType);
		assertTrue(home.isFinishing());
	}

	@Test
	public void resultsAndProfileTilesOpenTheirScreens() {
		HomeActivity home = home();
		tap(home, 4);
		next(home, StatisticsActivity.class);

		home = home();
		tap(home, 5);
		// The profile screen is told it came from home through the previous_activity extra.
		assertEquals("home", shadowOf(home).getNextStartedActivity().getStringExtra("previous_activity"));
	}

	@Test
	public void resultsInDemoModeGoBackToTheSplashButtons() {
		// In demo mode the results tile goes back to the splash with its first buttons shown,
		// instead of opening the statistics.
		AppConstants.isDemoMode = true;
		HomeActivity home = home();
		tap(home, 4);

		SplashActivity splash = next(home, SplashActivity.class);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.initialButtons).getVisibility());
	}

	@Test
	public void promoLineShowsTheServiceTextAndOpensItInADialog() throws Exception {
		HomeActivity home = home();
		// The line is hidden until the promo reply arrives; it then shows the service's text and
		// opens it in full in a dialog.
		assertEquals(View.GONE, home.promoText.getVisibility());
		awaitReplies();
		assertEquals(View.VISIBLE, home.promoText.getVisibility());
		assertEquals(PROMO, home.promoText.getText().toString());

		home.promoText.performClick();
		Dialog dialog = dialog();
		assertEquals(PROMO, text(dialog, R.id.info_dialog_body));
		dialog.findViewById(R.id.info_dialog_button_one).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void failedPromoPostShowsNoLineAndHomeStaysUsable() throws Exception {
		// A stopped service gives no promo reply; the line stays hidden and the grid still opens
		// the panel.
		service.stop();
		HomeActivity home = home();
		awaitReplies();
		assertEquals(View.GONE, home.promoText.getVisibility());
		tap(home, 1);
		assertEquals(View.VISIBLE, home.examLayout.getVisibility());
	}

	@Test
	public void resumeWhileThePromoIsUnderWayAsksAgainOffTheMainThread() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		QueryThread first = home.promoTask;
		// The service holds its reply, so the request is still under way when home pauses.
		synchronized (service) {
			Thread.sleep(1000);
			// Waits until the request thread has left its timed wait, so the pause lands while the
			// request is pending rather than before it starts.
			while (first.getState() == Thread.State.TIMED_WAITING) {
				Thread.sleep(10);
			}
			controller.pause();
		}
		// On resume a new QueryThread must be running; once the lock is released, the promo text
		// still arrives.
		controller.resume();
		assertNotSame(first, home.promoTask);
		assertTrue(home.promoTask.isAlive());
		awaitReplies();
		assertEquals(PROMO, home.promoText.getText().toString());
	}

	@Test
	public void backClosesTheExamPanelThenLeavesThroughExit() {
		HomeActivity home = home();
		tap(home, 0);
		// The first back closes an open exam panel and keeps home; the second finishes home and
		// starts ExitActivity, which finishes at once.
		home.onBackPressed();
		assertEquals(View.GONE, home.examLayout.getVisibility());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertTrue(next(home, ExitActivity.class).isFinishing());
	}
}
