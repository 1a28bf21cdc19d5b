/*
 * onCreate wires the parts together. The model's status query feeds a StatusAdapter, row taps
 * write selectedPosition through StatusItemClickListener, and the toolbar's close and done buttons
 * and the new status button get their listeners. statusObserver, a StatusListObserver, redraws the
 * list only between onResume and onPause.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.analytics.EventTracker;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.bali.ui.toolbar.ButtonToolbar;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;

/**
 * Lists the user's status messages. Done sends the picked one as the "statusMessageId" global,
 * the new status button adds a busy status through an input dialog.
 */
public class UpdateStatusActivity extends BaliChildActivity {
    BbmdsModel model;
    EventTracker tracker;
    StatusAdapter statusAdapter;
    /** Position of the picked status; -1 while none is picked. */
    int selectedPosition = -1;
    ListView statusList;
    private final LifecycleListener statusObserver = new StatusListObserver(this);

    /**
     * Sends the category and the position joined by a space; for example, category "select" with
     * position 3 gives "select 3".
     */
    static void trackSelection(UpdateStatusActivity activity, String category, int position) {
        activity.tracker.trackEventAsync(activity, category + " " + position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_status);
        this.model = Alaska.getBbmdsModel();
        this.tracker = Alaska.getEventTracker();

        ButtonToolbar toolbar = (ButtonToolbar) findViewById(R.id.button_toolbar);
        toolbar.setTitle(getString(R.string.update_status_title));
        toolbar.setNegativeButtonOnClickListener(new UpdateStatusCloseListener(this));
        toolbar.setPositiveButtonEnabled(true);
        toolbar.setPositiveButtonOnClickListener(new UpdateStatusDoneListener(this));
        setupToolbarNavigation(toolbar, false, null);

        // The queried queue is handed to the adapter, which reads it on demand.
        this.statusAdapter = new StatusAdapter(this, this.model.queryStatus());
        this.statusList = (ListView) findViewById(R.id.status_list);
        // Single choice mode keeps the tapped row checked in the single-choice rows that
        // StatusAdapter inflates.
        this.statusList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.statusList.setAdapter(this.statusAdapter);
        this.statusList.setOnItemClickListener(new StatusItemClickListener(this));
        findViewById(R.id.new_status_button).setOnClickListener(new NewStatusClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.statusObserver.activate();
    }

    @Override
    protected void onPause() {
        // Disposed before super.onPause, the reverse of activation after super.onResume.
        this.statusObserver.dispose();
        super.onPause();
    }
}
