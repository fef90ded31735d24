/*
 * Lets the user change who may apply to join a family: the choice is between an open option and a
 * custom option with wealth and charm levels. onCreate fills a two-item list, copies the selected
 * item into currentBean and asks the server for the current setting. The reply re-selects the
 * matching item, and currentBean is refreshed again. Leaving compares currentBean with
 * originalBean: mode 0 asks before discarding changes, and mode 1 sends a save request whose reply
 * closes the screen. Unchanged state simply finishes.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.view.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.util.StringUtils;
import com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder;
import com.obdario.family.asynctask.GetFamilyJoinConfAsyncTask;
import com.obdario.family.asynctask.SetFamilyJoinConfAsyncTask;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 更改家族加入条件
 */
@Route(path = "/app/ApplyLimit4FamilyActivity")
public class ApplyLimit4FamilyActivity extends BaseFamilyActiivty implements AfterAscTaskListener {

    @Override
    public void onBackPressed() {
        // Mode 0 shows the discard-confirmation dialog when anything differs, and closes directly
        // otherwise.
        exitOrSave(0);
    }

    private CommonTitleView titleView;
    LinearLayout familyLimitLayout;
    EditText wealthEdit;
    EditText charmEdit;
    /**
     * Baseline for change detection; while it is null, every exit counts as changed.
     */
    ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean originalBean;

    /**
     * Compares title, charm, wealth, selected, more and status field by field. Any difference, or
     * a null baseline, takes the dialog or save branch. Titles and statuses pass through
     * nullToEmpty, so a null current value matches an empty baseline value. Other values of action
     * with a difference do nothing.
     */
    final void exitOrSave(int action) {
        if (originalBean == null
                || !StringUtils.nullToEmpty(currentBean.getTitle()).equals(originalBean.getTitle())
                || currentBean.getCharmValue() != originalBean.getCharmValue()
                || currentBean.getWealthValue() != originalBean.getWealthValue()
                || currentBean.isSelected() != originalBean.isSelected()
                || currentBean.isMore() != originalBean.isMore()
                || !StringUtils.nullToEmpty(currentBean.getStatus()).equals(originalBean.getStatus())) {
            if (action == 0) {
                CommonDialog exitDialog = new CommonDialog(this);
                exitDialog.setTitle("退出更改家族加入条件");
                exitDialog.setMessage("确认放弃对家族加入条件的修改吗？");
                exitDialog.setCancelable(true);
                exitDialog.setButtonText("确认", "取消", null);
                exitDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new ExitDialogListener(this));
                exitDialog.show();
            } else if (action == 1) {
                // The request arguments are ordered as family id, status, wealth and charm, with
                // the levels sent as decimal strings. The screen closes only when the
                // SetFamilyJoinConfBean reply arrives in doAfterAscTask.
                new SetFamilyJoinConfAsyncTask(this).executeTask(new String[]{StringUtils.nullToEmpty(familyId), originalBean.getStatus(), String.valueOf(originalBean.getWealthValue()), String.valueOf(originalBean.getCharmValue())});
            }
        } else {
            finish();
        }
    }

    private RecyclerView recyclerView;
    private List<ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean> beanList = new ArrayList<>();
    private MultiTypeAdapter adapter;

    /**
     * Working copy of the selected option; copySelected overwrites it, and exitOrSave compares it
     * against originalBean.
     */
    private ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean currentBean = new ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean();

    private String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_limit4_family);

        // A missing extra leaves this null; the requests send it through nullToEmpty as an empty
        // string.
        familyId = getIntent().getStringExtra("familyId");

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("更改家族加入条件");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new BackClickListener(this));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("确定");
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.common_c_333333));
        titleView.getTv_right().setOnClickListener(new SaveClickListener(this));

        wealthEdit = (EditText)findViewById(R.id.et_num_wealth);
        wealthEdit.addTextChangedListener(new WealthTextWatcher(this));
        charmEdit = (EditText)findViewById(R.id.et_num_charm);
        charmEdit.addTextChangedListener(new CharmTextWatcher(this));
        familyLimitLayout = (LinearLayout)findViewById(R.id.ll_family_limit);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(beanList);
        ApplyLimit4FamilyBinder applyLimit4FamilyBinder = new ApplyLimit4FamilyBinder();
        applyLimit4FamilyBinder.setItemSelectListener(new BeanSelectListener(this));
        adapter.register(ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean.class, applyLimit4FamilyBinder);
        recyclerView.setAdapter(adapter);

        // The two options are keyed by status "0" and "1", which are the values the server reply's
        // status is matched against. The second option is created with the more flag set.
        beanList.clear();
        beanList.add(new ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean(true, false, "允许任何人申请加入", "0"));
        beanList.add(new ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean(false, true, "自定义", "1"));
        // Seeds currentBean from the preselected first option before the server answers, so an
        // early back press already has values to compare.
        copySelected();
        adapter.notifyDataSetChanged();
        // Runs asynchronously; its result comes back through doAfterAscTask, which updates
        // beanList in place.
        new GetFamilyJoinConfAsyncTask(this).executeTask(new String[]{StringUtils.nullToEmpty(familyId)});
    }

    /**
     * Copies only the first selected item, field by field, so currentBean stays a separate object
     * from the list rows. If nothing is selected, currentBean keeps its previous values.
     */
    private void copySelected() {
        for (ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean item : beanList) {
            if (item.isSelected()) {
                currentBean.setStatus(item.getStatus());
                currentBean.setMore(item.isMore());
                currentBean.setSelected(item.isSelected());
                currentBean.setTitle(item.getTitle());
                currentBean.setCharmValue(item.getCharmValue());
                currentBean.setWealthValue(item.getWealthValue());
                break;
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean) {
            ToastUtils.show(bean.getContent());
            finish();
        } else if (bean instanceof GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean) {
            GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.GetFamilyJoinConfDataBean dataBean = ((GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean) bean).getData();
            if (dataBean != null) {
                for (ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean item : beanList) {
                    // Example: a reply with status "1" and tuhao_level "5" selects the custom
                    // item, sets its wealth to 5 and clears the open item. A status that matches
                    // neither option leaves both items deselected.
                    if (StringUtils.nullToEmpty(dataBean.getStatus()).equals(item.getStatus())) {
                        // The item is selected before parsing, so a malformed level keeps the
                        // selection. It also keeps any value parsed before the failure; for
                        // example, a valid wealth stays even when the charm level is bad.
                        try {
                            item.setSelected(true);
                            if (!StringUtils.isNullOrEmpty(dataBean.getTuhao_level()))
                                item.setWealthValue(Integer.parseInt(dataBean.getTuhao_level()));
                            if (!StringUtils.isNullOrEmpty(dataBean.getCharm_level()))
                                item.setCharmValue(Integer.parseInt(dataBean.getCharm_level()));
                        } catch (NumberFormatException e) {
                            // malformed level: keep the values already set
                        }
                    } else {
                        item.setSelected(false);
                    }
                }
                // Re-syncs currentBean with the server-selected item and redraws the rows with the
                // updated selection and levels.
                copySelected();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
