/*
 * Turns beauty UI actions, keyed by an integer type, into calls on one beauty handle, but only
 * while ImManager's live mode is 3. Types 9100 and 9105–9109 carry a BeautyLevel that is applied
 * whole through AppUtils.applyBeautyLevel. Types 9101–9104 carry an integer progress that is
 * scaled to a float, optionally multiplied by a per-level rate from LiveListFragment.beautyConfig,
 * and passed to one setter on the handle's h(). Types 9110–9113 change nothing, and the
 * four-argument onAction ignores its input.
 */
package com.obdario.common.util;

import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyLevel;

final class BeautyEventAdapter implements com.obdario.common.interfaces.ActionCallback {
    /**
     * May be null; in mode 3 a null handle drops every event, and outside mode 3 each case skips
     * itself.
     */
    final com.faceunity.nama.a_2 beautyHandle;

    BeautyEventAdapter(com.faceunity.nama.a_2 beautyHandle) {
        this.beautyHandle = beautyHandle;
    }

    @Override
    public void onAction(int type, Object value) {
        // This guard keeps the slider branches from calling h() on a null handle.
        if (AppUtils.isSpecialUser() && beautyHandle == null) return;
        switch (type) {
            case 9100:
                if (AppUtils.isSpecialUser()) {
                    // value must be a BeautyLevel or the cast throws; a null level makes
                    // applyBeautyLevel pass zeros.
                    BeautyLevel level = (BeautyLevel) value;
                    AppUtils.applyBeautyLevel(beautyHandle, level);
                }
                break;
            case 9101: // whiten
                if (AppUtils.isSpecialUser()) {
                    // value must be an Integer; progress 50 with a whiten_rate of 0.8 gives 0.5 ×
                    // 0.8 = 0.4, and a missing or non-positive rate leaves 0.5.
                    int progress = (int) value;
                    float percent = progress / 100f;
                    if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate() > 0) {
                        percent *= LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate();
                    } else {
                        percent *= 1;
                    }
                    beautyHandle.h().E(percent);
                }
                break;
            case 9102: // beautify
                if (AppUtils.isSpecialUser()) {
                    int progress = (int) value;
                    // Beautify progress is doubled before the rate: 50 gives 1.0, and with a
                    // beautify_rate of 0.5 it gives 0.5.
                    float percent = progress / 100f * 2;
                    if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate() > 0) {
                        percent *= LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate();
                    } else {
                        percent *= 1;
                    }
                    beautyHandle.h().u(percent);
                }
                break;
            case 9103: // big eyes
                if (AppUtils.isSpecialUser()) {
                    int progress = (int) value;
                    float percent = progress / 100f;
                    // Same scaling as whiten, with bigeye_rate applied only when positive.
                    if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate() > 0) {
                        percent *= LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate();
                    } else {
                        percent *= 1;
                    }
                    beautyHandle.h().F(percent);
                }
                break;
            case 9104: // small face
                if (AppUtils.isSpecialUser()) {
                    int progress = (int) value;
                    float percent = progress / 100f;
                    // Same scaling, with smallface_rate applied only when positive.
                    if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate() > 0) {
                        percent *= LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate();
                    } else {
                        percent *= 1;
                    }
                    beautyHandle.h().z(percent);
                }
                break;
            case 9105:
                if (AppUtils.isSpecialUser()) {
                    BeautyLevel level = (BeautyLevel) value;
                    AppUtils.applyBeautyLevel(beautyHandle, level);
                }
                break;
            case 9106:
                if (AppUtils.isSpecialUser()) {
                    BeautyLevel level = (BeautyLevel) value;
                    AppUtils.applyBeautyLevel(beautyHandle, level);
                }
                break;
            case 9107:
                if (AppUtils.isSpecialUser()) {
                    BeautyLevel level = (BeautyLevel) value;
                    AppUtils.applyBeautyLevel(beautyHandle, level);
                }
                break;
            case 9108:
                if (AppUtils.isSpecialUser()) {
                    BeautyLevel level = (BeautyLevel) value;
                    AppUtils.applyBeautyLevel(beautyHandle, level);
                }
                break;
            case 9109:
                if (AppUtils.isSpecialUser()) {
                    BeautyLevel level = (BeautyLevel) value;
                    AppUtils.applyBeautyLevel(beautyHandle, level);
                }
                break;
            case 9110:
                // The result is discarded, so these four types have no effect.
                AppUtils.isSpecialUser();
                break;
            case 9111:
                AppUtils.isSpecialUser();
                break;
            case 9112:
                AppUtils.isSpecialUser();
                break;
            case 9113:
                AppUtils.isSpecialUser();
                break;
        }
    }

    @Override
    public void onAction(int type, Object value, Object value1, Object value2) {

    }
}
