/*
 * Static helpers for image picking, link-span text handling, beauty-filter settings, ROM
 * detection, runtime permission checks, delayed callbacks and a gift banner. The three text
 * templates are cached in static fields after their first non-empty preference read. The ROM name
 * is cached the same way, so `getprop` runs only until a name is found. Beauty values come from
 * `LiveListFragment.beautyConfig`, `LiveBeautyConfigFragment` and preferences. They are turned
 * into `BeautyLevelData` and pushed into a beauty handle through `applyBeautyLevel`, which
 * `BeautyEventAdapter` also calls. Mode 3 in `ImManager` gates all beauty work.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.manager.ImManager;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.obdario.chat.entity.Gift;
import com.obdario.common.entity.GiftBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.live.view.PermissionFragmentDialog;
import com.obdario.view.activity.PermissionsActivity;
import com.weihua.tools.AppTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.helper.CommonHelper;

public class AppUtils {
    /**
     * textTemplate, charmTemplate and starTemplate hold preference templates once a valid one is
     * read; romName stays null until the first isRom call and is then fixed for the process;
     * lastProp keeps the last value probed during ROM detection.
     */
    private static String textTemplate, romName, charmTemplate, starTemplate, lastProp;
    /**
     * Subscription that disposeTimer cancels if it is still live.
     */
    static io.reactivex.disposables.Disposable disposable;

    /**
     * Only mode 3 makes isSpecialUser true, which enables every beauty path in this package.
     */
    public static void setLiveMode(int liveMode) {
        ImManager.getInstance().setLiveMode(liveMode);
    }

    /**
     * Single image, no GIFs, 1:1 aspect ratio and no fixed crop size (0 × 0); only camera and crop
     * vary.
     */
    public static void openPickerWithFlags(Activity activity, boolean isCamera, boolean enableCrop) {
        openPictureSelector(activity, 1, false, true, isCamera, enableCrop, 1, 1, false, 0, 0, true, 4);
    }

    /**
     * The result comes back to the activity's onActivityResult with PictureConfig.CHOOSE_REQUEST;
     * every caller here passes maxSelectNum 1, so the selection mode is always SINGLE, for example
     * 1 > 1 is false.
     */
    private static void openPictureSelector(
            Activity activity, int maxSelectNum, boolean previewVideo, boolean previewImage, boolean isCamera, boolean enableCrop, int aspectRatioX, int aspectRatioY, boolean isGif,
            int cropWidth, int cropHeight, boolean showNumber, int imageSpanCount
    ) {
        // Images are compressed unless under 100, thumbnails load at 160 × 160, and at least one
        // image must be chosen.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_white_style)
                .maxSelectNum(maxSelectNum).isGif(isGif).minSelectNum(1).imageSpanCount(imageSpanCount).selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE).previewImage(previewImage).previewVideo(previewVideo)
                .isCamera(isCamera).isZoomAnim(true).enableCrop(enableCrop).compress(true).synOrAsy(true).glideOverride(160, 160)
                .selectionMedia(null).minimumCompressSize(100).withAspectRatio(aspectRatioX, aspectRatioY).cropWH(cropWidth, cropHeight)
                .fromActivity(activity.getClass().getName()).showNumber(showNumber).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Camera off, crop always on, GIFs allowed; only video preview is set by the caller.
     */
    public static void openPickerSimple(Activity activity, boolean previewVideo) {
        openPictureSelector(activity, 1, previewVideo, true, false, true, 1, 1, true, 0, 0, true, 4);
    }

    /**
     * Camera and crop are on, and the crop output is fixed to the given width and height.
     */
    public static void openPicker(Activity activity, int cropWidth, int cropHeight) {
        openPictureSelector(activity, 1, false, true, true, true, 1, 1, false, cropWidth, cropHeight, true, 4);
    }

    /**
     * The handling follows the runtime type of the text, and every path returns false, so callers
     * can't learn from the result whether links were found.
     */
    public static boolean stripUrlSpans(Context context, TextView textView) {
        SpannableString spannableString = null;
        // Branch order matters: SpannableStringBuilder is checked after the two spanned types, and
        // the last branch catches any other CharSequence, such as a plain String.
        if (textView.getText() instanceof SpannableString) {
            spannableString = (SpannableString) textView.getText();
        } else if (textView.getText() instanceof SpannedString) {
            spannableString = new SpannableString(textView.getText());
        } else if (textView.getText() instanceof SpannableStringBuilder) {
            // A builder is examined in place and the method returns early, without making a copy.
            SpannableStringBuilder spannable = (SpannableStringBuilder) textView.getText();
            URLSpan[] uRLSpanArr2 = spannable.getSpans(0, spannable.length(), URLSpan.class);
            if (uRLSpanArr2 != null && uRLSpanArr2.length > 0) {
                processUrlSpans(uRLSpanArr2);
            }
            return false;
        } else if (textView.getText() instanceof CharSequence) {
            // Plain text is parsed as HTML, so anchor tags become URLSpans that the span scan
            // below can find.
            spannableString = new SpannableString(Html.fromHtml(textView.getText().toString()));
        }
        if (spannableString != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
            if (spans != null && spans.length > 0) {
                spannableStringBuilder = new SpannableStringBuilder(spannableString);
                processUrlSpans(spans);
            }
        }
        return false;
    }

    private static boolean processUrlSpans(URLSpan[] urlSpanArr) {
        if (urlSpanArr != null && urlSpanArr.length > 0) {
            for (URLSpan uRLSpanElement : urlSpanArr) {
            }
        }
        return false;
    }

    /**
     * Unlike stripUrlSpans, this uses exact class equality, so a SpannableStringBuilder or any
     * subclass falls to the HTML branch and is rebuilt from its plain string, losing its spans.
     */
    public static SpannableStringBuilder copyTextWithoutLinks(Context context, TextView textView) {
        SpannableStringBuilder spannableStringBuilder = null;
        SpannableString spannableString = null;
        if (textView.getText().getClass().equals(SpannableString.class)) {
            spannableString = (SpannableString) textView.getText();
        } else if (textView.getText().getClass().equals(SpannedString.class)) {
            spannableString = new SpannableString(textView.getText());
        } else if (textView.getText() instanceof CharSequence) {
            spannableString = new SpannableString(Html.fromHtml(textView.getText().toString()));
        }
        if (spannableString != null) {
            // A new builder is made from the text, so edits by the caller don't change the
            // TextView's own text.
            spannableStringBuilder = new SpannableStringBuilder(spannableString);
            URLSpan[] uRLSpanElementArr = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
            if (uRLSpanElementArr != null && uRLSpanElementArr.length > 0) {
                processUrlSpans(uRLSpanElementArr);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * The mode comes from the static beautyConfig; a null config, a null or empty value, or a
     * non-numeric value all give 0, for example "2" gives 2 and "abc" gives 0.
     */
    public static int getBeautifyMode() {
        BeautyConfig config = LiveListFragment.beautyConfig;
        if (config != null) {
            String beautifymode = config.getBeautifymode();
            String mode = AppHelper.isNullOrEmptyString(beautifymode) ? "0" : beautifymode;
            try {
                return Integer.parseInt(mode);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /** Keeps the beauty mode the pushed beauty config asks for, as the pref "beautify_mode". */
    public static void setBeautifyMode(int mode) {
        AppHelper.putIntPref("beautify_mode", mode);
    }

    /**
     * "0", null and empty input give an empty result; otherwise the cached template is used, or it
     * is loaded from preferences and cached, and an empty string is returned when neither exists.
     */
    public static String buildDefaultText(String str) {
        if ("0".equals(str) || AppHelper.isNullOrEmptyString(str)) {
            return "";
        }
        if (StringUtils.isValidString(textTemplate)) {
            return textTemplate.replace("", str);
        }
        String stringPref = AppHelper.getStringPref("", "");
        if (StringUtils.isValidString(stringPref)) {
            textTemplate = stringPref;
            return textTemplate.replace("", str);
        }
        return "";
    }

    /**
     * Same guards as buildDefaultText; the second replacement depends on whether the current
     * user's gender is "1", so ApplicationBase.userInfo must be set before this is called.
     */
    public static String buildCharmText(String str) {
        if (!AppHelper.isNullOrEmptyString(str) && !"0".equals(str)) {
            if (StringUtils.isValidString(charmTemplate)) {
                return charmTemplate.replace("", str).replace("", "1".equals(ApplicationBase.userInfo.getGender()) ? "" : "girl");
            }
            String stringPref = AppHelper.getStringPref("charm_back", "");
            if (StringUtils.isValidString(stringPref)) {
                charmTemplate = stringPref;
                return charmTemplate.replace("", str).replace("", "1".equals(ApplicationBase.userInfo.getGender()) ? "" : "girl");
            }
        }
        return "";
    }

    /**
     * Only "0" returns early here; null and empty input reach the template replacement.
     */
    public static String buildStarText(String str) {
        if ("0".equals(str)) {
            return "";
        }
        if (StringUtils.isValidString(starTemplate)) {
            return starTemplate.replace("", str);
        }
        String stringPref = AppHelper.getStringPref("xingguang_back", "");
        if (StringUtils.isValidString(stringPref)) {
            starTemplate = stringPref;
            // The template is logged once, when it is first loaded from preferences.
            CommonHelper.logStringInt(CommonHelper.newBuilderFrom("xingguang_back_url=="), starTemplate, 5, "Kai_");
            return starTemplate.replace("", str);
        }
        return "";
    }

    public static boolean isRomUnknown() {
        return isRom("");
    }

    /**
     * The first call probes properties in a fixed order and keeps the first non-empty match; later
     * calls only compare against romName, so the order decides the result when several properties
     * are set.
     */
    public static boolean isRom(String str) {
        if (romName != null) {
            return romName.equals(str);
        }
        String readSystemProperty = readSystemProperty("");
        lastProp = readSystemProperty;
        if (!TextUtils.isEmpty(readSystemProperty)) {
            romName = "";
        } else {
            readSystemProperty = readSystemProperty("ro.build.version.emui");
            lastProp = readSystemProperty;
            if (!TextUtils.isEmpty(readSystemProperty)) {
                romName = "EMUI";
            } else {
                readSystemProperty = readSystemProperty("ro.build.version.opporom");
                lastProp = readSystemProperty;
                if (!TextUtils.isEmpty(readSystemProperty)) {
                    romName = "OPPO";
                } else {
                    readSystemProperty = readSystemProperty("ro.vivo.os.version");
                    lastProp = readSystemProperty;
                    if (!TextUtils.isEmpty(readSystemProperty)) {
                        romName = "VIVO";
                    } else {
                        readSystemProperty = readSystemProperty("ro.smartisan.version");
                        lastProp = readSystemProperty;
                        if (!TextUtils.isEmpty(readSystemProperty)) {
                            romName = "SMARTISAN";
                        } else {
                            // When no property matched, Build.DISPLAY is checked
                            // case-insensitively for FLYME.
                            String stringBuffer = Build.DISPLAY;
                            lastProp = stringBuffer;
                            if (stringBuffer.toUpperCase().contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                lastProp = "unknown";
                                // Fallback is the upper-cased manufacturer, for example a
                                // manufacturer of "xiaomi" gives romName "XIAOMI", so romName is
                                // non-null after any call.
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equals(str);
    }

    /**
     * Runs detection if it has not run yet; every branch of isRom sets romName, so this never
     * returns null.
     */
    public static String getRomName() {
        if (romName == null) {
            isRom("");
        }
        return romName;
    }

    /**
     * Runs `getprop <name>` as a child process and returns only the first line of its output, or
     * null if there is no output.
     */
    public static String readSystemProperty(String str) {
        String readLine;
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + str);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            readLine = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException unused) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        try {
            bufferedReader.close();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return readLine;
    }

    /**
     * Acts only for an Activity on API 23 or higher (SDK_INT > 22), when both phone-state and
     * storage permissions are granted (0 is PERMISSION_GRANTED) and the boolean preference is
     * true; in all other cases nothing happens.
     */
    public static void checkPermissions(Context context) {
        if ((context instanceof Activity) && Build.VERSION.SDK_INT > 22 && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && AppHelper.getBooleanPref("", false)) {
            ApplicationBase.initAfterPermission();
        }
    }

    /**
     * The index is passed with the permission array to PermissionCallback; the context must be a
     * FragmentActivity, because a failed cast lands in the catch, which logs it and shows no
     * dialog.
     */
    public static void showPermissionDialog(Context context, int i, String str, final String[] strArr) {
        try {
            final PermissionFragmentDialog fragmentDialog = new PermissionFragmentDialog();
            fragmentDialog.setTitle("");
            fragmentDialog.setSwitchText(str);
            fragmentDialog.setCancelText("");
            fragmentDialog.setOkText(i == 0 ? "" : "");
            fragmentDialog.setListener(new PermissionCallback(i, context, strArr));
            FragmentActivity baseActivity = (FragmentActivity) context;
            fragmentDialog.show(baseActivity.getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        } catch (Exception e) {
            CommonHelper.logExceptionMessageTag(e, CommonHelper.newBuilderFrom(""), "");
        }
    }

    public static boolean isSpecialUser() {
        return ImManager.getInstance().getLiveMode() == 3;
    }

    /** Same as {@link #isSpecialUser()}: the live mode that streams with the FaceUnity beauty. */
    public static boolean isFaceUnityEnabled() {
        return isSpecialUser();
    }

    /**
     * Starts from the current beauty level's converted data; when the "seted_level__" preference
     * is 1, four values are overridden with stored integers divided by 100.
     */
    public static BeautyLevelData getBeautyLevelData() {
        BeautyLevelData beautyLevelData;
        int levelSet = AppHelper.getIntPref("seted_level__", 0);
        BeautyLevel beautyLevel = LiveBeautyConfigFragment.getBeautyLevel(LiveBeautyConfigFragment.getCurrentBeautyLevel());
        // With no current level, a default BeautyLevelData is returned and no preferences are
        // read.
        if (beautyLevel == null) {
            LogUtils.logDebug("BeautyUtils", "");
            return new BeautyLevelData();
        }
        float whitenLevel = -1.0f;
        int bigEyeLevel = -1;
        int smallFaceLevel = -1;
        int skinLevel = -1;
        if (levelSet == 1) {
            // Missing preferences keep negative defaults: meibai_ 60 gives whiten 0.6, while a
            // missing meibai_ gives -100/100 = -1.0.
            whitenLevel = ((float) AppHelper.getIntPref("meibai_", -100)) / 100.0f;
            bigEyeLevel = AppHelper.getIntPref("dayan_", -1);
            smallFaceLevel = AppHelper.getIntPref("shoulian_", -1);
            skinLevel = AppHelper.getIntPref("", -1);
            if (AppContext.isDebug) {
                LogUtils.logDebug("BeautyUtils", "whiten:" + whitenLevel + ",bigeye:" + bigEyeLevel + ",smallface:" + smallFaceLevel + ",skin:" + skinLevel);
            }
        }
        BeautyLevelData beautyLevelData2 = beautyLevel.conver2BeautyLevelData();
        if (levelSet == 1) {
            beautyLevelData2.setWhiten(String.valueOf(whitenLevel));
            beautyLevelData2.setBeautify(String.valueOf((((float) skinLevel) * 1.0f) / 100.0f));
            // Values are stored as strings, for example a missing dayan_ gives -1 / 100 = "-0.01".
            beautyLevelData2.setBigeye(String.valueOf((((float) bigEyeLevel) * 1.0f) / 100.0f));
            beautyLevelData = beautyLevelData2;
            beautyLevelData.setSmallface(String.valueOf((((float) smallFaceLevel) * 1.0f) / 100.0f));
        } else {
            beautyLevelData = beautyLevelData2;
        }
        return beautyLevelData;
    }

    /**
     * A null handle does nothing; a level is converted and pushed through
     * BeautyConfig.setBeautyData; a null level passes 0.0f to four setters on the handle's h().
     */
    public static void applyBeautyLevel(com.faceunity.nama.a_2 aVar, BeautyLevel beautyLevel) {
        if (aVar != null) {
            if (beautyLevel != null) {
                com.rensavio.im.data.avc.beauty.BeautyConfig.setBeautyData(aVar, beautyLevel.conver2BeautyLevelData());
                return;
            }
            aVar.h().F(0.0f);
            aVar.h().z(0.0f);
            aVar.h().u(0.0f);
            aVar.h().E(0.0f);
        }
    }

    /**
     * The returned callback holds this handle; see BeautyEventAdapter for which action types it
     * handles.
     */
    public static ActionCallback createBeautyListener(com.faceunity.nama.a_2 aVar) {
        return new BeautyEventAdapter(aVar);
    }

    /**
     * shouldRequest is false, so requestPermissions returns at once and only the Android ID is
     * logged.
     */
    public static void logDeviceInfo(Context context) {
        LogUtils.logDebug("TAG", CommonHelper.newBuilderFrom("AndroidId:").append(AppTool.getAndroidId()).toString());
        requestPermissions(context, false, false);
    }

    /**
     * Nothing happens when shouldRequest is false or the context is not an Activity; on API 23 or
     * higher, a missing phone-state or storage permission starts PermissionsActivity, and
     * otherwise canShowPermission is set, with initialisation only when the preference is true.
     */
    public static void requestPermissions(Context context, boolean required, boolean shouldRequest) {
        if (!shouldRequest) {
            return;
        }
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT > 22) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0 || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    Intent intent = new Intent(context, PermissionsActivity.class);
                    intent.putExtra("KEY_REQUIRED", required);
                    context.startActivity(intent);
                } else if (AppHelper.getBooleanPref("", false)) {
                    ApplicationBase.initAfterPermission();
                    PermissionsActivity.canShowPermission = true;
                } else {
                    PermissionsActivity.canShowPermission = true;
                }
            } else {
                PermissionsActivity.canShowPermission = true;
            }
        }
    }

    /**
     * RxJava's timer emits once after the delay, and the emission is observed on the Android main
     * thread by a DelayObserver that wraps the callback; no subscription is stored here, so
     * disposeTimer does not stop this timer.
     */
    public static void postDelayed(long delayMillis, DelayCallback delayCallback) {
        io.reactivex.Observable.timer(delayMillis, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DelayObserver(delayCallback));
    }

    public static void openGallery2(Activity activity, int requestCode) {
        // Single image with the default theme, camera on and no crop; the caller chooses the
        // request code.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.SINGLE).isCamera(true).isZoomAnim(true).enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).withAspectRatio(1, 1).minimumCompressSize(100).fromActivity(activity.getClass().getName()).forResult(requestCode);
    }

    /**
     * Safe to call repeatedly: a null or already disposed subscription is left alone.
     */
    public static void disposeTimer() {
        if (!(disposable == null || disposable.isDisposed())) {
            disposable.dispose();
        }
    }

    /**
     * A non-empty str is parsed into a GiftBean; a given list is cleared and refilled from its
     * data only when the bean exists and the d_2.e check passes. An empty str leaves both the list
     * and the image view untouched.
     */
    public static void showGiftBanner(final Activity activity, String str, List<Gift> list, ImageView imageView) {
        final GiftBean giftBean;
        if (!AppHelper.isNullOrEmptyString(str)) {
            giftBean = (GiftBean) CommonHelper.parseBeanFromString(str, GiftBean.class);
            if (list != null) {
                list.clear();
                if (giftBean != null && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(giftBean.getData())) {
                    list.addAll(giftBean.getData());
                }
            }
        } else {
            giftBean = null;
        }
        if (giftBean != null) {
            // A banner with no image hides the view; otherwise the image loads and a click
            // listener is set with the bean and activity.
            if (giftBean.getBanner() == null || AppHelper.isNullOrEmptyString(giftBean.getBanner().getImage())) {
                imageView.setVisibility(View.GONE);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(imageView.getContext(), giftBean.getBanner().getImage(), imageView, ImageLoader2.DISPLAY_OPTIONS);
            imageView.setOnClickListener(new BannerClickListener(giftBean, activity));
        }
    }

    /** Same as {@link #showGiftBanner(Activity, String, List, ImageView)}. */
    public static void parseGiftListAndBanner(Activity activity, String str, List<Gift> list, ImageView imageView) {
        showGiftBanner(activity, str, list, imageView);
    }
}
