/*
 * Shows a sliding overlay that moves on when the finger lifts: from any page but index 1 it slides
 * to the next page, and lifting on index 1 closes the screen.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.vallevik.R;

public class FirstLaunchOverlayActivity extends Activity {
	private ViewFlipper flipper;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_launch_overlay);
        flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        flipper.setInAnimation(this, R.anim.in_from_right);
        flipper.setOutAnimation(this, R.anim.out_to_left);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Index 1 is the second child of the flipper; lifting there ends the overlay.
			if (flipper.getDisplayedChild() == 1) {
				finish();
			} else {
				flipper.showNext();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
