/*
 * Stand-in for lib.database.asset.AssetDatabaseHelper, an outside library that no registry serves
 * under this name. It hands on to the served SQLiteAssetHelper, which copies the bundled
 * assets/databases/<name> into the app's database folder the first time it is opened.
 */
package lib.database.asset;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class AssetDatabaseHelper extends SQLiteAssetHelper {

	public AssetDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Brings the copy of the bundled database into place.
	 */
	public void prepareDatabase() {
		getReadableDatabase().close();
	}
}
