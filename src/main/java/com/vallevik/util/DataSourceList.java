package com.vallevik.util;

import com.vallevik.events.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The list sources that a MergedList joins, in order.
 */
public class DataSourceList<T> extends ArrayList<DataSource<List<T>>> {
}
