package com.vallevik.bali.ui.main.lists;

/**
 * ListFilter enumerates the filter choices for a list
 */
public enum ListFilter {
  /**
   * Declaration order gives ordinals 0, 1 and 2.
   */
  ALL,
  CONTACTS,
  CHANNELS;
}
