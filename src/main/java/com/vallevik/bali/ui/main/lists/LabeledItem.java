package com.vallevik.bali.ui.main.lists;

import com.vallevik.Alaska;

/** 
 * LabeledItem objects have a string label and a value (of type T).
 * 
 * @param <T> The type of the item to present
 */
public final class LabeledItem<T> {
  private final int key;
  public final T value;
  private final int labelRes;

  public LabeledItem(final int key, final T value, final int labelRes) {
    this.key = key;
    this.value = value;
    this.labelRes = labelRes;
  }

  @Override
  public String toString() {
    return Alaska.getInstance().getApplicationContext().getResources()
        .getString(labelRes);
  }
}
