package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaseActivity;

/**
 * Invite by NFC: pushes the user's PIN to a phone held against this one and returns what that
 * phone pushes back as the result, which InviteManager.processNfcResult reads. While NFC is off a
 * dialog offers the system NFC settings.
 */
public final class TapToInviteActivity extends BaseActivity {

    /** The MIME type of the record that carries the PIN. */
    static final String MIME_TYPE = "application/vnd.com.vallevik.pin";

    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_to_invite);
        String pin = Alaska.getBbmdsModel().getCurrentUser().pin;
        ((TextView) findViewById(R.id.tap_to_invite_message)).setText(getString(R.string.tap_to_invite_message, pin));
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The receivers read the PIN as the Base64 text of the record's payload.
        NdefRecord record = NdefRecord.createMime(MIME_TYPE, Base64.decode(pin, Base64.NO_WRAP));
        nfcAdapter.setNdefPushMessage(new NdefMessage(record), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!nfcAdapter.isEnabled()) {
            new AlertDialog.Builder(this).setMessage(R.string.tap_to_invite_nfc_off)
                    .setNegativeButton(R.string.cancel, new NfcCancelClickListener(this))
                    .setPositiveButton(R.string.settings, new NfcSettingsClickListener(this)).show();
        }
        Intent self = new Intent(this, TapToInviteActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, self, PendingIntent.FLAG_MUTABLE), null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
