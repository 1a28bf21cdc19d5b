package com.vallevik.invite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.iceberg.Contact;
import com.vallevik.iceberg.IcebergContact;
import com.vallevik.model.ContactSource;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Request;
import com.vallevik.ui.activities.CaptureBarcodeActivity;
import com.vallevik.ui.activities.InviteActivity;
import com.vallevik.ui.activities.SelectContactActivity;
import com.vallevik.ui.activities.TapToInviteActivity;
import com.vallevik.ui.dialogs.InviteMenuItem;
import com.vallevik.util.ActivityUtils;

import org.json.JSONArray;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Every way of inviting people: contacts by PIN (typed, scanned from a barcode, received over
 * NFC), phone contacts by SMS or e-mail, contacts into a group, and the menus, barcode screens and
 * results that lead there. Invites to users go to the messaging model, group invites to the groups
 * model.
 */
public final class InviteManager {
    /** Request code of the phone-number pick that precedes an SMS invite. */
    static final int PICK_PHONE_FOR_SMS = 2;
    /** Request code of the tap-to-invite screen, whose result carries the NFC message. */
    static final int NFC_INVITE = 3;
    /** Start of the link that adds a PIN as a contact (placeholder host). */
    static final String INVITE_URL = "https://app.example/pin/";
    /** The action under which the barcode screen returns what it scanned (SCAN_RESULT). */
    static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    /** The barcode screen's type for a group's barcode, which the core supplies. */
    static final int GROUP_BARCODE = 10022;
    private static final Pattern PIN = Pattern.compile("[0-9a-fA-F]{8}");

    private static InviteManager instance;

    /** The application context. */
    public final Context context;

    private InviteManager(Context context) {
        this.context = context;
    }

    public static synchronized InviteManager getInstance(Context context) {
        if (instance == null) {
            Context application = context.getApplicationContext();
            instance = new InviteManager(application != null ? application : context);
        }
        return instance;
    }

    /** True for a PIN: eight hexadecimal digits. */
    public static boolean isValidPin(String text) {
        return text != null && PIN.matcher(text).matches();
    }

    /** The link that adds the owner of pin as a contact. */
    public static String getInviteUrl(String pin) {
        return INVITE_URL + pin;
    }

    public static boolean isSmsAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * An SMS to the numbers (none: the user picks them in the SMS app) with the message, or null
     * when no app can send SMS.
     */
    public static Intent createSmsIntent(Context context, List<String> numbers, String message) {
        String to = numbers == null ? "" : TextUtils.join(";", numbers);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(to)));
        intent.putExtra("sms_body", message);
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }

    /**
     * Shows the invite-method menu; picking an entry runs its action.
     */
    public static void showInviteMenu(final Activity activity, final List<InviteMenuItem> items) {
        ArrayAdapter<InviteMenuItem> adapter = new ArrayAdapter<InviteMenuItem>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                InviteMenuItem item = getItem(position);
                row.setText(item.labelResId);
                row.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
                return row;
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.invite)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        items.get(which).action.perform();
                    }
                })
                .show();
    }

    /**
     * Sends a contact invite to the PIN at once.
     */
    public static void inviteByPin(Activity activity, String pin) {
        send(contactInvite(pin, ContactSource.Pin));
    }

    /**
     * Sends a contact invite to the user with the given uri.
     */
    public static void sendInvite(Activity activity, String userUri) {
        inviteByPin(activity, Alaska.getBbmdsModel().getUser(userUri).pin);
    }

    /**
     * Opens the invite screen with the PIN and name filled in.
     */
    public static void showInvite(Activity activity, String pin, String displayName) {
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("extra_user_pin", pin);
        intent.putExtra("extra_display_name", displayName);
        activity.startActivity(intent);
    }

    /** Opens the invite screen to enter PINs. */
    public static void openInvite(Activity activity) {
        activity.startActivity(new Intent(activity, InviteActivity.class));
    }

    /**
     * Opens the barcode screen with the user's barcode, which also scans others; the scan comes
     * back under requestCode (see handleInviteResult).
     */
    public static void startScan(Activity activity, int requestCode, String userUri) {
        Intent intent = new Intent(activity, CaptureBarcodeActivity.class);
        intent.setAction(SCAN_ACTION);
        intent.putExtra("user_uri", userUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the barcode screen with the group's barcode; a scanned PIN comes back under
     * requestCode.
     */
    public static void startBarcodeInvite(Activity activity, int requestCode, String groupUri) {
        Intent intent = new Intent(activity, CaptureBarcodeActivity.class);
        intent.setAction(SCAN_ACTION);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("BARCODE_TYPE", GROUP_BARCODE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the contact picker to invite contacts into the group; the picker sends the invites.
     */
    public static void inviteWithCode(Activity activity, String groupUri, String groupName, int memberCount, int maxMembers, boolean inviteAllowed) {
        if (!inviteAllowed) {
            ActivityUtils.showToast(activity, activity.getString(R.string.group_invite_not_allowed));
            return;
        }
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("group_invite", true);
        intent.putExtra("group_uri", groupUri);
        intent.putExtra("group_name", groupName);
        intent.putExtra("group_member_count", memberCount);
        intent.putExtra("group_max_member_count", maxMembers);
        activity.startActivity(intent);
    }

    /**
     * Opens the invite screen for the group, where PINs are entered to send the group's invite
     * to.
     */
    public static void shareInviteLink(Activity activity, String groupUri, String groupName, boolean inviteAllowed) {
        if (!inviteAllowed) {
            ActivityUtils.showToast(activity, activity.getString(R.string.group_invite_not_allowed));
            return;
        }
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("group_invite", true);
        intent.putExtra("group_uri", groupUri);
        intent.putExtra("group_name", groupName);
        activity.startActivity(intent);
    }

    /**
     * Opens the contact picker to invite contacts into the channel; scheme names the channel and
     * message is the invite text offered for editing.
     */
    public static void sendInvite(Activity activity, String scheme, String message) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("channel_invite", true);
        intent.putExtra("channel_uri", scheme);
        intent.putExtra("invite_message", message);
        activity.startActivity(intent);
    }

    /**
     * Sends invites to the PINs for what inviteId names, of the given type.
     */
    public static void sendInvites(String inviteId, String inviteType, List pins) {
        send(new Request("invite").put("id", inviteId).put("type", inviteType).put("pins", new JSONArray(pins)));
    }

    /**
     * The invite-by-NFC entry: opens the tap-to-invite screen; the PIN it receives from the other
     * phone comes back under NFC_INVITE to processNfcResult.
     */
    public static void inviteByNfc(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TapToInviteActivity.class), NFC_INVITE);
    }

    /**
     * Sends a contact invite to the PIN carried by an NFC message.
     */
    public static void processNfcResult(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages != null && messages.length > 0) {
            NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
            if (records.length > 0) {
                String pin = new String(Base64.encode(records[0].getPayload(), Base64.NO_WRAP));
                send(contactInvite(pin, ContactSource.Nfc));
            }
        }
    }

    /**
     * A scanned barcode: a PIN, or this app's invite link, is invited as a contact; any other
     * link (a group's or a channel's invite) is opened.
     */
    public static void handleScanResult(String scanned, Activity activity) {
        if (TextUtils.isEmpty(scanned)) {
            return;
        }
        String pin = scanned.startsWith(INVITE_URL) ? scanned.substring(INVITE_URL.length()) : scanned;
        if (isValidPin(pin)) {
            send(contactInvite(pin, ContactSource.Barcode));
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scanned)));
            } catch (ActivityNotFoundException e) {
                // Nothing can open the scanned text; it is ignored.
            }
        }
    }

    /**
     * Logs that the user blocked a contact from the invite banner.
     */
    public static void onContactBlocked(String displayName, String contactId, long blockId) {
        Logger.userAction("Blocked invite contact " + displayName + " (" + contactId + ") until " + blockId, InviteManager.class);
    }

    /**
     * The result of the barcode screen. A scanned PIN is invited into the group when the result
     * carries group_invite with group_uri and group_name; otherwise handleScanResult takes the
     * scan.
     */
    public void handleInviteResult(Intent data, Activity activity) {
        String scanned = data.getStringExtra("SCAN_RESULT");
        if (data.getBooleanExtra("group_invite", false) && isValidPin(scanned)) {
            sendGroupInvite(data.getStringExtra("group_uri"), data.getStringExtra("group_name"), scanned);
        } else {
            handleScanResult(scanned, activity);
        }
    }

    /**
     * Invites phone numbers by SMS; with none, the user first picks a phone number, which comes
     * back to handleShareResult.
     */
    public void inviteContacts(Activity activity, List<String> phoneNumbers) {
        if (phoneNumbers == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            activity.startActivityForResult(pick, PICK_PHONE_FOR_SMS);
            return;
        }
        Intent sms = createSmsIntent(activity, phoneNumbers, getInviteText());
        if (sms != null) {
            activity.startActivity(sms);
        }
    }

    /**
     * A phone number picked for an SMS invite: the SMS is opened with the invite text.
     */
    public void handleShareResult(Intent data, Activity activity) {
        String number = readPicked(data, ContactsContract.CommonDataKinds.Phone.NUMBER);
        if (number != null) {
            inviteContacts(activity, Collections.singletonList(number));
        }
    }

    /**
     * An e-mail address picked for an e-mail invite: the e-mail is opened with the invite text.
     */
    public void handleEmailResult(Intent data) {
        String address = readPicked(data, ContactsContract.CommonDataKinds.Email.ADDRESS);
        if (address != null) {
            sendEmail(address, getInviteText());
        }
    }

    /**
     * The invite-by-e-mail entry: an e-mail app is chosen and opened with the invite text.
     */
    public void showOptions() {
        sendEmail("", getInviteText());
    }

    /**
     * Invites a phone contact: by SMS to its first number, else by e-mail to its first address.
     */
    public void inviteLocalContact(Contact contact, Activity activity) {
        if (contact.hasPhoneNumbers()) {
            inviteContacts(activity, Collections.singletonList(contact.phoneNumbers.get(0)));
        } else if (!contact.emailAddresses.isEmpty()) {
            sendEmail(contact.emailAddresses.get(0), getInviteText());
        }
    }

    /**
     * Invites a contact found through the phone's contacts: by e-mail when its first handle is an
     * address, else by SMS to it.
     */
    public void inviteIcebergContact(IcebergContact contact, Activity activity) {
        if (contact.handles.isEmpty()) {
            return;
        }
        String handle = contact.handles.get(0);
        if (handle.contains("@")) {
            sendEmail(handle, getInviteText());
        } else {
            inviteContacts(activity, Collections.singletonList(handle));
        }
    }

    /**
     * Sends contact invites to the PINs with a message, an optional category for the new
     * contacts and an optional security question; displayName names the invitee.
     */
    public void sendInvite(String message, List pins, long categoryId, String question, String answer, String displayName) {
        for (Object pin : pins) {
            Request request = contactInvite((String) pin, ContactSource.Pin).put("message", message)
                    .put("displayName", displayName);
            if (categoryId != -1L) {
                request.put("categoryId", categoryId);
            }
            if (question != null) {
                request.put("securityQuestion", question).put("securityAnswer", answer);
            }
            send(request);
        }
    }

    /**
     * Sends contact invites to the PINs with a message; displayName names the invitee.
     */
    public void sendInvites(String message, List pins, String displayName) {
        sendInvite(message, pins, -1L, null, null, displayName);
    }

    /** The text shown when inviting people into the group. */
    public String getGroupInviteMessage(String groupName) {
        return context.getString(R.string.group_invite_message, groupName);
    }

    /**
     * Invites the PINs into the group, with an optional security question the invitee answers.
     */
    public void sendGroupInvite(String groupUri, String groupName, List pins, String question, String answer) {
        Request request = new Request("groupInvite").put("groupUri", groupUri).put("groupName", groupName)
                .put("pins", new JSONArray(pins));
        if (question != null) {
            request.put("question", question).put("answer", answer);
        }
        ((ChatRequestSender) Alaska.getGroupsModel()).send(request);
    }

    public void sendGroupInvites(String groupUri, String groupName, List<String> pins) {
        sendGroupInvite(groupUri, groupName, pins, null, null);
    }

    public void sendGroupInvite(String groupUri, String groupName, String pin) {
        sendGroupInvite(groupUri, groupName, Collections.singletonList(pin), null, null);
    }

    /**
     * Invites someone into the group by e-mail: target is the address, details the text.
     */
    public void sendGroupInvite(Activity activity, String groupName, String target, String details) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(target)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getGroupInviteMessage(groupName));
        intent.putExtra(Intent.EXTRA_TEXT, details);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.invite_menu_choose_email_client)));
    }

    /**
     * Shows a group's invite barcode with its invite link.
     */
    public void showBarcode(Activity activity, String groupName, String base64Code, String inviteUrl) {
        ImageView barcode = new ImageView(activity);
        byte[] png = Base64.decode(base64Code, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        barcode.setImageBitmap(bitmap);
        new AlertDialog.Builder(activity)
                .setTitle(groupName)
                .setMessage(inviteUrl)
                .setView(barcode)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** The default invite text with the link that adds the user. */
    private String getInviteText() {
        return context.getString(R.string.invite_message_default) + " "
                + getInviteUrl(Alaska.getBbmdsModel().getCurrentUser().pin);
    }

    private void sendEmail(String address, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.invite_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.invite_menu_choose_email_client));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** One column of the row a contact pick returned, or null. */
    private String readPicked(Intent data, String column) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(data.getData(), new String[] {column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static Request contactInvite(String pin, ContactSource source) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Alaska.getInstance());
        return MessageRequests.createContactRequest(prefs.getBoolean("add_contact_on_tap", true), pin, source);
    }

    private static void send(Request request) {
        Alaska.getBbmdsModel().send(request);
    }
}
