/*
 * Shows a group's passphrase and auto-join passphrase with a copy button. The copy listener and
 * the observer both get this activity and use its text fields; the observer and toolbar updater
 * run only between onResume and onPause.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.GroupActivity;
import com.vallevik.bali.ui.main.groups.GroupsMainToolbar;
import com.vallevik.groups.AppData;
import com.vallevik.events.LifecycleListener;

/**
 * Shows the group's passphrase and auto-join passphrase.
 */
public class GroupPassphraseActivity extends GroupActivity {

	protected AppData service;
	private GroupsMainToolbar toolbar;
	TextView passphraseText;
	TextView autoPassphraseText;
	private Button copyButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The groups model is read here rather than at construction.
		service = Alaska.getGroupsModel();

		setContentView(R.layout.activity_group_passphrase);

		passphraseText = (TextView) findViewById(R.id.group_passphrase);
		autoPassphraseText = (TextView) findViewById(R.id.group_autopassphrase);
		copyButton = (Button) findViewById(R.id.group_passphrase_copy);

		copyButton.setOnClickListener(copyListener);

		toolbar = (GroupsMainToolbar) findViewById(R.id.main_toolbar);
		setupToolbar(toolbar, "");
		toolbar.setGroupUri(groupUri);
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when the copy button
	 * is wired up.
	 */
	private final View.OnClickListener copyListener = new GroupPassphraseCopyListener(this);

	private final LifecycleListener observer = new GroupPassphraseObserver(this);

	@Override
	protected void onPause() {
		observer.dispose();
		toolbar.toolbarUpdater.dispose();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		observer.activate();
		toolbar.toolbarUpdater.activate();
	}

}
