/*
 * Text watcher on the publish editor that keeps the stored draft in step with each edit and drives
 * the length counter. afterTextChanged writes the trimmed text into the single draft from
 * DynamicDraftDao, then deletes that draft when MiscUtils.hasDraftContent reports nothing.
 * onTextChanged updates remainCount and textNumsView, and in topic mode cuts the text back to
 * maxLength.
 */
package com.obdario.dynamic.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.data.db.dao.draft.DynamicDraftDao;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;

/**
 * Dynamic_PublicActivity 中编辑框的 TextWatcher。
 * 每次文本变化后把当前内容写入草稿，必要时删除草稿，并更新字数提示。
 */
class DynamicDraftTextWatcher implements TextWatcher {

    final Dynamic_PublicActivity activity;

    DynamicDraftTextWatcher(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String dynamicText = s.toString();

        // Reuses the stored draft so its other fields are kept; a new entity is created only when
        // none exists.
        DynamicDraftEntity draftEntity = DynamicDraftDao.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new DynamicDraftEntity();
        }
        draftEntity.setDynamicDesc(StringUtils.trimText(dynamicText));
        DynamicDraftDao.getInstance().saveDraft(draftEntity);
        // Because the draft is saved first, this check runs against the draft that includes this
        // edit. When it reports no content, the draft just saved is deleted again.
        if (!MiscUtils.hasDraftContent()) {
            DynamicDraftDao.getInstance().deleteDraft(draftEntity);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable mEditable = activity.editText.getText();
        int len = mEditable.length();
        // Topic mode always shows an "n/max" counter and enforces the limit. The other mode shows
        // only the negative overflow, and only once the limit is passed.
        if (activity.isTopicMode()) {
            if (s == null || s.length() <= 0) {
                activity.remainCount = 0;
                activity.textNumsView.setText(s.length() + "/" + activity.maxLength);
            } else if (s.length() > activity.maxLength) {
                activity.remainCount = activity.maxLength - s.length();
                int selEndIndex = Selection.getSelectionEnd(mEditable);
                String str = mEditable.toString();
                String newStr = str.substring(0, activity.maxLength);
                // setText installs new content, so the editable is read again before the caret is
                // placed.
                activity.editText.setText(newStr);
                mEditable = activity.editText.getText();
                int newLen = mEditable.length();
                // The caret is clamped to the new length so setSelection never gets an index past
                // the end; a caret at 103 becomes 100.
                if (selEndIndex > newLen) {
                    selEndIndex = mEditable.length();
                }
                Selection.setSelection(mEditable, selEndIndex);
                activity.textNumsView.setText(activity.maxLength + "/" + activity.maxLength);
            } else {
                activity.remainCount = 0;
                activity.textNumsView.setText(s.length() + "/" + activity.maxLength);
            }
        } else if (s != null && s.length() > 0) {
            // For example, 105 characters with maxLength 100 shows -5. At or under the limit the
            // counter is hidden, and remainCount is 0.
            if (s.length() > activity.maxLength) {
                activity.textNumsView.setVisibility(View.VISIBLE);
                activity.remainCount = activity.maxLength - s.length();
                activity.textNumsView.setText(activity.remainCount + "");
            } else {
                activity.remainCount = 0;
                activity.textNumsView.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.remainCount = 0;
            activity.textNumsView.setVisibility(View.INVISIBLE);
        }
    }
}
