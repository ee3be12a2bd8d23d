/*
 * A news article stored in table NewsContent. Its photo list has no column mapping and starts
 * empty, never null.
 */
package com.raltetix.news.xianningrb.data;

import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "NewsContent")
public class NewsContent extends BaseNewsContent {

	private List<NewsPhoto> listMobilePhoto = new ArrayList<NewsPhoto>();

	public List<NewsPhoto> getListMobilePhoto() {
		return listMobilePhoto;
	}
}
