/*
 * Image view that adds one extra drawable state, R.attr.state_splat, while its splat flag is set,
 * so a state-list drawable can show a different image. setSplat stores the flag and calls
 * refreshDrawableState, which leads Android to call onCreateDrawableState and merge the extra
 * state in.
 */
package com.vallevik.bali.ui.main.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallevik.R;

public class SplatableImageView extends ImageView {
  private static final int[] splatState = { R.attr.state_splat };
  private boolean splat;

  // constructors for XML inflation
  public SplatableImageView(Context context) {
    super(context);
  }

  public SplatableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    final int[] drawableState;
    if (splat) {
      // One extra slot is reserved because mergeDrawableStates writes splatState into the array's
      // free space, and the array would be too small without it.
      drawableState = super.onCreateDrawableState(extraSpace + 1);
      mergeDrawableStates(drawableState, splatState);
    } else {
      drawableState = super.onCreateDrawableState(extraSpace);
    }
    return drawableState;
  }

  public void setSplat(boolean stateSplat) {
    // Equal values return early, so the drawable state is not refreshed for nothing.
    if (this.splat != stateSplat) {
      this.splat = stateSplat;
      refreshDrawableState();
    }
  }

  public boolean getSplat() {
    return splat;
  }
}
