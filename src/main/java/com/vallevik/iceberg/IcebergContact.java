package com.vallevik.iceberg;

import com.vallevik.ui.chats.InviteCardType;

import java.util.ArrayList;
import java.util.List;

/**
 * An address-book entry as the service's contact matching (iceberg) knows it: its names and photo,
 * its handles (the phone numbers and e-mail addresses it is known by), the id of the user it was
 * matched to (0 when none), and the invite card it is listed under. A multi-person entry lists its
 * members' PINs.
 */
public class IcebergContact {
    public long id;
    public String name = "";
    public String displayName = "";
    public String userName = "";
    /** The photo's uri on the phone; empty when there is none. */
    public String avatarUri = "";
    public InviteCardType category = InviteCardType.InivteToBBM;
    /** Until when the entry can be discovered, in seconds. */
    public long discoverableUntil;
    public List<String> handles = new ArrayList<String>();
    public List<String> members = new ArrayList<String>();

    public boolean isGroup() {
        return !members.isEmpty();
    }

    /**
     * Whether the entry has a handle, the first of which identifies it.
     */
    public boolean isValid() {
        return !handles.isEmpty();
    }
}
