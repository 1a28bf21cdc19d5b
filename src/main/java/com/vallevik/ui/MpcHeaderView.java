package com.vallevik.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.ui.activities.ConversationActivity;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public class MpcHeaderView extends ConversationBase
{
    final String conversationId;
    public MpcHeaderView(ConversationActivity activity, String conversationId)
    {
        actionBarHolder = Optional.of(activity.getSupportActionBar());
        this.conversationId = conversationId;

        Preconditions.checkNotNull(actionBarHolder.get());
        actionBarHolder.get().setCustomView(R.layout.view_actionbar_group_subtitle);
        actionBarHolder.get().setDisplayShowCustomEnabled(true);
        View v = actionBarHolder.get().getCustomView();

        TextView mem_count = (TextView)v.findViewById(R.id.mpc_header_counter);
        LinearLayout subtitle = (LinearLayout)v.findViewById(R.id.conversation_mpc_header);

        // The counter shows the participant count, or blank text when the conversation has no
        // participants.
        int mpcSize = Alaska.getBbmdsModel().getConversation(conversationId).participants.size();
        mem_count.setText((mpcSize > 0 ) ? String.valueOf(mpcSize) : "");

        // Subtitle clicks call onHeaderClicked with this conversation's id. The method here is
        // empty, so any behaviour comes from overriding it.
        subtitle.setOnClickListener(new MpcHeaderClickListener(this));
    }
    /**
     * Called when subtitle layout in action bar has been clicked.
     */
    public void onHeaderClicked(String convUri) {

    }
}
