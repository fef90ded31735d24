/*
 * Hosts one of several popups picked by the integer extra read in onCreate, and finishes itself on
 * paths where nothing is shown for cases 0, 1, 2 and 4. Case 0 runs the bind-mobile popup check.
 * Case 1 parses a JSON body into a first-charge popup or falls back to a generic popup. Case 2
 * shows an app-evaluation dialog, case 3 a dynamic-post prompt that opens an image picker, and
 * case 4 a video ad dialog. The picker result returns through onActivityResult, which reads the
 * indexFrom and dialog fields set in onCreate to close the case-3 prompt after forwarding the
 * picked media to the publish screen.
 */
package com.obdario.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressSize;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.AdVideoDialog;
import com.obdario.view.ImageSizeConfig;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.model.bean.AdVideoBean;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.AppEvaluateDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DynamicPopupDialog;
import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/CommonDialogActivity")
public class CommonDialogActivity extends FragmentActivity {
    /**
     * Set only in case 3; onActivityResult dismisses it, which fires the dismiss listener that
     * finishes this activity.
     */
    private DynamicPopupDialog dialog;
    /**
     * Defaults to 0 when the extra is missing, and 0 runs the bind-mobile check branch.
     */
    private int indexFrom = 0; //1:充值弹窗,2:应用评价,3:发布动态,4:视频广告
    /**
     * Raw JSON text from the intent, used only in case 1.
     */
    private String resBody;
    /*Gson 对象*/
    private Gson gson = new Gson();
    /**
     * Created lazily in case 4 so the dismiss listener is attached once.
     */
    private AdVideoDialog adDialog;
    /**
     * Read from the intent only when indexFrom is 4; null otherwise.
     */
    private AdVideoBean adVideoBean;
    /**
     * 打开相册选择动态图片
     */
    private void openImagePicker() {
        // Starts the picker for images only, from one to nine items, with CHOOSE_REQUEST as the
        // request code that onActivityResult matches.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .selectionMedia(null)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .fromActivity(DynamicListActivity.class.getName())
                .forMultiResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is processed; a cancelled pick skips straight to the
        // dismiss step at the end.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                //视频编辑
                if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    // Only the first item's path is passed on, under the key spelled exactly as
                    // shown.
                    intent.putExtra("videPath",selectList.get(0).getPath());
                    startActivity(intent);
                }else { //图片编辑
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList userAlbums = new ArrayList();
                    UserAlbumInfo userAlbumInfo;
                    // Each picked image is re-encoded into FileUtil.imageCacheDir under its own
                    // file name. Images whose save fails are dropped, so the album list can be
                    // shorter than the selection, or empty.
                    for (int selectCounter = 0; selectCounter < selectList.size(); selectCounter++) {
                        LocalMedia localMedia = selectList.get(selectCounter);
                        String fileName = MediaManager.getFileName(localMedia.getPath());
                        String picPath = CommonHelper.appendAll(new StringBuilder(), FileUtil.imageCacheDir, "/", fileName);
                        // Kept only when saveBitmap reports success.
                        if (MediaManager.saveBitmap(localMedia.getPath(), picPath, new CompressSize(ImageSizeConfig.compressWidth, ImageSizeConfig.compressHeight), 0, 50)) {
                            if (!StringUtils.isEmpty(picPath)) {
                                // Stored as a DragUserAlbumInfo through the UserAlbumInfo
                                // variable; m_saveName holds the cached copy's path, not the
                                // original.
                                userAlbumInfo = new DragUserAlbumInfo();
                                userAlbumInfo.m_saveName = picPath;
                                userAlbums.add(userAlbumInfo);
                            }
                        }
                    }
                    userPhotos.setAlbumInfos(userAlbums);

                    // The publish screen opens even when no image was saved, with an empty album
                    // list.
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    intent.putExtra("userPhotos", userPhotos);
                    startActivity(intent);
                }
            }

        }
        // Runs for every result, including cancelled picks, so leaving the picker ends the case-3
        // prompt; the dismiss listener set in onCreate then finishes the activity and stores the
        // popup flag.
        if (indexFrom == 3 && dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content or dialog window is set up, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        indexFrom = getIntent().getIntExtra("KEY_COMMONDIALOG_INDEXFROM", 0);
        resBody = getIntent().getStringExtra("KEY_COMMONDIALOG_RESBODY");
        if (indexFrom == 4){
            adVideoBean = (AdVideoBean) getIntent().getSerializableExtra("common_key_tt_ad_data");
        }
        switch (indexFrom) {
            case 0:
                // Goes ahead when no Hunlianbao config exists or its payment popup flag is exactly
                // "1"; any other flag value finishes at once.
                if (!CommonUtils.hasHunlianbaoConf() || "1".equals(CommonUtils.getHunlianbaoConf().getPayment_popup())) {
                    CommonUtils.checkBindMobilePopup(this, "");
                } else {
                    finish();
                }
                break;
            case 1:
                if (!CommonUtils.hasHunlianbaoConf() || "1".equals(CommonUtils.getHunlianbaoConf().getPayment_popup())) {
                    // An empty body has nothing to show, so the activity finishes.
                    if (!StringUtils.isEmpty(resBody)) {
                        try {
                            // A type of "1" selects the first-charge dialog. Any other type, a
                            // null parse result or a parse exception falls back to showPopupDialog
                            // with the raw body.
                            FirstChargePopupBean popupBean = gson.fromJson(resBody, FirstChargePopupBean.class);
                            if (popupBean != null && "1".equals(popupBean.getType())) {
                                CommonUtils.showFirstChargeDialog(this, popupBean, null);
                            } else {
                                CommonUtils.showPopupDialog(this, resBody, false);
                            }
                        } catch (Exception e) {
                            CommonUtils.showPopupDialog(this, resBody, false);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case 2:
                if (!CommonUtils.hasHunlianbaoConf() || "1".equals(CommonUtils.getHunlianbaoConf().getEvaluate_popup())) {
                    // A missing KEY_DATA extra is replaced by a default bean, so the getters below
                    // can be called safely.
                    AppEvaluateDataBean evaluateDataBean = (AppEvaluateDataBean) getIntent().getSerializableExtra("KEY_DATA");
                    if (evaluateDataBean == null) {
                        evaluateDataBean = new AppEvaluateDataBean();
                    }
                    final AppEvaluateDialog dialog = new AppEvaluateDialog(this,
                            evaluateDataBean.getText_encourage(),
                            evaluateDataBean.getText_good(),
                            evaluateDataBean.getText_bad());
                    // evaluateDataBean is reassigned above, so the anonymous listener needs this
                    // effectively final copy to capture it.
                    AppEvaluateDataBean finalEvaluateDataBean = evaluateDataBean;
                    dialog.setOnItemClickListener(new ItemBinder.ItemClickListener() {
                        @Override
                        public void OnItemClick(View v, Object obj) {
                            // tv_comment opens the market page for this package. tv_complaints
                            // follows the tag_bad URL through SchemeHandler, or opens
                            // SetFanngkActivity when that URL is empty. Any other view only
                            // closes.
                            switch (v.getId()) {
                                case R.id.tv_comment:
                                    CommonUtils.openAppMarket(CommonDialogActivity.this, getPackageName());
                                    break;
                                case R.id.tv_complaints:
                                    if (!AppHelper.isNullOrEmptyString(finalEvaluateDataBean.getTag_bad())) {
                                        SchemeHandler.handleUrl(finalEvaluateDataBean.getTag_bad(), CommonDialogActivity.this);
                                    } else {
                                        Intent intent = new Intent(CommonDialogActivity.this, SetFanngkActivity.class);
                                        startActivity(intent);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Every click, handled or not, closes the dialog and ends the
                            // activity.
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }
                break;
            case 3:
                dialog = new DynamicPopupDialog(this);
                // Dismissal by any route finishes the activity and writes "1" under the
                // dynamic_KEY_BLOG_POPUP_SHOWED key in ConfigManager.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        ConfigManager.getInstance().putString("dynamic_KEY_BLOG_POPUP_SHOWED", "1");// 修改键值对
                    }
                });
                dialog.setOnDynamicClickListener(new DynamicPopupDialog.OnDynamicClickListener() {
                    @Override
                    public void OnDynamicClick(View v, Object obj) {
                        // The prompt stays open while the picker runs; onActivityResult dismisses
                        // it afterwards.
                        openImagePicker();
                    }
                });
                dialog.show();
                break;
            case 4:
                // Without ad data there is nothing to show; return skips building the dialog.
                if (adVideoBean == null){
                    finish();
                    return;
                }
                if (adDialog == null){
                    adDialog = new AdVideoDialog(this);
                    adDialog.setOnDismissListener(new AdVideoDismissListener(this));
                }
                adDialog.setData(adVideoBean);
                adDialog.show();
                break;
            // Unknown indexFrom values show nothing and leave the activity open.
            default:
                break;
        }
    }

}
