/*
 * Loads and submits about-me data for six kinds of views. Each view is bound by its own
 * constructor, so one instance serves only the view it was built with, and a loader meant for any
 * other view still runs but delivers nothing. Network work goes through async tasks with
 * callbacks, while the city and university lists are parsed from bundled JSON assets in
 * doInBackground. loadAboutMe shows cached data first, then fetches fresh data and writes the
 * config back to the cache. detach clears every view and each callback checks for null, so results
 * that arrive after detach are dropped.
 */
package com.obdario.heartlist;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.sdk.net.NetError;
import com.weihua.tools.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.google.gson.Gson;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.me.asynctask.AuthenticityTask;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.asynctask.SavePicsTask;
import com.obdario.me.asynctask.SingsoundConfTask;
import com.obdario.me.asynctask.UserAboutMeTask;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.me.model.result.SingsoundConfResult;
import com.obdario.model.entity.Province;

import core.core.core.core.utils.AppUtils;
import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AboutMePresenterImpl implements AboutMePresenter {
    /**
     * Only the field that matches the constructor used is ever set; the other five stay null.
     */
    private AboutMeView aboutMeView;
    private VerifyInfoView verifyInfoView;
    private AuthenticityView authenticityView;
    private CityListView cityView;
    private UniversityView universityView;
    private SingsoundConfView singsoundView;

    public AboutMePresenterImpl(AboutMeView aboutMeView) {
        this.aboutMeView = aboutMeView;
        this.aboutMeView.setPresenter(this);
    }

    /**
     * The basic-profile screen only takes this presenter; the loaders deliver nothing to it.
     */
    public AboutMePresenterImpl(com.obdario.profile.presenter.AboutMeView pickerView) {
        pickerView.setPresenter(this);
    }

    public AboutMePresenterImpl(VerifyInfoView verifyInfoView) {
        this.verifyInfoView = verifyInfoView;
        this.verifyInfoView.setPresenter(this);
    }

    public AboutMePresenterImpl(AuthenticityView authenticityView) {
        this.authenticityView = authenticityView;
        this.authenticityView.setPresenter(this);
    }

    public AboutMePresenterImpl(CityListView cityView) {
        this.cityView = cityView;
        this.cityView.setPresenter(this);
    }

    public AboutMePresenterImpl(UniversityView universityView) {
        this.universityView = universityView;
        this.universityView.setPresenter(this);
    }

    public AboutMePresenterImpl(SingsoundConfView singsoundView) {
        this.singsoundView = singsoundView;
        this.singsoundView.setPresenter(this);
    }

    /**
     * Nothing loads on its own; callers must invoke the load or submit methods themselves.
     */
    @Override
    public void start() {

    }

    @Override
    public void detach() {
        // Clearing the views lets tasks still in flight finish without touching a view that has
        // gone away.
        this.singsoundView = null;
        this.authenticityView = null;
        this.cityView = null;
        this.universityView = null;
        this.verifyInfoView = null;
        this.aboutMeView = null;
    }

    /**
     * A two-stage load: the cached data and config are pushed to the view inline, and then
     * UserAboutMeTask fetches from the network.
     */
    public void loadAboutMe() {
        JsonParser jsonParser = new JsonParser();
        UserAboutMeDataBean.DataBean about = null;
        String cacheData = CacheStore.getInstance().getString("KEY_GET_USER_ABOUT_ME_DATA");
        // A missing or empty cache entry, or one that parses to null, is skipped and left to the
        // network result.
        if (StringUtil.isNotEmpty(cacheData)) {
            about = jsonParser.fromJson(cacheData, UserAboutMeDataBean.DataBean.class);
            if (about != null && this.aboutMeView != null) {
                this.aboutMeView.onDataLoaded(about);
            }
        }

        String confData = CacheStore.getInstance().getString("KEY_GET_USER_ABOUT_ME_CONFIG");
        if (StringUtil.isNotEmpty(confData)) {
            UserAboutMeDataBean.ConfBean conf = jsonParser.fromJson(confData, UserAboutMeDataBean.ConfBean.class);
            if (conf != null && this.aboutMeView != null) {
                this.aboutMeView.onConfigLoaded(conf);
            }
        }

        // about is reassigned above, so the callback needs this final copy to see whether cached
        // data was already shown.
        final UserAboutMeDataBean.DataBean cachedData = about;
        UserAboutMeTask task = new UserAboutMeTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object returnValue) {
                UserAboutMeDataBean result = (UserAboutMeDataBean) returnValue;
                // Network data reaches the view only when nothing was shown from the cache. With a
                // cached entry, onDataLoaded fires once, from the cache, and the fetched data is
                // neither delivered nor stored here.
                if (cachedData == null && result.getData() != null && AboutMePresenterImpl.this.aboutMeView != null) {
                    AboutMePresenterImpl.this.aboutMeView.onDataLoaded(result.getData());
                }
                // Unlike the data, the config is re-delivered whenever it is present and the view
                // is bound, and it is cached whether or not a view is bound, so the next call
                // starts with the newest config.
                if (result.getConf() != null) {
                    if (AboutMePresenterImpl.this.aboutMeView != null) {
                        AboutMePresenterImpl.this.aboutMeView.onConfigLoaded(result.getConf());
                    }
                    CacheStore.getInstance().putString("KEY_GET_USER_ABOUT_ME_CONFIG", jsonParser.toJson(result.getConf()));
                }

            }

            @Override
            public void onFailure(NetError error) {
                // A failure only reports the error; nothing is cleared or retried.
                if (AboutMePresenterImpl.this.aboutMeView != null) {
                    AboutMePresenterImpl.this.aboutMeView.showError(error);
                }
            }
        });
        task.execute(new String[0]);
    }

    /**
     * Sends both the pictures string and the photo list to SavePicsTask; a success carries no
     * payload to the view.
     */
    public void uploadPictures(String pictures, ArrayList<UserAboutMeDataBean.DataBean.PicData> photoList) {
        new SavePicsTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object returnValue) {
                if (AboutMePresenterImpl.this.aboutMeView != null) {
                    AboutMePresenterImpl.this.aboutMeView.onPicturesUploaded();
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (AboutMePresenterImpl.this.aboutMeView != null) {
                    AboutMePresenterImpl.this.aboutMeView.showError(error);
                }
            }
        }, pictures, photoList).execute(new String[0]);
    }

    /**
     * Reports to verifyInfoView, so it only has an effect on an instance built with a
     * VerifyInfoView.
     */
    public void loadVerifyInfo() {
        new GetVerifyinfoAsyncTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object returnValue) {
                GetVerifyinfoAsyncTask.GetVerifyInfoBean bean = (GetVerifyinfoAsyncTask.GetVerifyInfoBean) returnValue;
                if (AboutMePresenterImpl.this.verifyInfoView != null) {
                    AboutMePresenterImpl.this.verifyInfoView.onVerifyInfoLoaded(bean);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (AboutMePresenterImpl.this.verifyInfoView != null) {
                    AboutMePresenterImpl.this.verifyInfoView.showError(error);
                }
            }
        }).execute(new String[0]);
    }

    /**
     * type and birth are passed straight to AuthenticityTask, and the result or error goes to
     * authenticityView.
     */
    public void submitAuthenticity(String type, String birth) {
        new AuthenticityTask(type, birth, new AsyncCallback() {
            @Override
            public void onSuccess(Object returnValue) {
                AuthenticityResult result = (AuthenticityResult) returnValue;
                if (AboutMePresenterImpl.this.authenticityView != null) {
                    AboutMePresenterImpl.this.authenticityView.onAuthenticityLoaded(result);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (AboutMePresenterImpl.this.authenticityView != null) {
                    AboutMePresenterImpl.this.authenticityView.showError(error);
                }
            }
        }).execute(new String[0]);
    }

    /**
     * Parses the city.json asset in doInBackground and turns AssetJsonData.DATA into the two
     * parallel picker lists in onPostExecute.
     */
    public void loadCities() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) throws JSONException {
                AssetJsonData assetJsonData = null;
                String json = AppUtils.readAssetText("city.json");
                // An empty or missing asset leaves the result null, which onPostExecute ignores.
                assetJsonData = !AppUtils.isEmpty((Object) json) ? CommonHelper.fromJson(json, AssetJsonData.class) : assetJsonData;
                return assetJsonData;
            }

            @Override
            protected void onPostExecute(Object returnValue) {
                AssetJsonData result = (AssetJsonData) returnValue;
                if (result != null) {
                    try {
                        // Index 0 of both lists is a 不限 entry with the single city 不限, and the
                        // asset's provinces follow in order. For example, DATA = [A with cities
                        // a1, a2] gives provinces [不限, A] and cities [[不限], [a1, a2]]. An empty
                        // DATA yields no callback at all.
                        List<Province> province = result.DATA;
                        if (AppUtils.isNotEmpty(province)) {
                            List<String> provinces = new ArrayList();
                            List<List<String>> cities = new ArrayList();
                            Province items0 = new Province();
                            items0.setProvince("不限");
                            ArrayList<String> tmpCity = new ArrayList<>();
                            tmpCity.add("不限");
                            items0.setCityArray(tmpCity);
                            provinces.add(items0.getProvince());
                            cities.add(items0.getCityArray());
                            if (AppUtils.isNotEmpty(province)) {
                                for (Province items : province) {
                                    provinces.add(items.state);
                                    cities.add(items.cities);
                                }
                            }
                            if (AboutMePresenterImpl.this.cityView != null) {
                                AboutMePresenterImpl.this.cityView.onCityListLoaded(provinces, cities);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Parses the edu.json asset into UniversityBean objects, using UniversityListToken to supply
     * the generic list type.
     */
    public void loadUniversities() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) throws JSONException {
                List<UniversityBean> universities = null;
                String json = AppUtils.readAssetText("edu.json");
                if (!AppUtils.isEmpty((Object) json)) {
                    // Here "this" is the anonymous AsyncTask, handed to a constructor that ignores
                    // it.
                    universities = (List) new Gson().fromJson(json, new UniversityListToken(this).getType());
                }
                return universities;
            }

            @Override
            protected void onPostExecute(Object returnValue) {
                List<UniversityBean> result = (List) returnValue;
                // A null or empty list, such as one from an empty asset, is not delivered.
                if (AppUtils.isNotEmpty(result) && AboutMePresenterImpl.this.universityView != null) {
                    AboutMePresenterImpl.this.universityView.onUniversitiesLoaded(result);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Unlike the other loaders, a failure here is not reported: onFailure is empty and the view is
     * never told.
     */
    public void loadSingsoundConfig() {
        new SingsoundConfTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object returnValue) {
                // The result's data field is cast to SingsoundConfBean before it is delivered.
                BaseObjectDataBean result = (SingsoundConfResult) returnValue;
                if (AboutMePresenterImpl.this.singsoundView != null) {
                    AboutMePresenterImpl.this.singsoundView.onSingsoundConfLoaded((SingsoundConfBean) result.data);
                }
            }

            @Override
            public void onFailure(NetError error) {

            }
        }).execute(new String[0]);
    }
}
