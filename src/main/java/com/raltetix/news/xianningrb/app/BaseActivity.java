/*
 * Base for activities that get an OrmLite-managed DatabaseHelper through getHelper().
 */
package com.raltetix.news.xianningrb.app;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.raltetix.news.xianningrb.db.DatabaseHelper;

public class BaseActivity extends OrmLiteBaseActivity<DatabaseHelper> {
}
