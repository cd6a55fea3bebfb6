/*
 * Keeps the list it is given rather than a copy, as ArrayAdapter does, so later changes the
 * activity makes to that list show after notifyDataSetChanged.
 */
package bd.com.elites.epgquiz.adapter;

import android.widget.ArrayAdapter;

import bd.com.elites.epgquiz.ProfileActivity;

import java.util.ArrayList;

/**
 * A row per name in the profile's district and thana pickers.
 */
public class ListAdapter extends ArrayAdapter<String> {

	public ListAdapter(ProfileActivity activity, ArrayList items) {
		super(activity, android.R.layout.simple_list_item_1, items);
	}
}
