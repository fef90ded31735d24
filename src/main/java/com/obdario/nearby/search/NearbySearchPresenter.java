/*
 * Presenter for a nearby-people search screen. It turns a cached or downloaded list of filter
 * parameters into display-ready entries, seeds per-user preference values from the server's
 * condition_info, builds province/city picker data from a bundled asset, runs paged user searches,
 * and saves or restores the chosen conditions. Each instance is bound to one of two views by its
 * constructor. start() must run before either parameter-loading method, because it creates the DAO
 * they use. The cachedEntity field is written by a load method and read later by that load's
 * network callback, so both share one cache row.
 */
package com.obdario.nearby.search;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;
import com.rensavio.android.data.cache.AppCacheHelper;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.db.AppCacheDao;
import com.obdario.model.entity.Province;
import com.obdario.nearby.asynctask.SearchParameterTask;
import com.obdario.nearby.asynctask.SearchUserListTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.bean.SearchResult;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves either a user-list view or a filter view; the other reference stays null, and every UI
 * call is guarded by a null check.
 */
public class NearbySearchPresenter implements ListBaseView {

    /**
     * Set only by the UserListView constructor; receives search results and errors.
     */
    private UserListView userListView;
    /**
     * Set only by the SearchParamView constructor; receives city options, filter parameters and
     * load errors.
     */
    private SearchParamView filterView;

    /**
     * Null until start() runs; loadParameters, loadSampleParameters and the save step of
     * handleSearchResult dereference it.
     */
    private AppCacheDao appCacheDao;
    /**
     * Row found by the latest load call, or null when there was none; the network callback passes
     * it on so the save step updates that row instead of creating a new one.
     */
    private AppCacheEntity cachedEntity;

    /**
     * Registers itself with the view so the view can call back into this presenter.
     */
    public NearbySearchPresenter(UserListView view) {
        this.userListView = view;
        this.userListView.setPresenter(this);
    }

    public NearbySearchPresenter(SearchParamView view) {
        this.filterView = view;
        this.filterView.setPresenter(this);
    }

    @Override
    public void start() {
        // Opens the cache DAO on the current user's database path; must be called before any
        // parameter load.
        appCacheDao = new AppCacheDao(UserSession.getInstance().getDbPath());
    }

    @Override
    public void detachView() {
        // After this, async callbacks that finish later find both views null and skip every UI
        // update instead of touching a destroyed view.
        filterView = null;
        userListView = null;
    }

    /**
     * Reads and parses the city asset in doInBackground, then builds two parallel lists in
     * onPostExecute: entry i of the first list is a province name, and entry i of the second list
     * is that province's cities. The lists go to the filter view, if one is attached.
     */
    public void loadCityList() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] param) throws JSONException {
                // An empty or missing asset text yields null, so onPostExecute does nothing.
                String json = AppUtils.readAssetText("city.json");
                if (AppUtils.isEmpty(json)) {
                    return null;
                }
                // The parse may throw JSONException, which the doInBackground signature declares.
                return CommonHelper.parseGson(json, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    try {
                        AssetJsonData main_data = (AssetJsonData) result;
                        List<Province> cityList = main_data.DATA;
                        // With an empty DATA list the view gets no options at all, not even the
                        // no-limit entry.
                        if (AppUtils.isNotEmpty(cityList)) {
                            List<String> options1Items = new ArrayList<>();
                            ArrayList<List<String>> options2Items = new ArrayList<>();
                            // 首项为“不限”
                            Province unlimited = new Province();
                            unlimited.setProvince("不限");
                            ArrayList<String> cities = new ArrayList<>();
                            cities.add("不限");
                            unlimited.setCityArray(cities);
                            options1Items.add(unlimited.getProvince());
                            options2Items.add(unlimited.getCityArray());

                            // This repeats the emptiness test above and is always true at this
                            // point.
                            if (AppUtils.isNotEmpty(cityList)) {
                                for (Province province : cityList) {
                                    // Reads the public state and cities fields directly, not the
                                    // setters used for the placeholder above.
                                    String provinceName = province.state;
                                    options1Items.add(provinceName);
                                    List<String> cityArray = province.cities;
                                    options2Items.add(cityArray);
                                }
                            }
                            // The view may have been detached while the asset was being parsed.
                            if (filterView != null) {
                                filterView.showFilterOptions(options1Items, options2Items);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, including a failed cast, is only printed; the view
                        // receives nothing.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Every AppCacheHelper key in this class is scoped by this user id.
     */
    private String currentUserId() {
        return UserSession.getInstance().getUserId();
    }

    /**
     * Builds the cache key for a parameter's stored value, e.g. key "age" gives
     * "KEY_NEARBY_age_VALUE".
     */
    private String valueKey(String key) {
        return "KEY_NEARBY_" + key + "_" + "VALUE";
    }

    /**
     * Builds the matching key for the display name, e.g. "age" gives "KEY_NEARBY_age_NAME";
     * saveConditions and handleSearchResult both use these two builders, so keys written by one
     * are read by the other.
     */
    private String nameKey(String key) {
        return "KEY_NEARBY_" + key + "_" + "NAME";
    }

    /**
     * 有缓存时先用缓存展示筛选项，之后总是请求网络，成功后展示并更新缓存
     */
    public void loadParameters(String apiSource) {
        // Depends on start() having created appCacheDao. The result is stored in the field so the
        // network callback below can reuse the same row.
        cachedEntity = appCacheDao.findByKey("KEY_SEARCH_PARMEAR");
        if (cachedEntity != null) {
            SearchResult cacheSearchResult = (SearchResult) CommonHelper.parseGson(cachedEntity.getJson(), SearchResult.class);
            // Cached rendering passes cached=true, which skips seeding preferences from
            // condition_info and skips writing the cache back.
            handleSearchResult(apiSource, cachedEntity, cacheSearchResult, true);
            LogUtils.debug("NearBySearchPresenter", "缓存数据:" + cachedEntity.getJson());
        } else {
            LogUtils.debug("NearBySearchPresenter", "无缓存数据");
        }

        LogUtils.debug("NearBySearchPresenter", "缓存数据完后，继续网络请求");
        // The request always runs, even after a cache hit, so the filter view can receive
        // showSearchParams twice: first from cache, then from the network.
        new SearchParameterTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object data) {
                final SearchResult searchResult = (SearchResult) data;
                LogUtils.debug("NearBySearchPresenter", "网络请求成功");
                // Reads the cachedEntity field when the callback runs, not when the request was
                // started.
                handleSearchResult(apiSource, cachedEntity, searchResult, false);
            }

            @Override
            public void onFailure(NetError error) {
                LogUtils.debug("NearBySearchPresenter", "网络请求失败");
                // On failure, anything already shown from cache stays on screen; only the error is
                // added.
                if (filterView != null){
                    filterView.showError(error);
                }
            }
        }, apiSource).execute();
    }

    /**
     * 同loadParameters，缓存键为KEY_SEARCH_SAMPLE_PARMEAR
     * @param apiSource
     */
    public void loadSampleParameters(String apiSource) {
        // The cache key read here matches the key the save step writes only when apiSource is "1";
        // the save step chooses the key from apiSource, not from which method was called.
        cachedEntity = appCacheDao.findByKey("KEY_SEARCH_SAMPLE_PARMEAR");
        if (cachedEntity != null) {
            SearchResult cacheSearchResult = (SearchResult) CommonHelper.parseGson(cachedEntity.getJson(), SearchResult.class);
            // As in loadParameters, cached data is shown first and leaves preferences and the
            // cache untouched.
            handleSearchResult(apiSource, cachedEntity, cacheSearchResult, true);
            LogUtils.debug("NearBySearchPresenter", "缓存数据:" + cachedEntity.getJson());
        } else {
            LogUtils.debug("NearBySearchPresenter", "无缓存数据");
        }

        LogUtils.debug("NearBySearchPresenter", "缓存数据完后，继续网络请求");
        // The request is sent regardless of the cache result; success re-renders the view and, for
        // non-empty JSON, rewrites the cache.
        new SearchParameterTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object data) {
                final SearchResult searchResult = (SearchResult) data;
                LogUtils.debug("NearBySearchPresenter", "网络请求成功");
                //缓存
                handleSearchResult(apiSource, cachedEntity, searchResult, false);
            }

            @Override
            public void onFailure(NetError error) {
                LogUtils.debug("NearBySearchPresenter", "网络请求失败");
                // The filter view receives the error only if it is still attached.
                if (filterView != null){
                    filterView.showError(error);
                }
            }
        }, apiSource).execute();
    }

    /**
     * Builds one flat list: ordinary parameters at level 0, an optional tip row, then senior
     * parameters at level 1. For network data only, it writes the server's prefilled conditions
     * into the cache and preferences. It then fills each entry's default and current name/value,
     * hands the list to the filter view, and, for network data with non-empty JSON, saves the raw
     * JSON in the cache table.
     */
    private void handleSearchResult(String apiSource, AppCacheEntity cachedEntity, SearchResult searchResult, boolean cached) {
        // A null result or null data means the view is not updated and nothing is cached.
        if (searchResult == null) {
            return;
        }
        if (searchResult.data == null) {
            return;
        }
        List<SearchParameterEntity> searchParameterEntities = new ArrayList<>();
        if (AppUtils.isNotEmpty(searchResult.data.ordinary)) {
            // Level marks which group an entry came from; the entities are changed in place, so
            // the SearchResult's own lists are changed too.
            for (SearchParameterEntity searchParameterEntity : searchResult.data.ordinary) {
                searchParameterEntity.setLevel(0);
            }
            searchParameterEntities.addAll(searchResult.data.ordinary);
        }

        if (AppUtils.isNotEmpty(searchResult.data.senior)) {
            // The extra row with viewType 1 carries no key or options and is added only when
            // senior entries exist and option_tips is "1". It goes through the option-building
            // loop below like any other entry.
            if ("1".equals(searchResult.data.option_tips)) {
                SearchParameterEntity searchParameterEntity = new SearchParameterEntity();
                searchParameterEntity.setViewType(1);
                searchParameterEntities.add(searchParameterEntity);
            }
            for (SearchParameterEntity searchParameterEntity : searchResult.data.senior) {
                searchParameterEntity.setLevel(1);
            }
            searchParameterEntities.addAll(searchResult.data.senior);
        }
        HashMap<String, String> condition_info;
        // Cached data never overwrites stored selections; only a fresh server response may prefill
        // them.
        if (!cached) {
            if ((condition_info = searchResult.data.condition_info) != null) {
                if (AppUtils.isNotEmpty(condition_info)) {
                    for (SearchParameterEntity entity : searchParameterEntities) {
                        //需要预填的值添加
                        String value;
                        // For entries flagged is_auto "1", the server value is turned into its
                        // option name. Example: condition_info value "2" and an option with value
                        // "2" named N store name N and value "2". With no matching option, or with
                        // no options at all, nothing is stored.
                        if ("1".equals(entity.getIs_auto())) {
                            value = condition_info.get(entity.getKey());
                            String displayValue = "";
                            if (AppHelper.isNotEmpty(value) && AppUtils.isNotEmpty(entity.getOptions())) {
                                for (SearchParameterEntity.OptionsEntity optionsEntity : entity.getOptions()) {
                                    if (value.equals(optionsEntity.getValue())) {
                                        displayValue = optionsEntity.getName();
                                        break;
                                    }
                                }
                            }
                            if (AppHelper.isNotEmpty(displayValue)) {
                                AppCacheHelper.getInstance().putValue(currentUserId(), nameKey(entity.getKey()), displayValue);
                                AppCacheHelper.getInstance().putValue(currentUserId(), valueKey(entity.getKey()), value);
                            }
                        }
                    }
                    // The second pass writes each known key into its preference slot. Each case
                    // stores either the server's value or a fixed fallback, so a server reply
                    // resets these preferences even when it holds no value for them.
                    for (SearchParameterEntity parameterEntity : searchParameterEntities) {
                        String value;
                        // nullToEmpty keeps a null key from throwing in the String switch; such
                        // entries match no case.
                        switch (AppHelper.nullToEmpty(parameterEntity.getKey())) {
                            case "avatar_verify":
                                value = condition_info.get(parameterEntity.getKey());
                                if (AppHelper.isNotEmpty(value)) {
                                    // The value is converted with StringUtils.toInt before it is
                                    // stored as an int preference.
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", StringUtils.toInt(value));
                                } else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault());
                                }
                                break;
                            case "age":
                                value = condition_info.get(parameterEntity.getKey());
                                if (AppHelper.isNotEmpty(value)) {
                                    CommonHelper.setStringPref(new StringBuilder("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), value);
                                } else {
                                    // With no server value, the age preference falls back to the
                                    // pipe-separated range "18|80"; the same string is used by
                                    // restoreConditionsFromCache.
                                    CommonHelper.setStringPref(new StringBuilder("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "18|80");
                                }
                                break;
                            case "height":
                                value = condition_info.get(parameterEntity.getKey());
                                if (AppHelper.isNotEmpty(value)) {
                                    CommonHelper.setStringPref(new StringBuilder("key_search_height_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), value);
                                } else {
                                    // Height falls back to "150|200" in the same lower|upper
                                    // format.
                                    CommonHelper.setStringPref(new StringBuilder("key_search_height_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "150|200");
                                }
                                break;
                            case "gender":
                                value = condition_info.get(parameterEntity.getKey());
                                // For gender, "0" counts as no value, like an empty one, and the
                                // stored preference falls back to CommonUtils.getSearchGender().
                                if (AppHelper.isNotEmpty(value) && !"0".equals(value)) {
                                    CommonHelper.setStringPref(new StringBuilder("sex"), SharePreferenceHelp.getInstance(ApplicationBase.instance), value);
                                } else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonHelper.appendUserToken(new StringBuilder("sex")), AppHelper.nullToEmpty(CommonUtils.getSearchGender()));
                                }
                                break;
                            case "location":
                                // Location is read from the search_province and search_city
                                // entries, not from the parameter's own key.
                                String search_province = condition_info.get("search_province");
                                String search_city = condition_info.get("search_city");
                                if (AppHelper.isNotEmpty(search_province)) {
                                    if (AppHelper.isNullOrEmptyString(search_city)) {
                                        // A province with a blank city becomes "P|不限", e.g.
                                        // province P and city "" give "P|不限".
                                        search_city = "不限";
                                    }
                                    String province = AppHelper.nullToEmpty(search_province) + "|" + search_city;
                                    // When the server's area equals the current search position
                                    // text, the per-user area preference is deleted instead of
                                    // written.
                                    if (province.equals(CommonUtils.getSearchPositionText())) {
                                        //去掉前一次用户手动选择的缓存值
                                        SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_" + UserSession.getInstance().getUserId());
                                    } else {
                                        CommonHelper.setStringPref(new StringBuilder("key_search_area_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), province);
                                    }
                                } else {
                                    // With no province from the server, the area preference is set
                                    // to the current search position text, or to "" when that is
                                    // null.
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonHelper.appendUserToken(new StringBuilder("key_search_area_")), AppHelper.nullToEmpty(CommonUtils.getSearchPositionText()));
                                }
                                break;
                            case "hometown":
                                value = condition_info.get(parameterEntity.getKey());
                                if (AppHelper.isNotEmpty(value) && !"0".equals(value)) {
                                    CommonHelper.setStringPref(new StringBuilder("key_search_hometown_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), value);
                                } else {
                                    CommonHelper.setStringPref(new StringBuilder("key_search_hometown_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "");
                                }
                                break;
                            case "school":
                                // The school entry reads the "university" field of condition_info,
                                // not its own key.
                                value = condition_info.get("university");
                                if (AppHelper.isNotEmpty(value) && !"0".equals(value)) {
                                    String currentValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(CommonHelper.newBuilderFrom("key_search_university_selected_").append(UserSession.getInstance().getUserId()).toString(), "不限");
                                    if (value.equals(currentValue)) {
                                        // continue ends this entity's pass and moves the for loop
                                        // to the next entity, so an unchanged university id skips
                                        // reading edu.json.
                                        continue;
                                    }
                                    // The education asset is read and parsed only when the
                                    // university id has changed; an empty asset skips this entity.
                                    String education = AppUtils.readAssetText("edu.json");
                                    if (AppUtils.isEmpty(education)) {
                                        continue;
                                    }
                                    List<UniversityBean> list = new Gson().fromJson(education, new TypeToken<List<UniversityBean>>() {
                                    }.getType());

                                    // Both the id and the name preferences are written only on an
                                    // id match; with no match the previous selection stays in
                                    // place.
                                    for (UniversityBean universityBean : list) {
                                        if (value.equals(universityBean.getId())) {
                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonHelper.appendUserToken(new StringBuilder("key_search_university_selected_")), universityBean.getId());
                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonHelper.appendUserToken(new StringBuilder("key_search_university_selected_name_")), universityBean.getName());
                                            break;
                                        }
                                    }
                                } else {
                                    CommonHelper.setStringPref(new StringBuilder("key_search_university_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                                    CommonHelper.setStringPref(new StringBuilder("key_search_university_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                                }
                                break;
                            case "education":
                                value = condition_info.get(parameterEntity.getKey());
                                if (AppHelper.isNotEmpty(value) && !"0".equals(value)) {
                                    // The raw value is stored even when no option matches; the
                                    // name preference is updated only on a match.
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonHelper.newBuilderFrom("key_search_education_selected_").append(UserSession.getInstance().getUserId()).toString(), value);
                                    if (AppUtils.isNotEmpty(parameterEntity.getOptions())) {
                                        for (SearchParameterEntity.OptionsEntity optionsEntity : parameterEntity.getOptions()) {
                                            if (optionsEntity.getValue().equals(value)) {
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonHelper.appendUserToken(new StringBuilder("key_search_education_selected_name_")), StringUtils.toSafeString(optionsEntity.getName()));
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    CommonHelper.setStringPref(new StringBuilder("key_search_education_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                                    CommonHelper.setStringPref(new StringBuilder("key_search_education_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                                }
                                break;
                            case "income":
                                value = condition_info.get(parameterEntity.getKey());
                                if (AppHelper.isNotEmpty(value) && !"0".equals(value)) {
                                    // Income follows the same rule as education: the value is
                                    // always stored, the name only when an option value equals it.
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonHelper.newBuilderFrom("key_search_income_selected_").append(UserSession.getInstance().getUserId()).toString(), value);
                                    if (AppUtils.isNotEmpty(parameterEntity.getOptions())) {
                                        for (SearchParameterEntity.OptionsEntity optionsEntity : parameterEntity.getOptions()) {
                                            if (optionsEntity.getValue().equals(value)) {
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonHelper.appendUserToken(new StringBuilder("key_search_income_selected_name_")), StringUtils.toSafeString(optionsEntity.getName()));
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    CommonHelper.setStringPref(new StringBuilder("key_search_income_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                                    CommonHelper.setStringPref(new StringBuilder("key_search_income_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                                }
                                break;
                            case "job":
                                value = condition_info.get(parameterEntity.getKey());
                                if (AppHelper.isNotEmpty(value) && !"0".equals(value)) {
                                    // Job stores the raw server value with no option lookup, and
                                    // "不限" as the fallback.
                                    CommonHelper.setStringPref(new StringBuilder("nearby_KEY_JOB"), SharePreferenceHelp.getInstance(ApplicationBase.instance), value);
                                } else {
                                    CommonHelper.setStringPref(new StringBuilder("nearby_KEY_JOB"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                                }
                                break;
                            case "constellation":
                                value = condition_info.get(parameterEntity.getKey());
                                if (AppHelper.isNotEmpty(value) && !"0".equals(value)) {
                                    // Constellation behaves like job: the raw value, or "不限" when
                                    // the value is empty or "0".
                                    CommonHelper.setStringPref(new StringBuilder("nearby_KEY_CONSTELLATION"), SharePreferenceHelp.getInstance(ApplicationBase.instance), value);
                                } else {
                                    CommonHelper.setStringPref(new StringBuilder("nearby_KEY_CONSTELLATION"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                                }
                                break;
                        }
                    }
                }
            }
        }

        // Runs for cached and network data alike, and gives every entry, including the tip row,
        // its default and current name/value.
        for (SearchParameterEntity searchParameterEntity : searchParameterEntities) {

            LogUtils.debug("NearBySearchPresenter", "for searchParameterEntity:" + searchParameterEntity.getKey());
            String name = null;
            String value = null;
            if (AppUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                // The first option is the default; the stored cache values below override it for
                // display, falling back to that first option.
                name = searchParameterEntity.getOptions().get(0).getName();
                value = searchParameterEntity.getOptions().get(0).getValue();
                searchParameterEntity.setNameDefault(name);
                searchParameterEntity.setValueDefault(value);
                String showName = AppCacheHelper.getInstance().getValue(currentUserId(), nameKey(searchParameterEntity.getKey()), name);
                String showValue = AppCacheHelper.getInstance().getValue(currentUserId(), valueKey(searchParameterEntity.getKey()), value);
                /**
                 * 特色处理性别，取反
                 */
                if ("gender".equals(searchParameterEntity.getKey())) {
                    String oldName = AppCacheHelper.getInstance().getValue(currentUserId(), nameKey(searchParameterEntity.getKey()), "");
                    String gender = ApplicationBase.getUserInfo().getGender();
                    for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                        LogUtils.debug("NearBySearchPresenter", "gender:" + gender + ",option:" + optionsEntity.getName());
                        if (!optionsEntity.getValue().equals(gender) && !"不限".equals(optionsEntity.getName())) {
                            LogUtils.debug("NearBySearchPresenter", "name:" + oldName);
                            if (AppHelper.isNullOrEmptyString(oldName)) {
                                showName = optionsEntity.getName();
                                showValue = optionsEntity.getValue();
                            }
                            name = optionsEntity.getName();
                            value = optionsEntity.getValue();
                            break;
                        }
                    }
                    LogUtils.debug("NearBySearchPresenter", "最终性别为:" + showName + ",showValue:" + showValue);
                }
                /**
                 * 特色处理头像，取默认
                 */
                else if ("avatar_verify".equals(searchParameterEntity.getKey())) {
                    // For avatar_verify the default is the option whose value equals
                    // getAvatarVerifyDefault() as a string. The displayed name/value still come
                    // from the cache lookup above.
                    int avatarStatus = CommonUtils.getAvatarVerifyDefault();
                    for (SearchParameterEntity.OptionsEntity entity : searchParameterEntity.getOptions()) {
                        if (AppHelper.nullToEmpty(entity.getValue()).equals(avatarStatus + "")) {
                            name = entity.getName();
                            value = entity.getValue();
                            break;
                        }
                    }
                }
                // This overwrites the defaults set just above with the gender or avatar choice,
                // when one was found.
                searchParameterEntity.setNameDefault(name);
                searchParameterEntity.setValueDefault(value);
                searchParameterEntity.setName(showName);
                searchParameterEntity.setValue(showValue);
            } else {
                // Entries without options default to "不限" for both name and value, and show any
                // stored selection.
                name = AppCacheHelper.getInstance().getValue(currentUserId(), nameKey(searchParameterEntity.getKey()), "不限");
                value = AppCacheHelper.getInstance().getValue(currentUserId(), valueKey(searchParameterEntity.getKey()), "不限");

                searchParameterEntity.setNameDefault("不限");
                searchParameterEntity.setValueDefault("不限");
                searchParameterEntity.setName(name);
                searchParameterEntity.setValue(value);
                // A section string "start|end|unit" generates one option per integer from start to
                // end inclusive, e.g. "150|152|cm" gives 150cm, 151cm and 152cm with values "150",
                // "151" and "152".
                if (AppHelper.isNotEmpty(searchParameterEntity.getSection())) {
                    List<SearchParameterEntity.OptionsEntity> optionsEntities = new ArrayList<>();
                    //要有第一项不限
                    if ("age".equals(searchParameterEntity.getKey()) || "height".equals(searchParameterEntity.getKey())) {
                        SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                        optionsEntity.setName("不限");
                        optionsEntity.setValue("不限");
                        optionsEntities.add(optionsEntity);
                    }
                    String[] section = searchParameterEntity.getSection().split("\\|");
                    // Any other number of parts skips generation, leaving just the "不限" option or
                    // an empty list. Non-numeric bounds make Integer.parseInt throw.
                    if (AppUtils.isNotEmpty(section) && section.length == 3) {
                        int start = Integer.parseInt(section[0]);
                        int end = Integer.parseInt(section[1]);
                        String unit = section[2];
                        searchParameterEntity.setUnit(unit);
                        // If start is greater than end, no numeric options are added.
                        while (start <= end) {
                            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                            optionsEntity.setName(start + unit);
                            optionsEntity.setValue(String.valueOf(start));
                            optionsEntities.add(optionsEntity);
                            start += 1;
                        }
                    }
                    // The options are replaced whenever a section exists, even when nothing was
                    // generated.
                    searchParameterEntity.setOptions(optionsEntities);
                }
            }
        }
        if (filterView != null){
            // The dialog data from the same result goes to the view together with the finished
            // list.
            filterView.showSearchParams(searchResult.data.dialog, searchParameterEntities);
        }
        // Cached renders stop here, so the cache is only written from network data.
        if (cached) {
            return;
        }
        AppCacheEntity appCacheEntity;
        // Reusing the existing row lets save() update it; a new entity is created only when no row
        // was found.
        if (cachedEntity == null) {
            appCacheEntity = new AppCacheEntity();
        } else {
            appCacheEntity = cachedEntity;
        }
        // The key comes from apiSource: "1" writes the sample key, any other value writes the
        // regular key.
        if ("1".equals(apiSource)) {
            appCacheEntity.setKey("KEY_SEARCH_SAMPLE_PARMEAR");
        } else {
            appCacheEntity.setKey("KEY_SEARCH_PARMEAR");
        }
        appCacheEntity.setJson(searchResult.jsonData);
        // The JSON is set on the entity in any case, but it is saved only when non-empty, so an
        // empty reply leaves the stored cache unchanged.
        if (AppHelper.isNotEmpty(searchResult.jsonData)) {
            appCacheDao.save(appCacheEntity);
        }
    }

    /**
     * Passes the filters, page index, page size and api straight to the task; the result or error
     * goes to the user-list view if it is still attached.
     */
    public void searchUsers(Map<String, Object> params, int pageIndex, int pageSize, String api) {
        new SearchUserListTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object data) {
                final SearchUserListResult result = (SearchUserListResult) data;
                if (userListView != null){
                    userListView.showUserList(result);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (userListView != null){
                    userListView.showError(error);
                }
            }
        }, params, pageIndex, pageSize, api).execute();
    }

    /**
     * Stores each entry's current name and value under the same per-user keys that
     * handleSearchResult reads, so the next parameter load shows these selections.
     */
    public void saveConditions(List<SearchParameterEntity> searchParameterEntities) {
        for (SearchParameterEntity searchParameterEntity : searchParameterEntities) {
            AppCacheHelper.getInstance().saveValue(currentUserId(), nameKey(searchParameterEntity.getKey()), searchParameterEntity.getName());
            AppCacheHelper.getInstance().saveValue(currentUserId(), valueKey(searchParameterEntity.getKey()), searchParameterEntity.getValue());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="恢复筛选条件">
    public boolean restoreConditionsFromCache() {
        // 是否需要恢复
        int isSearch = ConfigManager.getInstance().getInt("key_is_search_" + UserSession.getInstance().getUserId());
        // Restores only when the per-user is-search flag is 0; any other value returns false
        // without changing anything.
        if (isSearch != 0) {
            return false;
        }
        // 获取上次筛选的条件
        String  marriageConditionsNearlist = ConfigManager.getInstance().getString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + UserSession.getInstance().getUserId());
        // With no saved conditions string for this user, there is nothing to restore.
        if (AppHelper.isNullOrEmptyString(marriageConditionsNearlist)) {
            return false;
        }
        // A string that cannot be parsed into the conditions bean also returns false.
        MarriageConditionsNearlist nearlist = (MarriageConditionsNearlist) CommonHelper.parseBeanFromString(marriageConditionsNearlist, MarriageConditionsNearlist.class);
        if (nearlist == null) {
            return false;
        }
        // 恢复条件
        boolean isUse = false;
        SharePreferenceHelp helper;
        /* start 需要选中的 */
        // 年龄
        if (AppHelper.isNotEmpty(nearlist.getAge())) {
            // "不限" is mapped to the default range "18|80"; any other non-empty age string is
            // stored as given.
            if (nearlist.getAge().equals("不限")) {
                CommonHelper.setStringPref(new StringBuilder("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "18|80");
            }else {
                helper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
                helper.setStringValue(CommonHelper.appendUserToken(new StringBuilder("key_search_age_selected_")), nearlist.getAge());
            }
            // A non-empty age counts as restored even when it was "不限".
            isUse = true;
        }
        //身高
        if (AppHelper.isNotEmpty(nearlist.getHeight())) {
            // Height mirrors age, with "150|200" standing in for "不限".
            if (nearlist.getHeight().equals("不限")) {
                CommonHelper.setStringPref(new StringBuilder("key_search_height_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "150|200");
            }else {
                helper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
                helper.setStringValue(CommonHelper.appendUserToken(new StringBuilder("key_search_height_selected_")), nearlist.getHeight());
            }
            isUse = true;
        }
        //学历
        if (AppHelper.isNotEmpty(nearlist.getEducation())) {
            if (nearlist.getEducation().equals("不限")) {
                CommonHelper.setStringPref(new StringBuilder("key_search_education_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                CommonHelper.setStringPref(new StringBuilder("key_search_education_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
            }else {
                // Education is expected as "value|name", e.g. "3|N" stores value "3" and name "N".
                // A string without a pipe writes nothing, but isUse still becomes true.
                if (nearlist.getEducation().contains("|")) {
                    String[] educations = nearlist.getEducation().split("\\|");
                    if (AppUtils.isNotEmpty(Integer.valueOf(educations.length)) && educations.length >= 2) {
                        String v = educations[0];
                        String n = educations[1];
                        CommonHelper.setStringPref(new StringBuilder("key_search_education_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), v);
                        CommonHelper.setStringPref(new StringBuilder("key_search_education_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), n);
                    }
                }
            }
            isUse = true;
        }
        //收入
        if (AppHelper.isNotEmpty(nearlist.getIncome())) {
            if (nearlist.getIncome().equals("不限")) {
                CommonHelper.setStringPref(new StringBuilder("key_search_income_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
                CommonHelper.setStringPref(new StringBuilder("key_search_income_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "不限");
            }else {
                // Income uses the same "value|name" format as education; only the first two parts
                // are used.
                if (nearlist.getIncome().contains("|")) {
                    String[] incomes = nearlist.getIncome().split("\\|");
                    if (AppUtils.isNotEmpty(Integer.valueOf(incomes.length)) && incomes.length >= 2) {
                        String v = incomes[0];
                        String n = incomes[1];
                        CommonHelper.setStringPref(new StringBuilder("key_search_income_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), v);
                        CommonHelper.setStringPref(new StringBuilder("key_search_income_selected_name_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), n);
                    }
                }
            }
            isUse = true;
        }
        /* end 需要选中的 */

        //城市
        if (AppHelper.isNotEmpty(nearlist.getSearch_province()) || AppHelper.isNotEmpty(nearlist.getSearch_city())) {
            // Null parts become empty, so a province P with no city is stored as "P|".
            String cityStr = (AppHelper.nullToEmpty(nearlist.getSearch_province()) + "|" + AppHelper.nullToEmpty(nearlist.getSearch_city()));
            CommonHelper.setStringPref(new StringBuilder("key_search_area_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), cityStr);
            isUse = true;
        }
        // True if at least one of age, height, education, income or area was present in the saved
        // conditions.
        return isUse;
    }
    // </editor-fold>
}
