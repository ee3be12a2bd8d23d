/*
 * DAO for read markers keyed by news id. create(String) wraps the id in a NewsRead and returns the
 * created row count.
 */
package com.raltetix.news.xianningrb.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.raltetix.news.xianningrb.data.NewsRead;
import com.raltetix.news.xianningrb.db.DatabaseHelper;

import java.sql.SQLException;

public class NewsReadDao extends BaseDaoImpl<NewsRead, String> {

	public NewsReadDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsRead.class);
	}

	public int create(String newsId) throws SQLException {
		return create(new NewsRead(newsId));
	}
}
