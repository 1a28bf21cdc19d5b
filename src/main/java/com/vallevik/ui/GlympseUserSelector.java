/*
 * Shows which Glympse users belong to a conversation's invitees, with a header for the selected
 * user, an "all" entry and a user list. setInvitees resolves each invite code to a user and
 * attaches the list adapter; refresh repeats the resolving, and setSelectedInviteCode picks the
 * header's user. As a GEventListener, the view adds itself to users and their active tickets as
 * events report them, removes itself again, and redraws the list after changes. updateSelectedItem
 * reads the public glympse field, so that field must be set before invitees or a selected code are
 * given.
 */
package com.vallevik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vallevik.AppContext;
import com.vallevik.R;
import com.vallevik.model.Conversation;
import com.vallevik.ui.activities.ChatScreen;
import com.vallevik.ui.activities.Invitee;
import com.glympse.android.api.GEventListener;
import com.glympse.android.api.GGlympse;
import com.glympse.android.api.GTicket;
import com.glympse.android.api.GUser;

import java.util.ArrayList;
import java.util.List;

public class GlympseUserSelector extends CustomView implements GEventListener {

    public GGlympse glympse;
    public SelectionListener selectionListener;

    LinearLayout listContainer;
    List<GUser> candidateUsers;
    UserAdapter adapter;
    GlympseUserSelectorItem allItem;
    GlympseUserSelectorItem selectedItem;
    List<Invitee> invitees;
    private ListView userList;
    ImageButton toggleButton;
    Conversation colorMap;
    /**
     * A ChatScreen instance, passed along with the invitees and colorMap whenever a user's colour
     * is computed.
     */
    final ChatScreen colorState = new ChatScreen();
    private final View.OnClickListener clickListener = new GlympseClickListener(this);
    private final AdapterView.OnItemClickListener itemClickListener =
            new GlympseItemClickListener(this);

    private String selectedInviteCode;
    final Context context;

    @Override
    public void eventsOccurred(GGlympse glympse, int eventType, int eventInfo, Object source) {
        if (1 == eventType) {
            // For type 1 with bit 0x2000, this view starts listening to the source user and its
            // active ticket, tracking starts, and both the list and the header are refreshed
            // before returning.
            if ((0x2000 & eventInfo) != 0) {
                GUser alice = (GUser) source;

                alice.addListener(this);

                glympse.getUserManager().startTracking(alice);
                GTicket bobTicketAlice = alice.getActive();
                if (bobTicketAlice != null) {
                    bobTicketAlice.addListener(this);
                }
                adapter.notifyDataSetChanged();
                updateSelectedItem();
                return;
            } else if ((0x4000 & eventInfo) != 0) {
                GUser alice = (GUser) source;

                alice.removeListener(this);

                GTicket bobTicketAlice = alice.getActive();
                if (bobTicketAlice != null) {
                    bobTicketAlice.removeListener(this);
                }
                glympse.getUserManager().stopTracking(alice);
            } else {
                if ((0x8000 & eventInfo) != 0) {
                    GUser alice = (GUser) source;
                    // The header is given the same user again, so it refreshes from the updated
                    // user.
                    if (selectedItem.getUser() == alice) {
                        selectedItem.setUser(alice);
                    }
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        } else if (3 == eventType) {
            if ((2 & eventInfo) != 0) {
                GUser alice = (GUser) source;
                if (!alice.isSelf()) {
                    GTicket bobTicketAlice = alice.getActive();
                    if (bobTicketAlice != null) {
                        bobTicketAlice.addListener(this);
                    }
                }
            } else if ((4 & eventInfo) != 0) {
                ((GTicket) source).addListener(this);
            } else if ((8 & eventInfo) != 0) {
                ((GTicket) source).removeListener(this);
            }
            return;
        } else if (4 == eventType) {
            // Type 4 with bit 4 adds a ticket listener and returns. Without bit 0x10 or 0x4000 the
            // event is ignored; otherwise the header is refreshed and the list redrawn.
            if ((4 & eventInfo) != 0) {
                ((GTicket) source).addListener(this);
                return;
            }

            if ((0x10 & eventInfo) == 0 &&
                    (0x4000 & eventInfo) == 0) {
                return;
            }

            GUser alice = (GUser) source;
            if (selectedItem.getUser() == alice) {
                selectedItem.setUser(alice);
            }
        } else {
            // All other event types are ignored.
            return;
        }

        adapter.notifyDataSetChanged();
    }

    public GlympseUserSelector(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GlympseUserSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GlympseUserSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_glympse_user_selector, this);

        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.view_glympse_user_selector_root);
        root.setOnClickListener(clickListener);

        toggleButton = (ImageButton) view.findViewById(R.id.view_glympse_user_selector_toggle);
        toggleButton.setOnClickListener(clickListener);

        final GlympseUserSelectorItem selectedItem = (GlympseUserSelectorItem) view.findViewById(
                R.id.view_glympse_user_selector_selected);
        this.selectedItem = selectedItem;
        selectedItem.setOnClickListener(clickListener);

        listContainer = (LinearLayout) view.findViewById(R.id.view_glympse_user_selector_list_container);
        userList = (ListView) view.findViewById(R.id.view_glympse_user_selector_list);
        adapter = new UserAdapter(this);
        userList.setOnItemClickListener(itemClickListener);

        final GlympseUserSelectorItem allItem =
                (GlympseUserSelectorItem) view.findViewById(R.id.view_glympse_user_selector_all);
        this.allItem = allItem;
        allItem.setMode(2);
        allItem.setOnClickListener(clickListener);
    }

    public final void setInvitees(List<Invitee> invitees) {
        this.invitees = invitees;
        updateUsers();
        // The adapter is attached only after updateUsers has built candidateUsers.
        userList.setAdapter(adapter);
    }

    public final void setColorMap(Conversation colorMap) {
        this.colorMap = colorMap;
        adapter.notifyDataSetChanged();
    }

    public final void refresh() {
        updateUsers();
        adapter.notifyDataSetChanged();
    }

    private void updateUsers() {
        // Rebuilt from invitees on each call, so invitees must already be set.
        candidateUsers = new ArrayList<GUser>(invitees.size());
        GGlympse glympse = AppContext.getInstance().glympse;
        for (Invitee invitee : invitees) {
            GUser alice;
            
            // An invite code that matches a ticket in the history manager maps to the local user.
            // Other codes are looked up among the known users, and invitees that resolve to no
            // user are left out.
            if (glympse.getHistoryManager().findTicketByInviteCode(invitee.inviteCode) != null) {
                alice = glympse.getUserManager().getSelf();
            } else {
                alice = AppContext.getInstance().glympse.getUserManager().findUserByInviteCode(invitee.inviteCode);
            }

            if (alice != null) {
                candidateUsers.add(alice);
            }
        }

        // With exactly one user the "all" entry is hidden; otherwise it is shown.
        if (candidateUsers.size() == 1) {
            allItem.setVisibility(GONE);
        } else {
            allItem.setVisibility(VISIBLE);
        }

        updateSelectedItem();
    }

    private void updateSelectedItem() {
        GUser user = null;
        // A chosen invite code wins when it resolves to a user. Otherwise a single candidate is
        // selected automatically: three invitees resolving to one user show that user expanded,
        // while zero or several candidates leave the header in mode 0.
        if (selectedInviteCode != null) {
            if (glympse.getHistoryManager().findTicketByInviteCode(selectedInviteCode) != null) {
				user = glympse.getUserManager().getSelf();
            } else {
                user = glympse.getUserManager().findUserByInviteCode(selectedInviteCode);
            }
            if (user != null) {
                selectedItem.setColor(com.vallevik.util.glympse.GlympseColors.getUserColor(user,
                        invitees,
                        colorState,
                        this.colorMap));
                selectedItem.setUser(user);
                selectedItem.setExpanded(true);
                return;
            }
        }

        if (candidateUsers.size() == 1) {
            user = candidateUsers.get(0);
            selectedItem.setColor(com.vallevik.util.glympse.GlympseColors.getUserColor(user,
                    invitees,
                    colorState,
                    this.colorMap));
            selectedItem.setUser(user);
            selectedItem.setExpanded(true);
        } else {
            selectedItem.setMode(0);
        }
    }

    public final void setSelectedInviteCode(String inviteCode) {
        // A repeated non-null code is ignored, while null always re-runs the selection. The "all"
        // entry is then shown, even when updateUsers hid it for a single user.
        if (inviteCode == null || !inviteCode.equals(selectedInviteCode)) {
            selectedInviteCode = inviteCode;
            updateSelectedItem();
            allItem.setVisibility(VISIBLE);
        }
    }
}
