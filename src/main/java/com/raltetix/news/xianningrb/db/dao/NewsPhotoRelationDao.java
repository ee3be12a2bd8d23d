/*
 * DAO for photo-to-news links keyed by the generated int id; the tests find a news item's photos
 * with queryForEq on column NewsId.
 */
package com.raltetix.news.xianningrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.raltetix.news.xianningrb.data.NewsPhotoRelation;
import com.raltetix.news.xianningrb.db.DatabaseHelper;

import java.sql.SQLException;

public class NewsPhotoRelationDao extends BaseDaoImpl<NewsPhotoRelation, Integer> {

	public NewsPhotoRelationDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsPhotoRelation.class);
	}
}
