package com.vallevik.messaging.helpers;

import com.vallevik.observers.AdQueue;

/**
 * An observable list.
 * 
 * @param <T> item type
 */
public abstract class ObservableList<T> extends ContactSelectionList<T> implements AdQueue<T> {
}
