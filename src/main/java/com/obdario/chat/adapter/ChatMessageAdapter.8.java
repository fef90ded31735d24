/*
 * Binds chat messages to list rows for a BaseAdapter. The messages are held in a LinkedList that
 * getMessages hands out directly. Collaborators such as the action handler, sender, item listener
 * and peer user are injected through setters after construction. chatMessageDao and actionCallback
 * are dereferenced without checks whenever an invite is found expired. getGameView inflates or
 * reuses a left or right game row, resets its controls, works out the invite status (expiring
 * stale invites and persisting the change), then chooses the image, buttons and labels for that
 * status. Helper methods map call states, dice values and game values to labels or drawables, and
 * rewrite tip tags in a message body into emoji characters.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import core.core.core.core.utils.d_2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.sender.MessageSender;
import com.obdario.chat.utils.ChatActionHandler;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息adapter
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Backing list for the adapter; getMessages returns this same instance, so a caller that
     * changes it must call notifyDataSetChanged before the rows reflect the change.
     */
    private List<ChatMessage> messages = new LinkedList<>();

    Context context;
    private Gson gson = new Gson();
    private int maxLength = 180;
    private ChatMessageDao chatMessageDao;
    /**
     * Seconds added to the current epoch seconds when getGameView checks invite expiry; at its
     * default of 0 the check relies on device time alone.
     */
    private long lastFetchTime;
    UserInfo userInfo = null;
    private ChatActionHandler chatActionHandler;
    public DrawWaverView waverView;
    /**
     * Set back to 0 by resetWaver.
     */
    private int clickedPosition;
    private View.OnClickListener clickListener;
    private MessageSender messageSender;
    public ChatItemListener itemListener;

    /**
     * Receives event 20 from getGameView, with the expired message under the key "chatMessage",
     * when an invite runs past its game time.
     */
    ChatPanelCallback actionCallback;
    public interface ChatItemListener {
        /**
         * action is an integer code chosen by the caller, passed together with the message and
         * this adapter.
         */
        void onItemAction(ChatMessage chatMessage, int action, ChatMessageAdapter adapter);
    }
    public void setChatActionHandler(ChatActionHandler chatActionHandler) {
        this.chatActionHandler = chatActionHandler;
    }

    public void setItemListener(ChatItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Peer user whose id is compared with the game's winner id, and whose avatar is shown when
     * that peer won.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setMessageSender(MessageSender messageSender) {
        this.messageSender = messageSender;
    }

    /**
     * reset语音属性
     */
    public void resetWaver() {
        // Zeroing amplitude and setting a small phase step leaves the wave at rest before it is
        // hidden. Clearing the reference makes later calls skip this block until a new view is
        // assigned.
        if (waverView != null) {
            waverView.amplitude = 0.0f;
            waverView.phaseStep = 0.01f;
            waverView.setVisibility(View.GONE);
            waverView = null;
        }
        clickedPosition = 0;
        // Rebinds every row so that the row which owned the wave is redrawn without it.
        notifyDataSetChanged();
    }

    private void applySystemTipStyle(TextView textView) {
        // Styling applies only when the app-wide tips style is "2"; any other value, or a null
        // view, leaves the TextView untouched.
        if (textView == null || !"2".equals(ApplicationBase.getAfterBean().getTips_style())) {
            return;
        }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text becomes 13sp.
        textView.setTextSize(2, 13);
        textView.setBackgroundResource(R.drawable.newchat_system_info_bg);
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.translucent_white_80));
        // 11dp is converted to pixels for the current screen density and applied to all four
        // sides.
        int padding = DensityUtil.dpToPx(textView.getContext(), 11);
        textView.setPadding(padding, padding, padding, padding);
        // Removes any icons drawn around the text.
        textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * type 1 selects the left layout and any other value the right layout; the same type also
     * decides which controls are bound further down.
     */
    private View getGameView(int position, View convertView, int type) {
        View returnView = convertView;
        final ChatMessage chatMessage = messages.get(position);
        GameViewHolder gameViewHolder;
        if (convertView == null) {
            if (type == 1) {
                returnView = LayoutInflater.from(context).inflate(R.layout.item_chat_game_left, null);
            } else {
                returnView = LayoutInflater.from(context).inflate(R.layout.item_chat_game_right, null);
            }
            gameViewHolder = new GameViewHolder(returnView,type);
            // Both left and right holders are stored under the left layout id and read back with
            // that key, so a recycled convertView is assumed to match type.
            returnView.setTag(R.layout.item_chat_game_left, gameViewHolder);
        } else {
            gameViewHolder = (GameViewHolder)convertView.getTag(R.layout.item_chat_game_left);
        }


        // Date and avatar are bound before the game check, so they still show when the message
        // carries no game.
        bindDate(gameViewHolder.contentText, chatMessage, position);
        bindAvatar(gameViewHolder.headImage, chatMessage);

        // A missing message, userExt or h5Game yields null, and the row is returned with only date
        // and avatar bound.
        GameEntity.Game game = chatMessage == null || chatMessage.getUserExt() == null || chatMessage.getUserExt().getH5Game() == null ? null : chatMessage.getUserExt().getH5Game();
        if (game == null) {
            return returnView;
        }
        // Rows are recycled, so every optional control is hidden and its click listener removed
        // before the status switch shows only what the current status needs; without this, buttons
        // from a previous row would remain.
        gameViewHolder.winnerLayout.setVisibility(View.GONE);
        gameViewHolder.gameFail.setVisibility(View.GONE);
        gameViewHolder.buttonLeft.setVisibility(View.GONE);
        gameViewHolder.buttonRight.setVisibility(View.GONE);
        gameViewHolder.buttonCenter.setVisibility(View.GONE);
        gameViewHolder.gameTime.setVisibility(View.GONE);
        // Each button is tagged with its message, so whichever listener is attached below can read
        // the message from the view.
        gameViewHolder.buttonLeft.setTag(chatMessage);
        gameViewHolder.buttonRight.setTag(chatMessage);
        gameViewHolder.buttonCenter.setTag(chatMessage);
        gameViewHolder.buttonLeft.setOnClickListener(null);
        gameViewHolder.buttonRight.setOnClickListener(null);
        gameViewHolder.buttonCenter.setOnClickListener(null);

        gameViewHolder.gameName.setText(game.getGameName());

        // With no game type the row stops after the name, and all status controls stay hidden.
        if (AppHelper.isNullOrEmptyString(game.getGametype()))
            return returnView;

        String gameStatus = game.getGamestatus();
        // Message state 4 forces the game to status "4" and writes it back through chatMessageDao
        // each time this row is bound.
        if (chatMessage.getState() == 4) {
            game.setGamestatus("4");
            gameStatus = "4";
            chatMessageDao.update(chatMessage);
        }

        // Left rows (type 1) show the tips area; right rows show send progress and read state
        // instead.
        if(type == 1){
            gameViewHolder.messageTips.setVisibility(View.GONE);
            gameViewHolder.messageTips.setOnClickListener(null);
            bindTips(gameViewHolder.messageTips, gameViewHolder.messageTipsIcon, gameViewHolder.messageTipsText, chatMessage);
        }else{
            gameViewHolder.progressIcon.setVisibility(View.GONE);
            gameViewHolder.progressIcon.clearAnimation();
            gameViewHolder.readState.setVisibility(View.GONE);
            updateWaitAnimation(gameViewHolder.progressIcon, chatMessage);

            TextView readStateText = gameViewHolder.readState;
            if (readStateText != null) {
                readStateText.setTag(chatMessage);
                readStateText.setOnClickListener(clickListener);
                // An ack of 1 takes priority over state. Otherwise only state 2 gets the "送达"
                // background and text, while states 0, 1, 4 and any other state hide the label.
                if (chatMessage.getAck() == 1) {
                    showReadStatus(readStateText);
                } else if (chatMessage.getState() == 0
                        || chatMessage.getState() == 1) {
                    readStateText.setVisibility(View.GONE);
                } else if (chatMessage.getState() == 2) {
                    readStateText.setBackgroundResource(R.drawable.ms_ltq_sd);
                    readStateText.setText("送达");
                } else if (chatMessage.getState() == 4) {
                    readStateText.setVisibility(View.GONE);
                } else {
                    readStateText.setVisibility(View.GONE);
                }
            }

        }

        // 邀请中且没有倒计时时，按创建时间和游戏时长判断邀请是否已过期
        if ("1".equals(gameStatus)) {
            // A null handler yields 0. A non-zero countdown means the handler is already timing
            // this message, so the expiry check is skipped.
            long countdown = chatActionHandler != null ? chatActionHandler.getCountdown(chatMessage) : 0L;
            if (countdown == 0L) {
                // Example: now 1000s, lastFetchTime 0 and createtime 940 give elapsed 60. With a
                // gametime of 90, remaining is 30 and the handler counts down from 30; with a
                // gametime of 60, remaining is 0 and the invite expires here.
                long elapsed = System.currentTimeMillis() / 1000L + lastFetchTime - StringUtils.parseLong(game.getCreatetime());
                // A create time later than the current time is clamped, so remaining never exceeds
                // the full game time.
                if (elapsed < 0L) {
                    elapsed = 0L;
                }
                long remaining = StringUtils.parseLong(game.getGametime()) - elapsed;
                if (remaining <= 0L) {
                    // Expiry is persisted, reported to actionCallback as event 20, and copied into
                    // the local gameStatus, so the switch below draws the expired layout in this
                    // same pass.
                    game.setGamestatus("4");
                    chatMessageDao.update(chatMessage);
                    Map<String, Object> params = new HashMap<>();
                    params.put("chatMessage", chatMessage);
                    actionCallback.onEvent(20, params);
                    gameStatus = "4";
                } else if (chatActionHandler != null) {
                    // The handler is given this row's timer view first, then started with the
                    // remaining seconds.
                    chatMessage.setGameTimeView(gameViewHolder.gameTime);
                    chatActionHandler.startCountdown(chatMessage, (int) remaining);
                }
            }
        }

        // Status strings "1" to "6" map to ids 0 to 5. Any other string leaves -1, which matches
        // no case, so the row keeps only its name, date and avatar.
        int id = -1;
        switch (gameStatus) {

            case "1":
                //邀请中
                id = 0;
                break;
            case "2":
                //拒绝 拒绝方视角=》已拒绝  邀请方=》对方已拒绝
                id = 1;
                break;
            case "3":
                //已接受
                id = 2;
                break;
            case "4":
                //已失效
                id = 3;
                break;
            case "5":
                //游戏结束
                id = 4;
                break;
            case "6":
                //游戏结束
                id = 5;
                break;
        }
        // Cases 0, 2, 4 and 5 fall back to the game's true-variant image resource when
        // bubble_before is empty; cases 1 and 3 fall back to the false variant.
        switch (id) {
            case 0:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_before(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(true));
                }
                // The receiving side sees reject and accept buttons; the sending side sees a grey
                // waiting label.
                if (type == 1) {
                    gameViewHolder.buttonLeft.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonRight.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonLeft.setText("拒绝");
                    gameViewHolder.buttonLeft.setOnClickListener(secondActionListener);
                    gameViewHolder.buttonRight.setText("接受");
                    gameViewHolder.buttonRight.setOnClickListener(firstActionListener);
                } else {
                    gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonCenter.setText("等待对方接受邀请...");
                    gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#888888"));
                }
                // Shows the handler's remaining seconds with an "s" suffix, so 25 becomes "25s"; a
                // zero countdown or a missing handler keeps the timer hidden.
                if (chatActionHandler != null && chatActionHandler.getCountdown(chatMessage) > 0) {
                    gameViewHolder.gameTime.setVisibility(View.VISIBLE);
                    gameViewHolder.gameTime.setText(chatActionHandler.getCountdown(chatMessage) + "s");
                }
                break;
            case 1:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_after(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(false));
                }
                gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                // The same rejected status is worded per side: "已拒绝" on left rows and "对方已拒绝" on
                // right rows.
                if(type == 1){
                    gameViewHolder.buttonCenter.setText("已拒绝");
                }else{ gameViewHolder.buttonCenter.setText("对方已拒绝");

                }
                gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#888888"));
                break;
            case 2:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_before(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(true));
                }
                gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                gameViewHolder.buttonCenter.setText("已接受");
                gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#888888"));
                break;
            case 3:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_after(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(false));
                }
                // Both sides get a "再次邀请" button on the right; only the left label differs, and
                // the left button gets no listener.
                if (type == 1) {
                    gameViewHolder.buttonLeft.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonRight.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonLeft.setText("已失效");
                    gameViewHolder.buttonRight.setText("再次邀请");
                    gameViewHolder.buttonRight.setOnClickListener(thirdActionListener);
                } else {
                    gameViewHolder.buttonLeft.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonRight.setVisibility(View.VISIBLE);
                    gameViewHolder.buttonLeft.setText("对方未接受");
                    gameViewHolder.buttonRight.setText("再次邀请");
                    gameViewHolder.buttonRight.setOnClickListener(thirdActionListener);
                }
                break;
            case 4:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_before(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(true));
                }
                gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                gameViewHolder.buttonCenter.setText("再来一局");
                gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#2586ff"));
                gameViewHolder.buttonCenter.setOnClickListener(thirdActionListener);
                GameEntity.Result result2 = game.getResult();
                // The winner avatar shows only when the result carries a non-empty winner id.
                if (result2 != null && AppHelper.isNotEmpty(result2.getWinId())) {
                    gameViewHolder.winnerLayout.setVisibility(View.VISIBLE);
                    String linkurl2 = "";
                    // A winner id equal to the peer's userid shows the peer's avatar, otherwise
                    // the current user's. If either user object is null, the URL stays empty and
                    // the default square header is used.
                    if(userInfo != null && ApplicationBase.userInfo != null){
                        linkurl2 = AppHelper.nullToEmpty(userInfo.getUserid()).equals(result2.getWinId()) ? userInfo.getAvatar() : ApplicationBase.userInfo.getAvatar();
                    }
                    if (AppHelper.isNotEmpty(linkurl2)) {
                        ImageLoader2.getInstance().displayImage(gameViewHolder.winnerHead.getContext(), linkurl2, gameViewHolder.winnerHead, R.drawable.ms_common_def_header_square);
                    } else {
                        gameViewHolder.winnerHead.setImageResource(R.drawable.ms_common_def_header_square);
                    }
                }
                break;
            case 5:
                if (AppHelper.isNotEmpty(game.getBubble_before())) {
                    ImageLoader2.getInstance().displayImage(context, game.getBubble_before(), gameViewHolder.gameImage, 0);
                } else {
                    gameViewHolder.gameImage.setImageResource(game.getGameImage(true));
                }
                gameViewHolder.buttonCenter.setVisibility(View.VISIBLE);
                gameViewHolder.buttonCenter.setText("再来一局");
                gameViewHolder.buttonCenter.setTextColor(Color.parseColor("#2586ff"));
                gameViewHolder.buttonCenter.setOnClickListener(thirdActionListener);
                // Status "6" is drawn like "5" but also shows gameFail.
                gameViewHolder.gameFail.setVisibility(View.VISIBLE);
                break;
        }
        return returnView;
    }

    private void updateWaitAnimation(ImageView progressIcon, ChatMessage chatMessage) {
        // States 0 and 1 show and animate the spinner; every other state hides it and clears the
        // animation, so a recycled view never keeps a running spinner.
        if (chatMessage.getState() == 0 || chatMessage.getState() == 1) {
            progressIcon.setVisibility(View.VISIBLE);
            progressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (chatMessage.getState() == 2) {
            progressIcon.setVisibility(View.GONE);
            progressIcon.clearAnimation();
        } else if (chatMessage.getState() == 4) {
            progressIcon.setVisibility(View.GONE);
            progressIcon.clearAnimation();
        } else {
            progressIcon.setVisibility(View.GONE);
            progressIcon.clearAnimation();
        }
    }

    private void setGameIcon(ChatMessage chatMessage, ImageView replyAvatar) {
        // nullToEmpty keeps null out of the switch. Values "1", "2" and "3" map to jsb_j, jsb_s
        // and jsb_b; any other value leaves the current image in place.
        String reply_game_value = StringUtils.nullToEmpty(chatMessage.getUserExt().getGame().getValue());
        int actionForID = -1;
        switch (reply_game_value) {

            case "1":
                actionForID = 0;
                break;
            case "2":
                actionForID = 1;
                break;

            case "3":
                actionForID = 2;
                break;

        }

        switch (actionForID) {
            case 0:
                replyAvatar.setImageResource(R.drawable.jsb_j);
                break;
            case 1:
                replyAvatar.setImageResource(R.drawable.jsb_s);
                break;
            case 2:
                replyAvatar.setImageResource(R.drawable.jsb_b);
                break;

        }
    }
    private void bindCallHolder(MessageViewHolder holder, ChatMessage chatMessage) {
        // The background depends only on commType: 3 gets the call icon, and any other value the
        // video icon.
        if (chatMessage.getCommType() == 3) {
            holder.nameText.setBackgroundResource(R.drawable.ms_lt_call_small_in);
        } else {
            holder.nameText.setBackgroundResource(R.drawable.ms_lt_video_small_in);
        }
        // For the message matching NewChatActivity.currentCallMsgId, state 12 reads as ringing.
        // For any other message, state 12, like states 5 and 6, reads as cancelled by the other
        // side.
        if (StringUtils.isNotEmpty(NewChatActivity.currentCallMsgId) && NewChatActivity.currentCallMsgId.equals(chatMessage.getMsgID())) {
            if (chatMessage.getState() == 12) {
                bindStatusText(holder, "正在响铃", View.VISIBLE);
            } else if (chatMessage.getState() == 14) {
                bindStatusText(holder, "正在通话", View.VISIBLE);
            } else {
                bindStatusText(holder, "", View.GONE);
            }
        } else {
            if (chatMessage.getState() == 14) {
                bindStatusText(holder, "正在通话", View.VISIBLE);
            } else if (chatMessage.getState() == 15) {
                bindStatusText(holder, "已拒绝", View.VISIBLE);
            } else if (chatMessage.getState() == 16) {
                // State 16 puts the body on a line after "通话时长：", and sets nameText and sizeText
                // visibility directly instead of going through bindStatusText.
                holder.buttonText.setText(new StringBuilder("通话时长：\n").append(chatMessage.getBody()).toString());
                holder.noteText.setText("");
                holder.nameText.setVisibility(View.VISIBLE);
                holder.sizeText.setVisibility(View.GONE);
            } else if (chatMessage.getState() == 12 || chatMessage.getState() == 5 || chatMessage.getState() == 6) {
                bindStatusText(holder, "对方已取消", View.VISIBLE);
            } else {
                bindStatusText(holder, "", View.GONE);
            }
            // Only resendButton depends on this check (flower number 0 with a non-zero file
            // length); leftBubbleLayout and timeText are hidden in both branches.
            if(chatMessage.getFlowerNumber() == 0 && chatMessage.getFileLength() !=0){
                holder.leftBubbleLayout.setVisibility(View.GONE);
                holder.resendButton.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.GONE);
            }else{
                holder.leftBubbleLayout.setVisibility(View.GONE);
                holder.resendButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将提示中的标签替换为对应的emoji
     */
    private void replaceTipEmoji(ChatMessage message) {
        // A null body is treated as empty, so the message ends up with an empty body rather than
        // null.
        String body = StringUtils.nullToEmpty(message.getBody());

        // Each constant passes a string through d_2.j, parses the result as a hexadecimal code
        // point, and converts it with Character.toChars, which yields a surrogate pair for code
        // points above U+FFFF; an unparsable result throws NumberFormatException.
        final String RED_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f4d1"), 16)));
        final String TRUTH_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f50f"), 16)));
        final String TRUTH_NO_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f5ff"), 16)));
        final String REAL_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f52b"), 16)));
        final String REAL_NO_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("26b1"), 16)));
        final String NOBLE_1_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f4b9"), 16)));
        final String NOBLE_2_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f4e4"), 16)));
        final String NOBLE_3_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f4e9"), 16)));
        final String NOBLE_4_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("2712"), 16)));
        final String NOBLE_5_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f4ca"), 16)));
        final String NOBLE_6_EMOJI = String.valueOf(Character.toChars(Integer.parseInt(d_2.j("1f4cf"), 16)));

        if (body.contains("<tips_img_red>")) { // 大家注意，是<tips_img_red>换成emoji
            body = body.replaceAll("<tips_img_red>", RED_EMOJI); // 大家注意，是<tips_img_red>换成emoji
        }
        // The tags contain no regex metacharacters, so replaceAll matches them literally.
        // "<tips_img_truth>" never occurs inside "<tips_img_truth_no>", and the same holds for the
        // real tags, so the order of these steps does not change the result.
        if (body.contains("<tips_img_truth>")) {
            body = body.replaceAll("<tips_img_truth>", TRUTH_EMOJI);
        }
        if (body.contains("<tips_img_truth_no>")) {
            body = body.replaceAll("<tips_img_truth_no>", TRUTH_NO_EMOJI);
        }
        if (body.contains("<tips_img_real>")) {
            body = body.replaceAll("<tips_img_real>", REAL_EMOJI);
        }
        if (body.contains("<tips_img_real_no>")) {
            body = body.replaceAll("<tips_img_real_no>", REAL_NO_EMOJI);
        }
        // Noble tags 1 to 6 are replaced independently; a body may contain any mix of them.
        if (body.contains("<tips_img_noble_1>")) {
            body = body.replaceAll("<tips_img_noble_1>", NOBLE_1_EMOJI);
        }
        if (body.contains("<tips_img_noble_2>")) {
            body = body.replaceAll("<tips_img_noble_2>", NOBLE_2_EMOJI);
        }
        if (body.contains("<tips_img_noble_3>")) {
            body = body.replaceAll("<tips_img_noble_3>", NOBLE_3_EMOJI);
        }
        if (body.contains("<tips_img_noble_4>")) {
            body = body.replaceAll("<tips_img_noble_4>", NOBLE_4_EMOJI);
        }
        if (body.contains("<tips_img_noble_5>")) {
            body = body.replaceAll("<tips_img_noble_5>", NOBLE_5_EMOJI);
        }
        if (body.contains("<tips_img_noble_6>")) {
            body = body.replaceAll("<tips_img_noble_6>", NOBLE_6_EMOJI);
        }

        // The body is rewritten on the message object itself, so a second call finds no tags left
        // to replace.
        message.setBody(body);
    }

    private void setDiceIcon(ChatMessage chatMessage, ImageView replyAvatar) {
        // Values "1" to "6" map to dice_1 through dice_6; any other value, including a null one
        // turned empty, leaves the ImageView's current image as is.
        String reply_game_value = StringUtils.nullToEmpty(chatMessage.getUserExt().getGame().getValue());
        int actionForID = -1;
        switch (reply_game_value) {
            case "1":
                actionForID = 0;
                break;
            case "2":
                actionForID = 1;
                break;

            case "3":
                actionForID = 2;
                break;

            case "4":
                actionForID = 3;
                break;
            case "5":
                actionForID = 4;
                break;

            case "6":
                actionForID = 5;
                break;

        }

        switch (actionForID) {
            case 0: // ===1
                replyAvatar.setImageResource(R.drawable.dice_1);
                break;

            case 1: // === 2
                replyAvatar.setImageResource(R.drawable.dice_2);
                break;

            case 2: // ===3
                replyAvatar.setImageResource(R.drawable.dice_3);
                break;

            case 3: // ===4
                replyAvatar.setImageResource(R.drawable.dice_4);
                break;

            case 4: // ===5
                replyAvatar.setImageResource(R.drawable.dice_5);
                break;

            case 5: // ===6
                replyAvatar.setImageResource(R.drawable.dice_6);
                break;

        }

    }





}
