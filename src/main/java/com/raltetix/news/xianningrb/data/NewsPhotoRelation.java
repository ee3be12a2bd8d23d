/*
 * Links a stored photo to a news id in table NewsPhotoRelation under a generated key. The
 * package-private no-argument constructor is there for OrmLite.
 */
package com.raltetix.news.xianningrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NewsPhotoRelation")
public class NewsPhotoRelation {

	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * As a foreign field, only the photo's key is stored in this row.
	 */
	@DatabaseField(foreign = true)
	private NewsPhoto photo;
	@DatabaseField(columnName = "NewsId")
	private String newsId;

	NewsPhotoRelation() {
	}

	public NewsPhotoRelation(NewsPhoto photo, String newsId) {
		this.photo = photo;
		this.newsId = newsId;
	}

	public NewsPhoto getPhoto() {
		return photo;
	}
}
