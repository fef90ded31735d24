/*
 * Chooses which of the two binders registered for DiscoverDataBean renders an item, based on its
 * type string. The constructor ignores the fragment it is given.
 */
package com.obdario.discover.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.binder.DiscoverDataBeanBinder;
import com.obdario.discover.model.binder.DiscoverRanklistDataBeanBinder;

class DiscoverItemTypeSelector implements me.drakeet.multitype.ClassLinker<DiscoverBean.DiscoverDataBean> {

    DiscoverItemTypeSelector(DiscoverFragment fragment) {
    }

    @NonNull
    @Override
    public Class<? extends me.drakeet.multitype.ItemViewBinder<DiscoverBean.DiscoverDataBean, ?>> index(int position,
                                                                                         @NonNull DiscoverBean.DiscoverDataBean feedEntity) {
        // Only "ranks" goes to the ranking binder; every other type uses the general menu binder.
        // The returned class must be one of the binders registered in the same to(...) call.
        switch (feedEntity.getType()) {
            default:
                return DiscoverDataBeanBinder.class;
            case "ranks":
                return DiscoverRanklistDataBeanBinder.class;
        }
    }
}
