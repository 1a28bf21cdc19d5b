/*
 * Picks one ad creative from a list of JSON candidates by height, and holds that candidate's
 * height and url. chooseClosest parses the heights, picks one candidate and builds the instance.
 * loadImage starts one image load for url and returns the same observable value on later calls;
 * that value stays empty until the load fills it.
 */
package com.vallevik.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vallevik.Logger;
import com.vallevik.events.DataSource;
import com.vallevik.model.ImageSource;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class AdCreative {
    private final int height;
    private ObservableValue<ImageSource> imageCache;
    public final String url;

    private AdCreative(JSONObject json) {
        this.height = json.optInt("height");
        this.url = json.optString("url");
    }

    public final boolean matches(AdCreative adCreative) {
        return this.height == adCreative.height && TextUtils.equals(this.url, adCreative.url);
    }

    /**
     * Returns the candidate with the smallest height strictly above the target, or the tallest one
     * if the target reaches it. With heights 50, 100 and 250, a target of 80 gives 100, 100 or 120
     * gives 250, 30 gives 50, and 300 gives 250. A missing or non-numeric height is logged, and
     * the first candidate is returned.
     */
    public static AdCreative chooseClosest(List<JSONObject> list, int targetHeight) {
        int[] heights = new int[list.size()];
        int[] sortedHeights = new int[list.size()];
        int index = -1;
        try {
            // A lone candidate is returned without its height being read.
            if (list.size() == 1) {
                return new AdCreative(list.get(0));
            }
            for (int i = 0; i < list.size(); i++) {
                heights[i] = Integer.parseInt(list.get(i).getString("height"));
                sortedHeights[i] = Integer.parseInt(list.get(i).getString("height"));
            }
            Arrays.sort(sortedHeights);
            int chosenHeight;
            if (targetHeight >= sortedHeights[sortedHeights.length - 1]) {
                chosenHeight = sortedHeights[sortedHeights.length - 1];
            } else {
                // Walk down to the smallest height above the target
                chosenHeight = sortedHeights[sortedHeights.length - 1];
                for (int i = sortedHeights.length - 1; i >= 0; i--) {
                    if (targetHeight >= sortedHeights[i] && targetHeight < chosenHeight) {
                        break;
                    }
                    chosenHeight = sortedHeights[i];
                }
            }
            index = -1;
            // With duplicate heights, the last matching position wins.
            for (int i = 0; i < heights.length; i++) {
                if (chosenHeight == heights[i]) {
                    index = i;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return new AdCreative(list.get(Math.max(0, index)));
    }

    public final DataSource<ImageSource> loadImage(Context context) {
        // The cache is set before the task starts, so later calls reuse it and start no second
        // load.
        if (this.imageCache == null) {
            this.imageCache = new ObservableValue<>(new ImageSource((Drawable) null));
            new ImageLoadTask(context, this.imageCache).execute(new String[]{this.url});
        }
        return this.imageCache;
    }
}
