/*
 * Builds the result list for a search in one user's chat as the source of an Observable. The
 * keyword is read from the field once, when the source is created, and each subscription queries
 * the login user's message store for it. Exactly one Items list is emitted per subscription: a
 * head and the matching rows, the empty placeholder, or an empty list.
 */
package com.obdario.chat.activity;

import android.text.Editable;
import android.text.TextUtils;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import me.drakeet.multitype.Items;

/**
 * Searches the chat with the screen's user for the typed text (on a worker thread): a head with
 * the user and the number of hits, then each matching message; nothing found gives the empty
 * placeholder, an empty text an empty list.
 */
class UserMessageSearchSource implements ObservableOnSubscribe<Items> {
    private final MessageMoreSearchActivity activity;
    private final String keyword;

    UserMessageSearchSource(MessageMoreSearchActivity activity, Editable editable) {
        this.activity = activity;
        // Taking the text as a String here keeps later typing from changing a search already
        // created; a null field gives the empty keyword, which skips the query.
        this.keyword = editable == null ? "" : editable.toString();
    }

    @Override
    public void subscribe(ObservableEmitter<Items> emitter) throws Exception {
        Items result = new Items();
        if (!TextUtils.isEmpty(keyword)) {
            // The login user's id picks the message store and tells own messages apart from the
            // other user's.
            String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            List<ChatMessage> hits = ChatMessageDao.getInstance(myUserId).searchUserMessages(activity.userId, keyword);
            // Without loaded user info, the other user's id is used as the name and no avatar is
            // set.
            String name = activity.userInfo != null ? activity.userInfo.getNickname() : activity.userId;
            String avatar = activity.userInfo != null ? activity.userInfo.getAvatar() : null;
            if (!hits.isEmpty()) {
                // The head carries the hit count; for example, three matching messages give a head
                // with 3 and then three message rows.
                result.add(new SearchMsgTitleBean(activity.userId, name, avatar, hits.size()));
                for (ChatMessage message : hits) {
                    // With a null login id, no message counts as the user's own.
                    boolean mine = myUserId != null && myUserId.equals(message.getFromUserid());
                    // Own messages get the fixed label instead of the other user's name, but every
                    // row keeps the other user's avatar.
                    result.add(new SearchMsgBean(activity.userId, mine ? "我" : name, avatar,
                            message.getBody(), message.getCreateTime()));
                }
            } else {
                result.add(new SearchEmptyBean());
            }
        }
        // An empty keyword reaches here with an empty list, so the shown results are cleared.
        emitter.onNext(result);
    }
}
