/*
 * Gathers app-level helpers: reading the installed version name, starting a view animation, and
 * handling the back key. handleExit first walks the quit popup list from ApplicationBase's after
 * bean and shows the first eligible popup through showQuitPopup. showQuitPopup records the show
 * time so that type waits out its interval again. If no popup applies, a press-twice-to-exit rule
 * based on lastBackPressTime takes over. Every leave choice sends a HOME intent, which moves the
 * app to the background instead of finishing the activity.
 */
package com.obdario.control.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.preference.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.ExitGuideDialog;
import com.obdario.common.dialog.ExitNewsDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.ApplicationHolder;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.activity.MainTabActivity;

import java.util.Collections;
import java.util.LinkedList;

public class VersionUtil {

    /**
     * 获取版本号名称
     */
    public static String getVersionName() {
        return formatVersionName(false, false);
    }

    /**
     * 格式化版本名
     * isJPush 为 true 时返回 android(版本名)，isCamera 同为 true 时返回 android(V版本名)，否则返回版本名
     */
    public static String formatVersionName(boolean isJPush, boolean isCamera) {
        // Reads versionName from the package manager, and any failure yields an empty name. For
        // example "5.2.0" becomes "android(5.2.0)", or "android(V5.2.0)" when isCamera is also
        // true; isCamera alone has no effect.
        String versionName = "";
        try {
            PackageInfo info = ApplicationHolder.application.getPackageManager().getPackageInfo(ApplicationHolder.application.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            versionName = "";
        }
        if (isJPush)
            return isCamera ? CommonHelper.concatThree("android(V", versionName, ")") : CommonHelper.concatThree("android(", versionName, ")");
        else
            return versionName;
    }

    /**
     * 开始view动画
     */
    public static Animation startViewAnimation(Context context, View view, int animid) {
        // Sets the animation on the view and makes the view visible; if loading fails the error is
        // logged and null is returned.
        try {
            Animation animation = AnimationUtils.loadAnimation(context, animid);
            view.setAnimation(animation);
            view.setVisibility(View.VISIBLE);
            return animation;
        } catch (Exception e) {
            AppLogs.logException(e);
        }
        return null;
    }

    /** Same as {@link #handleExit}: the back key on a main tab page. */
    public static void handleBackPress(Activity activity) {
        handleExit(activity);
    }

    /** Same as {@link #handleExit}. */
    public static void showExitDialog(Activity activity) {
        handleExit(activity);
    }

    /** Same as {@link #handleExit}. */
    public static void handleBackKey(Activity activity) {
        handleExit(activity);
    }

    /** Same as {@link #handleExit}. */
    public static void handleBack(Activity activity) {
        handleExit(activity);
    }

    /** Same as {@link #handleExit}. */
    public static void backToHome(Activity activity) {
        handleExit(activity);
    }

    /**
     * A null activity does nothing.
     */
    public static void handleExit(final Activity activity) {
        if (activity != null) {
            //检测app退出前弹窗信息
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(ApplicationBase.getAfterBean().getQuit_popup())) {
                for (int i = 0; i < ApplicationBase.getAfterBean().getQuit_popup().size(); i++) {
                    AfterBean.QuitPopup popup = ApplicationBase.getAfterBean().getQuit_popup().get(i);
                    if (popup != null) {
                        // Eligible when the time since this type was last shown exceeds
                        // time_interval seconds; with an interval of "60" the gap must be over
                        // 60000 ms.
                        boolean canShow = System.currentTimeMillis() - PreferenceHelper.getInstance().getLong(CommonHelper.newBuilderFrom("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_").append(popup.getType()).toString()) > com.obdario.common.util.StringUtils.toNumber(popup.getTime_interval()) * 1000L;
                        // Unread popups need the main tab instance with a positive unread count,
                        // plus a recent message, after sorting, that has new items and a user id
                        // above 10000. Otherwise the loop moves on to the next popup.
                        if ("unread_messages".equals(popup.getType()) && MainTabActivity.instance != null && MainTabActivity.instance.unreadCount > 0 && canShow) {
                            LinkedList messages = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getRecentMessages();
                            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(messages)) {
                                Collections.sort(messages);
                                for (int j = 0; j < messages.size(); j++) {
                                    RecentMessage msg = (RecentMessage) messages.get(j);
                                    if (msg != null && msg.getNewNum() > 0 && StringUtils.toLong(msg.getUserid()) > 10000L) {
                                        showQuitPopup(activity, popup);
                                        return;
                                    }
                                }
                            }
                        } else if ("match_video".equals(popup.getType()) && canShow) {
                            showQuitPopup(activity, popup);
                            return;
                        } else if ("match_voice".equals(popup.getType()) && canShow) {
                            showQuitPopup(activity, popup);
                            return;
                        }else if ("other".equals(popup.getType()) && canShow) {
                            showQuitPopup(activity, popup);
                            return;
                        }
                    }
                }
            }
            // lastBackPressTime starts at 0, so the first press always shows the toast. A second
            // press within 2000 ms goes home: presses at 0 and 1500 exit, while presses at 0 and
            // 2500 show the toast twice.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The show time is saved before any dialog appears, so the interval restarts whatever the user
     * picks.
     */
    private static void showQuitPopup(final Activity activity, final AfterBean.QuitPopup popup) {
        PreferenceHelper.getInstance().putLong(CommonHelper.newBuilderFrom("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_").append(popup.getType()).toString(), System.currentTimeMillis());
        // The "other" type uses a generic ok/cancel dialog; ok only logs an event, while cancel
        // logs one and goes home.
        if ("other".equals(popup.getType())) {
            final CommonDialog dialog = new CommonDialog(activity);
            dialog.setup();
            dialog.setContentText(AppHelper.nullToEmpty(popup.getDesc()), Gravity.CENTER, R.color.common_c_333333);
            dialog.setCancelable(true);
            dialog.setButtonText(AppHelper.nullToEmpty(popup.getRight_button()), AppHelper.nullToEmpty(popup.getLeft_button()), null);
            dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPickType, CommonDialog dialog, Object reason, Object result) {
                    if (DialogEnum.DialogPick.ok.equals(dialogPickType)) {
                        Analytics.onEvent("Exit_detain_go");
                    } else if (DialogEnum.DialogPick.cancel.equals(dialogPickType)) {
                        Analytics.onEvent("Exit_detain_leave");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        activity.startActivity(intent);
                    }
                }
            });
            dialog.show();
        } else if ("unread_messages".equals(popup.getType())) {
            // Unread popups use ExitNewsDialog. Ok or the top image opens a chat with the popup's
            // user id when it is not blank, cancel goes home, and any other click just closes the
            // dialog.
            final ExitNewsDialog exitNewsDialog=new ExitNewsDialog(activity);
            exitNewsDialog.setQuitPopup(popup);
            exitNewsDialog.setOnItemClickListener(new ItemBinder.ItemClickListener<AfterBean.QuitPopup>() {
                @Override
                public void OnItemClick(View view, AfterBean.QuitPopup quitPopup) {
                    int id = view.getId();
                    if (id == R.id.tv_ok || id == R.id.iv_top) {
                        Analytics.onEvent("Exit_news_go");
                        if (quitPopup != null) {
                            if ("unread_messages".equals(StringUtils.nullToEmpty(quitPopup.getType()))
                                    && !com.obdario.common.util.StringUtils.isBlank(quitPopup.getUserid())) {
                                Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                                intent.putExtra("userid", quitPopup.getUserid());
                                view.getContext().startActivity(intent);
                            }
                        }
                        exitNewsDialog.dismiss();
                    } else if (id == R.id.tv_cancel) {
                        Analytics.onEvent("Exit_news_leave");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        activity.startActivity(intent);
                        exitNewsDialog.dismiss();
                    } else {
                        exitNewsDialog.dismiss();
                    }
                }
            });
            exitNewsDialog.show();
        } else {
            // Every remaining type, including match_video and match_voice, uses ExitGuideDialog;
            // other types still get the dialog but log and open nothing.
            final ExitGuideDialog exitGuideDialog=new ExitGuideDialog(activity);
            exitGuideDialog.setPopup(popup);
            exitGuideDialog.setItemClickListener(new ItemBinder.ItemClickListener<AfterBean.QuitPopup>() {
                @Override
                public void OnItemClick(View view, AfterBean.QuitPopup quitPopup) {
                    int id = view.getId();
                    // Leaving logs a per-type event and goes home; the dialog is then closed
                    // below, as it is for every click.
                    if (id == R.id.tv_cancel) {
                        if (quitPopup != null) {
                            switch (StringUtils.nullToEmpty(quitPopup.getType())) {
                                case "match_video":
                                    Analytics.onEvent("Exit_video_leave");
                                    break;
                                case "match_voice":
                                    Analytics.onEvent("Exit_voice_leave");
                                    break;
                            }
                        }
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        activity.startActivity(intent);
                    } else if (id == R.id.tv_ok) {
                        if (quitPopup != null) {
                            switch (StringUtils.nullToEmpty(quitPopup.getType())) {
                                case "match_video":
                                    Analytics.onEvent("Exit_video_go");
                                    // Staying opens the in-app scheme URL for the matching type.
                                    SchemeHandler.handleUrl("obdario://randomVideoChat", activity);
                                    break;
                                case "match_voice":
                                    Analytics.onEvent("Exit_voice_go");
                                    SchemeHandler.handleUrl("obdario://randomchat", activity);
                                    break;
                            }
                        }
                    }
                    exitGuideDialog.dismiss();
                }
            });
            exitGuideDialog.show();
        }

    }

    /**
     * 点击返回事件时间
     */
    private static long lastBackPressTime;
}
