/*
 * Collects the live-location invite codes of one conversation from the app's ticket store, hands
 * them to a GlympseUserSelector and reacts to its choices through onUserSelected. Codes come from
 * the conversation's incoming entries, then its outgoing ones, with duplicates dropped; the
 * selected code is appended if the store lacks it. Each choice rewrites the coordinates text and,
 * when the map fragment has a map view, focuses the map on that user. The share button only ends
 * the screen with RESULT_OK and a flag extra; nothing is shared here.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.glympse.android.api.GUser;
import com.glympse.android.core.GPrimitive;
import com.vallevik.Alaska;
import com.vallevik.AppContext;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.compat.maps.MapFragment;
import com.vallevik.compat.maps.MapViewDelegate;
import com.vallevik.ui.GlympseUserSelector;
import com.vallevik.ui.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the live locations shared in a conversation (EXTRA_CONV_URI), with the one of invite code
 * EXTRA_SELECTED_CODE selected if given; the map centres on the chosen user's location. Choosing to share one's own location finishes with
 * OPEN_QUICK_SHARE_COMPONENT set, for the conversation to open its Glympse quick share.
 */
public class GlympseViewerActivity extends BaliChildActivity implements SelectionListener {
    private TextView locationText;

    public GlympseViewerActivity() {
        super(ConversationActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glympse_viewer);
        String conversationUri = getIntent().getStringExtra("EXTRA_CONV_URI");
        String selectedCode = getIntent().getStringExtra("EXTRA_SELECTED_CODE");

        // The codes shared in the conversation, received and sent, as the ticket store has them.
        List<Invitee> invitees = new ArrayList<Invitee>();
        List<String> codes = new ArrayList<String>();
        GPrimitive entry = AppContext.getInstance().ticketStore.conversations.get(conversationUri);
        // Without an entry for this conversation, codes holds at most the selected code.
        if (entry != null) {
            addCodes(entry.get("incoming"), codes);
            addCodes(entry.get("outgoing"), codes);
        }
        // Keeps the selected code selectable even when the store has not recorded it. For example,
        // incoming [a, b], outgoing [b, c] and selected d give a, b, c, d.
        if (selectedCode != null && !codes.contains(selectedCode)) {
            codes.add(selectedCode);
        }
        for (String code : codes) {
            invitees.add(new Invitee(code));
        }

        locationText = (TextView) findViewById(R.id.glympse_viewer_location);
        GlympseUserSelector selector = (GlympseUserSelector) findViewById(R.id.glympse_viewer_user_selector);
        selector.glympse = AppContext.getInstance().glympse;
        selector.selectionListener = this;
        selector.setColorMap(Alaska.getBbmdsModel().getConversation(conversationUri));
        selector.setInvitees(invitees);
        selector.setSelectedInviteCode(selectedCode);

        Button shareButton = (Button) findViewById(R.id.glympse_viewer_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("OPEN_QUICK_SHARE_COMPONENT", true));
                finish();
            }
        });
    }

    @Override
    public void onUserSelected(GUser user) {
        // A null user means nothing is selected, so the text is cleared. A user without a location
        // gets a fixed message, and the map is left where it is.
        if (user == null) {
            locationText.setText(null);
        } else if (user.getLocation() == null) {
            locationText.setText(R.string.glympse_viewer_no_location);
        } else {
            // Uses the default string form of both coordinates, for example 59.91, 10.75.
            locationText.setText(user.getLocation().getLatitude() + ", " + user.getLocation().getLongitude());
            MapViewDelegate map = ((MapFragment) getSupportFragmentManager().findFragmentById(R.id.glympse_viewer_map)).getMapView();
            // getMapView can return null; then only the text is updated.
            if (map != null) {
                map.focusUser(user, false);
            }
        }
    }

    private static void addCodes(GPrimitive list, List<String> codes) {
        // The null test sits in the loop condition, so a null list adds nothing and size() is
        // never called on it.
        for (int i = 0; list != null && i < list.size(); i++) {
            // Skips codes already present, so a code in both lists appears once, in first-seen
            // order.
            if (!codes.contains(list.get(i).getString())) {
                codes.add(list.get(i).getString());
            }
        }
    }
}
