/*
 * Marks a news id as read: one row per id in table NewsRead, keyed by the id itself.
 */
package com.raltetix.news.xianningrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NewsRead")
public class NewsRead {

	@DatabaseField(id = true)
	private String newsId;

	NewsRead() {
	}

	public NewsRead(String newsId) {
		this.newsId = newsId;
	}
}
