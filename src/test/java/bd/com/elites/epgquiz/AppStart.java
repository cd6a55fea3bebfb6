/*
 * Runs the app once off-device: starts a local QuizWebService, points AppConstants.SERVER_URL at
 * it so the splash's requests reach it, then launches SplashActivity with the launcher intent.
 * After three seconds of looper time, the window is walked for visible text and drawn into a
 * bitmap saved as a PNG.
 */
package bd.com.elites.epgquiz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bd.com.elites.epgquiz.data.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import webservice.QuizWebService;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start (mvn -Pstart test): brings up the web service stand-in, launches SplashActivity as the
 * launcher does, lets its animation run, prints the screen's visible texts and writes
 * target/splash.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		QuizWebService service = new QuizWebService("Welcome to the exam practice quiz.");
		AppConstants.SERVER_URL = service.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Advances the main looper's clock so that delayed posts and animations due within three
		// seconds run now.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

		View root = splash.getWindow().getDecorView();
		System.out.println("Screen: " + splash.getClass().getSimpleName());
		printTexts(root);
		// Sized from the laid-out decor view; native graphics mode is what makes draw produce real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/splash.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
		service.stop();
	}

	static void printTexts(View view) {
		// A hidden view skips its whole subtree, so text inside a gone layout is never printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
