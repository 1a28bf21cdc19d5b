/*
 * Base activity that owns an ordered list of plugins and forwards each lifecycle callback to them
 * after the framework's own handling. It also reports resume and pause to a shared foreground
 * tracker and redirects view intents to an in-app activity when that activity can handle them. It
 * can also install a support toolbar as the action bar.
 */
package com.vallevik.bali.ui.main.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.model.AppState;
import com.vallevik.model.MessageRequests;
import com.vallevik.ui.activities.CommonActivityPlugin;
import com.vallevik.ui.activities.OpenInBbmActivity;
import com.vallevik.ui.ActivityPlugin;
import com.vallevik.ui.plugin.PluginHost;
import com.vallevik.ui.widget.WidgetMonitor;
import com.vallevik.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity implements PluginHost {
	/**
	 * Plugins are notified in insertion order. Because the loops use for-each, a plugin must not
	 * add or remove plugins from inside a callback, or the loop throws
	 * ConcurrentModificationException.
	 */
	public final ArrayList<ActivityPlugin> listeners = new ArrayList<ActivityPlugin>();
	/** True while the activity is stopped */
	public boolean stopped;

	public BaseActivity() {
		// Registered first, so the common plugin is notified before any plugin a subclass adds.
		addPlugin(new CommonActivityPlugin());
	}

	@Override
	public final void addPlugin(ActivityPlugin listener) {
		// Duplicates, judged by equals, are ignored, so adding the same plugin twice still yields
		// one callback per event.
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	@Override
	public final void removePlugin(ActivityPlugin listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageUtils.setPackageName(getPackageName());

		for (ActivityPlugin listener : listeners) {
			listener.onCreate(this);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		for (ActivityPlugin listener : listeners) {
			listener.onRestoreInstanceState(this, savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		for (ActivityPlugin listener : listeners) {
			listener.onSaveInstanceState(this, outState);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		for (ActivityPlugin listener : listeners) {
			// Plugins receive only the request and result codes; the result Intent data is not
			// passed on.
			listener.onActivityResult(this, requestCode, resultCode);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		for (ActivityPlugin listener : listeners) {
			listener.onDestroy();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is cleared here before plugins run onStart and set in onStop before plugins run
		// onStop, so plugins already see the new value.
		stopped = false;
		for (ActivityPlugin listener : listeners) {
			listener.onStart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		for (ActivityPlugin listener : listeners) {
			listener.onPause();
		}
		Alaska.getForegroundTracker().onPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();

		for (ActivityPlugin listener : listeners) {
			listener.onResume(this);
		}
		Alaska.getForegroundTracker().onResumed();
		Alaska.getBbmdsModel().send(MessageRequests.appState(AppState.Visible));
		WidgetMonitor.setSplatEnabled(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
		for (ActivityPlugin listener : listeners) {
			listener.onStop(this);
		}
	}

	@Override
	public void finish() {
		// Plugins are told only after super.finish has marked the activity as finishing.
		super.finish();

		for (ActivityPlugin listener : listeners) {
			listener.onFinish(this);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Only ACTION_VIEW intents are checked. When the in-app redirect activity resolves the
		// intent through a VIEW plus BROWSABLE filter, the intent is made explicit for it, so a
		// link that both a browser and this app handle opens in-app without a chooser.
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
			PackageManager packageManager = getPackageManager();
			if (packageManager != null) {
				// GET_RESOLVED_FILTER is requested so each result carries the filter checked below.
				List<ResolveInfo> resolved = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

				String targetClassName = OpenInBbmActivity.class.getName();
				for (ResolveInfo info : resolved) {
					ActivityInfo activityInfo = info.activityInfo;
					IntentFilter filter = info.filter;
					// Results without a resolved filter, or whose filter lacks VIEW or BROWSABLE,
					// are skipped even when they are the target class.
					if (filter == null || !filter.hasAction(Intent.ACTION_VIEW) || !filter.hasCategory(Intent.CATEGORY_BROWSABLE)) {
						continue;
					}

					String className = activityInfo.name;
					// Only the activity class name is compared, and the first match ends the
					// search.
					if (targetClassName.equals(className)) {
						intent.setClass(this, OpenInBbmActivity.class);
						break;
					}
				}
			}
		}
		// Intents that are not VIEW intents, or that have no matching resolver, start unchanged.
		super.startActivity(intent);
	}

	/**
	 * Sets the toolbar as the action bar with a back arrow and the given title
	 * 
	 * @param actionBarToolbar the toolbar to use
	 */
	public final void setupToolbar(Toolbar actionBarToolbar, String title) {
		setupToolbarWithTitle(actionBarToolbar, title, false, false);
	}

	/**
	 * Same as setupToolbar, but with more control over the toolbar
	 * 
	 * @param actionBarToolbar the toolbar to use
	 * @param title the title to show
	 * @param resetTitleView If true the title is hidden instead of set
	 * @param skipNavigation If true no back arrow and navigation listener are set
	 */
	public final void setupToolbarWithTitle(Toolbar actionBarToolbar, String title, boolean resetTitleView, boolean skipNavigation) {
		if (actionBarToolbar == null) {
			return;
		}

		// setSupportActionBar must come first, because the getSupportActionBar calls below read
		// the toolbar it installs.
		setSupportActionBar(actionBarToolbar);
		// Everything below goes through getSupportActionBar(), so stop when it is null.
		if (getSupportActionBar() == null) {
			return;
		}

		// Show the back arrow
		if (!skipNavigation) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar();
			actionBarToolbar.setNavigationOnClickListener(new NavigateBackListener(this));
		}

		// Set Title
		if (!resetTitleView) {
			// When resetTitleView is true, the title argument is ignored and the title view is
			// hidden.
			getSupportActionBar().setTitle(title);
		} else {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
	}

	public final void setupToolbarNavigation(Toolbar actionBarToolbar, boolean showArrow, View.OnClickListener navigateActionListener) {
		if (actionBarToolbar == null) {
			return;
		}

		setSupportActionBar(actionBarToolbar);
		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();

		// The home icon and title are always hidden here. The listener is attached only when
		// showArrow is true, so a listener passed with showArrow false is never used.
		actionBar.setDisplayHomeAsUpEnabled(showArrow);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		if (showArrow) {
			actionBarToolbar.setNavigationOnClickListener(navigateActionListener);
		}
	}
}
