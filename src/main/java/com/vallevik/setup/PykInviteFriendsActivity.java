package com.vallevik.setup;

import com.vallevik.bali.ui.main.base.BaliChildActivity;

/**
 * The "people you may know" invite-friends screen. InviteFriendsAdapter gives its rows the e-mail
 * invite icon when this screen hosts it.
 */
public class PykInviteFriendsActivity extends BaliChildActivity {
}
