/*
 * Builds and sends a dynamic post. Input comes from intent extras or a stored draft, plus further
 * gallery picks, a place from the place picker, and three share toggles. Pictures enter through
 * addPicture into the parallel lists blogImages and dynamicImages; rebuildGrid copies them into
 * imageEntities, the list the grid adapter shows. The helper listener classes get this activity
 * and work on its package-visible fields. For example, remainCount is only read here and checked
 * by publish. publish validates the input, starts a background task and closes the screen at once;
 * the task's callback, onPublished, reports the outcome by toast and broadcast and deletes the
 * draft on success.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamicImageEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.task.DynamicPicturePublishTask;
import com.obdario.dynamic.task.DynamicVideoPublishTask;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.publish.config.UploadConfig;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.rensavio.android.data.db.dao.draft.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;


/**
 * 发布动态: text, up to nine pictures (or one video), a place, and where to share it after.
 * <p>
 * Extras: "userPhotos" (UserPhotos, the pictures picked), "videPath" (a video), "topic_type" (a
 * topic: the text then has a counter and a longer limit). A stored draft fills the screen when no
 * media came with the intent.
 */
@Route(path = "/app/Dynamic_PublicActivity")
public class Dynamic_PublicActivity extends BaseActivity {

    /**
     * Caps both addPicture and the add cell in rebuildGrid; a tenth picture is ignored.
     */
    private static final int MAX_PICTURES = 9;
    /**
     * Kept apart from the other codes handled in onActivityResult: 188 and 189 from the gallery,
     * 1000 from the picture preview.
     */
    private static final int REQUEST_LOCATION = 1001;

    /**
     * Its album infos are removed by the same index as blogImages in removePicture, and gallery
     * picks are appended to it in onActivityResult.
     */
    UserPhotos userPhotos;
    /**
     * Pictures picked, in their order: as picture entities (sent) and as grid entries (dragged).
     */
    final List<BlogImageEntity> blogImages = new ArrayList<>();
    /**
     * Added and removed together with blogImages, so index i names the same picture in both lists.
     */
    final List<DynamicImageEntity> dynamicImages = new ArrayList<>();
    /**
     * Cells of the picture grid: the pictures, then an empty cell (no local path) that opens the
     * picker while fewer than nine are picked.
     */
    final List<BlogImageEntity> imageEntities = new ArrayList<>();
    /**
     * Bound to the imageEntities instance itself, so rebuildGrid refills that list in place
     * instead of replacing it.
     */
    private BaseQuickAdapter<BlogImageEntity, BaseViewHolder> imageAdapter;
    /**
     * A non-empty value makes the post a video post: the grid loses its add cell and publish uses
     * the video task.
     */
    private String videoPath;
    private String topicType;

    EditText editText;
    TextView textNumsView;
    /**
     * Characters over maxLength, as a negative number; 0 when within it.
     */
    int remainCount;
    /**
     * Raised to 500 in topic mode before the counter text is first drawn.
     */
    int maxLength = 140;

    View scrollContent;
    View editLayout;
    View linePadding;
    int minHeight;
    View dragTipsView;
    private View closeEditButton;
    /**
     * Set by a long press and cleared by rebuildGrid once no pictures are left.
     */
    boolean imageEditMode;
    boolean dragStarted;

    ImageView positionImage;
    ImageView positionSelectImage;
    TextView positionText;
    /**
     * Stays empty until the place picker returns a place.
     */
    String locationAddress = "";
    DynamicPositionEntity locationInfo;

    /**
     * Share the post after publishing: 1 WeChat moments, 2 QQ zone, 3 Weibo.
     */
    boolean firstToggle;
    boolean secondToggle;
    boolean thirdToggle;
    private ImageView firstShareIcon;
    private ImageView secondShareIcon;
    private ImageView thirdShareIcon;

    /**
     * Handed to the picker for its multiple-selection answer; with this picker the answer comes
     * back through onActivityResult (request 189).
     */
    final Object multiResultListener = this;
    /**
     * Set before a publish task starts and cleared in onPublished, so repeated taps on release
     * send only once.
     */
    private boolean publishing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_public);
        // The extras are read before the views are set up, because topic mode changes maxLength,
        // which the counter text uses.
        Intent intent = getIntent();
        userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
        videoPath = intent.getStringExtra("videPath");
        topicType = intent.getStringExtra("topic_type");
        if (isTopicMode()) {
            maxLength = 500;
        }

        scrollContent = findViewById(R.id.sv_public_content);
        editLayout = findViewById(R.id.layout_public_edit);
        linePadding = findViewById(R.id.view_public_line_padding);
        editText = (EditText) findViewById(R.id.et_public_content);
        textNumsView = (TextView) findViewById(R.id.tv_public_text_nums);
        dragTipsView = findViewById(R.id.layout_public_drag_tips);
        closeEditButton = findViewById(R.id.tv_public_close_edit);
        positionImage = (ImageView) findViewById(R.id.iv_public_position);
        positionSelectImage = (ImageView) findViewById(R.id.iv_public_position_select);
        positionText = (TextView) findViewById(R.id.tv_public_position);
        firstShareIcon = (ImageView) findViewById(R.id.iv_public_share_first);
        secondShareIcon = (ImageView) findViewById(R.id.iv_public_share_second);
        thirdShareIcon = (ImageView) findViewById(R.id.iv_public_share_third);

        // The counter is visible only in topic mode, but its text is set in both modes.
        textNumsView.setVisibility(isTopicMode() ? View.VISIBLE : View.INVISIBLE);
        textNumsView.setText("0/" + maxLength);
        editText.addTextChangedListener(new DynamicDraftTextWatcher(this));
        findViewById(R.id.layout_public_position).setOnClickListener(new PublicActivityReleaseClickListener(this));
        positionSelectImage.setOnClickListener(new PublicActivityLocationClickListener(this));
        firstShareIcon.setOnClickListener(new PublicActivityToggleClickListener(this));
        secondShareIcon.setOnClickListener(new PublicActivitySecondToggleClickListener(this));
        thirdShareIcon.setOnClickListener(new PublicActivityThirdToggleClickListener(this));
        closeEditButton.setOnClickListener(new PublicActivityCloseClickListener(this));
        findViewById(R.id.iv_public_drag_tips_close).setOnClickListener(new TipsDismissListener(this));
        // The drag tips default to visible when the config flag is absent.
        dragTipsView.setVisibility(ConfigManager.getInstance().getBoolean("dynamic_KEY_DYNAMIC_TIPS_DRAGE", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_public_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_public_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        RecyclerView imageGrid = (RecyclerView) findViewById(R.id.rv_public_images);
        imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new BaseQuickAdapter<BlogImageEntity, BaseViewHolder>(R.layout.item_dynamic_public_image, imageEntities) {
            @Override
            protected void convert(BaseViewHolder helper, BlogImageEntity item) {
                ImageView image = helper.getView(R.id.iv_public_image);
                View delete = helper.getView(R.id.iv_public_image_delete);
                // An entry with an empty local path is the add cell: it shows the default image
                // and never a delete mark.
                if (TextUtils.isEmpty(item.getLocal())) {
                    image.setImageResource(R.drawable.common_def_image_default);
                    delete.setVisibility(View.GONE);
                } else {
                    Glide.with(Dynamic_PublicActivity.this).load(new File(item.getLocal())).into(image);
                    // Delete marks show only in edit mode, and not while a drag is in progress.
                    delete.setVisibility(imageEditMode && !dragStarted ? View.VISIBLE : View.GONE);
                    // The path is captured so a tap removes the picture by path; adapter positions
                    // shift whenever the grid is rebuilt.
                    final String local = item.getLocal();
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removePicture(local);
                        }
                    });
                }
            }
        };
        imageAdapter.setOnItemClickListener(new PublicImageClickListener(this));
        imageAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on any cell, the add cell included, enters edit mode. Passing false
                // shows the done button and redraws the marks.
                imageEditMode = true;
                refreshDeleteButtons(false);
                return true;
            }
        });
        imageGrid.setAdapter(imageAdapter);

        // The draft is used only when the intent brought neither pictures nor a video; it restores
        // text and possibly a video, but no pictures.
        if (userPhotos == null && TextUtils.isEmpty(videoPath)) {
            restoreDraft();
        }
        // Pictures from the intent go into the grid in their order; addPicture skips empty names
        // and anything past nine.
        if (userPhotos != null && userPhotos.getAlbumInfos() != null) {
            for (DragUserAlbumInfo info : userPhotos.getAlbumInfos()) {
                addPicture(info.m_saveName);
            }
        } else {
            // Guarantees a non-null album list, so gallery results can append to it without a
            // check.
            userPhotos = new UserPhotos();
            userPhotos.setAlbumInfos(new ArrayList<DragUserAlbumInfo>());
        }
        rebuildGrid();
        // Passing 0 draws the toggle states without a toast.
        refreshShareIcon(0);
        // Posted so the height update runs after the first layout.
        scrollContent.post(new PublicActivityListHeightUpdater(this));
    }

    /**
     * Text of a stored draft (its media is picked again).
     */
    private void restoreDraft() {
        DynamicDraftEntity draft = DynamicDraftDao.getInstance().getDraft();
        if (draft == null) {
            return;
        }
        if (StringUtils.isNotEmpty(draft.getDynamicDesc())) {
            editText.setText(draft.getDynamicDesc());
            // Puts the cursor after the restored text.
            editText.setSelection(editText.getText().length());
        }
        // A draft video is taken only if its file still exists, so a deleted file leaves a
        // text-only draft.
        if (StringUtils.isNotEmpty(draft.getVideoPath()) && new File(draft.getVideoPath()).exists()) {
            videoPath = draft.getVideoPath();
        }
    }

    boolean isTopicMode() {
        return !TextUtils.isEmpty(topicType);
    }

    private void addPicture(String path) {
        // For example, with nine pictures held, a tenth path returns here unchanged.
        if (TextUtils.isEmpty(path) || blogImages.size() >= MAX_PICTURES) {
            return;
        }
        BlogImageEntity blogImage = new BlogImageEntity();
        blogImage.setLocal(path);
        // Both the local and the large path point at the same file.
        blogImage.setLarge(path);
        blogImages.add(blogImage);
        DynamicImageEntity dynamicImage = new DynamicImageEntity();
        dynamicImage.setLocal(path);
        dynamicImages.add(dynamicImage);
    }

    private void removePicture(String path) {
        for (int i = 0; i < blogImages.size(); i++) {
            // Only the first picture with this path is removed; duplicates stay.
            if (path.equals(blogImages.get(i).getLocal())) {
                blogImages.remove(i);
                dynamicImages.remove(i);
                // The album entry at the same index is removed only if the album list is long
                // enough to have one.
                if (userPhotos.getAlbumInfos() != null && userPhotos.getAlbumInfos().size() > i) {
                    userPhotos.getAlbumInfos().remove(i);
                }
                break;
            }
        }
        // The grid is rebuilt even if no path matched.
        rebuildGrid();
    }

    /**
     * Redraws the grid from the pictures picked, with the add cell while there is room.
     */
    private void rebuildGrid() {
        imageEntities.clear();
        imageEntities.addAll(blogImages);
        // For example, three pictures give four cells, and nine pictures give nine cells with no
        // add cell. A video post never gets the add cell.
        if (blogImages.size() < MAX_PICTURES && TextUtils.isEmpty(videoPath)) {
            imageEntities.add(new BlogImageEntity());
        }
        if (blogImages.isEmpty()) {
            // With no pictures left there is nothing to edit, so edit mode ends and the done
            // button hides.
            imageEditMode = false;
        }
        refreshDeleteButtons(!imageEditMode);
    }

    /**
     * Shows (editing) or hides (closed) the delete marks of the pictures and the done button.
     */
    void refreshDeleteButtons(boolean closed) {
        closeEditButton.setVisibility(closed ? View.GONE : View.VISIBLE);
        // Closing also resets the drag state, so delete marks can show again on the next edit.
        if (closed) {
            dragStarted = false;
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * While a picture is dragged the delete marks are hidden; they come back with the next edit.
     */
    void updateDeleteIcon(boolean visible) {
        // Only hiding has an effect on state; passing true just redraws, and the marks come back
        // after refreshDeleteButtons(true).
        if (!visible) {
            dragStarted = true;
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Draws the share choices; which is the toggle just tapped (0 none).
     */
    void refreshShareIcon(int which) {
        // The toggle fields are flipped by the click listeners before they call this with 1, 2 or
        // 3.
        firstShareIcon.setSelected(firstToggle);
        secondShareIcon.setSelected(secondToggle);
        thirdShareIcon.setSelected(thirdToggle);
        // A toast appears only when the toggle just tapped is now on; turning one off is silent.
        if (which == 1 && firstToggle) {
            ToastUtil.show("发布后分享到朋友圈");
        } else if (which == 2 && secondToggle) {
            ToastUtil.show("发布后分享到QQ空间");
        } else if (which == 3 && thirdToggle) {
            ToastUtil.show("发布后分享到微博");
        }
    }

    /**
     * Opens the place picker; the place comes back to onActivityResult.
     */
    void openLocation() {
        // Started with REQUEST_LOCATION so the chosen place arrives in onActivityResult.
        ARouter.getInstance().build("/app/DynamicBaiDuLoactionActivity").navigation(this, REQUEST_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LOCATION) {
            locationInfo = (DynamicPositionEntity) data.getSerializableExtra("dynamic_KEY_DYNAMIC_POSITION");
            if (locationInfo != null) {
                // The place name is preferred; otherwise the city is used, and toSafeString keeps
                // it from being null.
                locationAddress = StringUtils.isNotEmpty(locationInfo.getName()) ? locationInfo.getName()
                        : StringUtils.toSafeString(locationInfo.getCity());
                positionText.setText(locationAddress);
                positionImage.setSelected(true);
                positionSelectImage.setImageResource(R.drawable.dynamic_release_position_n);
            }
        } else if (requestCode == 188 || requestCode == 189) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (media != null) {
                for (LocalMedia localMedia : media) {
                    // An empty compressed path falls back to the original path.
                    String path = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
                    addPicture(path);
                    DragUserAlbumInfo info = new DragUserAlbumInfo();
                    info.m_saveName = path;
                    // Appended even if addPicture skipped the path.
                    userPhotos.getAlbumInfos().add(info);
                }
            }
            rebuildGrid();
            // The grid's row count may have changed, so the height update is posted again.
            scrollContent.post(new PublicActivityListHeightUpdater(this));
        } else if (requestCode == 1000) {
            // current_num is the index of the picture to drop; a missing value (-1) or an index
            // outside blogImages does nothing.
            int index = data.getIntExtra("current_num", -1);
            if (index >= 0 && index < blogImages.size()) {
                removePicture(blogImages.get(index).getLocal());
            }
        }
    }

    /**
     * Sends the post: a video post is processed and uploaded by DynamicVideoPublishTask, a picture
     * or text post by DynamicPicturePublishTask. The draft is dropped once the server has it.
     */
    private void publish() {
        if (publishing) {
            return;
        }
        // The text is trimmed, so text made only of spaces counts as empty.
        String content = editText.getText().toString().trim();
        // remainCount is negative when the text is too long. For example, 145 characters against
        // 140 gives -5, so the post is refused with a toast.
        if (remainCount < 0) {
            ToastUtil.show("最多" + maxLength + "个字");
            return;
        }
        // A post needs at least one of text, pictures or a video.
        if (TextUtils.isEmpty(content) && blogImages.isEmpty() && TextUtils.isEmpty(videoPath)) {
            ToastUtil.show("说点什么吧");
            return;
        }
        publishing = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_PUBLISH_START));
        // Both success and network errors go through onPublished, with null standing for an error,
        // so the publishing flag is cleared either way.
        AsyncCallback<DynamicResult> callback = new AsyncCallback<DynamicResult>() {
            @Override
            public void onResult(DynamicResult result) {
                onPublished(result);
            }

            @Override
            public void onError(NetError error) {
                onPublished(null);
            }
        };
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // These stay 0 and the cover stays null if the metadata or the frame cannot be read.
            int width = 0;
            int height = 0;
            int rotation = 0;
            int bitrate = 0;
            String cover = null;
            try {
                retriever.setDataSource(videoPath);
                width = StringUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = StringUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                rotation = StringUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                bitrate = StringUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                // The frame at time 0 is written as a JPEG at quality 85 into the cache directory,
                // under a timestamped name so covers do not clash.
                Bitmap frame = retriever.getFrameAtTime(0);
                if (frame != null) {
                    File coverFile = new File(getCacheDir(), "blog_cover_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(coverFile);
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.close();
                    cover = coverFile.getPath();
                }
            } catch (Exception e) {
                // A video that cannot be read is sent without its size and cover.
            } finally {
                // The retriever is released on every path, and errors from the release itself are
                // swallowed.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            // The count goes up before the task starts, and onPublished lowers it again for video
            // posts.
            UploadConfig.videoUploadCount++;
            new DynamicVideoPublishTask(StringUtils.toSafeString(topicType), width, height, content, "", rotation,
                    bitrate, videoPath, cover, locationInfo, callback).executeTask((Object[]) new String[0]);
        } else {
            // Paths follow the grid order, which is the order they were picked, minus any removed.
            List<String> paths = new ArrayList<>();
            for (BlogImageEntity image : blogImages) {
                paths.add(image.getLocal());
            }
            new DynamicPicturePublishTask(StringUtils.toSafeString(topicType), content, paths, locationInfo, callback)
                    .executeTask((Object[]) new String[0]);
        }
        // The screen closes right after the task starts, so the outcome reaches the user only by
        // toast and broadcast.
        ToastUtil.show("动态发布中...");
        finish();
    }

    private void onPublished(DynamicResult result) {
        // The check keeps the counter from dropping below zero.
        if (!TextUtils.isEmpty(videoPath) && UploadConfig.videoUploadCount > 0) {
            UploadConfig.videoUploadCount--;
        }
        publishing = false;
        // An errno of 0 means success; anything else, or a null result, counts as a failure.
        if (result != null && result.getErrno() == 0) {
            // The stored draft is deleted only after a successful publish, so a failed post keeps
            // its draft.
            DynamicDraftEntity draft = DynamicDraftDao.getInstance().getDraft();
            if (draft != null) {
                DynamicDraftDao.getInstance().deleteDraft(draft);
            }
            Intent intent = new Intent(BroadcastActions.ACTION_BLOG_PUBLISH_SUCCESS);
            intent.putExtra("blogid", result.getBlog_id());
            sendBroadcast(intent);
        } else {
            // A message from the server is shown if one is present; otherwise a generic failure
            // text is shown.
            if (result != null && StringUtils.isNotEmpty(result.getContent())) {
                ToastUtil.show(result.getContent());
            } else {
                ToastUtil.show("动态发布失败");
            }
            sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_PUBLISH_FAILED));
        }
    }
}
