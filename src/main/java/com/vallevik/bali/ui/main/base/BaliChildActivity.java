/*
 * Base for child screens. It adds an animation plugin when constructed and, in onCreate, a setup
 * plugin unless the launching intent turns that off. Between onResume and onPause it keeps two
 * lifecycle listeners active: one finishes the screen when isAvailable turns false, and the other
 * opens the protected-state screen. Subclasses override isAvailable and finishActivity to change
 * when and how the screen closes.
 */
package com.vallevik.bali.ui.main.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.vallevik.Logger;
import com.vallevik.events.LifecycleListener;
import com.vallevik.setup.SetupPlugin;
import com.vallevik.ui.ActivityAnimation;
import com.vallevik.ui.AnimationType;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.PackageUtils;

import java.lang.reflect.Method;

public abstract class BaliChildActivity extends BaseActivity {
	protected final ActivityAnimation transition;
	protected Class<? extends Activity> upActivityClass;

	protected LifecycleListener finishCheck = new FinishIfUnavailable(this);

	private final LifecycleListener protectedStateCheck = new ProtectedStateChecker(this);

	/**
	 * Runs after BaseActivity's constructor, so the transition plugin is registered after the
	 * common plugin and is notified after it.
	 */
	public BaliChildActivity(Class<? extends Activity> upActivityClass) {
		this.upActivityClass = upActivityClass;
		this.transition = new ActivityAnimation();
		addPlugin(transition);
	}

	public BaliChildActivity() {
		this(null);
	}

	public boolean isAvailable() {
		return true;
	}

	public void finishActivity() {
		finish();
	}

	public final void navigateUp() {
		if (upActivityClass != null) {
			finish();
		}
	}

	public final void enableDefaultAnimation() {
		transition.defaultAnimation = AnimationType.STANDARD;
	}

	public final void enableSecondaryAnimation() {
		transition.secondaryAnimation = AnimationType.STANDARD;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			// The home item reports the event as handled even when navigateUp finishes nothing
			// because upActivityClass is null.
			case android.R.id.home:
				navigateUp();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	protected void onUserLeaveHint() {
		ActivityUtils.cancelCurrentToast();
		super.onUserLeaveHint();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PackageUtils.setPackageName(getPackageName());

		boolean setup = true;
		boolean startDefaultAnimation = true;
		if (getIntent() != null) {
			// Both extras default to true, so a missing intent or a missing extra keeps setup and
			// the default animation on.
			setup = getIntent().getBooleanExtra(SetupPlugin.EXTRA_ENABLED, true);
			startDefaultAnimation = getIntent().getBooleanExtra("com.vallevik.bali.ui.main.base.BaliChildActivity.show_default_animation", true);
		}

		if (setup) {
			// Added after super.onCreate, whose plugin loop has already run, so this plugin gets
			// no onCreate call from BaseActivity, only later callbacks.
			addPlugin(new SetupPlugin(this));
		}

		if (startDefaultAnimation) {
			enableDefaultAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtils.cancelCurrentToast();
	}

	@Override
	protected void onPause() {
		super.onPause();

		finishCheck.dispose();
		protectedStateCheck.dispose();
	}

	@Override
	protected void onResume() {
		PackageUtils.setPackageName(getApplication().getPackageName());

		// Activated before super.onResume, so both checks are live before plugins get onResume;
		// onPause disposes them only after the plugins have paused.
		finishCheck.activate();
		protectedStateCheck.activate();

		super.onResume();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				// Make the overflow menu show its item icons
				try {
					Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					// If the reflective call fails, the error is logged and the menu opens without
					// icons.
					m.invoke(menu, true);
				} catch (NoSuchMethodException e) {
					Logger.error(e, "onMenuOpened");
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}
}
