/*
 * DAO for NewsPhoto rows keyed by photo address, bound to the helper's connection source;
 * construction may throw SQLException.
 */
package com.raltetix.news.xianningrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.raltetix.news.xianningrb.data.NewsPhoto;
import com.raltetix.news.xianningrb.db.DatabaseHelper;

import java.sql.SQLException;

public class NewsPhotoDao extends BaseDaoImpl<NewsPhoto, String> {

	public NewsPhotoDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsPhoto.class);
	}
}
