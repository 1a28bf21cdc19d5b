package com.vallevik.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the delete effect while the cancel animation runs, then returns the button to idle.
 */
final class DeleteAnimationListener implements Animation.AnimationListener {
    final QuickShareVoicenoteView view;

    DeleteAnimationListener(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        view.deleteEffect.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.deleteEffect.setVisibility(View.INVISIBLE);
        view.setState(VoiceNoteState.IDLE, false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
