/*
 * When the text is non-empty or attachmentVisibility is true, this flips voiceSendFlipper to child
 * 1 and makes sendButton clickable. Otherwise it flips to child 0 and makes sendButton not
 * clickable.
 */
package com.vallevik.ui;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;

final class PanelVisibilityTask extends LifecycleListener {
    final EmoticonInputPanel owner;

    PanelVisibilityTask(EmoticonInputPanel inputPanel) {
        super((byte) 0);
        this.owner = inputPanel;
    }

    @Override
    protected final void onChanged() {
        if (this.owner.attachmentVisible.get().booleanValue() || this.owner.attachmentVisibility.get().booleanValue()) {
            // Without a voice button the flipper is left alone, and only sendButton's clickability
            // changes.
            if (this.owner.showVoiceButton) {
                this.owner.voiceSendFlipper.setDisplayedChild(1);
                // The animations are set after setDisplayedChild, so they apply to the next flip
                // back rather than to this one; the branch below sets the reverse pair.
                this.owner.voiceSendFlipper.setInAnimation(this.owner.getContext(), R.anim.slide_in_top);
                this.owner.voiceSendFlipper.setOutAnimation(this.owner.getContext(), R.anim.slide_out_bottom);
            }
            this.owner.sendButton.setClickable(true);
            return;
        }
        if (this.owner.showVoiceButton) {
            this.owner.voiceSendFlipper.setDisplayedChild(0);
            this.owner.voiceSendFlipper.setInAnimation(this.owner.getContext(), R.anim.slide_in_bottom);
            this.owner.voiceSendFlipper.setOutAnimation(this.owner.getContext(), R.anim.slide_out_top);
        }
        this.owner.sendButton.setClickable(false);
    }
}
