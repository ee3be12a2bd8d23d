/*
 * Write-only bag of fields that Gson serializes, by field name, into the body of an action report.
 * Unset strings are left out of the JSON, while columnIdx, a long, is always written, as 0 when
 * never set.
 */
package com.raltetix.news.xianningrb.net.data;

public class ActionParam {

	/**
	 * Renaming a field changes its JSON key; the tests also expect actionType directly before
	 * articleIdx, and columnName before columnIdx.
	 */
	private String uidx, tokenId, actionType, articleIdx, isImage, title, gps, ip, columnName;
	private long columnIdx;
	private String modelIdx, tableIdx, newsPaperGroupIdx;

	public void setUidx(String uidx) {
		this.uidx = uidx;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setArticleIdx(String articleIdx) {
		this.articleIdx = articleIdx;
	}

	public void setIsImage(String isImage) {
		this.isImage = isImage;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setGPS(String gps) {
		this.gps = gps;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnIdx(long columnIdx) {
		this.columnIdx = columnIdx;
	}

	public void setModelIdx(String modelIdx) {
		this.modelIdx = modelIdx;
	}

	public void setTableIdx(String tableIdx) {
		this.tableIdx = tableIdx;
	}

	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		this.newsPaperGroupIdx = newsPaperGroupIdx;
	}
}
