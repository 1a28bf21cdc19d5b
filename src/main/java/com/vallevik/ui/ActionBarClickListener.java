/*
 * Handles clicks on the action bar: it logs the user action under ContextualTitleSource, then runs
 * the owner's actionHandler on the calling thread.
 */
package com.vallevik.ui;

import android.view.View;

import com.vallevik.Logger;

    final class ActionBarClickListener implements View.OnClickListener {
        final ContextualTitleSource owner;
         ActionBarClickListener(ContextualTitleSource owner) {
            this.owner = owner;
        }

        public final void onClick(View v) {
            Logger.userAction("ActionBar Clicked", ContextualTitleSource.class);
             owner.actionHandler.run();
        }
    };
