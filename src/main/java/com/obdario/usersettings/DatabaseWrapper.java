/*
 * Keeps one SQLite database per wrapper, either a shared file named "public" or a per-user file
 * named from the user id plus "private". Every insert, update, delete, replace, query and exec
 * call first runs openDatabases, which builds the inner SchemaOpenHelper once and caches both
 * handles. If opening yields no handles, these calls return -1, null or false instead of touching
 * the database. The first time a file is opened, the helper runs a semicolon-separated asset
 * script inside a transaction. It then creates five tables, ext1_table_1 to ext1_table_5, each
 * with an _id key and forty generic ext columns.
 */
package com.obdario.usersettings;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.helper.CommonHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

public class DatabaseWrapper 
{
	/**
	 * Set only for the per-user database; it stays null for the public one.
	 */
	public String 	ownerId 		= null;
	SQLiteDatabase 	readableDb 		= null;
	SQLiteDatabase 	writableDb 		= null;
	SchemaOpenHelper openHelper 	= null;
	public  boolean	enabled 		= true;
	/**
	 * Read only when the helper is first built, so changing it after the first openDatabases call
	 * does not affect an already-created helper.
	 */
	public  int		dbVersion		= 1;
	private Context context			= null;
	/**
	 * Also decides which asset script onCreate runs, because the helper compares this name against
	 * "public".
	 */
	private String	dbFileName;
	
	/**
	 * Only records the file choice; nothing is opened until open or the first data call.
	 */
	public DatabaseWrapper( Context context, boolean bPublic, String saltUserId )
	{
		this.context 	= context;
		if ( bPublic )
		{
			this.dbFileName		= "public";
		}
		else
		{
			this.ownerId		= saltUserId;
			this.dbFileName     = CommonHelper.concatPair(saltUserId, "private");
		}
	}
	
	/**
	 * Both handles are fetched again whenever either one is null. An exception thrown while
	 * opening is not caught here and reaches the caller of insert2, query and the other data
	 * methods.
	 */
	private Boolean openDatabases() 
	{	
		if ( openHelper == null )
		{
			openHelper = new SchemaOpenHelper( context, dbFileName, null, dbVersion );
		}
		
		if ( openHelper != null && 
			( writableDb == null || readableDb == null) ) 
		{		
			writableDb = openHelper.getWritableDatabase();
			readableDb = openHelper.getReadableDatabase();
		}

		if ( writableDb == null || readableDb == null ) 
			return false;
		return true;
	}

	/**
	 * Returns the cached handle without opening anything, so it is null until open or a data
	 * method has run.
	 */
	public SQLiteDatabase getDatabase(boolean forRead) 
	{
		return forRead ? readableDb : writableDb;
	}

	public void open() 
	{
		openDatabases();
	}

	public long insert2(String table, ContentValues values) 
	{		
		if ( !openDatabases() ) 
		{		
			return -1;
		}
		return getDatabase(false).insert(table, null, values);
	}

	/**
	 * Returns the number of rows changed, so -1 (database not opened) can be told apart from 0 (no
	 * row matched the where clause).
	 */
	public int update2(String table, ContentValues values, 
			String whereClause, String[] whereArgs)
	{
		int iRet = -1;
		if ( !openDatabases() ) 
		{
			return iRet;
		}
		iRet = getDatabase(false).update( table,  values, 
				 whereClause,  whereArgs);
		return iRet;
	}
	
	public int delete2(String table, String whereClause, String[] whereArgs) 
	{
		int iRet = -1;
		if ( !openDatabases() ) 
		{
			return iRet;
		}
		iRet = getDatabase(false).delete( table,  whereClause,
				 whereArgs);
		return iRet;
	}
	
	/**
	 * Uses SQLiteDatabase.replace, which inserts the row or replaces an existing row that clashes
	 * on a unique constraint; it returns the row id, or -1.
	 */
	public long replace2(String table, ContentValues values) 
	{	
		if ( !openDatabases() ) 
		{
			return -1;
		}
		return getDatabase(false).replace( table, null, values);
	}
	
	/**
	 * Runs with no grouping, ordering or limit. The caller owns the returned cursor and must close
	 * it.
	 */
	public Cursor query(String table, String[] columns, 
			String selection, String[] selectionArgs) 
	{
		return queryWithOptions(null, false, table, 
				columns, selection, selectionArgs, null, null, null, null);
	}
	
	public Cursor queryWithOptions(SQLiteDatabase.CursorFactory factory,
			boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, 
			String groupBy, String having, String orderBy, String limit)
	{	
		Cursor cursor	= null;
		
		if ( !openDatabases() )
		{
			return cursor;
		}
		try
		{
			cursor = getDatabase(true).queryWithFactory(
				factory,  distinct,  table, columns, 
				selection, selectionArgs, groupBy, having, orderBy, limit
			);
			
		}
		catch (Exception e)
		{
			// A query error is swallowed, so the method returns null, the same result as a failed
			// open.
			e.getMessage();
		}
		
		return cursor;
	}
	
	/**
	 * Returns true only when execSQL ran without throwing; any failure is swallowed and gives
	 * false.
	 */
	public Boolean execSQL2(String sql)
	{
		Boolean b = false;
		if ( !openDatabases() )
		{
			return b;
		}
		try
		{
			getDatabase(false).execSQL(sql);
			b = true;
		}
		catch (Exception e)
		{
			e.getMessage();
		}
		return b;
		
	}

	public class SchemaOpenHelper extends SQLiteOpenHelper 
	{
		private Context context 	= null;
		boolean			isPublic	= false;
		
		public SchemaOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) 
		{
			super(context, name, factory, version);
			if ( name.equals("public"))
			{
				isPublic = true;
			}
			else
			{
				isPublic = false;
			}
			this.context = context;
		}

		/**
		 * Joins the arguments in order, so (1, 4) gives "CREATE TABLE IF NOT EXISTS `ext1_table_4`
		 * (", which the column list from onCreate completes.
		 */
		private String createTableSql(int fieldsCount, int tableId)
		{
			return CommonHelper.concatFive("CREATE TABLE IF NOT EXISTS `ext", fieldsCount, "_table_", tableId, "` (");
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			Boolean b = true;
			InputStream is	= null;
			AssetManager mgr = context.getAssets();
			
			try 
			{
				// The public database and the per-user databases load different asset scripts.
				String filePath = isPublic?"tempdata1":"tempdata2";
				filePath = MediaManager.getFilePath( MediaManager.MediaModel.AppAssetFile, MediaManager.FileType.None, filePath, false);
				is = mgr.open(filePath);
				String insCommand = StreamUtil.readString(is);
				if (insCommand != null)
				{
					// Statements are split on every semicolon, so a semicolon inside a quoted
					// value in the script would break that statement in two.
					String[] cmds = insCommand.split(";");
					try
					{
						// If any statement throws, setTransactionSuccessful is skipped and the
						// whole script rolls back, though the default tables below are still
						// created.
						db.beginTransaction();

						for(String cmd: cmds)
						{
							db.execSQL( cmd);
						}
						db.setTransactionSuccessful();
					}
					catch (Exception e)
					{
						b = false;
						AppLogs.logException(e);
					}
					finally
					{
						db.endTransaction();
					}
				}
			} 
			catch (Exception e) 
			{
				b = false;
				AppLogs.logException(e);
			}
			finally
			{
				if ( is != null )
				{
					try 
					{
						is.close();
					} catch (IOException e) {
					}
					is = null;
				}
			}
			
			// 无论资源脚本是否执行成功，都建立五张默认表
			String ddl      = "`_id` integer PRIMARY KEY AUTOINCREMENT COLLATE BINARY,";
			// Column layout: ext1 to ext10 are varchar(500), ext11 to ext20 are blob, and ext21 to
			// ext40 are varchar(1000); the UserSetDao mappings rely on these names.
			String columns	= "`ext1` varchar(500),`ext2` varchar(500),`ext3` varchar(500),`ext4` varchar(500),`ext5` varchar(500)," +
							  "`ext6` varchar(500),`ext7` varchar(500),`ext8` varchar(500),`ext9` varchar(500),`ext10` varchar(500),";
			String col2		= "`ext11` blob,`ext12` blob,`ext13` blob,`ext14` blob,`ext15` blob," +
							  "`ext16` blob,`ext17` blob,`ext18` blob,`ext19` blob,`ext20` blob,";
			String col3		= "`ext21` varchar(1000),`ext22` varchar(1000),`ext23` varchar(1000),`ext24` varchar(1000),`ext25` varchar(1000),`ext26` varchar(1000),`ext27` varchar(1000),`ext28` varchar(1000),`ext29` varchar(1000),`ext30` varchar(1000),";
			String col4		= "`ext31` varchar(1000),`ext32` varchar(1000),`ext33` varchar(1000),`ext34` varchar(1000),`ext35` varchar(1000),`ext36` varchar(1000),`ext37` varchar(1000),`ext38` varchar(1000),`ext39` varchar(1000),`ext40` varchar(1000)";
			String sql		= CommonHelper.newBuilderConcat5Str(ddl, columns, col2, col3, col4).append(");").toString();
			
			try
			{
				db.beginTransaction();
				// Because of IF NOT EXISTS, a table the asset script already created keeps the
				// script's definition.
				for(int i= 1;i<=5;i++)
				{
					db.execSQL(createTableSql(1, i) + sql);
				}
				
				db.setTransactionSuccessful();
			}
			catch(Exception e)
			{
				AppLogs.logException(e);
			}
			finally
			{
				// An error creating any one of the five tables rolls back all five.
				db.endTransaction();
			}
		}

		/**
		 * Left empty, so raising dbVersion runs no migration on existing files.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			
		}
	}
	
}
