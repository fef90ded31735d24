/*
 * Debug screen that inspects where per-user database files live. On creation it logs the path of
 * the database opened through UserDatabaseHelper for a fixed user id, and the path Android
 * resolves for the same file name. It then lists the app's databases directory and logs each file
 * name. A button deletes one fixed database file by name and logs whether the delete succeeded.
 */
package com.obdario.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.obdario.common.database.UserDatabaseHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DebugAppDBTestActivity extends BaseActivity {

	private String userId = "12950015343166";

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		initActivity(savedInstanceState, false);
		setContentView(R.layout.ms_activity_debug_app_dbtest);

		TextView textViewDBInfo = (TextView)findViewById(R.id.textViewDBInfo);

		findViewById(R.id.btnDBDel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				AppLogs.log(5, "DebugAppDBTestActivity", "删除数据:" + deleteDatabase("1000000000_users.db"));
			}
		});

		// The file name is the user id followed by "_users.db", e.g. "12950015343166_users.db", so
		// both log lines below refer to the same file.
		String dbFileName = CommonHelper.buildString(new StringBuilder(), userId, "_users.db");

		// Opening a writable database through the helper runs before the directory listing, so the
		// listing reflects the file this call opens.
		AppLogs.log(5, "DebugAppDBTestActivity", "PATH:" + UserDatabaseHelper.getInstance(this, userId).getWritableDatabase().getPath());

		AppLogs.log(5, "DebugAppDBTestActivity", "getDatabasePath():" + getDatabasePath(dbFileName));


		File path = new File("/data/user/0/com.obdario/databases/");
		// listFiles returns null when the directory is missing or unreadable, which is why the
		// loop is guarded.
		File[] files = path.listFiles();
		List<String> textViewInfoList = new ArrayList<String>();

		if (files != null) {
			for (int i = 0; i < files.length; i++){
				// Only regular files are logged; subdirectories are skipped.
				if (files[i].isFile()){
					//文件夹中有文件
					String filesName = files[i].getName();
					// Names starting with "1" are gathered separately, matching the numeric
					// user-id prefix of the per-user files.
					if (filesName.startsWith("1")) {
						textViewInfoList.add(filesName);
					}
					CommonHelper.logUtilsStringPair("文件名:", filesName, "FileUtils");
				}
			}
		}
	}
}
