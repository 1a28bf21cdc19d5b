package com.vallevik.ads;

import com.vallevik.model.filters.FilterBase;
import com.vallevik.events.DataSource;

/**
 * Filter over a data source that keeps only ads whose wasShared is false; the cast requires every
 * checked object to be an Ad.
 */
public final class AdsModelFilter extends FilterBase {

    final AdsModel adsModel;

    public AdsModelFilter(AdsModel adsModel, DataSource dataSource) {
        super(dataSource);
        this.adsModel = adsModel;
    }

    @Override
    protected final boolean matches(Object object) {
        return ((Ad) object).wasShared == false;
    };

}
