package com.vallevik.ui;

import android.content.Context;

import com.vallevik.store.model.App;

/**
 * A store tile showing an app's icon and name.
 */
public class AppItemView extends StoreItemView {
    public AppItemView(Context context) {
        super(context);
    }

    public void setApp(App app) {
        show(app.name, app.iconUrl);
    }
}
