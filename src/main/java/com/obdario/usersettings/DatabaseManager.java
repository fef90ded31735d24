package com.obdario.usersettings;

import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

/**
 * Holds the private settings database of the signed-in user. The wrapper is made on first use
 * and made again when another user signs in, so each user's rows stay in that user's own file.
 */
public class DatabaseManager {

	private static DatabaseWrapper databaseWrapper = null;

	/**
	 * Returns the database of the user whose id is stored under "userid", opening it when
	 * needed.
	 */
	public static synchronized DatabaseWrapper getDatabaseWrapper() {
		String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		if (userId == null) {
			userId = "";
		}
		if (databaseWrapper == null || !userId.equals(databaseWrapper.ownerId)) {
			databaseWrapper = new DatabaseWrapper(ApplicationBase.instance, false, userId);
			databaseWrapper.open();
		}
		return databaseWrapper;
	}
}
