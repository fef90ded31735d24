/*
 * Backs the nearby-search filter screen: it lists search parameters in a RecyclerView, lets the
 * user edit each one through wheel pickers, a text-input dialog or result-returning screens, and
 * runs a user lookup from the search box. SearchFilterState holds the working filter values and
 * writes them to SharedPreferences, and SearchPrefsSnapshot compares remembered values with what
 * is stored now. The presenter created in onCreate feeds rows in through showSearchParams and
 * region lists through showFilterOptions. Before a picker or input dialog opens, changedItemIndex,
 * currentParameter and options must already be set, because every edit callback writes into
 * currentParameter and refreshes that one row.
 */
package com.obdario.nearby.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import app.helper.CommonHelper;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.adapter.NearBySearchParameterAdapter;
import com.obdario.nearby.asynctask.SearchTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.search.ListBaseView;
import com.obdario.nearby.search.NearbySearchPresenter;
import com.obdario.nearby.search.SearchParamView;
import com.obdario.network.api.NetworkUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.widget.WheelPickerDialog;
import com.weihua.tools.SharePreferenceHelp;

import core.core.core.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that shows and edits the nearby-search filters, and acts as the search view, a click
 * listener and the callback for the user lookup task.
 */
@BindEventMsg
public class SearchSampleFragmentNew extends BaseLazyFragment implements SearchParamView, View.OnClickListener, AsyncCallback {
    /**
     * Host activity, set in onAttach and cleared in onDetach; the static helpers and the result
     * callbacks check it for null so nothing runs against a detached host.
     */
    NearBySearchActivity searchActivity;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; showSearchParams refills this same list object in place and
     * always ends it with one extra footer row.
     */
    List<SearchParameterEntity> parameters = new ArrayList<>();
    NearBySearchParameterAdapter parameterAdapter;
    private TextView completeButton;
    private TextView resetButton;
    /**
     * Stored through setPresenter while the NearbySearchPresenter constructor runs; several
     * methods cast it back to NearbySearchPresenter.
     */
    private ListBaseView presenter;
    TextView searchButton;
    EditText searchEditText;
    /**
     * Created anew on every search click and dismissed by onDataLoaded or onRequestError.
     */
    private WaitDialog loadingDialog;
    /**
     * Adapter position of the row being edited; every edit path calls notifyItemChanged with it
     * after changing currentParameter.
     */
    int changedItemIndex;
    /**
     * Button data received with the parameters; isButtonListEmpty and showSelectedButtonInfo read
     * it.
     */
    DialogButton selectedButton;
    /**
     * Row entity being edited; picker, input dialog and onActivityResult all write its name and
     * value.
     */
    SearchParameterEntity currentParameter;
    /**
     * Second wheel for the linked range mode, rebuilt from options on every range picker.
     */
    List<List<SearchParameterEntity.OptionsEntity>> secondLevelOptions;
    /**
     * Flat option list for the single and range wheels; findOptionIndex searches it by name.
     */
    List<SearchParameterEntity.OptionsEntity> options;
    /**
     * Child lists of the region wheels, kept index-aligned with firstLevelNames; modes "4" and "6"
     * add and remove entries in both.
     */
    List<List<String>> secondLevelNames;
    List<String> firstLevelNames;
    LiveTipsFragmentDialog inputDialog = null;
    /**
     * Working filter values; showSearchParams replaces it with a fresh copy read from preferences.
     */
    SearchFilterState filterState = new SearchFilterState();
    /**
     * Snapshot used by hasFilterChanged; showSearchParams fills its autoValues map.
     */
    SearchPrefsSnapshot savedState = new SearchPrefsSnapshot();

    /**
     * Working copy of every filter: each field is read from preferences on construction, edited in
     * memory, and written back only by saveFilters or resetToDefaults. Range fields use "low|high"
     * text and region fields use "first|second" text.
     */
    public static class SearchFilterState {
        String education;
        String educationName;
        int avatarStatus;
        String area;
        String gender;
        String income;
        String hometown;
        String incomeName;
        String universityId;
        String universityName;
        String constellation;
        String ageRange;
        String heightRange;
        String job;

        /**
         * Reads every filter once; missing entries become "18|80" for age, "150|200" for height,
         * "不限" for the choice fields and an empty string for hometown, while gender and area fall
         * back to CommonUtils defaults with null turned into an empty string.
         */
        public SearchFilterState() {
            ageRange = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "18|80");
            heightRange = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_height_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "150|200");
            job = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("nearby_KEY_JOB"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            universityId = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_university_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            universityName = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_university_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            constellation = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("nearby_KEY_CONSTELLATION"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            incomeName = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_income_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            income = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_income_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            education = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_education_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            educationName = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_education_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            gender = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("sex")), StringUtils.nullToEmpty(CommonUtils.getSearchGender()));
            avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault());
            area = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_area_")), StringUtils.nullToEmpty(CommonUtils.getSearchPositionText()));
            hometown = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_hometown_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "");
        }

        /**
         * Logs the old and new gender before replacing it; nothing is persisted until saveFilters
         * runs.
         */
        public void setGender(String gender) {
            LogUtils.debug("SearchLevelFragment", "gender---2---" + this.gender);
            LogUtils.debug("SearchLevelFragment", "gender---3---" + gender);
            this.gender = gender;
        }

        /**
         * Returns the in-memory gender unchanged after logging it, so a null value stays null and
         * callers wrap it in nullToEmpty.
         */
        public String getGender2() {
            CommonHelper.logUtilsString(CommonHelper.newBuilderFrom("gender---1---"), gender, "SearchLevelFragment");
            return gender;
        }

        /**
         * Puts every filter back to its default and persists each one at once, so the stored
         * values match the fields even if saveFilters is never called afterwards.
         */
        public void resetToDefaults() {
            ageRange = "18|80";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_age_selected_")), ageRange);
            heightRange = "150|200";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_height_selected_")), heightRange);
            // Area is kept as the current position text in memory but its stored entry is removed,
            // so the next read falls back to CommonUtils.getSearchPositionText again.
            area = CommonUtils.getSearchPositionText();
            // Builds this key by appending the user id directly, while the write path in
            // saveFilters goes through CommonHelper.setPrefString.
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).remove("key_search_area_" + UserSession.getInstance().getUserId());
            hometown = "";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_hometown_")), hometown);
            avatarStatus = CommonUtils.getAvatarVerifyDefault();
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setIntValue("avatarstatus", avatarStatus);
            gender = CommonUtils.getSearchGender();
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("sex")), gender);
            income = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_income_selected_")), income);
            incomeName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_income_selected_name_")), incomeName);
            education = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_education_selected_")), education);
            educationName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_education_selected_name_")), educationName);
            constellation = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("nearby_KEY_CONSTELLATION")), constellation);
            job = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("nearby_KEY_JOB")), job);
            universityId = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_university_selected_")), universityId);
            universityName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_university_selected_name_")), universityName);
        }

        /**
         * Writes all filters to preferences, turning null into an empty string so no stored value
         * is ever null; callers must have set the fields first, because this only copies them.
         */
        public void saveFilters() {
            CommonHelper.logUtilsString(CommonHelper.newBuilderFrom("GENDER__"), gender, "SearchLevelFragment");
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("sex")), StringUtils.nullToEmpty(gender));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setIntValue("avatarstatus", avatarStatus);
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_income_selected_")), StringUtils.nullToEmpty(income));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_income_selected_name_")), StringUtils.nullToEmpty(incomeName));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_education_selected_")), StringUtils.nullToEmpty(education));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_education_selected_name_")), StringUtils.nullToEmpty(educationName));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("nearby_KEY_CONSTELLATION")), StringUtils.nullToEmpty(constellation));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_age_selected_")), StringUtils.nullToEmpty(ageRange));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_height_selected_")), StringUtils.nullToEmpty(heightRange));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("nearby_KEY_JOB")), StringUtils.nullToEmpty(job));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_university_selected_")), StringUtils.nullToEmpty(universityId));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_university_selected_name_")), StringUtils.nullToEmpty(universityName));
            // An area equal to the default position text is removed rather than stored, so a later
            // change of that default is picked up instead of a frozen copy; any other area, for
            // example "P|C", is written as is.
            String safeArea = StringUtils.nullToEmpty(area);
            if (safeArea.equals(CommonUtils.getSearchPositionText())) {
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).remove("key_search_area_" + UserSession.getInstance().getUserId());
            } else {
                CommonHelper.setPrefString(CommonHelper.newBuilderFrom("key_search_area_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), safeArea);
            }
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_hometown_")), StringUtils.nullToEmpty(hometown));
        }
    }

    /**
     * Remembered filter values to compare with what is currently stored; university holds the id,
     * not the display name.
     */
    public static class SearchPrefsSnapshot {
        String constellation;
        String ageRange;
        String area;
        String hometown;
        String education;
        String gender;
        String heightRange;
        int avatarStatus;
        String income;
        String university;
        String job;
        HashMap<String, String> autoValues;
        HashMap<String, String> currentValues;

        /**
         * Compares each remembered field with the stored value and stops at the first difference;
         * a null field counts as unchanged. With ageRange "20|30" and nothing stored for age, the
         * stored side reads as "18|80", so the result is true without checking further fields.
         */
        public boolean hasFilterChanged() {
            // Reads use the prefix with the user id appended, the same fallbacks as the
            // constructor, so an unset preference compares equal to an untouched default.
            boolean changed = ageRange != null
                    && !ageRange.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80"));
            if (!changed) {
                changed = heightRange != null
                        && !heightRange.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200"));
            }
            if (!changed) {
                changed = job != null
                        && !job.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "不限"));
            }
            if (!changed) {
                changed = university != null
                        && !university.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限"));
            }
            if (!changed) {
                changed = constellation != null
                        && !constellation.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限"));
            }
            if (!changed) {
                changed = income != null
                        && !income.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限"));
            }
            if (!changed) {
                changed = education != null
                        && !education.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限"));
            }
            if (!changed) {
                changed = gender != null
                        && !gender.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("sex")), StringUtils.nullToEmpty(CommonUtils.getSearchGender())));
            }
            if (!changed) {
                // Avatar status is an int, so it has no null guard; any value other than the
                // stored one, or CommonUtils.getAvatarVerifyDefault when unset, counts as a
                // change.
                changed = avatarStatus != SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault());
            }
            if (!changed) {
                changed = area != null
                        && !area.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_area_")), StringUtils.nullToEmpty(CommonUtils.getSearchPositionText())));
            }
            if (!changed) {
                changed = hometown != null
                        && !hometown.equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), ""));
            }
            // Last check, run only when both maps have entries: for each auto key, a change is
            // reported only if both values are non-empty and differ. A key missing from
            // currentValues gives null and is skipped, so {"k":"a"} against {} returns false.
            if (!changed && AppUtils.isNotEmpty(autoValues) && AppUtils.isNotEmpty(currentValues)) {
                for (Map.Entry<String, String> entry : autoValues.entrySet()) {
                    String autoValue = entry.getValue();
                    String currentValue = currentValues.get(entry.getKey());
                    if (AppHelper.isNotEmpty(autoValue) && AppHelper.isNotEmpty(currentValue) && !autoValue.equals(currentValue)) {
                        changed = true;
                        break;
                    }
                }
            }
            return changed;
        }

        /**
         * Fills the snapshot from preferences with the same keys and fallbacks as the
         * SearchFilterState constructor; autoValues and currentValues are not touched.
         */
        public void loadDefaults() {
            ageRange = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "18|80");
            heightRange = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_height_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "150|200");
            job = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("nearby_KEY_JOB"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            university = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_university_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            constellation = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("nearby_KEY_CONSTELLATION"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            income = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_income_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            education = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_education_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            gender = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("sex")), StringUtils.nullToEmpty(CommonUtils.getSearchGender()));
            avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault());
            area = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(CommonHelper.buildKey(CommonHelper.newBuilderFrom("key_search_area_")), StringUtils.nullToEmpty(CommonUtils.getSearchPositionText()));
            hometown = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_hometown_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "");
        }
    }

    // Used by the fragment's listener classes.
    static void finishSearchActivity(SearchSampleFragmentNew fragment) {
        // Works through the fragment's stored activity so a call after onDetach does nothing.
        NearBySearchActivity activity = fragment.searchActivity;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns true when the gender row holds the current user's own gender or its name is "不限";
     * false when the user's gender is null or empty, or no gender row exists yet.
     */
    final boolean isSameGenderSelected() {
        String gender = ApplicationBase.getCurrentUser().getGender();
        LogUtils.debug("SearchLevelFragment", "用户自己性别:" + gender);
        if (AppHelper.isNullOrEmptyString(gender)) {
            return false;
        } else {
            boolean flag = false;
            for (SearchParameterEntity entity : this.parameters) {
                // Only the first row keyed "gender" is looked at; the loop breaks as soon as it
                // matches.
                if ("gender".equals(entity.getKey()) && (entity.getValue().equals(gender) || "不限".equals(entity.getName()))) {
                    LogUtils.debug("SearchLevelFragment", "目前选择的性别是是:" + entity.getValue());
                    flag = true;
                    break;
                }
            }

            LogUtils.debug("SearchLevelFragment", "目前选择是同性吗:" + flag);
            return flag;
        }
    }

    /**
     * Opens a text-input dialog for currentParameter, titled with its title and hinted with its
     * hint, with input capped at 10 characters.
     */
    final void showInputDialog() {
        this.inputDialog = new LiveTipsFragmentDialog();
        this.inputDialog.setTitle("请输入您要搜索的" + this.currentParameter.getTitle());
        this.inputDialog.setMode("INPUT");
        this.inputDialog.setCancelText("取消");
        this.inputDialog.setOkText("确定");
        this.inputDialog.setTextColor(Color.parseColor("#000000"));
        this.inputDialog.setMaxLength(10);
        this.inputDialog.setHint(this.currentParameter.getHintString());
        this.inputDialog.setInputListener(new LiveTipsFragmentDialog.InputListener() {
            @Override
            public void onInput(String content) {
                // Non-blank text becomes both name and value; blank text resets the row to name
                // "不限" with an empty value, unlike the range rows whose value keeps its "low|high"
                // form.
                if (!StringUtils.isBlankString(content)) {
                    SearchSampleFragmentNew.this.currentParameter.setName(content);
                    SearchSampleFragmentNew.this.currentParameter.setValue(content);
                    SearchSampleFragmentNew.this.parameterAdapter.notifyItemChanged(SearchSampleFragmentNew.this.changedItemIndex);
                } else {
                    SearchSampleFragmentNew.this.currentParameter.setName("不限");
                    SearchSampleFragmentNew.this.currentParameter.setValue("");
                    SearchSampleFragmentNew.this.parameterAdapter.notifyItemChanged(SearchSampleFragmentNew.this.changedItemIndex);
                }

                // Moves focus to the complete button once the row has been updated after the
                // dialog.
                SearchSampleFragmentNew.this.completeButton.setFocusable(true);
                SearchSampleFragmentNew.this.completeButton.setFocusableInTouchMode(true);
                SearchSampleFragmentNew.this.completeButton.requestFocus();
            }

            @Override
            public void cancel() {
            }
        });
        // The listener is set before this check, but without an activity there is no fragment
        // manager, so the dialog is never shown.
        if (this.getActivity() == null) {
            return;
        }

        this.inputDialog.show(this.getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Shows selectedButton serialized to JSON with Gson in a popup; a null button serializes as
     * JSON null.
     */
    final void showSelectedButtonInfo() {
        Gson gson = new Gson();
        CommonUtils.showRechargeOrButtonDialog(this.getActivity(), gson.toJson(this.selectedButton), false, null);
    }

    /**
     * Hands the whole row list, footer row included, to the presenter's saveConditions.
     */
    public void submitParameters() {
        ((NearbySearchPresenter) this.presenter).saveConditions(this.parameters);
    }

    /**
     * Branches on resultCode, not requestCode, so any screen that returns 18004 or 18005 updates
     * the row currently in currentParameter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String jobString;
        switch (resultCode) {
            // 18004 carries a "job" extra; an empty or missing job leaves the row and filterState
            // untouched.
            case 18004:
                if (data != null) {
                    jobString = data.getStringExtra("job");
                    if (!TextUtils.isEmpty(jobString)) {
                        this.filterState.job = jobString;
                        this.currentParameter.setName(jobString);
                        this.currentParameter.setValue(jobString);
                        this.parameterAdapter.notifyItemChanged(this.changedItemIndex);
                    }
                }
                break;
            // 18005 carries a serializable UniversityBean under "KEY_UNIVERSITY"; a bean with a
            // blank name changes nothing.
            case 18005:
                if (data != null) {
                    UniversityBean universityBean = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                    if (universityBean != null && !StringUtils.isBlankString(universityBean.getName())) {
                        this.filterState.universityName = universityBean.getName();
                        this.filterState.universityId = universityBean.getId();
                        this.currentParameter.setName(universityBean.getName());
                        this.currentParameter.setValue(universityBean.getName());
                        this.parameterAdapter.notifyItemChanged(this.changedItemIndex);
                    }
                } else {
                    // With no result Intent at all, school is reset to "不限" for id, name and the
                    // row.
                    this.filterState.universityName = "不限";
                    this.filterState.universityId = "不限";
                    this.currentParameter.setName("不限");
                    this.currentParameter.setValue("不限");
                    this.parameterAdapter.notifyItemChanged(this.changedItemIndex);
                }
        }

    }

    /**
     * Casting the context to NearBySearchActivity means attaching to any other host throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.searchActivity = (NearBySearchActivity) context;

    }

    /**
     * Only the search button is handled; the text in the search box is sent to SearchTask while a
     * compact wait dialog covers the screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search) {
            // The task is started only when the network is up; otherwise a one-button notice is
            // shown and no wait dialog is created.
            if (NetworkUtils.isNetworkAvailable()) {
                this.loadingDialog = new WaitDialog(this.searchActivity);
                this.loadingDialog.setCompact();
                this.loadingDialog.showWait();
                // The task gets this fragment as its callback, so the outcome arrives in
                // onDataLoaded or onRequestError.
                new SearchTask(this).execute(new String[]{this.searchEditText.getText().toString()});
            } else {
                CommonDialog warn = new CommonDialog(this.searchActivity);
                warn.setTitle("温馨提示");
                warn.setMessage("网络异常，请检查网络");
                warn.setDialogType(DialogEnum.DialogType.ok);
                warn.setButtonText("知道了", "", "");
                warn.show();
            }
        }

    }

    /**
     * The presenter must exist before start() is called, and it only exists after its constructor
     * passes itself to setPresenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.getArguments().getString("param1");
            this.getArguments().getString("param2");
        }
        // The presenter registers itself through setPresenter.
        new NearbySearchPresenter(this);
        this.presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is created once and kept; later calls reuse it and only detach it from
        // its old parent, because a view cannot be added to a second parent.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.ms_fragment_search_sample_new, container, false);
            this.searchButton = contentView.findViewById(R.id.tv_search);
            this.searchButton.setOnClickListener(this);
            this.searchEditText = contentView.findViewById(R.id.et_search);
            this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            this.recyclerView = contentView.findViewById(R.id.recyclerView);
            this.resetButton = contentView.findViewById(R.id.textViewReset);
            this.completeButton = contentView.findViewById(R.id.textViewComplete);
            this.parameterAdapter = new NearBySearchParameterAdapter(this.parameters);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
            // Orientation 1 is LinearLayoutManager.VERTICAL.
            layoutManager.setOrientation(1);
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setAdapter(this.parameterAdapter);
            this.resetButton.setOnClickListener(new ResetClickListener(this));
            this.completeButton.setOnClickListener(new CompleteClickListener(this));
            this.parameterAdapter.setOnItemClickListener(new ParameterItemClickListener(this));
        } else {
            ViewGroup parent = (ViewGroup) this.contentView.getParent();
            if (parent != null) {
                parent.removeView(this.contentView);
            }
        }

        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clearing searchActivity makes the static helpers and the load callbacks return early; the
     * presenter is detached so it stops calling back into this view.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.searchActivity = null;
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("EVENT_CODE_0005".equals(event.getCode())) {
        }
    }

    /**
     * Requests the sample parameters with argument "1" and the city list once the view exists,
     * since the results update adapter rows and picker lists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NearbySearchPresenter) this.presenter).loadSampleParameters("1");
        ((NearbySearchPresenter) this.presenter).loadCityList();
    }

    /**
     * True when there is no selected button or its button list is empty.
     */
    static boolean isButtonListEmpty(SearchSampleFragmentNew fragment) {
        DialogButton button = fragment.selectedButton;
        return button == null || !AppUtils.isNotEmpty(button.getButton());
    }

    @Override
    public void showError(NetError netError) {
        this.handleErrorAction(netError);
    }

    /**
     * Sets the host activity's result only while it is still attached.
     */
    static void setActivityResult(SearchSampleFragmentNew fragment, int resultCode, Intent intent) {
        Activity activity = fragment.searchActivity;
        if (activity != null) {
            activity.setResult(resultCode, intent);
        }
    }

    @Override
    public void setPresenter(ListBaseView presenter) {
        this.presenter = presenter;
    }

    /**
     * Rebuilds the row list from the parameters received: each known key gets its display name and
     * value from freshly read filterState, the list is replaced in place, a footer row is
     * appended, and the values of rows flagged is_auto are recorded in savedState.autoValues.
     */
    @Override
    public void showSearchParams(DialogButton selectedButton, List<SearchParameterEntity> parameters) {
        // A fresh state object rereads every filter from preferences, so edits that were never
        // saved are dropped.
        this.filterState = new SearchFilterState();

        // Hometown is held aside and cleared, then restored only when a "hometown" row is present;
        // without such a row filterState.hometown stays empty.
        String location = filterState.hometown;
        String normalizedLocation = "";
        filterState.hometown = normalizedLocation;
        for (SearchParameterEntity item : parameters) {
            String parameterKey = StringUtils.nullToEmpty(item.getKey());
            switch (parameterKey) {
                // Choice rows pick the option whose value equals the stored one and copy its name
                // and value; if no option matches, the row keeps what the server sent.
                case "gender":
                    String currentGender = filterState.getGender2();
                    if (AppUtils.isNotEmpty(item.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity option : item.getOptions()) {
                            if (StringUtils.nullToEmpty(currentGender).equals(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                    break;
                // Stored avatar status is an int, so each option value is parsed with parseIntSafe
                // before comparing.
                case "avatar_verify":
                    int avatarVerify = filterState.avatarStatus;
                    if (AppUtils.isNotEmpty(item.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity option : item.getOptions()) {
                            if (avatarVerify == StringUtils.parseIntSafe(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "location":
                    String regions = filterState.area;
                    if (!StringUtils.isBlankString(regions)) {
                        // Region text "P|C" shows "C"; "P|不限" shows "P". Text without a "|" leaves
                        // the row as sent, and the value always keeps the full text.
                        String[] split = regions.split("\\|");
                        if (AppUtils.isNotEmpty(split) && split.length >= 2) {
                            String itemName = split[0];
                            if ("不限".equals(split[1])) {
                                itemName = split[0];
                            } else {
                                itemName = split[1];
                            }

                            item.setName(itemName);
                            item.setValue(regions);
                        }
                    }
                    break;
                // Same split rule as location, but an empty hometown sets the row to "不限" for both
                // name and value.
                case "hometown":
                    filterState.hometown = location;
                    if (!StringUtils.isBlankString(location)) {
                        String[] split = location.split("\\|");
                        if (AppUtils.isNotEmpty(split) && split.length >= 2) {
                            String itemName = split[0];
                            if ("不限".equals(split[1])) {
                                itemName = split[0];
                            } else {
                                itemName = split[1];
                            }

                            item.setName(itemName);
                            item.setValue(location);
                        }
                    } else {
                        item.setName("不限");
                        item.setValue("不限");
                    }
                    break;
                // "18|80" or a "不限" start shows "不限"; "25|25" shows "25" plus the unit; "20|30"
                // shows "20" plus unit, "-", "30" plus unit. Only the name changes here, the value
                // is left as sent.
                case "age":
                    String range = filterState.ageRange;
                    if (!StringUtils.isEmptyString(range)) {
                        String[] split = range.split("\\|");
                        if (AppUtils.isNotEmpty(split) && split.length == 2) {
                            String firstRangeItem = StringUtils.nullToEmpty(split[0]);
                            String secondRangeItem = StringUtils.nullToEmpty(split[1]);
                            if ("不限".equals(firstRangeItem) || "18".equals(firstRangeItem) && "80".equals(secondRangeItem)) {
                                item.setName("不限");
                            } else if (firstRangeItem.equals(secondRangeItem)) {
                                item.setName(CommonHelper.newBuilderFrom(firstRangeItem).append(item.getUnit()).toString());
                            } else {
                                item.setName(CommonHelper.newBuilderFrom(firstRangeItem).append(item.getUnit()).append("-").append(secondRangeItem).append(item.getUnit()).toString());
                            }
                        }
                    }
                    break;
                // Height uses the same naming rule as age, with "150|200" as the unlimited pair.
                case "height":
                    String heightRange = filterState.heightRange;
                    if (AppHelper.isNotEmpty(heightRange)) {
                        String[] split = heightRange.split("\\|");
                        if (split.length == 2) {
                            String firstItem = StringUtils.nullToEmpty(split[0]);
                            String secondItem = StringUtils.nullToEmpty(split[1]);
                            if ("不限".equals(firstItem) || "150".equals(firstItem) && "200".equals(secondItem)) {
                                item.setName("不限");
                            } else if (firstItem.equals(secondItem)) {
                                item.setName(CommonHelper.newBuilderFrom(firstItem).append(item.getUnit()).toString());
                            } else {
                                item.setName(CommonHelper.newBuilderFrom(firstItem).append(item.getUnit()).append("-").append(secondItem).append(item.getUnit()).toString());
                            }
                        }
                    }
                    break;
                // Job is stored as display text, so it is used for both name and value.
                case "job":
                    String jobItem = filterState.job;
                    item.setName(StringUtils.nullToEmpty(jobItem));
                    item.setValue(StringUtils.nullToEmpty(jobItem));
                    break;
                // School shows the university name but submits the university id.
                case "school":
                    item.setName(StringUtils.nullToEmpty(filterState.universityName));
                    item.setValue(StringUtils.nullToEmpty(filterState.universityId));
                    break;
                case "constellation":
                    String constellation = filterState.constellation;
                    if (AppUtils.isNotEmpty(item.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity option : item.getOptions()) {
                            if (StringUtils.nullToEmpty(constellation).equals(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                    break;
                // Income shows the stored name and submits the stored value, which are two
                // separate preference entries.
                case "income":
                    String incomeValue = filterState.income;
                    String incomeName = filterState.incomeName;
                    item.setName(incomeName);
                    item.setValue(incomeValue);
                    break;
                // Education is read from preferences directly rather than from filterState; the
                // name uses the prefix with the user id appended.
                case "education":
                    String eduValue = CommonHelper.getPrefString(CommonHelper.newBuilderFrom("key_search_education_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
                    String eduName = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
                    item.setName(eduName);
                    item.setValue(eduValue);
                    break;
            }

        }
        this.selectedButton = selectedButton;
        // Replacing the contents keeps the field pointing at the same list object that was passed
        // to the adapter constructor.
        this.parameters.clear();
        this.parameters.addAll(parameters);
        // A blank entity with view type 3 always ends the list; the adapter draws it as a
        // different kind of row.
        SearchParameterEntity lastItem = new SearchParameterEntity();
        lastItem.setViewType(3);
        this.parameters.add(lastItem);
        this.parameterAdapter.notifyDataSetChanged();
        HashMap<String, String> defaults = new HashMap<>();
        // Walks the incoming list, not this.parameters, so the footer row is never recorded; a row
        // counts only when is_auto is exactly "1".
        for (SearchParameterEntity item : parameters) {
            if ("1".equals(item.getIs_auto())) {
                defaults.put(item.getKey(), item.getValue());
            }
        }

        // Overwrites any earlier auto values, so hasFilterChanged compares against the latest
        // parameter load.
        this.savedState.autoValues = defaults;
    }

    /**
     * Drops the first entry of both lists and keeps the same list objects, so later changes by the
     * region pickers happen in them directly.
     */
    @Override
    public void showFilterOptions(List<String> names, List<List<String>> options) {
        // The two removals are done separately; if only one list is non-empty, the names and their
        // child lists no longer line up one for one.
        if (AppUtils.isNotEmpty(names)) {
            names.remove(0);
        }

        if (AppUtils.isNotEmpty(options)) {
            options.remove(0);
        }

        this.firstLevelNames = names;
        this.secondLevelNames = options;
    }

    // mode "1": single wheel, "2": linked range wheels, "4"/"6": linked city wheels.
    static void showOptionsPicker(SearchSampleFragmentNew fragment, int filterType, String content, String mode) {
        // Starts as the full content; the linked and region modes replace it with the part before
        // the separator.
        String leftName = content;
        // Does nothing without an activity window, because the wheel dialog is built on that
        // window.
        if (fragment.getActivity() != null && fragment.getActivity().getWindow() != null) {
            // Hides the keyboard from the search box first so it does not stay over the picker.
            KeyboardUtil.hideKeyboard(ApplicationBase.appContext, fragment.searchEditText);
            WheelPickerDialog.Builder builder = WheelPickerDialog.Builder.create(fragment.getActivity(), new PickerSelectListener(fragment, mode),
                    fragment.getActivity().getWindow());
            // Initial row for the single wheel; modes "2", "4" and "6" recompute it from the left
            // part of the content.
            int firstIndex = fragment.findOptionIndex(filterType, content);
            boolean linked = "2".equals(mode);
            int secondIndex;
            // Labelled so the region modes can leave with a matched second index; every other path
            // falls through to the reset of the second index to 0.
            selection: {
                if (linked) {
                    // Builds one child list per option: a "不限" option gets only itself, any other
                    // option gets itself and every later option, so the upper bound can never fall
                    // below the lower. With options [不限, 150, 160, 170], the child list for 160 is
                    // [160, 170].
                    fragment.secondLevelOptions = new ArrayList<>();
                    for (int i = 0; i < fragment.options.size(); i++) {
                        List<SearchParameterEntity.OptionsEntity> children = new ArrayList<>();
                        if ("不限".equals(fragment.options.get(i).getName())) {
                            children.add(fragment.options.get(i));
                        } else {
                            for (int j = i; j < fragment.options.size(); j++) {
                                children.add(fragment.options.get(j));
                            }
                        }
                        fragment.secondLevelOptions.add(children);
                    }
                    String rightName;
                    // Range text "20U-30U" gives left "20U" and right "30U"; the unit is appended
                    // to the left part only when missing. Text without "-", such as "不限", gives an
                    // empty right part.
                    if (content.contains("-")) {
                        String[] parts = content.split("-");
                        leftName = parts[0];
                        rightName = parts[1];
                        LogUtils.debug("SearchLevelFragment",
                                CommonHelper.newBuilderFromParts("LeftName:", leftName, ",rightName:", rightName, " 单位:")
                                .append(fragment.currentParameter.getUnit()).toString());
                        if (!leftName.contains(fragment.currentParameter.getUnit())) {
                            leftName = CommonHelper.newBuilderFrom(leftName).append(fragment.currentParameter.getUnit()).toString();
                        }
                    } else {
                        rightName = "";
                    }
                    // Looks up the left part in options; with no match it falls back to the index
                    // rule in findOptionIndex.
                    firstIndex = fragment.findOptionIndex(filterType, leftName);
                    LogUtils.debug("SearchLevelFragment", "二级联动 第一项 最终Index:" + firstIndex);
                    LogUtils.debug("SearchLevelFragment", "listWheelChild size:" + fragment.secondLevelOptions.size());
                    LogUtils.debug("SearchLevelFragment", "listWheel size:" + fragment.options.size());
                    secondIndex = 0;
                    // Scans the child list of the chosen row for the right part; if nothing
                    // matches, the second wheel starts at 0.
                    while (true) {
                        if (secondIndex >= fragment.secondLevelOptions.get(firstIndex).size()) {
                            secondIndex = 0;
                            break;
                        }
                        if (rightName.equals(fragment.secondLevelOptions.get(firstIndex).get(secondIndex).getName())) {
                            break;
                        }
                        secondIndex++;
                    }
                } else {
                    // Region picker without a "不限" entry but with a "海外" entry; both lists are
                    // changed in place and kept index-aligned.
                    if ("4".equals(mode)) {
                        if (fragment.firstLevelNames != null && fragment.secondLevelNames != null) {
                            builder.setCyclic(false);
                            String rightName;
                            if (content.contains("|")) {
                                String[] parts = content.split("\\|");
                                leftName = parts[0];
                                rightName = parts[1];
                                LogUtils.debug("SearchLevelFragment",
                                        CommonHelper.newBuilderFromParts("LeftName:", leftName, ",rightName:", rightName, " 单位:")
                                        .append(fragment.currentParameter.getUnit()).toString());
                            } else {
                                rightName = "";
                            }
                            // Removes the first "不限" from the names and the child list at the same
                            // position, if that position exists.
                            if (fragment.firstLevelNames.contains("不限")) {
                                int indexOf = fragment.firstLevelNames.indexOf("不限");
                                if (indexOf > -1) {
                                    fragment.firstLevelNames.remove(indexOf);
                                    if (fragment.secondLevelNames.size() > indexOf) {
                                        fragment.secondLevelNames.remove(indexOf);
                                    }
                                }
                            }
                            // Adds "海外" with a one-item child list once, so opening the picker
                            // again does not add a second copy.
                            if (!fragment.firstLevelNames.contains("海外")) {
                                fragment.firstLevelNames.add("海外");
                                List<String> overseas = new ArrayList<>();
                                overseas.add("海外");
                                fragment.secondLevelNames.add(overseas);
                            }
                            // Text "P|C" selects province "P"; an unknown or empty left part
                            // selects row 0.
                            firstIndex = fragment.firstLevelNames.indexOf(leftName);
                            if (firstIndex < 0) {
                                firstIndex = 0;
                            }
                            LogUtils.debug("SearchLevelFragment", "二级联动 第一项 最终Index:" + firstIndex);
                            LogUtils.debug("SearchLevelFragment", "listWheelChild size:" + fragment.firstLevelNames.size());
                            LogUtils.debug("SearchLevelFragment", "listWheel size:" + fragment.secondLevelNames.size());
                            // On a match the loop leaves the labelled block with that index; with
                            // no match the second wheel is reset to 0 below.
                            if (AppUtils.isNotEmpty(fragment.secondLevelNames)) {
                                for (secondIndex = 0; secondIndex < fragment.secondLevelNames.get(firstIndex).size(); secondIndex++) {
                                    if (rightName.equals(fragment.secondLevelNames.get(firstIndex).get(secondIndex))) {
                                        break selection;
                                    }
                                }
                            }
                        }
                    } else if ("6".equals(mode)) {
                        // Region picker with a "不限" entry first and no "海外" entry, the reverse of
                        // mode "4"; because both modes change the same lists, each one first
                        // undoes what the other may have done.
                        List<String> names = fragment.firstLevelNames;
                        if (names != null && fragment.secondLevelNames != null) {
                            // Adds "不限" at position 0 with a matching one-item child list, which
                            // shifts every other row down by one.
                            if (!names.contains("不限")) {
                                fragment.firstLevelNames.add(0, "不限");
                                List<String> unlimited = new ArrayList<>();
                                unlimited.add("不限");
                                fragment.secondLevelNames.add(0, unlimited);
                            }
                            // The child list is removed only if it really is the "海外" entry, so a
                            // mismatched position does not drop another region's cities.
                            if (fragment.firstLevelNames.contains("海外")) {
                                int indexOf = fragment.firstLevelNames.indexOf("海外");
                                fragment.firstLevelNames.remove(indexOf);
                                if (fragment.secondLevelNames.size() > indexOf) {
                                    List<String> overseas = fragment.secondLevelNames.get(indexOf);
                                    if (AppUtils.isNotEmpty(overseas) && "海外".equals(overseas.get(0))) {
                                        fragment.secondLevelNames.remove(indexOf);
                                    }
                                }
                            }
                            // Non-cyclic wheels stop at the ends rather than wrapping from the
                            // last region to the first.
                            builder.setCyclic(false);
                            String rightName;
                            if (content.contains("|")) {
                                String[] parts = content.split("\\|");
                                leftName = parts[0];
                                rightName = parts[1];
                                LogUtils.debug("SearchLevelFragment",
                                        CommonHelper.newBuilderFromParts("LeftName:", leftName, ",rightName:", rightName, " 单位:")
                                        .append(fragment.currentParameter.getUnit()).toString());
                            } else {
                                rightName = "";
                            }
                            // Same lookup as mode "4": a left part not in the list selects row 0.
                            firstIndex = fragment.firstLevelNames.indexOf(leftName);
                            if (firstIndex < 0) {
                                firstIndex = 0;
                            }
                            LogUtils.debug("SearchLevelFragment", "二级联动 第一项 最终Index:" + firstIndex);
                            LogUtils.debug("SearchLevelFragment", "listWheelChild size:" + fragment.firstLevelNames.size());
                            LogUtils.debug("SearchLevelFragment", "listWheel size:" + fragment.secondLevelNames.size());
                            if (AppUtils.isNotEmpty(fragment.secondLevelNames)) {
                                for (secondIndex = 0; secondIndex < fragment.secondLevelNames.get(firstIndex).size(); secondIndex++) {
                                    if (rightName.equals(fragment.secondLevelNames.get(firstIndex).get(secondIndex))) {
                                        break selection;
                                    }
                                }
                            }
                        }
                    }
                    // Reached by the single wheel, by region modes without a match or without
                    // lists, and by any other mode value.
                    secondIndex = 0;
                }
            }
            // The third wheel is never used, so its index is always 0.
            builder.setSelectOptions(firstIndex, secondIndex, 0);
            WheelPickerDialog picker = new WheelPickerDialog<>(builder);
            // Each mode checks its data before showing; with empty lists it returns and no dialog
            // appears, although the keyboard was already hidden.
            if ("1".equals(mode)) {
                LogUtils.debug("SearchLevelFragment",
                        "strIndex:" + fragment.findOptionIndex(filterType, leftName) + ",indexContent:" + leftName);
                if (AppUtils.isEmpty(fragment.options)) {
                    LogUtils.debug("SearchLevelFragment", "==== NULL");
                    return;
                }
                picker.setOptions(fragment.options, null, null);
            } else if ("2".equals(mode)) {
                if (AppUtils.isEmpty(fragment.options)) {
                    LogUtils.debug("SearchLevelFragment", "==== NULL");
                    return;
                }
                // Only the height row turns on the height style; age ranges use the default look.
                if ("height".equals(fragment.currentParameter.getKey())) {
                    picker.setHeightStyle(true);
                }
                picker.setLinkedOptions(fragment.options, fragment.secondLevelOptions, null);
            } else if ("4".equals(mode)) {
                if (AppUtils.isEmpty(fragment.firstLevelNames) || AppUtils.isEmpty(fragment.secondLevelNames)) {
                    return;
                }
                picker.setLinkedOptions(fragment.firstLevelNames, fragment.secondLevelNames, null);
            } else if ("6".equals(mode)) {
                if (AppUtils.isEmpty(fragment.firstLevelNames) || AppUtils.isEmpty(fragment.secondLevelNames)) {
                    return;
                }
                picker.setLinkedOptions(fragment.firstLevelNames, fragment.secondLevelNames, null);
            }
            picker.show();
        }
    }

    /**
     * Returns the position of the option whose name equals key, -1 only when options is empty, and
     * otherwise a fallback index when no name matches.
     */
    private int findOptionIndex(int filterType, String key) {
        // Returning -1 here means callers that index lists with the result need options to be
        // non-empty.
        if (AppUtils.isEmpty(this.options)) {
            return -1;
        } else {
            int index = -1;
            if (!TextUtils.isEmpty(key)) {
                CommonHelper.logUtilsStringPair("indexContent:", key, "SearchLevelFragment");

                // Exact, case-sensitive name match on the first hit; for ranges the names include
                // the unit, so "20U" matches only an option named "20U".
                for (int i = 0; i < this.options.size(); ++i) {
                    LogUtils.debug("SearchLevelFragment", CommonHelper.newBuilderFrom("NAME:").append((this.options.get(i)).getName()).toString());
                    if (key.equals((this.options.get(i)).getName())) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    return index;
                }
            }

            // For filter types 5 and 6 the fallback is a third of the way into the list, for
            // example 10 of 30 options, then it falls through to the default branch; every other
            // type falls back to 0.
            if (index < 0) {
                switch (filterType) {
                    case 5:
                    case 6:
                        index = this.options.size() / 3;
                    default:
                        if (index < 0) {
                            index = 0;
                        }

                        return index;
                }
            } else {
                return index;
            }
        }
    }

    /**
     * Handles the lookup result: the wait dialog is always dismissed, and only a UserInfo with
     * errno 0 opens the detail screen for its userid.
     */
    @Override
    public void onSuccess(Object data) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        if (data instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) data;
            if (userInfo.getErrno() == 0) {
                // The dialog is dismissed before this check, so a detached fragment still clears
                // it but starts no screen.
                if (this.searchActivity == null) {
                    return;
                }

                Intent intent = new Intent(this.searchActivity, UserInfoDetailActivity.class);
                intent.putExtra("userid", userInfo.getUserid());
                this.startActivity(intent);
                return;
            }
        }

    }

    /**
     * Called when the lookup fails: dismisses the wait dialog and, while attached, shows the error
     * text in a one-button notice.
     */
    @Override
    public void onFailure(NetError error) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        if (this.searchActivity == null) {
            return;
        }

        CommonDialog warn = new CommonDialog(this.searchActivity);
        warn.setTitle("温馨提示");
        // A null or empty message is shown as an empty string instead of null.
        warn.setMessage(TextUtils.isEmpty(error.getMessage()) ? "" : error.getMessage());
        warn.setDialogType(DialogEnum.DialogType.ok);
        warn.setButtonText("知道了", "", "");
        warn.show();
    }

    /** A failure a task reports as onError, handled as onFailure. */
    @Override
    public void onError(NetError error) {
        onFailure(error);
    }

    /**
     * Both lazy-load visibility hooks do nothing; all loading starts from onCreate and
     * onViewCreated.
     */
    @Override
    public void onLazyLoadVisible() {
    }

    @Override
    public void onLazyLoadInvisible() {
    }
}
