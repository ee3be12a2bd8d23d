/*
 * Base mapping for stored news: an id, the primary key in column Id, and a title.
 */
package com.raltetix.news.xianningrb.data;

import com.j256.ormlite.field.DatabaseField;

public class BaseNewsContent {

	@DatabaseField(id = true, columnName = "Id")
	private String id;
	@DatabaseField
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}
}
