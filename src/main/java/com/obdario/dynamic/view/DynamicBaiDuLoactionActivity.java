/*
 * Lets the user pick a nearby place to attach to a post. onCreate starts a location client that
 * requests an address and a point-of-interest list in bd09ll coordinates. A located position
 * arriving as an EventBus message with code "dynamic_EVENT_CODE_003" has its city and province
 * stored, and its coordinates go to the presenter's POI request. Results come back through
 * onSuccess into the list shown by the adapter. Tapping an entry returns it as the activity result
 * and closes the screen.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iliaohl.R;
import com.obdario.dynamic.callback.BlogListContract;
import com.obdario.dynamic.callback.BlogListPresenter;
import com.obdario.dynamic.callback.DynamicPositionCallback;
import com.obdario.dynamic.location.PoiLocationListener;
import com.obdario.dynamic.adapter.DynamicPositionSelectAdapter;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
@Route(path = "/app/DynamicBaiDuLoactionActivity")
public class DynamicBaiDuLoactionActivity extends BaseDynamicActivity implements DynamicPositionCallback {

    private RecyclerView recyclerView;

    private DynamicPositionSelectAdapter positionAdapter;

    public LocationClient locationClient = null;

    private PoiLocationListener locationListener = new PoiLocationListener();

    /**
     * Backing list shared with the adapter. onSuccess replaces its contents in place so the
     * adapter keeps the same reference.
     */
    private List<DynamicPositionEntity> positions = new ArrayList<>();

    private BlogListContract presenter;

    /**
     * City and province come from the last located position and are copied onto whichever entry
     * the user taps; they stay null if no location has arrived yet.
     */
    private String city;

    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_bai_du_loaction);
        // The presenter hands itself back through setPresenter.
        new BlogListPresenter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        if (positionAdapter == null) {
            positionAdapter = new DynamicPositionSelectAdapter(R.layout.dynamic_item_position_select, positions);
            positionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped entity is stamped with the stored city and province, then
                    // returned under "dynamic_KEY_DYNAMIC_POSITION" with RESULT_OK before the
                    // activity finishes.
                    DynamicPositionEntity entity = (DynamicPositionEntity) adapter.getData().get(position);
                    entity.setCity(city);
                    entity.setProvince(province);
                    Intent data = new Intent();
                    data.putExtra("dynamic_KEY_DYNAMIC_POSITION", entity);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
        recyclerView.setAdapter(positionAdapter);
        /**
         * 开启定位
         */
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // Requests both the nearby POI list and the street address with each fix, in bd09ll
        // coordinates.
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and detaches the presenter so no callbacks reach the closed
        // screen.
        locationClient.stop();
        presenter.detach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // Messages with other codes are left to the superclass, and a matching message with null
        // data is ignored. Longitude is passed before latitude, both as decimal strings.
        if ("dynamic_EVENT_CODE_003".equals(eventMessage.getEventCode())) {
            if (eventMessage.getData() != null) {
                BDLocation bdLocation = (BDLocation)eventMessage.getData();
                city = bdLocation.getCity();
                province = bdLocation.getProvince();
                ((BlogListPresenter) presenter).requestPoiList(String.valueOf(bdLocation.getLongitude()), String.valueOf(bdLocation.getLatitude()));
            }
        }
    }

    @Override
    public void onSuccess(List<DynamicPositionEntity> data) {
        // The whole list is replaced with each response rather than appended to, so only the
        // latest POI results are shown.
        positions.clear();
        positions.addAll(data);
        positionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(NetError error) {
        // Errors go to the base activity's handler, and the current list is left unchanged.
        handleErrorAction(error);
    }

    @Override
    public void setPresenter(BlogListContract presenter) {
        this.presenter = presenter;
    }

}
