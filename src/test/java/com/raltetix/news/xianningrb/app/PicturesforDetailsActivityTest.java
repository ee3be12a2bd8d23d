/*
 * Drives the photo-details screen under Robolectric against a local NewsServer that serves files
 * from a temporary folder. Before each test, news item 7 with two photos, a and b, is written as
 * JSON. The HTTP proxy properties send every request to that server, so the app's fixed server
 * host reaches it. Tests start the activity with an Intent like a news list's and call settle() to
 * let background loading finish. They then check the screen, the database, toasts, started intents
 * and the actions.log the server appends for each reported action.
 */
package com.raltetix.news.xianningrb.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetix.news.xianningrb.R;
import com.raltetix.news.xianningrb.common.Settings;
import com.raltetix.news.xianningrb.data.News;
import com.raltetix.news.xianningrb.db.dao.*;
import com.raltetix.news.xianningrb.view.PhotosGallery;

import newsserver.NewsServer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class PicturesforDetailsActivityTest {

	/**
	 * The title written into 7.json; assertShows expects it on every loaded screen.
	 */
	static final String TITLE = "咸宁新闻";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private NewsServer server;
	/**
	 * Every activity started through start() is recorded here, so stopServer can destroy it after
	 * the test.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		// Folder c holds the content JSON and folder p the photo files, matching the paths the app
		// requests.
		File root = folder.getRoot();
		new File(root, "c").mkdir();
		new File(root, "p").mkdir();
		// The photo template is used twice by String.format, filled in order with a/A and then
		// b/B, giving a.png captioned A and b.png captioned B.
		String photo = "{\"photoUrl\":\"http://news.example:9008/p/%s.png\",\"photoCaption\":\"%s\"}";
		Files.write(new File(root, "c/7.json").toPath(), String.format("{\"title\":\"" + TITLE
				+ "\",\"listMobilePhoto\":[" + photo + "," + photo + "]}", "a", "A", "b", "B").getBytes(UTF_8));
		for (String name : new String[] { "a", "b" }) {
			// Both photos are copies of the app's default image, so BitmapFactory can decode them.
			Files.copy(new File("src/main/res/drawable/default_image.png").toPath(),
					new File(root, "p/" + name + ".png").toPath());
		}
		// Port 0 lets the system pick a free port, which getPort then reports.
		server = new NewsServer(root, 0);
		// Plain HTTP through a proxy sends the full address to the proxy, so the local server
		// receives requests for any host and answers them by path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
		// Destroying each activity lets its database helper be released before the next test.
		for (ActivityController<?> controller : controllers) {
			controller.destroy();
		}
	}

	/**
	 * Builds the Intent a news list would send. It carries the news id, position 1, a one-item
	 * list holding that News, and the column name and id that action reports use.
	 */
	static Intent intent(String newsId, String contentUrl) {
		// Gson fills the private fields directly, since News has no setters.
		News news = new Gson().fromJson("{\"id\":\"" + newsId + "\",\"htmlContentUrl\":\"" + contentUrl
				+ "\"}", News.class);
		return new Intent(RuntimeEnvironment.getApplication(), PicturesforDetailsActivity.class)
				.putExtra("NEWS_ID", newsId).putExtra("NEWS_POSITION", 1)
				.putParcelableArrayListExtra("NEWS_DATA_LIST", new ArrayList<News>(Collections.singletonList(news)))
				.putExtra("INTENT_COLUMN_NAME", "图片新闻").putExtra("INTENT_COLUMN_ID", 5L);
	}

	/** Waits for the queued AsyncTasks, then runs what they posted to the UI thread. */
	static void settle() throws Exception {
		// Four rounds cover work queued by earlier work. Each round waits until everything queued
		// before its marker has run on the serial executor, then idles the main looper so posted
		// results are delivered, and those can queue more tasks.
		for (int i = 0; i < 4; i++) {
			FutureTask<Void> marker = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(marker);
			// If the queue does not drain within 20 seconds, the TimeoutException fails the test.
			marker.get(20, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its loading begins
	 * here but only completes in settle().
	 */
	PicturesforDetailsActivity start(String newsId, String contentUrl) {
		ActivityController<PicturesforDetailsActivity> controller = Robolectric.buildActivity(
				PicturesforDetailsActivity.class, intent(newsId, contentUrl)).setup();
		controllers.add(controller);
		return controller.get();
	}

	PicturesforDetailsActivity open() throws Exception {
		PicturesforDetailsActivity activity = start("7", "c/7.json");
		settle();
		return activity;
	}

	static PhotosGallery gallery(PicturesforDetailsActivity activity) {
		return (PhotosGallery) activity.findViewById(R.id.picturesfordetails_gallery);
	}

	static String text(PicturesforDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Checks the counter as current/total, the caption of the selected photo, and the title.
	 */
	static void assertShows(PicturesforDetailsActivity activity, String count, String caption) {
		assertEquals(count, text(activity, R.id.picturesfordetails_howmach));
		assertEquals(caption, text(activity, R.id.picturesfordetails_info));
		assertEquals(TITLE, text(activity, R.id.picturesfordetails_title));
	}

	/**
	 * Settles first, so reports from queued ActionTasks reach the server before the log is read;
	 * Files throws NoSuchFileException if nothing was ever reported.
	 */
	String actions() throws Exception {
		settle();
		return new String(Files.readAllBytes(new File(folder.getRoot(), "actions.log").toPath()), UTF_8);
	}

	@Test
	public void opensNewsFetchedFromServerAndStoresIt() throws Exception {
		PicturesforDetailsActivity activity = open();
		assertShows(activity, "1/2", "A");
		// The fetched content, its two photo links and the read marker are all stored under id 7.
		assertEquals(TITLE, new NewsDetailDao(activity.getHelper()).queryForId("7").getTitle());
		assertEquals(2, new NewsPhotoRelationDao(activity.getHelper()).queryForEq("NewsId", "7").size());
		assertTrue(new NewsReadDao(activity.getHelper()).idExists("7"));
	}

	@Test
	public void reopensNewsFromDatabaseWithServerStopped() throws Exception {
		open();
		// Removing the controller keeps stopServer from destroying it a second time.
		controllers.remove(0).destroy();
		// With the server stopped, the second open can show the news only from what the first one
		// stored.
		server.stop();
		assertShows(open(), "1/2", "A");
	}

	@Test
	public void selectingAnotherPhotoShowsItsCountAndCaption() throws Exception {
		PicturesforDetailsActivity activity = open();
		// Index 1 is the second photo, expected as 2/2 with caption B.
		gallery(activity).setSelection(1);
		settle();
		assertShows(activity, "2/2", "B");
	}

	@Test
	public void photosLoadThroughTheCache() throws Exception {
		// The cache name is the last segment of photo a's address; deleting it first shows that
		// open() downloads it again.
		File cached = new File(Settings.CACHE_PATH, "a.png");
		cached.delete();
		PicturesforDetailsActivity activity = open();
		assertTrue(cached.exists());
		ImageView view = (ImageView) gallery(activity).getSelectedView();
		// The shown bitmap must have been decoded from the cache file's path.
		assertEquals(cached.getPath(), shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath());
	}

	@Test
	public void openingReportsActionWithIntentColumn() throws Exception {
		open();
		// Opening reports action type 01 with the article id; the column name and index come from
		// the Intent's INTENT_COLUMN_NAME and INTENT_COLUMN_ID extras.
		assertTrue(actions().contains("\"actionType\":\"01\",\"articleIdx\":\"7\""));
		assertTrue(actions().contains("\"columnName\":\"图片新闻\",\"columnIdx\":5"));
	}

	@Test
	public void missingContentLeavesScreenEmpty() throws Exception {
		// The server answers 404 for c/none.json; the screen is still expected to show 1/0 and no
		// photos.
		PicturesforDetailsActivity activity = start("8", "c/none.json");
		settle();
		assertEquals("1/0", text(activity, R.id.picturesfordetails_howmach));
		assertEquals(0, gallery(activity).getCount());
	}

	static void touch(PicturesforDetailsActivity activity, int id) {
		// Sends only ACTION_DOWN with no ACTION_UP, so it reaches touch listeners that act on the
		// down event and never fires a click.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Compares the resource id that the collect button's background was loaded from.
	 */
	static void assertIcon(PicturesforDetailsActivity activity, int drawable) {
		assertEquals(drawable, shadowOf(activity.findViewById(R.id.picturesfordetails_collect).getBackground())
				.getCreatedFromResId());
	}

	@Test
	public void closeButtonFinishes() throws Exception {
		PicturesforDetailsActivity activity = open();
		activity.findViewById(R.id.picturesfordetails_delete).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapsToggleBarsAndTapOnFirstPhotoFinishes() throws Exception {
		PicturesforDetailsActivity activity = open();
		// These views are expected to hide and show together.
		int[] bars = { R.id.ly, R.id.ly1, R.id.picturesfordetails_title, R.id.picturesfordetails_howmach,
				R.id.picturesfordetails_delete };
		// A tap on the photo at position 1 hides every bar and a second tap shows them again; a
		// tap at position 0 then finishes the screen.
		for (int visibility : new int[] { View.GONE, View.VISIBLE }) {
			gallery(activity).performItemClick(null, 1, 1);
			for (int bar : bars) {
				assertEquals(visibility, activity.findViewById(bar).getVisibility());
			}
		}
		assertFalse(activity.isFinishing());
		gallery(activity).performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void collectStoresAndRemovesFavoriteOnceLoaded() throws Exception {
		CompletableFuture<Void> loading = new CompletableFuture<Void>();
		// Queued before start(), this task blocks every AsyncTask the activity starts until
		// loading is completed. A collect touch during that time must do nothing, not even show a
		// toast.
		AsyncTask.SERIAL_EXECUTOR.execute(loading::join);
		PicturesforDetailsActivity activity = start("7", "c/7.json");
		touch(activity, R.id.picturesfordetails_collect);
		assertNull(ShadowToast.getLatestToast());
		// Releasing the block lets the content load, so the next collect touch stores the
		// favorite.
		loading.complete(null);
		settle();
		touch(activity, R.id.picturesfordetails_collect);
		assertTrue(new FavoriteNewsDao(activity.getHelper()).idExists("7"));
		// shouc marks a collected item and pictuersfordetails_s an uncollected one.
		assertIcon(activity, R.drawable.shouc);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Collecting reports action type 02.
		assertTrue(actions().contains("\"actionType\":\"02\""));
		// Reopening must show the stored favorite state, and touching again removes it.
		controllers.remove(0).destroy();
		activity = open();
		assertIcon(activity, R.drawable.shouc);
		touch(activity, R.id.picturesfordetails_collect);
		assertFalse(new FavoriteNewsDao(activity.getHelper()).idExists("7"));
		assertIcon(activity, R.drawable.pictuersfordetails_s);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks share, checks the dialog's title and its four targets, picks one, and returns the
	 * Intent the activity then started.
	 */
	static Intent share(PicturesforDetailsActivity activity, int which) {
		activity.findViewById(R.id.picturesfordetails_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享新闻到", shadowOf(dialog).getTitle());
		assertEquals(4, shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(which);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void shareReportsTargetAndHandsNewsToShareScreen() throws Exception {
		PicturesforDetailsActivity activity = open();
		Intent share = share(activity, 0);
		assertTrue(actions().contains("\"actionType\":\"03\",\"articleIdx\":\"7\""));
		// Choosing target 0 is reported with columnIdx 1 and the target's name as columnName,
		// instead of the Intent's column.
		assertTrue(actions().contains("\"columnName\":\"新浪\",\"columnIdx\":1"));
		assertEquals(ShareNewsActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(TITLE, share.getStringExtra("NEWS_TITLE"));
		assertEquals(0, share.getIntExtra("SHARE_ADDRESS", -1));
		// The photo passed on is the cached a.png.
		File photo = new File(share.getStringExtra("PHOTO_NEWS_URL"));
		assertEquals("a.png", photo.getName());
		// ShareNewsActivity wraps an ACTION_SEND in a chooser titled by entry 0 of the
		// share-target array. The ACTION_SEND carries the title, the content address and the photo
		// stream.
		ShareNewsActivity shareActivity = Robolectric.buildActivity(ShareNewsActivity.class, share).setup().get();
		Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
		assertEquals("新浪微博", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(TITLE + " http://news.example:9008/c/7.json", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shareActivity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, share(activity, 3).getIntExtra("SHARE_ADDRESS", -1));
		// Splitting into two pieces means one 03 report in the whole log: choosing target 3 is
		// expected to report nothing, while target 0 did.
		assertEquals(2, actions().split("\"actionType\":\"03\"").length);
	}

	@Test
	public void downloadCopiesLoadedPhotoOnlyOnce() throws Exception {
		PicturesforDetailsActivity activity = open();
		// A download copies the shown photo from the cache into DOWNLOAD_PATH, broadcasts a media
		// scan for the copy, shows a toast and reports action 04.
		touch(activity, R.id.picturesfordetails_download);
		File[] saved = new File(Settings.DOWNLOAD_PATH).listFiles();
		assertEquals(1, saved.length);
		assertEquals("a.png", saved[0].getName());
		assertTrue(new File(Settings.CACHE_PATH, saved[0].getName()).exists());
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved[0])).toUri(0), scan.toUri(0));
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		assertTrue(actions().contains("\"actionType\":\"04\""));
		// A second touch finds the file already saved and is expected to show a different toast
		// and send no second scan broadcast.
		touch(activity, R.id.picturesfordetails_download);
		assertEquals("图片已存在，保存失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}
}
