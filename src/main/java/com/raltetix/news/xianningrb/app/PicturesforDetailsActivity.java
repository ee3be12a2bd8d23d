/*
 * Shows a photo news article as a swipeable full-screen gallery with a caption, a position counter
 * and share, favourite and save controls. onCreate reads the intent extras and binds views in
 * find(), which starts GetNewsPhotoContentTask. The task reads the article and its photos from the
 * local DAOs, or fetches the article from the server and stores it when no local row exists, then
 * onPostExecute refreshes the adapter and sets mUpSuccessFlag. That flag gates the favourite and
 * download handlers. MyGalleryAdapter, the selection listener and the task all share
 * mNewsPhotoList, and each user action is reported through action(), which sends an ActionParam
 * with ActionTask.
 */
package com.raltetix.news.xianningrb.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.xianningrb.R;
import com.raltetix.news.xianningrb.common.AppContents;
import com.raltetix.news.xianningrb.common.Settings;
import com.raltetix.news.xianningrb.data.BaseNewsContent;
import com.raltetix.news.xianningrb.data.News;
import com.raltetix.news.xianningrb.data.NewsContent;
import com.raltetix.news.xianningrb.data.NewsPhoto;
import com.raltetix.news.xianningrb.data.NewsPhotoRelation;
import com.raltetix.news.xianningrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.xianningrb.db.dao.NewsDetailDao;
import com.raltetix.news.xianningrb.db.dao.NewsPhotoDao;
import com.raltetix.news.xianningrb.db.dao.NewsPhotoRelationDao;
import com.raltetix.news.xianningrb.db.dao.NewsReadDao;
import com.raltetix.news.xianningrb.net.StaticAccessor;
import com.raltetix.news.xianningrb.net.data.ActionParam;
import com.raltetix.news.xianningrb.task.ActionTask;
import com.raltetix.news.xianningrb.util.CacheImageLoader;
import com.raltetix.news.xianningrb.util.ImageLoader;
import com.raltetix.news.xianningrb.view.PhotoImageView;
import com.raltetix.news.xianningrb.view.PhotosGallery;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PicturesforDetailsActivity extends BaseActivity {

	private ImageView mImageViewDelete;
	private ImageView mImageViewCollect;
	private ImageView mImageViewShare;
	private ImageView mImageViewDownload;
	/**
	 * Offset by one from the list index: every lookup uses mNewsDataList.get(mNewsPosition - 1),
	 * so position 3 reads list item 2.
	 */
	private int mNewsPosition;
	/**
	 * Set by the gallery selection listener and read by both the share dialog and the download
	 * handler, so both act on the photo currently selected.
	 */
	private String mPhotoUrl;
	private TextView mTextHowmach, mTextTitle, mTextInfo;
	private LinearLayout mLayoutLy, mLayoutLy1;
	/**
	 * Filled by selectCollectNews on the task's background thread, then flipped by collectionNews
	 * on each toggle.
	 */
	private boolean mNewsIsCollect;
	private NewsContent mNewsContents;
	private NewsPhotoDao mNewsPhotoDao;
	private NewsPhotoRelationDao mNewsPhotoRelationDao;
	private String mNewsId, mNewsTitle;
	private NewsDetailDao mNewsDetailDao;
	private MyGalleryAdapter mAdapter;
	/**
	 * Stays false until onPostExecute runs, so touches on the favourite and download buttons do
	 * nothing before the data has loaded.
	 */
	private boolean mUpSuccessFlag = false;
	/**
	 * Column names passed to queryForEq, matching rows by news id in the relation table and by id
	 * in the detail table.
	 */
	private final String NEWS_ID = "NewsId";
	private final String ID = "Id";
	PhotoImageView mPhotoImageView;
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
	private PhotosGallery mGallery;
	/**
	 * The first entry supplies the title shown in the bar and sent with actions.
	 */
	private List<NewsContent> mNewsContentList = new ArrayList<NewsContent>();
	private List<NewsPhoto> mNewsPhotoList = new ArrayList<NewsPhoto>();
	private List<News> mNewsDataList = new ArrayList<News>();
	/**
	 * Flipped by each gallery item click to hide or show the bars.
	 */
	private Boolean mBarsVisible = true;
	/**
	 * Starts from the intent extra and is overwritten by the share choice before action("03") is
	 * sent.
	 */
	private long mColumnId;
    private String mColumnName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturesfordetails_layout);
		// find() must run before initView(), because initView attaches listeners to the views that
		// find() looks up.
		find();
		initView();
		// Sent while the background task may still be running, so mNewsTitle may not be set yet
		// for this report.
		action("01");
		// The gallery gets the display height minus the status bar, and the adapter sizes each
		// PhotoImageView from it; for example, 1920 minus 50 gives 1870.
		mGallery.setScreenSize(Settings.DISPLAY_WIDTH, Settings.DISPLAY_HEIGHT
						- Settings.STATUS_BAR_HEIGHT);
	}

	public void find() {
		mNewsId = getIntent().getStringExtra("NEWS_ID");
		// Defaults to 0 when the extra is missing.
		mNewsPosition = getIntent().getIntExtra("NEWS_POSITION", 0);
		mNewsDataList = getIntent().getParcelableArrayListExtra("NEWS_DATA_LIST");
		mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
		mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
		mImageViewDelete = (ImageView) findViewById(R.id.picturesfordetails_delete);
		mImageViewCollect = (ImageView) findViewById(R.id.picturesfordetails_collect);
		mImageViewShare = (ImageView) findViewById(R.id.picturesfordetails_share);
		mImageViewDownload = (ImageView) findViewById(R.id.picturesfordetails_download);
		mTextTitle = (TextView) findViewById(R.id.picturesfordetails_title);
		mTextInfo = (TextView) findViewById(R.id.picturesfordetails_info);
		mTextHowmach = (TextView) findViewById(R.id.picturesfordetails_howmach);
		mLayoutLy = (LinearLayout) findViewById(R.id.ly);
		mLayoutLy1 = (LinearLayout) findViewById(R.id.ly1);
		mGallery = (PhotosGallery) findViewById(R.id.picturesfordetails_gallery);
		mAdapter = new MyGalleryAdapter(this);
		// The adapter is attached while the photo list is empty, so getCount returns 0 until the
		// task fills the list and calls notifyDataSetChanged.
		mGallery.setAdapter(mAdapter);
		new GetNewsPhotoContentTask().execute();
	}

	public void initView() {
		// The photo list is usually still empty here, so the counter reads "1/0" until the first
		// selection event rewrites it.
		mTextHowmach.setText("1/" + mNewsPhotoList.size());
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Turns the zero-based position into a one-based counter; position 2 of 5 photos
				// shows "3/5".
				mTextHowmach.setText((position + 1) + "/" + mNewsPhotoList.size());
				mTextInfo.setText(mNewsPhotoList.get(position).getPhotoCaption());
				// Builds the local cache file path from the cache directory plus the file name
				// taken from the photo URL.
				mPhotoUrl = Settings.CACHE_PATH + File.separator
						+ FileUtils.getFileFullNameByUrl(mNewsPhotoList.get(position).getPhotoUrl());
				mTextTitle.setText(mNewsContentList.get(0).getTitle());

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click on the first photo finishes the activity, but the visibility toggle
				// below still runs in the same call.
				if (position == 0) {
					finish();
				}
				if (mBarsVisible == true) {
					mBarsVisible = false;
					mLayoutLy.setVisibility(View.GONE);
					mLayoutLy1.setVisibility(View.GONE);
					mTextTitle.setVisibility(View.GONE);
					mTextHowmach.setVisibility(View.GONE);
					mImageViewDelete.setVisibility(View.GONE);
				} else {
					mBarsVisible = true;
					mLayoutLy.setVisibility(View.VISIBLE);
					mLayoutLy1.setVisibility(View.VISIBLE);
					mTextTitle.setVisibility(View.VISIBLE);
					mTextHowmach.setVisibility(View.VISIBLE);
					mImageViewDelete.setVisibility(View.VISIBLE);
				}
			}

		});

		mImageViewDelete.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

		// 分享新闻
		mImageViewShare.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The dialog item index that comes back as which matches this array's order.
				final String mShares[] = getResources().getStringArray(R.array.shareo_source);
				new AlertDialog.Builder(PicturesforDetailsActivity.this)
						.setTitle(R.string.share_news_to)
						.setItems(mShares, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

		                        // Indices 0, 1 and 2 set column id 1, 3 and 2 with a matching name
		                        // and report "03". Any other index skips the report but still
		                        // opens the share screen.
		                        if(which == 0){
		                            mColumnId = 1;
		                            mColumnName ="新浪";
		                            action("03");
		                        }else if(which == 1){
		                            mColumnId = 3;
		                            mColumnName ="腾讯";
		                            action("03");
		                        }else if(which == 2){
		                            mColumnId = 2;
		                            mColumnName ="人人";
		                            action("03");
		                        }

								Intent intent = new Intent();
								intent.setClass(PicturesforDetailsActivity.this, ShareNewsActivity.class);
								intent.putExtra("NEWS_TITLE", mNewsTitle);
								// The shared address is built from the list entry at mNewsPosition
								// - 1, the same entry the fetch path in the task uses.
								intent.putExtra("NEWS_ADDRESS", "http://news.example:9008/" + mNewsDataList.get(mNewsPosition -1).getHtmlContentUrl());
								intent.putExtra("NEWS_TYPE", 0);
								// Passes the chosen dialog index on to ShareNewsActivity.
								intent.putExtra("SHARE_ADDRESS", which);
                                // Holds the cache path of the selected photo.
                                intent.putExtra("PHOTO_NEWS_URL",mPhotoUrl);
								startActivity(intent);
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		});

		// Returns false so the touch is not consumed. Nothing happens until the task has set
		// mUpSuccessFlag.
		mImageViewCollect.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mUpSuccessFlag) {
					action("02");
					collectionNews();
				}
				return false;
			}
		});
	}

	/**
	 * Loads the article and its photo list off the main thread, records favourite and read state,
	 * and hands the result to the UI in onPostExecute.
	 */
	class GetNewsPhotoContentTask extends AsyncTask<Void, Void, BaseNewsContent> {

		@Override
		protected BaseNewsContent doInBackground(Void... params) {
			try {
				mNewsDetailDao = new NewsDetailDao(getHelper());
				mNewsPhotoRelationDao = new NewsPhotoRelationDao(getHelper());
				mNewsPhotoDao = new NewsPhotoDao(getHelper());
				// A stored detail row with this id means the article is read locally. Otherwise it
				// is fetched from the server.
				if (!(mNewsDetailDao.queryForEq(ID, mNewsId) == null || mNewsDetailDao.queryForEq(ID, mNewsId).size() <= 0)) {
					mNewsContentList.clear();
					mNewsContentList.addAll(mNewsDetailDao.queryForEq(ID, mNewsId));
					// With no relation rows, the photo list is left as it was.
					if (mNewsPhotoRelationDao.queryForEq(NEWS_ID, mNewsId) == null || mNewsPhotoRelationDao.queryForEq(NEWS_ID, mNewsId).size() <= 0) {
					} else {
						List<NewsPhotoRelation> newsPhotoRelationList = mNewsPhotoRelationDao.queryForEq(NEWS_ID, mNewsId);
						mNewsPhotoList.clear();
						if (null != newsPhotoRelationList)

							for (NewsPhotoRelation relation : newsPhotoRelationList) {
								// Each relation holds a photo reference, and refresh fills that
								// photo's fields from its own table before it is added.
								mNewsPhotoDao.refresh(relation.getPhoto());
								mNewsPhotoList.add(relation.getPhoto());
							}
					}
				} else {
					// 获取新闻内容
                    StaticAccessor apiAccessor = new StaticAccessor(PicturesforDetailsActivity.this);

                    Log.e("图片新闻地址---", "http://news.example:9008/" + mNewsDataList.get(mNewsPosition -1).getHtmlContentUrl());
                    // Downloads the article and parses it into a NewsContent. On a null result the
                    // lists stay unchanged.
                    mNewsContents = apiAccessor.execute("http://news.example:9008/" + mNewsDataList.get(mNewsPosition -1).getHtmlContentUrl(),
                            new Object(), NewsContent.class);
                    if (mNewsContents != null) {
                        // Stores the article under mNewsId so the next visit takes the local
                        // branch above.
                        mNewsContents.setId(String.valueOf(mNewsId));
                        mNewsDetailDao.createOrUpdate(mNewsContents);
                        for (NewsPhoto newPhoto : mNewsContents.getListMobilePhoto()) {
                            mNewsPhotoDao.createOrUpdate(newPhoto);
                            // Links each fetched photo to the article so later relation queries
                            // return it.
                            mNewsPhotoRelationDao.create(new NewsPhotoRelation(newPhoto, String.valueOf(mNewsId)));
                        }
                        mNewsPhotoList.clear();
                        mNewsContentList.clear();
                        mNewsContentList.add(mNewsContents);
                        mNewsPhotoList.addAll(mNewsContents.getListMobilePhoto());
                    }
                }

                // Runs after both branches and reloads the photo list from the relation table, so
                // when relations exist the list always comes from the database.
                if (mNewsPhotoRelationDao.queryForEq(NEWS_ID, mNewsId) != null && mNewsPhotoRelationDao.queryForEq(NEWS_ID, mNewsId).size() > 0) {
                    List<NewsPhotoRelation> newsPhotoRelationList = mNewsPhotoRelationDao.queryForEq(NEWS_ID, mNewsId);
                    mNewsPhotoList.clear();
                    if (null != newsPhotoRelationList)

                        for (NewsPhotoRelation relation : newsPhotoRelationList) {
                            mNewsPhotoDao.refresh(relation.getPhoto());
                            mNewsPhotoList.add(relation.getPhoto());
                        }
                }
                // Runs on the background thread, so mNewsIsCollect is ready when onPostExecute
                // picks the favourite icon.
                selectCollectNews(mNewsId);

            }catch (SQLException e) {
				// A database error is only printed. The lists keep whatever was filled before it,
				// and onPostExecute still runs.
				e.printStackTrace();
			}

			if (mNewsContentList.size() > 0) {
				mNewsTitle = mNewsContentList.get(0).getTitle();
			}
			// The return value is unused, because onPostExecute reads the activity fields
			// directly.
			return null;
		}

		@Override
		protected void onPostExecute(BaseNewsContent result) {
			super.onPostExecute(result);
			if (mNewsIsCollect) {
				mImageViewCollect.setBackgroundResource(R.drawable.shouc);
			} else {
				mImageViewCollect.setBackgroundResource(R.drawable.pictuersfordetails_s);
			}
			// Notifies the adapter before setting the flag, so the gallery redraws with the loaded
			// photos before the buttons become active.
			mAdapter.notifyDataSetChanged();
			mUpSuccessFlag = true;
		}

	}

	/**
	 * Serves mNewsPhotoList to the gallery and loads each photo through the cache loader, first
	 * showing a placeholder.
	 */
	public class MyGalleryAdapter extends BaseAdapter {
		private Context context;

		public MyGalleryAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return mNewsPhotoList.size();
		}

		public Object getItem(int position) {
			return mNewsPhotoList.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id, because the photos carry no stable id here.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			mPhotoImageView = null;
			if (convertView == null) {
				// New views are sized from the screen size that onCreate passed to the gallery.
				// Recycled views are reused as they are.
				mPhotoImageView = new PhotoImageView(context, mGallery.getScreenWidth(),
						mGallery.getScreenHeight());
				mPhotoImageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				mPhotoImageView = (PhotoImageView) convertView;
			}
			// Resetting to the placeholder on every call keeps a recycled view from showing its
			// previous photo until the new one loads.
			mPhotoImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.default_image));
			mCacheImageLoader.loadImage(mNewsPhotoList.get(position).getPhotoUrl(),
					mPhotoImageView, false, new ImageLoader.OnLoadListener() {

						public void onLoad(Bitmap bitmap, View targetView) {
							((PhotoImageView) targetView).setImageBitmap(bitmap);
							// The download handler is installed only after a photo has loaded, and
							// it is replaced on each load. It copies the photo at mPhotoUrl, the
							// current selection, not necessarily the photo that just loaded.
							mImageViewDownload.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									action("04");
									if (mUpSuccessFlag) {
										// The copy keeps the cached file name, so saving the same
										// photo twice finds the destination already there.
										File mySrcFile = new File(Settings.CACHE_PATH,
												FileUtils.getFileFullNameByUrl(mPhotoUrl));
										File myDestFile = new File(Settings.DOWNLOAD_PATH,
												FileUtils.getFileFullNameByUrl(mPhotoUrl));
										// An existing destination file shows the failure message
										// and nothing is copied.
										if (!myDestFile.exists()) {
											FileUtils.copyFile(mySrcFile, myDestFile);
											// The media scanner broadcast lets gallery apps index
											// the newly saved file.
											Uri uri = Uri.fromFile(myDestFile);
											Intent scanIntent = new Intent(
													Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
											sendBroadcast(scanIntent);
											Toast.makeText(PicturesforDetailsActivity.this,
													R.string.download_success, Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(PicturesforDetailsActivity.this,
													R.string.download_failed, Toast.LENGTH_SHORT).show();
										}
									}
									return false;
								}
							});
						}
					});

			return mPhotoImageView;
		}
	}

	// 收藏新闻
	private void collectionNews() {

		// Does nothing until the task has loaded at least one article entry.
		if (mNewsContentList != null && mNewsContentList.size() > 0) {

			if (!mNewsIsCollect) {
				mNewsIsCollect = true;
				try {
					FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
					// Adds the News list entry to favourites, while removal below deletes by the
					// first article's id. That is the id selectCollectNews checks with mNewsId.
					favoriteNewsDao.create(mNewsDataList.get(mNewsPosition-1));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				mImageViewCollect.setBackgroundResource(R.drawable.shouc);
				Toast.makeText(this, getString(R.string.collection_success), Toast.LENGTH_SHORT)
						.show();
			} else {
				mNewsIsCollect = false;
				try {
					FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
					favoriteNewsDao.deleteById(mNewsContentList.get(0).getId());
				} catch (SQLException e) {
					e.printStackTrace();
				}
				mImageViewCollect.setBackgroundResource(R.drawable.pictuersfordetails_s);
				Toast.makeText(this, getString(R.string.cancel_collection), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Sets mNewsIsCollect from whether a favourites row with this id exists, then records the
	 * article as read.
	 */
	private void selectCollectNews(String newsId) {
		try {
			FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(getHelper());
			favoriteNewsDao.queryForId(newsId);
			if (favoriteNewsDao.queryForId(newsId) != null) {
				mNewsIsCollect = true;
			} else {
				mNewsIsCollect = false;
			}

			NewsReadDao newsReadDao = new NewsReadDao(getHelper());
			// Creates the read row only once, so reopening the same article adds no duplicate.
			if (!newsReadDao.idExists(mNewsId)) {
				newsReadDao.create(mNewsId);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds an ActionParam from the current user, device, article and column fields with the
	 * given action type, then sends it asynchronously through ActionTask.
	 */
	private void action(String actionType) {

		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setTokenId(getTelephonyDeviceId());
        actionParam.setActionType(actionType);
		actionParam.setArticleIdx(mNewsId);
		// The fixed "1" is sent with every action from this screen.
		actionParam.setIsImage("1");
		actionParam.setTitle(mNewsTitle);
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
        actionParam.setColumnName(mColumnName);
        actionParam.setColumnIdx(mColumnId);
		//模块索引
		actionParam.setModelIdx("01");
		//表索引
		actionParam.setTableIdx(mNewsId);
		//集团索引
		actionParam.setNewsPaperGroupIdx("3087");
		ActionTask actionTask = new ActionTask(this);
		actionTask.execute(actionParam);
	}
	
	private String getTelephonyDeviceId() {
		// Falls back to a fixed 15-character string when the telephony service returns no device
		// id.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceId = "000000000000000";
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		}
		return deviceId;
		
	}
}
