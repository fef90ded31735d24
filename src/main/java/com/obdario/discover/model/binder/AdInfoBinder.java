/*
 * Binds an AdInfoBean to a Banner. Each entry's ad picture URL is collected in order and handed to
 * the banner with a UniversalImageLoader and the binder itself. OnBannerClick maps the clicked
 * position back to the same entry and opens its URL with SchemeHandler. The binder keeps the most
 * recently bound holder, item and context. Clicks and the start/stop autoplay methods therefore
 * act on whichever ad item was bound last.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.discover.model.bean.AdInfoBean;
import com.youth.banner.Banner;
import com.youth.banner.c.b_2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AdInfoBinder extends ItemViewBinder<AdInfoBean, AdInfoBinder.ViewHolder> implements b_2 {
    /**
     * The last bound holder, kept so startAutoPlay and stopAutoPlay can reach its banner.
     */
    private ViewHolder viewHolder;
    private AdInfoBean adInfo;
    private Context context;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_adinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull AdInfoBean item) {
        context = viewHolder.itemView.getContext();
        
        adInfo = item;
        this.viewHolder = viewHolder;

        // A null or empty ad list leaves the banner unconfigured.
        if (item.getData() != null && item.getData().size() > 0) {
            List<String> tempList = new ArrayList<>();

            // Image order equals data order, which lets a click position index straight back into
            // getData().
            for (int i = 0; i < item.getData().size(); i++) {
                tempList.add(item.getData().get(i).getAdpic());
            }

            UniversalImageLoader imageLoader = new UniversalImageLoader();
            viewHolder.banner.a(tempList).a(imageLoader).a(AdInfoBinder.this).b();
        }
    }

    @Override
    public void a(View view, PagerAdapter adapter, int position) {

    }

    @Override
    public void OnBannerClick(int position) {
        // A position past the list is ignored; e.g. with 3 ads, positions 0–2 open a URL and 3
        // does nothing. Clicks before any bind are also ignored because context is null.
        if (context != null && adInfo != null && adInfo.getData() != null && adInfo.getData().size()>position) {
            SchemeHandler.handleUrl(adInfo.getData().get(position).getUrl(), context);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Banner banner;

        ViewHolder(View itemView) {
            super(itemView);

            banner = (Banner) itemView.findViewById(R.id.banner);
        }

    }

    /**
     * Does nothing until a holder has been bound.
     */
    public void startAutoPlay() {
        if (viewHolder != null && viewHolder.banner != null) {
            viewHolder.banner.e();
        }
    }

    public void stopAutoPlay() {
        if (viewHolder != null && viewHolder.banner != null) {
            viewHolder.banner.c();
        }
    }
}
