/*
 * Comparator for JSON objects by their integer dayOfWeek, where a missing or non-numeric value
 * counts as 1.
 */
package com.vallevik.util;

import java.util.Comparator;

import org.json.JSONObject;

final class DayOfWeekComparator implements Comparator {
    DayOfWeekComparator() {
    }

    private static int getDayOfWeek(JSONObject obj) {
        final int day = obj.optInt("dayOfWeek", 1);
        // day 0 is ordered last, as 7
        return day == 0 ? 7 : day;
    }

    @Override
    public final int compare(Object lhsObj, Object rhsObj) {
        // Any element that is not a JSONObject causes a ClassCastException here.
        final JSONObject lhs = (JSONObject) lhsObj;
        final JSONObject rhs = (JSONObject) rhsObj;
        final int lhv = getDayOfWeek(lhs);
        final int rhv = getDayOfWeek(rhs);
        int diff = (lhv < rhv) ? -1 : ((lhv == rhv) ? 0 : 1);
        return diff;
    }
}
