/*
 * Lays out seven DailySignItem entries in a 12-column grid where type-1 items take 4 columns and
 * all others take 3. For example, the three type-1 items at 4 columns each exactly fill one
 * 12-column row.
 */
package com.obdario.common.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.iliaohl.R;
import com.obdario.common.view.binder.DailySignBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class DailySignLocalActivity extends BaseCommonActivity {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    /**
     * 12 divides evenly by both span sizes, 3 and 4.
     */
    private int spanCount = 12;

    @Override
    protected int initContentView() {
        return R.layout.activity_daily_sign_local;
    }
    @Override protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the same Items instance the adapter is given, so positions match the
                // adapter's list.
                Object obj = items.get(position);
                if (obj instanceof DailySignBinder.DailySignItem){
                    DailySignBinder.DailySignItem dailySignItem = (DailySignBinder.DailySignItem) obj;
                    // Type 1 gets 4 of 12 columns, three per row; any other type gets 3, four per
                    // row.
                    return dailySignItem.getType() == 1 ?  4:3;
                }
                return 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        adapter.register(DailySignBinder.DailySignItem.class,new DailySignBinder());
        recyclerView.setAdapter(adapter);
    }
    @Override protected void initDatas() {
        items.add(new DailySignBinder.DailySignItem());
        items.add(new DailySignBinder.DailySignItem());
        items.add(new DailySignBinder.DailySignItem());
        items.add(new DailySignBinder.DailySignItem());
        items.add(new DailySignBinder.DailySignItem(1));
        items.add(new DailySignBinder.DailySignItem(1));
        items.add(new DailySignBinder.DailySignItem(1));
        // One full refresh after all seven items are added.
        adapter.notifyDataSetChanged();
    }
}
