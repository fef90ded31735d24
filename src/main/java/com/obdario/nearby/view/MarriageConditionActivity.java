/*
 * Shows a popup where the user sets age, height, education and income conditions, then saves them
 * to preferences and posts event bus messages. onCreate reads the popup config and the search icon
 * position from the intent, fills a four-row list shared with a MultiTypeAdapter, and wires the
 * close and apply buttons. Tapping a row calls OnItemClick, which opens a picker from the
 * OPViewHelper singleton preset from that row, and updateItem writes a chosen name and value back
 * into a row. applyConditions saves the non-empty rows and closes the popup, shrinking the dialog
 * first when the icon position is known.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.account.AccountHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.preference.PreferenceHelper;
import com.iliaohl.R;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.model.MarriageConditionListData;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.nearby.model.binder.MarriageConditionBinder;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.picker.helper.OPViewHelper;
import com.obdario.view.BaseObdaRioActivity;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import core.core.core.core.utils.AppUtils;

/**
 * 婚恋条件弹窗页面
 */
public class MarriageConditionActivity extends BaseObdaRioActivity implements MarriageConditionBinder.OnItemClickListener {

    /**
     * Full-screen root; applyConditions sets its background to transparent before it shrinks the
     * dialog.
     */
    RelativeLayout activityLayout;

    /**
     * The dialog card that the half-scale animation in applyConditions and the slide toward the
     * search icon in animateDismiss both act on.
     */
    RelativeLayout dialogLayout;

    /**
     * Built over items in onCreate, so it renders that same list; every change to items or to a
     * row in it must be followed by notifyDataSetChanged to show up.
     */
    MultiTypeAdapter adapter;
    //身高数据
    List<String> heightList;

    /**
     * Rows in the order age, height, education, income; findItem and applyConditions scan this
     * list, and each row carries a key, a display name and a raw value.
     */
    Items items = new Items();


    private TextView titleView;
    private TextView tipsView;
    private TextView applyButton;

    /**
     * Config from the intent; onCreate finishes at once when it is missing, and the education and
     * income option names and their name-to-value maps come from it.
     */
    private MarriageConditionsPopupData popupData;

    /**
     * Reset to its defaults in applyConditions before the new choices are written.
     */
    SearchSampleFragmentNew.SearchFilterState searchHelper = new SearchSampleFragmentNew.SearchFilterState();

    /**
     * Static, so applyConditions reads it through the class; it is replaced from the intent on
     * every onCreate and can be null. animateDismiss subtracts the dialog's getLocationInWindow
     * from it, so it is treated as [x, y] in window coordinates.
     */
    public static int[] searchIconLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_condition);
        StatusBarUtil.setStatusBar(this);

        // Both extras are read before the null check, so the icon location is overwritten even
        // when the activity then closes.
        popupData = (MarriageConditionsPopupData) getIntent().getSerializableExtra("KEY_MARRIAGE_CONFIG_DATA");
        searchIconLocation = getIntent().getIntArrayExtra("KEY_NEARBY_SEARCH_ICON_LOCATION");
        // Without config there is nothing to show; the return keeps the rest of onCreate from
        // dereferencing popupData.
        if (popupData == null) {
            finish();
            return;
        }

        // A leading empty entry followed by 150 to 200 inclusive, 52 strings in all, passed to the
        // height picker.
        heightList = new ArrayList<>();
        heightList.add("");
        for (int i = 150; i < 201; i++) {
            heightList.add(i + "");
        }

        activityLayout = findViewById(R.id.activity_layout);
        dialogLayout = findViewById(R.id.dialog_layout);


        titleView = findViewById(R.id.tv_title);
        tipsView = findViewById(R.id.tv_tips);

        RecyclerView recyclerView = findViewById(R.id.rv_data);
        adapter = new MultiTypeAdapter(items);
        // This binder draws every MarriageConditionListData row and sends its taps back to
        // OnItemClick on this activity.
        MarriageConditionBinder marriageConditionBinder = new MarriageConditionBinder();
        marriageConditionBinder.setOnItemClickListener(this);
        adapter.register(MarriageConditionListData.class, marriageConditionBinder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        applyButton = findViewById(R.id.tv_apply);
        // Apply and close each get a listener that holds this activity.
        applyButton.setOnClickListener(new MarriageConditionActionListener(this));

        ImageView closeImageView = findViewById(R.id.iv_close);
        // A show_close of "0" hides the close icon, but its click listener is still attached
        // below.
        if ("0".equals(popupData.getShow_close())) {
            closeImageView.setVisibility(View.GONE);
        }
        closeImageView.setOnClickListener(new MarriageConditionBackListener(this));

        if (popupData != null) {
            titleView.setText(AppHelper.nullToEmpty(popupData.getTitle()));
            tipsView.setText(AppHelper.nullToEmpty(popupData.getDesc()));
            applyButton.setText(AppHelper.nullToEmpty(popupData.getButton_text()));
        }

        // Only the age row takes a default from config; it gets a label derived from default_age
        // plus the raw default string, while the other three rows start empty.
        items.clear();
        String age_str = popupData != null ? popupData.getDefault_age() : "";
        MarriageConditionListData ageData;
        if (AppHelper.isNotEmpty(age_str)) {
            String result = age_str;
            if (!AppHelper.isNullOrEmptyString(result) && !"".equals(result)) {
                // The switch is keyed on the literal "age", so the age branch formats the default.
                // Example: "18|80" gives an empty label, "25|25" gives concatPair("25", ""),
                // "20|30" gives concatFour("20", "", "30", ""), and a string without "|" is used
                // unchanged.
                switch ("age") {
                    case "age":
                        if (result.contains("|")) {
                            // Splitting "20|" drops the trailing empty part and yields one part,
                            // so start stays empty and the label becomes empty; "|30" also leaves
                            // start empty.
                            String[] age = result.split("\\|");
                            String start_age = "";
                            String end_age = "";

                            if (AppUtils.isNotEmpty(age) && age.length >= 2) {
                                start_age = age[0];
                                end_age = age[1];
                            }

                            if ("".equals(start_age)) {
                                result = "";
                            } else if ("18".equals(start_age) && "80".equals(end_age)) {
                                result = "";
                            } else if (AppHelper.nullToEmpty(start_age).equals(end_age)) {
                                result = CommonHelper.concatPair(start_age, "");
                            } else {
                                result = CommonHelper.concatFour(start_age, "", end_age, "");
                            }
                        }
                        break;
                    case "education":
                        if (result.contains("|")) {
                            String[] heights = result.split("\\|");
                            String start_height = "";
                            String end_height = "";

                            if (AppUtils.isNotEmpty(heights) && heights.length >= 2) {
                                start_height = CommonHelper.appendTwoAndReturn(new StringBuilder(), heights[0], "");
                                end_height = CommonHelper.appendTwoAndReturn(new StringBuilder(), heights[1], "");
                            }

                            if (!AppHelper.nullToEmpty(start_height).equals(end_height)) {
                                result = CommonHelper.concatThree(start_height, "", end_height);
                            } else {
                                result = start_height;
                            }
                        }
                        break;
                    case "height":
                        if (result.contains("|")) {
                            String[] incomes = result.split("\\|");
                            String end_height = "";

                            if (AppUtils.isNotEmpty(incomes) && incomes.length >= 2) {
                                end_height = incomes[1];
                            }

                            result = end_height;
                        }
                        break;
                    case "income":
                        if (result.contains("|")) {
                            String[] incomes = result.split("\\|");
                            String maxIncome = "";

                            if (AppUtils.isNotEmpty(incomes) && incomes.length >= 2) {
                                maxIncome = incomes[1];
                            }

                            result = maxIncome;
                        }
                        break;
                }
            }

            ageData = new MarriageConditionListData("age", "", result, age_str);
        } else {
            ageData = new MarriageConditionListData("age", "", "", "");
        }

        MarriageConditionListData heightData = new MarriageConditionListData("height", "", "", "");
        MarriageConditionListData educationData = new MarriageConditionListData("education", "", "", "");
        MarriageConditionListData incomeData = new MarriageConditionListData("income", "", "", "");
        // Insertion order here sets the on-screen order of the rows.
        items.add(ageData);
        items.add(heightData);
        items.add(educationData);
        items.add(incomeData);
        adapter.notifyDataSetChanged();

    }

    /**
     * Shrinks the dialog to 1% of its size while sliding it toward the search icon over 400 ms,
     * then sets RESULT_OK and finishes when the animation ends. Needs searchIconLocation with at
     * least two entries and a dialogLayout that is already laid out.
     */
    final void animateDismiss() {
        PropertyValuesHolder n0;
        PropertyValuesHolder n1;
        PropertyValuesHolder n2;
        PropertyValuesHolder n3;
        ObjectAnimator mListItemAnimator;
        n1 = PropertyValuesHolder.ofFloat("scaleX", 0.01F);
        n2 = PropertyValuesHolder.ofFloat("scaleY", 0.01F);
        int x = searchIconLocation[0];
        int y = searchIconLocation[1];

        int[] dialogLocation = new int[2];
        dialogLayout.getLocationInWindow(dialogLocation);
        // The offset is the icon position minus the dialog's window position minus a quarter of
        // the dialog size. Example: icon x 900, dialog x 60, width 960 gives 900 - 60 - 240 = 600.
        x = x - dialogLocation[0] - dialogLayout.getWidth() / 4;
        y = y - dialogLocation[1] - dialogLayout.getHeight() / 4;
        n3 = PropertyValuesHolder.ofFloat("translationX", x);

        n0 = PropertyValuesHolder.ofFloat("translationY", y);

        mListItemAnimator = ObjectAnimator.ofPropertyValuesHolder(dialogLayout,  n1,n2,n3,n0);
        mListItemAnimator.setInterpolator(new LinearInterpolator());
        mListItemAnimator.setDuration(400);
                mListItemAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        mListItemAnimator.start();
    }

    @Override
    public void OnItemClick(MarriageConditionListData item) {

        switch (item.getKey()) {
            case "age":
                MarriageConditionListData ageData = findItem("age");
                String curAgeRang = "";
                if (ageData != null && AppHelper.isNotEmpty(ageData.getValue())) {
                    curAgeRang = ageData.getValue();
                }
                String beginAge = "";
                String endAge = "";
                if (AppHelper.isNotEmpty(curAgeRang)) {
                    if (curAgeRang.contains("|")) {
                        String[] ages = curAgeRang.split("\\|");
                        if (AppUtils.isNotEmpty(ages) && ages.length >= 2) {
                            beginAge = ages[0];
                            endAge = ages[1];
                        }
                    }
                }
                // Example: an age value "20|30" presets the picker to begin 20 and end 30.
                OPViewHelper.getInstance().showAgePicker(this, getWindow(), beginAge, endAge, new AgeOptionListener(this));
                break;
            case "height":

                MarriageConditionListData heightData = findItem("height");
                String beginHeight = "";
                String endHeight = "";
                if (heightData != null && AppHelper.isNotEmpty(heightData.getValue())) {
                    curAgeRang = heightData.getValue();
                    if (curAgeRang.contains("|")) {
                        String[] arrays = curAgeRang.split("\\|");
                        if (AppUtils.isNotEmpty(arrays) && arrays.length >= 2) {
                            // Each height bound goes through appendTwoAndReturn with an empty
                            // suffix before it presets the picker, which is also given heightList.
                            beginHeight = CommonHelper.appendTwoAndReturn(new StringBuilder(), arrays[0], "");
                            endHeight = CommonHelper.appendTwoAndReturn(new StringBuilder(), arrays[1], "");
                        }
                    }
                }
                OPViewHelper.getInstance().showHeightPicker(this, getWindow(), beginHeight, endHeight, heightList, new HeightOptionListener(this));
                break;
            case "education":
                if (popupData != null) {
                    MarriageConditionListData educationData = findItem("education");
                    String curEducation = "";
                    if (educationData != null && AppHelper.isNotEmpty(educationData.getName())) {
                        curEducation = educationData.getName();
                    }


                    // The education name list lives in the OPViewHelper singleton and is filled
                    // from education_map only while it is empty, so the names from whichever popup
                    // filled it first stay for later opens.
                    if (OPViewHelper.getInstance().getEducationList().size() <= 0) {
                        if (AppUtils.isNotEmpty(popupData.getEducation_map())) {
                            for (MarriageConditionsPopupData.ConfigData configData : popupData.getEducation_map()) {
                                OPViewHelper.getInstance().getEducationList().add(configData.getName());
                            }
                        }

                    }
                    OPViewHelper.getInstance().showEducationPicker(this, getWindow(), curEducation, new EducationOptionListener(this));
                }
                break;
            case "income":
                if (popupData != null) {
                    MarriageConditionListData incomeData = findItem("income");
                    String curIncome = "";
                    if (incomeData != null && AppHelper.isNotEmpty(incomeData.getName())) {
                        curIncome = incomeData.getName();
                    }

                    // Same fill-once rule as education, using income_map.
                    if (OPViewHelper.getInstance().getIncomeList().size() <= 0) {
                        if (AppUtils.isNotEmpty(popupData.getIncome_map())) {
                            for (MarriageConditionsPopupData.ConfigData configData : popupData.getIncome_map()) {
                                OPViewHelper.getInstance().getIncomeList().add(configData.getName());
                            }
                        }
                    }

                    OPViewHelper.getInstance().showIncomePicker(this, getWindow(), curIncome, new IncomeOptionListener(this));
                }
                break;
        }
    }

    /**
     * Maps a display name to its configured value: for education and income it returns the value
     * of the first config entry whose name equals name. For age, any other key, or no matching
     * entry, name comes back unchanged, and a null or empty name is returned as is.
     */
    final String resolveValue(String name, String key) {
        if (AppHelper.isNullOrEmptyString(name)) {
            return name;
        }

        String result = name;
        switch (key) {
            case "age":
                break;
            case "education":
                if (popupData != null && AppUtils.isNotEmpty(popupData.getEducation_map())) {
                    for (MarriageConditionsPopupData.ConfigData configData : popupData.getEducation_map()) {
                        if (name.equals(configData.getName())) {
                            result = configData.getValue();
                            break;
                        }
                    }
                }
                break;
            case "income":
                if (popupData != null && AppUtils.isNotEmpty(popupData.getIncome_map())) {
                    for (MarriageConditionsPopupData.ConfigData configData : popupData.getIncome_map()) {
                        if (name.equals(configData.getName())) {
                            result = configData.getValue();
                            break;
                        }
                    }
                }
                break;
        }
        return result;
    }

    // Saves the selected conditions, notifies the search page and closes the popup.
    static void applyConditions(MarriageConditionActivity activity) {
        // Rows with an empty value are skipped, so a condition that was never set keeps its empty
        // default and is not written below.
        String age = "";
        String height = "";
        String income = "";
        String incomeName = "";
        String education = "";
        String educationName = "";
        for (int i = 0; i < activity.items.size(); i++) {
            Object obj = activity.items.get(i);
            if (obj instanceof MarriageConditionListData) {
                MarriageConditionListData data = (MarriageConditionListData) obj;
                if (AppHelper.isNotEmpty(data.getValue())) {
                    switch (data.getKey()) {
                        case "age":
                            age = data.getValue();
                            break;
                        case "height":
                            height = data.getValue();
                            break;
                        case "education":
                            educationName = data.getName();
                            education = data.getValue();
                            break;
                        case "income":
                            incomeName = data.getName();
                            income = data.getValue();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Marks, under a key ending in the current user id, that a search was made, before the
        // per-condition values are saved.
        PreferenceHelper.getInstance()
                .setIntValue(CommonHelper.newBuilder("key_is_search_").append(AccountHelper.getInstance().getUserId()).toString(), 1);
        // Reset first, so the values written below are applied on top of default filter state.
        activity.searchHelper.resetToDefaults();
        if (AppHelper.isNotEmpty(age)) {
            String ageValue = "".equals(age) ? "18|80" : age;
            SharePreferenceHelp instance = SharePreferenceHelp.getInstance(ApplicationBase.context);
            // Age and height are saved through saveKeyValue with a key-prefix builder; income and
            // education below are written directly with setStringValue.
            CommonHelper.saveKeyValue(CommonHelper.newBuilder("key_search_age_selected_"), instance, ageValue);
        }
        if (AppHelper.isNotEmpty(height)) {
            String heightValue = "".equals(height) ? "" : height;
            SharePreferenceHelp instance = SharePreferenceHelp.getInstance(ApplicationBase.context);
            CommonHelper.saveKeyValue(CommonHelper.newBuilder("key_search_height_selected_"), instance, heightValue);
        }
        // Income and education each store both the value and the display name under separate keys,
        // while age and height store only the value.
        if (AppHelper.isNotEmpty(income)) {
            SharePreferenceHelp.getInstance(ApplicationBase.context)
                    .setStringValue(CommonHelper.buildKey(CommonHelper.newBuilder("key_search_income_selected_")),
                            AppHelper.nullToEmpty(income));
            SharePreferenceHelp.getInstance(ApplicationBase.context)
                    .setStringValue(CommonHelper.buildKey(CommonHelper.newBuilder("key_search_income_selected_name_")),
                            AppHelper.nullToEmpty(incomeName));
        }
        if (AppHelper.isNotEmpty(education)) {
            SharePreferenceHelp.getInstance(ApplicationBase.context)
                    .setStringValue(CommonHelper.buildKey(CommonHelper.newBuilder("key_search_education_selected_")),
                            AppHelper.nullToEmpty(education));
            SharePreferenceHelp.getInstance(ApplicationBase.context)
                    .setStringValue(CommonHelper.buildKey(CommonHelper.newBuilder("key_search_education_selected_name_")),
                            AppHelper.nullToEmpty(educationName));
        }
        // The three events go out only after every preference write above has been made.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_007"));
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_008", "5"));
        CommonHelper.postEventWithData("nearby_EVENT_CODE_004", (Object) null, EventBusHelper.getInstance());
        // With a two-entry icon location the dialog first shrinks to half size over 250 ms and
        // DialogShrinkListener runs when that ends; otherwise the activity returns RESULT_OK and
        // finishes at once.
        int[] location = MarriageConditionActivity.searchIconLocation;
        if (location != null && location.length == 2) {
            activity.activityLayout.setBackgroundColor(Color.TRANSPARENT);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5F);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5F);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(activity.dialogLayout, scaleX, scaleY);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(250L);
            animator.addListener(new DialogShrinkListener(activity));
            animator.start();
        } else {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Writes the given name and value into the row for key and refreshes the whole list; nothing
     * changes when findItem returns null.
     */
    static void updateItem(MarriageConditionActivity activity, String key, String name, String value) {
        MarriageConditionListData data = activity.findItem(key);
        if (data != null) {
            data.setName(name);
            data.setValue(value);
            activity.adapter.notifyDataSetChanged();
        }
    }

    // Back press is ignored while the popup is shown.
    @Override
    public void onBackPressed() {
    }

    /**
     * Stops at the first row whose key equals key; returns null when the list is empty or key is
     * null or empty.
     */
    final MarriageConditionListData findItem(String key) {
        MarriageConditionListData result = null;
        if (items.size() > 0 && !AppHelper.isNullOrEmptyString(key)) {
            for (int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if (obj instanceof MarriageConditionListData) {
                    result = (MarriageConditionListData) obj;
                    if (key.equals(result.getKey())) {
                        break;
                    }
                }
            }
        }
        return result;
    }


}
