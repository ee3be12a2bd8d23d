/*
 * DAO for favorite News rows keyed by string id, bound to the helper's connection source;
 * construction may throw SQLException.
 */
package com.raltetix.news.xianningrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.raltetix.news.xianningrb.data.News;
import com.raltetix.news.xianningrb.db.DatabaseHelper;

import java.sql.SQLException;

public class FavoriteNewsDao extends BaseDaoImpl<News, String> {

	public FavoriteNewsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), News.class);
	}
}
