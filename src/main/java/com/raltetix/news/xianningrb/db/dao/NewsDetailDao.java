/*
 * DAO for NewsContent rows keyed by string id, bound to the helper's connection source; the tests
 * read stored titles through it.
 */
package com.raltetix.news.xianningrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.raltetix.news.xianningrb.data.NewsContent;
import com.raltetix.news.xianningrb.db.DatabaseHelper;

import java.sql.SQLException;

public class NewsDetailDao extends BaseDaoImpl<NewsContent, String> {

	public NewsDetailDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsContent.class);
	}
}
