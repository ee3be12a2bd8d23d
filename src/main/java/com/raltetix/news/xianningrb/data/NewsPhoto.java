/*
 * A photo row in table NewsPhoto keyed by its address, so each address holds one stored photo and
 * caption.
 */
package com.raltetix.news.xianningrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NewsPhoto")
public class NewsPhoto {

	@DatabaseField(id = true)
	private String photoUrl;
	@DatabaseField
	private String photoCaption;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getPhotoCaption() {
		return photoCaption;
	}
}
