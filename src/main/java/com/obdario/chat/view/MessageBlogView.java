/*
 * Renders a shared blog post inside a chat message as a left or right bubble, and turns taps and
 * long presses on it into actions. The caller hides both bubbles, binds one side with a message,
 * and may hand over the chat adapter. Binding stores the message and its blog in fields that the
 * click handlers read later. A tap asks the server for the blog's detail by its id and opens the
 * detail screen with the parsed entity. A long press offers a delete entry that removes the
 * message from the local store and from the adapter's list.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.JsonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.live.entity.UserExt;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import app.common.helper.outline.OutlineHelper;

public class MessageBlogView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private ConstraintLayout leftLayout;
    private ConstraintLayout rightLayout;
    private TextView         leftText;
    private TextView         rightText;
    private ImageView        leftImage;
    private ImageView        rightImage;
    private ImageView        leftPlay;
    private ImageView        rightPlay;
    /**
     * Blog from the most recent bind whose message carried one; a message without a blog leaves
     * the previous value here, and both bubbles' tap handlers read it.
     */
    private UserExt.Blog blog;
    /**
     * Message from the last bind call, stored even when it has no blog; the long-press delete
     * removes this one.
     */
    private ChatMessage message;
    /**
     * Optional; while it is null the delete entry still appears in the long-press dialog but does
     * nothing.
     */
    private ChatMessageAdapter chatListAdapter;

    public MessageBlogView(@NonNull Context context) {
        this(context, null);
    }

    public MessageBlogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBlogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_message_blog, this);
        leftLayout = findViewById(R.id.cl_left_blog);
        // Both bubbles share this object as click and long-click listener, and the handlers tell
        // them apart by view id.
        leftLayout.setOnClickListener(this);
        leftLayout.setOnLongClickListener(this);
        rightLayout = findViewById(R.id.cl_right_blog);
        rightLayout.setOnClickListener(this);
        rightLayout.setOnLongClickListener(this);
        leftText = findViewById(R.id.tv_left_text_blog);
        rightText = findViewById(R.id.tv_right_text_blog);
        leftImage = findViewById(R.id.iv_left_img_blog);
        rightImage = findViewById(R.id.iv_right_img_blog);
        leftPlay = findViewById(R.id.iv_left_play);
        rightPlay = findViewById(R.id.iv_right_play);
    }

    public void setNewChatListAdapter(ChatMessageAdapter chatListAdapter) {
        this.chatListAdapter = chatListAdapter;
    }

    public void bindLeftBlog(ChatMessage message) {
        if (message != null) {
            this.message = message;
            // Without a userExt blog nothing is drawn and the layout keeps whatever visibility it
            // had, so hideBlogs must run first on a reused view.
            if (message.getUserExt() != null && message.getUserExt().getBlog() != null) {
                UserExt.Blog blog = message.getUserExt().getBlog();
                this.blog = blog;
                leftLayout.setVisibility(VISIBLE);
                // A null image url or content becomes an empty string; the corner radius is 4dp in
                // pixels, e.g. 8px on a screen density of 2.0.
                ImageLoader2.getInstance().loadRoundImage(getContext(), AppHelper.nullToEmpty(blog.getImg()), leftImage, DensityUtil.dip2px(ApplicationBase.instance, 4.0F));
                leftText.setText(AppHelper.nullToEmpty(blog.getContent()));
                // Only blog type "2" shows the play icon; "1", any other value and null hide it,
                // which matters because the view may be reused from a type "2" row.
                if ("1".equals(blog.getBlogType())) {
                    leftPlay.setVisibility(GONE);
                } else if ("2".equals(blog.getBlogType())) {
                    leftPlay.setVisibility(VISIBLE);
                } else {
                    leftPlay.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Mirror of bindLeftBlog for the right bubble; it does not hide the left one, so the caller's
     * hideBlogs call decides which side ends up alone.
     */
    public void bindRightBlog(ChatMessage message) {
        if (message != null) {
            this.message = message;
            if (message.getUserExt() != null && message.getUserExt().getBlog() != null) {
                UserExt.Blog blog = message.getUserExt().getBlog();
                this.blog = blog;
                rightLayout.setVisibility(VISIBLE);
                ImageLoader2.getInstance().loadRoundImage(getContext(), AppHelper.nullToEmpty(blog.getImg()), rightImage, DensityUtil.dip2px(ApplicationBase.instance, 4.0F));
                rightText.setText(AppHelper.nullToEmpty(blog.getContent()));
                if ("1".equals(blog.getBlogType())) {
                    rightPlay.setVisibility(GONE);
                } else if ("2".equals(blog.getBlogType())) {
                    rightPlay.setVisibility(VISIBLE);
                } else {
                    rightPlay.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Call before binding so a reused view shows only the side that is bound next.
     */
    public void hideBlogs() {
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_left_blog:
                // A blog with a null or empty id is ignored, so no request is sent.
                if (blog != null && !AppHelper.isNullOrEmptyString(blog.getBlogId())) {
                    openBlogDetail(blog.getBlogId());
                }
                break;
            case R.id.cl_right_blog:
                if (blog != null && !AppHelper.isNullOrEmptyString(blog.getBlogId())) {
                    openBlogDetail(blog.getBlogId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.cl_left_blog:
            case R.id.cl_right_blog:
                // Long press on either bubble opens a one-entry list dialog; menu id 0 is the
                // delete entry checked in the listener below.
                List<ListDialogBinder.ListDialogBean> list = new ArrayList<ListDialogBinder.ListDialogBean>();
                list.add(new ListDialogBinder.ListDialogBean(0, "删除"));
                ListDialog ld = new ListDialog(getContext());
                ld.setCanceledOnTouchOutside(true);
                ld.setItems(list);
                ld.setOnItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                        if (item.getMenuId() == 0 && MessageBlogView.this.message != null) {
                            //删除消息
                            if (MessageBlogView.this.chatListAdapter != null) {
                                // The row is first deleted from the current user's message store
                                // by message id, a null id passed as an empty string; then the
                                // same object is removed from the adapter's list and the whole
                                // list redrawn.
                                ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).deleteMessage(AppHelper.nullToEmpty(message.getMsgID()));
                                MessageBlogView.this.chatListAdapter.getMessages().remove(message);
                                MessageBlogView.this.chatListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                ld.show();
                break;
            default:
                break;
        }
        // Returning true consumes the long press so it is not also delivered as a tap that would
        // open the blog.
        return true;
    }

    public void openBlogDetail(String blogId) {
        // The request address is assembled through OutlineHelper from a fixed prefix and the
        // blog_detail.php path, and the common parameters are added before the blog id.
        RequestParams p = new RequestParams(OutlineHelper.newBuilderConcat2(OutlineHelper.newBuilderFrom("https://blognew."), "/blog_detail.php"));
        HttpClient.addCommonParams(p);
        p.addBodyParameter("blog_id", blogId);
        // A max age of 0 keeps xUtils from answering with a cached response, so each tap fetches
        // the current detail.
        p.setCacheMaxAge(0);
        org.xutils.x.http().get(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject jsonObject = AppHelper.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        // errno 0 means success: the whole body, not a nested field, is parsed
                        // into a BlogEntity and passed to the detail screen with the "boolean"
                        // extra set to false. Any other errno shows the body's "content" text as a
                        // toast.
                        if (jsonObject.optInt("errno") == 0) {
                            BlogEntity mBlogEntitiy = JsonUtils.GSON.fromJson(result,
                                    new TypeToken<BlogEntity>() {
                                    }.getType());
                            if (mBlogEntitiy != null) {
                                Intent i = new Intent(getContext(),
                                        Dynamic_Details_Activity.class);
                                i.putExtra("entity", mBlogEntitiy);
                                i.putExtra("boolean", false);
                                getContext().startActivity(i);
                            }
                        } else {
                            ToastUtils.showToast(jsonObject.optString("content"));
                        }
                    }
                }
            }

            // A network error, a cancellation, or an empty or unparseable body ends with nothing
            // shown to the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
