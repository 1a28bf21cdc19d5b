/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present. The user of this
 * device is where the device's location providers last placed it; there is no Glympse server, so
 * no other user's location is known.
 */
package com.glympse.android.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.glympse.android.core.GArray;
import com.glympse.android.core.GList;
import com.glympse.android.core.GLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In this stub one Glympse object acts as SDK, history manager and user manager, and its ticket
 * list is also the self user's list. sendTicket makes a ticket live: it links it to the Glympse
 * object, starts its expiry from its duration, codes its invites, stores it and tells ticket and
 * self listeners, looping over copies so a listener may remove itself. Before sending, a ticket
 * has no Glympse object, so isActive is false and modify or expire would throw.
 */
public final class GlympseFactory {
    /** Listener kind of ticket events. */
    public static final int LISTENER_TICKET = 4;
    /** Ticket event: its invites were created and have their codes. */
    public static final int TICKET_INVITE_CREATED = 0x1000;
    /** Invite state: created, to be sent by the app itself. */
    public static final int INVITE_STATE_NEEDS_TO_BE_SENT = 3;
    /** Invite state: sent. */
    public static final int INVITE_STATE_SUCCEEDED = 4;
    /** Listener kind of user events. */
    public static final int LISTENER_USER = 3;
    /** User event: a ticket of the user was added. */
    public static final int USER_TICKET_ADDED = 4;

    private GlympseFactory() {
    }

    public static GGlympse createGlympse(Context context) {
        return new Glympse(context);
    }

    /** duration in milliseconds; message and destination are kept as given. */
    public static GTicket createTicket(int duration, String message, Object destination) {
        // Message and destination are dropped here, while the SDK's ticket keeps them.
        return new Ticket(duration);
    }

    public static GInvite createInvite(int type, String name, String address) {
        return new Invite();
    }

    private static final class Items<T> implements GArray<T>, GList<T> {
        final List<T> list = new ArrayList<T>();

        @Override
        public T getLast() {
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }

        @Override
        public Iterator<T> iterator() {
            return list.iterator();
        }

        @Override
        public T at(int index) {
            return list.get(index);
        }

        @Override
        public int length() {
            return list.size();
        }
    }

    private static final class Glympse implements GGlympse, GHistoryManager, GUserManager {
        private final Context context;
        private final Items<GTicket> tickets = new Items<GTicket>();
        private final User self = new User(this, "self", null, tickets);
        /**
         * There is no Glympse server here: a code this device did not send stands for another
         * person, known by the code alone.
         */
        private final Map<String, User> others = new HashMap<String, User>();
        private int codes;

        Glympse(Context context) {
            this.context = context;
        }

        @Override
        public GHistoryManager getHistoryManager() {
            return this;
        }

        @Override
        public GUserManager getUserManager() {
            return this;
        }

        @Override
        public GUser getSelf() {
            return self;
        }

        /**
         * Unlike the SDK, which looks codes up through the Glympse server, a code not sent from
         * this device gives a made-up user with the code as id and nickname, no location and no
         * tickets, and the same object on each later call.
         */
        @Override
        public GUser findUserByInviteCode(String code) {
            if (findTicketByInviteCode(code) != null) {
                return self;
            }
            User user = others.get(code);
            if (user == null) {
                user = new User(this, code, code, new Items<GTicket>());
                others.put(code, user);
            }
            return user;
        }

        @Override
        public void startTracking(GUser user) {
        }

        @Override
        public void stopTracking(GUser user) {
        }

        @Override
        public GTicket findTicketByInviteCode(String code) {
            for (GTicket ticket : tickets.list) {
                for (Invite invite : ((Ticket) ticket).invites.list) {
                    if (code.equals(invite.code)) {
                        return ticket;
                    }
                }
            }
            return null;
        }

        @Override
        public long getTime() {
            return System.currentTimeMillis();
        }

        @Override
        public boolean sendTicket(GTicket gTicket) {
            Ticket ticket = (Ticket) gTicket;
            ticket.glympse = this;
            ticket.modify(ticket.duration, null, null);
            for (Invite invite : ticket.invites.list) {
                // Codes come from a local counter rather than the Glympse server: the first invite
                // gets 000-001, the thousandth 001-000, and after 999999 codes repeat.
                invite.code = String.format("%03d-%03d", ++codes / 1000 % 1000, codes % 1000);
                invite.state = INVITE_STATE_NEEDS_TO_BE_SENT;
            }
            tickets.list.add(ticket);
            for (GEventListener listener : new ArrayList<GEventListener>(ticket.listeners)) {
                listener.eventsOccurred(this, LISTENER_TICKET, TICKET_INVITE_CREATED, ticket);
            }
            for (GEventListener listener : new ArrayList<GEventListener>(self.listeners)) {
                listener.eventsOccurred(this, LISTENER_USER, USER_TICKET_ADDED, ticket);
            }
            return true;
        }

        @Override
        public GArray<GTicket> getTickets() {
            return tickets;
        }

        @Override
        public void refresh() {
        }

        @Override
        public void setActive(boolean active) {
        }
    }

    /** A user; only the user of this device has a location, the device's newest fix. */
    private static final class User implements GUser {
        final List<GEventListener> listeners = new ArrayList<GEventListener>();
        private final String id;
        private final String nickname;
        private final Items<GTicket> tickets;
        private final Glympse glympse;

        User(Glympse glympse, String id, String nickname, Items<GTicket> tickets) {
            this.glympse = glympse;
            this.id = id;
            this.nickname = nickname;
            this.tickets = tickets;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getNickname() {
            return nickname;
        }

        @Override
        public boolean isSelf() {
            return this == glympse.self;
        }

        @Override
        public GLocation getLocation() {
            if (!isSelf()) {
                return null;
            }
            LocationManager manager = (LocationManager) glympse.context.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            try {
                for (String provider : manager.getProviders(true)) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                        newest = fix;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
            final Location found = newest;
            return found == null ? null : new GLocation() {
                @Override
                public double getLatitude() {
                    return found.getLatitude();
                }

                @Override
                public double getLongitude() {
                    return found.getLongitude();
                }
            };
        }

        @Override
        public GTicket getActive() {
            for (int i = tickets.length() - 1; i >= 0; i--) {
                if (tickets.at(i).isActive()) {
                    return tickets.at(i);
                }
            }
            return null;
        }

        @Override
        public GList<GTicket> getTickets() {
            return tickets;
        }

        @Override
        public void addListener(GEventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(GEventListener listener) {
            listeners.remove(listener);
        }
    }

    private static final class Ticket implements GTicket {
        final Items<Invite> invites = new Items<Invite>();
        final List<GEventListener> listeners = new ArrayList<GEventListener>();
        Glympse glympse;
        int duration;
        long expireTime;

        Ticket(int duration) {
            this.duration = duration;
        }

        @Override
        public void addListener(GEventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(GEventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void addInvite(GInvite invite) {
            invites.list.add((Invite) invite);
        }

        @Override
        @SuppressWarnings("unchecked")
        public GArray<GInvite> getInvites() {
            return (GArray<GInvite>) (GArray<?>) invites;
        }

        @Override
        public String getCode() {
            return invites.length() > 0 ? invites.at(0).code : null;
        }

        @Override
        public boolean isActive() {
            return glympse != null && expireTime > glympse.getTime();
        }

        @Override
        public boolean isWatching() {
            return false;
        }

        @Override
        public int getDuration() {
            return duration;
        }

        @Override
        public long getExpireTime() {
            return expireTime;
        }

        @Override
        public boolean modify(int duration, String message, Object destination) {
            this.duration = duration;
            expireTime = glympse.getTime() + duration;
            return true;
        }

        @Override
        public boolean expire() {
            expireTime = glympse.getTime();
            return true;
        }
    }

    private static final class Invite implements GInvite {
        String code;
        int state;

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getText() {
            // The invite's link, which the people it is sent to open; the code is its last part.
            return code == null ? null : "https://glympse.com/" + code;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public void setVisible(boolean visible) {
        }

        @Override
        public void initiateClientSideSend() {
        }

        @Override
        public void completeClientSideSend(boolean succeeded) {
            state = succeeded ? INVITE_STATE_SUCCEEDED : INVITE_STATE_NEEDS_TO_BE_SENT;
        }
    }
}
