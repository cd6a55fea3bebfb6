/*
 * Static helpers for the screens: a connectivity check, a Facebook page intent with a browser
 * fallback, and two formatters that split a stored timestamp of the form yyyy-MM-dd HH:mm:ss. One
 * formatter gives a day-month-year string and the other a 12-hour clock string, and both use the
 * same split and the MONTH_NAMES lookup.
 */
package bd.com.elites.epgquiz.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.List;

public class AppUtils {

	// check network availability
	public static boolean isNetworkConnected(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so it counts as offline.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	// opens the page in the Facebook app if installed, else in the browser
	public static Intent facebookIntent(Context context, String fbPageId,
			String fbPageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"
				+ fbPageId));
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				0);
		if (list.size() <= 0) {
			return new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/" + fbPageName));
		}
		return intent;
	}

	public static String formatDisplayDate(String dbDate) {
		String displayDate = "";
		// Splits on runs of spaces, hyphens, commas and colons, so the input needs at least six
		// numeric fields; fewer throw an index error and non-numbers throw a
		// NumberFormatException.
		String[] dateTimeArray = dbDate.split("[ \\-,:]+");
		String year = dateTimeArray[0];
		// Months are 1-based in the stored text: a month field of 03 picks MONTH_NAMES[2], Mar.
		String month = AppConstants.MONTH_NAMES[Integer
				.parseInt(dateTimeArray[1]) - 1];
		String day = dateTimeArray[2];
		int hour = Integer.parseInt(dateTimeArray[3]);
		int min = Integer.parseInt(dateTimeArray[4]);
		int sec = Integer.parseInt(dateTimeArray[5]);
		String aOrPm = "AM";
		if (hour > 12) {
			hour = hour - 12;
			aOrPm = "PM";
		} else if (hour == 12 && min > 0) {
			hour = hour - 12;
			aOrPm = "PM";
		} else if (hour == 12 && min == 0 && sec > 0) {
			hour = hour - 12;
			aOrPm = "PM";
		}
		displayDate = day + " " + month + " " + year;
		
		return displayDate;
	}
	
	public static String formatDisplayTime(String dbDate) {
		String displayDate = "";
		String[] dateTimeArray = dbDate.split("[ \\-,:]+");
		String year = dateTimeArray[0];
		String month = AppConstants.MONTH_NAMES[Integer
				.parseInt(dateTimeArray[1]) - 1];
		String day = dateTimeArray[2];
		int hour = Integer.parseInt(dateTimeArray[3]);
		int min = Integer.parseInt(dateTimeArray[4]);
		int sec = Integer.parseInt(dateTimeArray[5]);
		String aOrPm = "AM";
		if (hour > 12) {
			hour = hour - 12;
			aOrPm = "PM";
		} else if (hour == 12 && min > 0) {
			aOrPm = "PM";
		} else if (hour == 12 && min == 0 && sec >= 0) {
			aOrPm = "PM";
		} else if (hour == 0) {
			hour = 12;
		}
		String minutes = "";
		if (min < 10) {
			minutes = "0" + Integer.toString(min);
		} else {
			minutes = Integer.toString(min);
		}
		
		displayDate = hour + ":" + minutes + " " + aOrPm;
		
		return displayDate;
	}

}
