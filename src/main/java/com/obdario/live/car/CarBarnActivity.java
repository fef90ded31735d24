/*
 * Shows a user's car garage as two lists around one display slot. showCarList is bound to a
 * single-row list view and holds the shown car or a placeholder with id "0". myCarList is bound to
 * a two-column grid and holds the other owned cars. Each resume requests the full car list, and
 * onResult parses it into both lists, after which initData adds the placeholder. Item actions 101
 * and 103 send a show or hide request, and the result moves cars between the two lists in place,
 * saves the changed car through UserCarStore and refreshes both adapters.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.helper.CommonHelper;

import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.common.JsonUtils;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.live.adapter.CarListAdapter;
import com.obdario.live.entity.LiveCar;
import com.obdario.request.task.CarRequestTask;
import com.obdario.callback.ResultCallback;
import com.obdario.view.BaseActivity;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarBarnActivity extends BaseActivity implements ResultCallback {
    /**
     * Id of the car last acted on; it is set before each detail launch or show request.
     */
    private String carId = "";
    private ListView listView;

    private CarListAdapter showCarAdapter;
    private SuperGridView gridView;
    private CarGridAdapter myCarAdapter;
    /**
     * Both lists are handed to the adapters in onCreate and are only changed in place afterwards,
     * so notifyDataSetChanged is enough to refresh the views.
     */
    private ArrayList<LiveCar> showCarList;
    public ArrayList<LiveCar> myCarList;
    /**
     * Grid index of the car picked for show or hide; resetShowCar relies on it pointing into
     * myCarList, and -1 means nothing has been picked yet.
     */
    private int selectedPosition = -1;
    /**
     * True when the garage belongs to the current user; it decides the title, the go-buy row and
     * whether the buy button can appear.
     */
    private boolean isMine = false;
    private TextView tvTitle;
    private TextView tvRight;
    private WaitDialog waitDialog;
    private TextView tvBack;
    private Button buttonBuy;
    private String nickname;
    private LinearLayout layoutGoBuy = null;
    private TextView tvGoBuy = null;
    /**
     * Becomes true once the server reports a shown car, or once a swap leaves owned cars in the
     * grid. resetShowCar uses it to choose between removing the selected car from the grid and
     * swapping it with the shown one.
     */
    private boolean hasShowCar = false;
    private String userId;

    /**
     * A state of 1 shows the wait dialog and creates it on first use; any other value dismisses
     * it, but only if it was ever created.
     */
    private void setLoading(int state) {
        if (state == 1) {
            if (this.waitDialog == null) {
                this.waitDialog = new WaitDialog(this);
                this.waitDialog.setCompact();
            }
            this.waitDialog.showWait();
        } else if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }
    }

    private void initData() {
        // An empty display slot gets a placeholder car with id "0", which the rest of the class
        // treats as nothing shown. The buy button appears for it only in the user's own garage.
        if (this.showCarList == null || this.showCarList.size() == 0) {
            if (this.showCarList == null) {
                this.showCarList = new ArrayList<>();
            }
            // placeholder entry shown when no car is on display
            LiveCar liveCar = new LiveCar();
            liveCar.setId("0");
            this.showCarList.add(liveCar);
            if (this.buttonBuy != null && this.isMine) {
                this.buttonBuy.setVisibility(View.VISIBLE);
            }
        } else {
            // A real car is shown, so the buy button is hidden; buttonBuy is already assigned
            // because onCreate runs before the request from onResume can return.
            this.buttonBuy.setVisibility(View.GONE);
        }
        // Both adapters are refreshed because onResult may have replaced either list.
        this.showCarAdapter.notifyDataSetChanged();
        this.myCarAdapter.notifyDataSetChanged();
    }

    // swaps the selected car from the owned list into the display slot
    private void resetShowCar() {
        LiveCar liveCar;
        // Runs only when the display slot holds an entry, either the current shown car or the
        // placeholder, and first marks that entry as not shown.
        if (this.showCarList != null && this.showCarList.size() > 0 && (liveCar = this.showCarList.get(0)) != null) {
            liveCar.setIsshow("0");
            if (this.myCarList != null) {
                try {
                    // The selected grid car is marked shown, becomes the only entry of the display
                    // slot and is saved to the local store under the stored user id. A failure
                    // here is logged, and the grid update below still runs.
                    if (this.myCarList.size() > 0 && this.selectedPosition > -1) {
                        LiveCar liveCar2 = this.myCarList.get(this.selectedPosition);
                        if (liveCar2 != null) {
                            liveCar2.setIsshow("1");
                            this.showCarList.clear();
                            this.showCarList.add(liveCar2);
                            if (this.showCarAdapter != null) {
                                this.showCarAdapter.notifyDataSetChanged();
                            }
                            String stringValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                            UserCarStore.getInstance(stringValue).updateCar(stringValue, liveCar2);
                        }
                    }
                } catch (Exception e2) {
                    AppLogs.logError("==mReset_Id==2222222=" + e2.getMessage());
                }
                try {
                    // Without a real previous car, the selected car just leaves the grid;
                    // otherwise the old shown car takes its grid cell. Example: with grid [A, B,
                    // C] showing X, selecting B at position 1 gives display [B] and grid [A, X,
                    // C]; with the placeholder shown, the grid becomes [A, C].
                    if (!this.hasShowCar || liveCar.getId().equals("0")) {
                        this.myCarList.remove(this.selectedPosition);
                        if (this.myCarList.size() > 0) {
                            this.hasShowCar = true;
                        }
                    } else {
                        this.myCarList.set(this.selectedPosition, liveCar);
                    }
                    if (this.myCarAdapter != null) {
                        this.myCarAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e3) {
                    AppLogs.logError("==mReset_Id==e=" + e3.getMessage());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.initActivity(paramBundle, false);
        setContentView(R.layout.activity_car_mybarn);

        // A missing userid extra means the current user's own garage; the nickname only feeds the
        // title.
        this.userId = getIntent().getStringExtra("userid");
        this.nickname = getIntent().getStringExtra("nickname");

        this.tvTitle = (TextView) findViewById(R.id.tvTitleName);

        // The nickname title is set first and is overwritten below when the garage turns out to be
        // the user's own.
        if (StringUtils.isNotEmpty(this.nickname)) {
            TextView localTextView2 = this.tvTitle;
            CommonHelper.setTextTwoStrings(new StringBuilder(), this.nickname, "的车库", localTextView2);
        } else {
            this.tvTitle.setText("车库");
        }

        if (StringUtils.isEmpty(this.userId)) {
            this.isMine = true;
            this.tvTitle.setText("我的车库");
        } else if (StringUtils.isNotEmpty(this.userId)) {
            // A userid extra still counts as the user's own garage when a current user with a
            // non-empty id exists and CommonHelper.isUserIdEqual matches it.
            if ((ApplicationBase.getUserInfo() != null) && (StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getUserid())) && (CommonHelper.isUserIdEqual(this.userId))) {
                this.isMine = true;
                this.tvTitle.setText("我的车库");
            }
        }

        this.layoutGoBuy = ((LinearLayout) findViewById(R.id.layout_gobuy));
        this.tvGoBuy = ((TextView) findViewById(R.id.tv_gobuy));

        this.tvBack = ((TextView) findViewById(R.id.tvBack));
        this.tvBack.setOnClickListener(this.clickListener);
        this.tvRight = findViewById(R.id.tvRight);

        // Both branches wire the same listeners; the only difference is that the go-buy row is
        // hidden for other users' garages.
        if (this.isMine) {
            this.tvGoBuy.setOnClickListener(this.clickListener);
            this.tvRight.setOnClickListener(this.clickListener);
        } else {
            this.layoutGoBuy.setVisibility(View.GONE);
            this.tvGoBuy.setOnClickListener(this.clickListener);
            this.tvRight.setOnClickListener(this.clickListener);
        }

        this.listView = findViewById(R.id.myshowcar);
        this.showCarList = new ArrayList<>();
        // Both adapters get isMine and the shared carItemListener, which receives their item
        // actions.
        this.showCarAdapter = new CarListAdapter(this, this.showCarList, this.isMine, this.carItemListener);
        this.listView.setAdapter(this.showCarAdapter);

        this.gridView = findViewById(R.id.gridview_mycarlist);
        this.gridView.setNumColumns(2);
        this.myCarList = new ArrayList<>();
        this.myCarAdapter = new CarGridAdapter(this, 2, this.myCarList, this.isMine, this.carItemListener);
        this.gridView.setAdapter(this.myCarAdapter);

        this.buttonBuy = findViewById(R.id.button_buy);
        this.buttonBuy.setOnClickListener(this.clickListener);
    }

    /**
     * Handles item actions from both adapters: 100 opens the detail screen with the car object,
     * 102 opens it with only the id, 101 requests showing the car and 103 requests hiding it. For
     * 101 and 103, param2 must be the Integer grid position, which is kept in selectedPosition for
     * the result handler.
     */
    ActionCallback carItemListener = new ActionCallback() {
        @Override
        public void onAction(int action, Object param1,Object param2,Object param3) {
            if (action == 100) {
                LiveCar bean = (LiveCar) param1;
                if (bean != null) {
                    CarBarnActivity.this.carId = bean.getId();
                    Intent intent = new Intent(CarBarnActivity.this, CarDetailActivity.class);
                    intent.putExtra("carid", CarBarnActivity.this.carId);
                    intent.putExtra("livecar", bean);
                    CarBarnActivity.this.launchActivity(intent);
                }
            } else {
                if (action == 101) {
                    LiveCar bean = (LiveCar) param1;
                    if (bean != null) {
                        CarBarnActivity.this.carId = bean.getId();
                        CarBarnActivity.this.selectedPosition = ((Integer) param2).intValue();
                        // The wait dialog stays up until onResult handles the show or hide
                        // response.
                        CarBarnActivity.this.setLoading(1);
                        CarBarnActivity.this.requestShowCar(CarBarnActivity.this.carId, "1");
                    }
                } else if (action == 103) {
                    LiveCar bean = (LiveCar) param1;
                    if (bean != null) {
                        CarBarnActivity.this.carId = bean.getId();
                        CarBarnActivity.this.selectedPosition = ((Integer) param2).intValue();
                        CarBarnActivity.this.setLoading(1);
                        CarBarnActivity.this.requestShowCar(CarBarnActivity.this.carId, "0");
                    }
                } else if (action == 102) {
                    LiveCar bean = (LiveCar) param1;
                    if (bean != null) {
                        CarBarnActivity.this.carId = bean.getId();
                        Intent intent = new Intent(CarBarnActivity.this, CarDetailActivity.class);
                        intent.putExtra("carid", CarBarnActivity.this.carId);
                        CarBarnActivity.this.launchActivity(intent);
                    }
                }
            }

        }

        @Override
        public void onAction(int action, Object param1) {

        }
    };

    /**
     * The go-buy, buy and right title buttons all open the car store and close this screen; back
     * only closes it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View paramAnonymousView) {
            switch (paramAnonymousView.getId()) {
                default:
                    return;
                case R.id.tv_gobuy:
                case R.id.button_buy:
                case R.id.tvRight:
                    CarBarnActivity.this.launchActivity(new Intent(CarBarnActivity.this, CarStoreActivity.class));
                    CarBarnActivity.this.finish();
                    return;
                case R.id.tvBack:
                    CarBarnActivity.this.finish();
                    return;
            }
        }
    };

    /**
     * Reloads on every resume, so returning from the detail or store screen refreshes both lists;
     * userId is passed as it is, null or empty for the own garage.
     */
    protected void onResume() {
        super.onResume();

        new CarRequestTask(this, CarRequestTask.TYPE_CAR_LIST, 0).startTask(new String[]{this.userId});
    }

    private void requestShowCar(String carId, String isShow) {
        // isShow is "1" to show the car and "0" to hide it; onResult reads the same flag back from
        // the result map under "isshow".
        new CarRequestTask(this, CarRequestTask.TYPE_SHOW_CAR, 1).startTask(new String[]{carId,isShow});
    }

    /**
     * Any parse or cast error in either branch is caught and logged, and the lists are left as
     * they were at the point of failure.
     */
    @Override
    public void onResult(int type, Map<String, Object> map) {
        try {
            if (type == CarRequestTask.TYPE_CAR_LIST) {
                String str = (String) map.get("resultStr");
                if (StringUtils.isNotEmpty(str)) {
                    JSONObject jSONObject = new JSONObject(str);
                    // A missing errno counts as -1, so only an explicit 0 is success; on failure,
                    // the server's content text is shown as a toast if there is one.
                    int errno = jSONObject.has("errno") ? jSONObject.optInt("errno") : -1;
                    if (errno == 0) {
                        if (jSONObject.has("data")) {
                            JSONObject optJSONObject = jSONObject.optJSONObject("data");
                            if (optJSONObject != null) {
                                JSONArray optJSONArray = optJSONObject.optJSONArray("myshowcar");
                                if (optJSONArray != null) {
                                    // A parse failure leaves linkedList null, so the shown list
                                    // keeps its previous content; a non-empty result sets
                                    // hasShowCar.
                                    LinkedList linkedList = null;
                                    try {
                                        linkedList = (LinkedList) JsonUtils.JsonUtil.fromJson(optJSONArray.toString(), new TypeToken<LinkedList<LiveCar>>() {
                                        }.getType());
                                    } catch (Exception e) {
                                    }
                                    if (linkedList != null && linkedList.size() > 0) {
                                        this.hasShowCar = true;
                                    }
                                    if (!(linkedList == null || this.showCarList == null)) {
                                        this.showCarList.clear();
                                        this.showCarList.addAll(linkedList);
                                    }
                                }
                                // mycarlist replaces the grid contents the same way, keeping the
                                // list object that the adapter holds.
                                JSONArray optJSONArray2 = optJSONObject.optJSONArray("mycarlist");
                                if (optJSONArray2 != null) {
                                    LinkedList linkedList2 = null;
                                    try {
                                        linkedList2 = (LinkedList) JsonUtils.JsonUtil.fromJson(optJSONArray2.toString(), new TypeToken<LinkedList<LiveCar>>() {
                                        }.getType());
                                    } catch (Exception e) {
                                    }
                                    if (!(linkedList2 == null || this.myCarList == null)) {
                                        this.myCarList.clear();
                                        this.myCarList.addAll(linkedList2);
                                    }
                                }
                            }
                            // Runs whenever data is present, even if both arrays were missing, so
                            // an empty display slot still gets its placeholder.
                            initData();
                        }
                    } else if (jSONObject.has("content")) {
                        ToastUtil.show(jSONObject.optString("content"));
                    }
                }
            } else if (type == CarRequestTask.TYPE_SHOW_CAR) {
                // The dialog is dismissed before the response is checked, so it also closes on
                // failure.
                setLoading(0);
                String isShow = (String) map.get("isshow");
                String resultStr = (String) map.get("resultStr");
                if (StringUtils.isNotEmpty(resultStr)) {
                    JSONObject jSONObject2 = new JSONObject(resultStr);
                    int errno2 = jSONObject2.has("errno") ? jSONObject2.optInt("errno") : -1;
                    if (errno2 == 0) {
                        // A successful show swaps the selected car into the display slot; a
                        // successful hide moves the shown car to the grid.
                        if (isShow.equals("1")) {
                            this.buttonBuy.setVisibility(View.GONE);
                            resetShowCar();
                        } else {
                            this.buttonBuy.setVisibility(View.VISIBLE);
                            // A real shown car is marked not shown, saved locally and appended to
                            // the grid, while the placeholder is never added. Example: display [X]
                            // with grid [A, B] ends as display [placeholder] and grid [A, B, X].
                            LiveCar liveCar = this.showCarList.get(0);
                            if (liveCar != null && !liveCar.getId().equals("0")) {
                                liveCar.setIsshow("0");
                                String stringValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                                UserCarStore.getInstance(stringValue).updateCar(stringValue, liveCar);
                                this.myCarList.add(liveCar);
                                this.myCarAdapter.notifyDataSetChanged();
                            }
                            // Refilling the slot with a fresh id "0" entry keeps the convention
                            // that this id means nothing shown.
                            this.showCarList.clear();
                            LiveCar liveCar2 = new LiveCar();
                            liveCar2.setId("0");
                            this.showCarList.add(liveCar2);
                            if (this.showCarAdapter != null) {
                                this.showCarAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (jSONObject2.has("content")) {
                        ToastUtil.show(jSONObject2.optString("content"));
                    }
                }
            }
        } catch (Exception e2) {
            AppLogs.logError("=====carstore===e==" + e2.getMessage());
        }
    }
}
