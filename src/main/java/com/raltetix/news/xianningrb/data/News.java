/*
 * A favorite news item stored in table FavoriteNews and keyed by id, carrying the address of its
 * content. It is Parcelable, so lists of it can travel in Intent extras.
 */
package com.raltetix.news.xianningrb.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FavoriteNews")
public class News implements Parcelable {

	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String htmlContentUrl;

	public String getHtmlContentUrl() {
		return htmlContentUrl;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match createFromParcel: id first, then htmlContentUrl, or the two
		// values come back swapped.
		dest.writeString(id);
		dest.writeString(htmlContentUrl);
	}

	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
		public News createFromParcel(Parcel source) {
			News news = new News();
			news.id = source.readString();
			news.htmlContentUrl = source.readString();
			return news;
		}

		public News[] newArray(int size) {
			return new News[size];
		}
	};
}
