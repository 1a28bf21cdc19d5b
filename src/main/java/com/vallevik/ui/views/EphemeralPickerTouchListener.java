/*
 * Picks one of the EphemeralPickerView's six values from the angle of a press or drag around the
 * view's center; every event is consumed.
 */
package com.vallevik.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class EphemeralPickerTouchListener implements View.OnTouchListener {
    final EphemeralPickerView pager;

    EphemeralPickerTouchListener(EphemeralPickerView pager) {
        this.pager = pager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float width = ((float) view.getWidth()) / 2.0f;
            float height = ((float) view.getHeight()) / 2.0f;
            // Angle from the center, picking one of six 60 degree sectors.
            double atan2 = Math.atan2((double) (x - width), (double) (height - y));
            if (atan2 < -2.0943951023931953d) {
                this.pager.setValue(this.pager.values[3]);
            } else if (atan2 < -1.0471975511965976d) {
                this.pager.setValue(this.pager.values[4]);
            } else if (atan2 < 0.0d) {
                this.pager.setValue(this.pager.values[5]);
            } else if (atan2 < 1.0471975511965976d) {
                this.pager.setValue(this.pager.values[0]);
            } else if (atan2 < 2.0943951023931953d) {
                this.pager.setValue(this.pager.values[1]);
            } else if (atan2 < 3.141592653589793d) {
                // A touch directly below the center gives exactly pi and matches no branch, so the
                // value stays unchanged.
                this.pager.setValue(this.pager.values[2]);
            }
        }
        return true;
    }
}
