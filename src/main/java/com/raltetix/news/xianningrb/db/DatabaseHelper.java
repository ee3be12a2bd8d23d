/*
 * Opens the SQLite file xianningrb.db at schema version 1. When that file is first made, it
 * creates a table for each entity class in TABLES. A failed creation is rethrown unchecked, since
 * onCreate cannot throw SQLException.
 */
package com.raltetix.news.xianningrb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raltetix.news.xianningrb.data.News;
import com.raltetix.news.xianningrb.data.NewsContent;
import com.raltetix.news.xianningrb.data.NewsPhoto;
import com.raltetix.news.xianningrb.data.NewsPhotoRelation;
import com.raltetix.news.xianningrb.data.NewsRead;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * A class added here gets its table only in a freshly created database file, because onCreate
	 * runs once per file and onUpgrade does nothing.
	 */
	private static final Class<?>[] TABLES = { News.class, NewsContent.class, NewsPhoto.class,
			NewsPhotoRelation.class, NewsRead.class };

	public DatabaseHelper(Context context) {
		super(context, "xianningrb.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
	}
}
