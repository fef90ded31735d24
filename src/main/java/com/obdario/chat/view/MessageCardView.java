/*
 * Draws one of two card kinds inside a chat message, on the left or right side: a love-tree card
 * for userExt type "3", and an invite card when OutlineHelper reports type "2". Binding shows one
 * side, sizes both layouts for the card kind and saves the card's tag. Any tap on the card or its
 * action text hands that tag to SchemeHandler. A long press instead posts the message given to
 * setMessage on the event bus under "chat_EVENT_CODE_005". setMessage must therefore be called
 * alongside a bind for the event to carry the right message.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.common.scheme.SchemeHandler;

import app.common.helper.outline.OutlineHelper;

public class MessageCardView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView       rightTitle;
    private ImageView      rightImage;
    private TextView       rightDesc;
    private TextView       rightAction;
    private TextView       leftTitle;
    private ImageView      leftImage;
    private TextView       leftDesc;
    private TextView       leftAction;
    /**
     * Pixel widths read once in the constructor from dimension resources; the float is truncated,
     * e.g. 240.75 becomes 240.
     */
    private int            loveTreeWidth = 0;
    private int            inviteWidth = 0;

    private Context context;
    /**
     * Tag of the last bound card, null before any bind; a bind whose entity is null leaves the
     * previous tag in place.
     */
    private String tag;
    /**
     * Set only by setMessage, never by the bind methods; the long-press event carries it.
     */
    private ChatMessage message;

    public MessageCardView(@NonNull Context context) {
        this(context, null);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_view_message_lovetree, this);
        leftLayout = findViewById(R.id.loveTreeLeft);
        rightLayout = findViewById(R.id.loveTreeRight);
        rightTitle = findViewById(R.id.loveTreeTitleRight);
        rightImage = findViewById(R.id.loveTreeImageRight);
        rightDesc = findViewById(R.id.loveTreeDescRight);
        rightAction = findViewById(R.id.loveTreeActionRight);
        leftTitle = findViewById(R.id.loveTreeTitleLeft);
        leftImage = findViewById(R.id.loveTreeImageLeft);
        leftDesc = findViewById(R.id.loveTreeDescLeft);
        leftAction = findViewById(R.id.loveTreeActionLeft);

        leftAction.setOnClickListener(this);
        rightAction.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftLayout.setOnLongClickListener(this);
        rightLayout.setOnLongClickListener(this);
        leftAction.setOnLongClickListener(this);
        // The action texts take long presses too, so pressing anywhere on the card posts the same
        // event.
        rightAction.setOnLongClickListener(this);

        loveTreeWidth = (int) this.context.getResources().getDimension(R.dimen.dimen_message_card_love_tree_width);
        inviteWidth = (int) this.context.getResources().getDimension(R.dimen.dimen_message_card_invite_blog_width);
    }

    /**
     * position is not used; only the message is kept for the long-press event.
     */
    public void setMessage(int position, ChatMessage message) {
        this.message = message;
    }

    public void bindLeftCard(ChatMessage message) {
        if (message != null) {
            // Showing one side always hides the other, so no separate hide call is needed before a
            // bind.
            leftLayout.setVisibility(VISIBLE);
            rightLayout.setVisibility(GONE);

            // getUserExt() is dereferenced without a check, so a non-null message must carry a
            // userExt. A type matching neither branch changes only visibility and keeps the old
            // texts, widths and tag.
            if ("3".equals(message.getUserExt().getType())) {
                // Both layouts get the width, not just the visible one, so a later bind of the
                // other side starts at the same size; the params object is changed in place.
                leftLayout.getLayoutParams().width = loveTreeWidth;
                rightLayout.getLayoutParams().width = loveTreeWidth;
                LoveTreeEntity loveTree = message.getUserExt().getLoveTreeEntity();
                if (loveTree != null) {
                    leftTitle.setText(loveTree.getTitle());
                    leftDesc.setText(loveTree.getSubtitle());
                    leftAction.setText(loveTree.getGuide());
                    tag = loveTree.getTag();
                    leftDesc.setVisibility(VISIBLE);
                    leftImage.setVisibility(VISIBLE);
                    // Only the love-tree card loads a picture and shows the description, which
                    // resets the GONE state an earlier invite bind may have left.
                    ImageLoader2.getInstance().loadImage(context, loveTree.getPic(), leftImage, ImageLoader2.DEFAULT_OPTIONS);
                }
            } else if (OutlineHelper.isUserExtType(message, "2")) {
                leftLayout.getLayoutParams().width = inviteWidth;
                rightLayout.getLayoutParams().width = inviteWidth;

                InviteMessageEntity inviteBlog = message.getUserExt().getInvitedEntity();

                if (inviteBlog != null) {
                    leftTitle.setText(inviteBlog.getContent());
                    // The invite card has no picture or subtitle, so those views are hidden and
                    // only the title and action text are filled.
                    leftDesc.setVisibility(GONE);
                    leftImage.setVisibility(GONE);
                    leftAction.setText(inviteBlog.getTag_text());
                    tag = inviteBlog.getTag();
                }
            }
        }
    }

    /**
     * Mirror of bindLeftCard for the right side, sharing the same width and tag fields.
     */
    public void bindRightCard(ChatMessage message) {
        if (message != null) {
            leftLayout.setVisibility(GONE);
            rightLayout.setVisibility(VISIBLE);

            if ("3".equals(message.getUserExt().getType())) {
                leftLayout.getLayoutParams().width = loveTreeWidth;
                rightLayout.getLayoutParams().width = loveTreeWidth;
                LoveTreeEntity loveTree = message.getUserExt().getLoveTreeEntity();
                if (loveTree != null) {
                    rightTitle.setText(loveTree.getTitle());
                    rightDesc.setText(loveTree.getSubtitle());
                    rightAction.setText(loveTree.getGuide());
                    tag = loveTree.getTag();
                    rightDesc.setVisibility(VISIBLE);
                    rightImage.setVisibility(VISIBLE);
                    ImageLoader2.getInstance().loadImage(context, loveTree.getPic(), rightImage, ImageLoader2.DEFAULT_OPTIONS);
                }
            } else if (OutlineHelper.isUserExtType(message, "2")) {
                leftLayout.getLayoutParams().width = inviteWidth;
                rightLayout.getLayoutParams().width = inviteWidth;

                InviteMessageEntity inviteBlog = message.getUserExt().getInvitedEntity();

                if (inviteBlog != null) {
                    rightTitle.setText(inviteBlog.getContent());
                    rightDesc.setVisibility(GONE);
                    rightImage.setVisibility(GONE);
                    rightAction.setText(inviteBlog.getTag_text());
                    tag = inviteBlog.getTag();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loveTreeLeft:
            case R.id.loveTreeRight:
            case R.id.loveTreeActionLeft:
            case R.id.loveTreeActionRight:
                // The tag is whichever card was bound last, so every tap target on this view opens
                // the same scheme.
                SchemeHandler.handleUrl(tag, context);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.loveTreeLeft:
            case R.id.loveTreeRight:
            case R.id.loveTreeActionLeft:
            case R.id.loveTreeActionRight:
                EventMessage event = new EventMessage<>("chat_EVENT_CODE_005", message);
                EventBusHelper.getInstance().sendEvent(event);
                break;
        }
        // Returning true consumes the long press so the tap handler does not also open the tag.
        return true;
    }
}
