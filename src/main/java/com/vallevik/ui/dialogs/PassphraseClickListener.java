/*
 * Routes every click in ProtectedKeyExchangeDialog by comparing the clicked view with the dialog's
 * buttons. Cancel ends with a false result. Confirm moves from step 1 to step 2, or ends with true
 * on step 3. Back returns to step 1. SMS and email build a message holding the generated
 * out-of-band passphrase, an invite URL carrying the entered passphrase, and the passphrase
 * itself. They then start the matching app and end with true. The protected-plus confirm marks
 * that notice as dismissed, optionally for good, and redraws the current step.
 */
package com.vallevik.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.invite.InviteManager;

import java.util.List;

final class PassphraseClickListener implements View.OnClickListener {
    final ProtectedKeyExchangeDialog owner;

    PassphraseClickListener(ProtectedKeyExchangeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.owner.cancelButton) {
            this.owner.dismissWithResult(false);
        } else if (view == this.owner.confirmButton) {
            // Confirm clicks on steps 2 and 4 fall through without effect.
            if (this.owner.currentStep == 1) {
                this.owner.setStep(2);
            } else if (this.owner.currentStep == 3) {
                this.owner.dismissWithResult(true);
            }
        } else if (view == this.owner.backButton) {
            this.owner.setStep(1);
        } else if (view == this.owner.smsButton) {
            String passphrase = this.owner.getEnteredPassphrase();
            String outOfBand = this.owner.getGeneratedPassphrase();
            // The invite URL is built from the generated passphrase; the entered passphrase is
            // then appended as an encoded query parameter.
            String url = ProtectedKeyExchangeDialog.buildPassphraseUrl(InviteManager.getInviteUrl(outOfBand), passphrase);
            // Format arguments in order: out-of-band passphrase, URL, entered passphrase.
            String message = this.owner.activity.getResources().getString(R.string.passphrase_message_sms, new Object[]{outOfBand, url, passphrase});
            Intent intent = InviteManager.createSmsIntent((Context) this.owner.activity, (List<String>) null, message);
            // A null intent skips the launch, but the dialog still closes with a true result.
            if (intent != null) {
                this.owner.activity.startActivity(intent);
            }
            this.owner.dismissWithResult(true);
        } else if (view == this.owner.emailButton) {
            String passphrase2 = this.owner.getEnteredPassphrase();
            String outOfBand2 = this.owner.getGeneratedPassphrase();
            String url2 = ProtectedKeyExchangeDialog.buildPassphraseUrl(InviteManager.getInviteUrl(outOfBand2), passphrase2);
            String message2 = this.owner.activity.getResources().getString(R.string.passphrase_message_email, new Object[]{outOfBand2, url2, passphrase2});
            String subject = this.owner.activity.getResources().getString(R.string.out_of_band_passphrase_subject);
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            mailIntent.putExtra(Intent.EXTRA_TEXT, message2);
            Intent chooserIntent = Intent.createChooser(mailIntent, this.owner.activity.getResources().getString(R.string.invite_menu_choose_email_client));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.activity.startActivity(chooserIntent);
            this.owner.dismissWithResult(true);
        } else if (view == this.owner.otherButton) {
            this.owner.dismissWithResult(true);
        } else if (view == this.owner.protectedPlusConfirm) {
            // This flag makes shouldShowProtectedPlus false for the rest of this dialog's life.
            // The checked box also stores the preference, so later dialogs skip the notice too.
            this.owner.protectedPlusDismissed = true;
            if (this.owner.protectedPlusDismissCheck.isChecked()) {
                SharedPreferences.Editor prefEditor = Alaska.getDefaultSharedPreferences().edit();
                prefEditor.putBoolean("has_shown_protected_plus_message", true);
                prefEditor.commit();
            }
            // The notice is still marked as shown, so setStep redraws the same step instead of
            // skipping it. On step 4 the notice ends the dialog with a false result; step 2 gets
            // no redraw here.
            if (this.owner.currentStep == 1) {
                this.owner.setStep(1);
            } else if (this.owner.currentStep == 3) {
                this.owner.setStep(3);
            } else if (this.owner.currentStep == 4) {
                this.owner.dismissWithResult(false);
            }
        }
    }
}
