/*
 * Binds three kinds of rows in a story detail list. Type 1 is a header with either a video cover
 * or a picture banner, plus status, description, avatar and an optional reward link. Type 2 is one
 * comment, and type 3 is a section title. The constructor registers each type's layout, starts a
 * comment presenter and reads the screen width that sizes the header media. Most taps are only
 * registered as child clicks, so the adapter's owner handles them. Set userId before rows bind,
 * because comment long-press reads it at bind time and photo navigation reads it on click.
 */
package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import core.core.core.core.utils.AppUtils

import com.rensavio.android.sdk.app.base.AppContext
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.utils.log.LogUtils
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView
import com.iliaohl.R
import com.rensavio.obdario.history.presenter.HistoryPresenterImpl
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.c.b_2
import com.youth.banner.loader.LoveHistoryBannerLoader

import java.io.Serializable
import java.util.regex.Pattern

class LoveHistoryDetailAdapter(data: List<LoveHistoryDetailEntity>?) : BaseMultiItemQuickAdapter<LoveHistoryDetailEntity, BaseViewHolder>(data) {
    /**
     * Holds the banner of the most recently bound header row so callers can reach it. It stays
     * null until a type-1 row binds.
     */
    var banner: Banner? = null
        private set
    /**
     * This starting value is overwritten in init with the screen width in pixels. The header media
     * height is computed from it.
     */
    private var imageWidth = 100f
    /**
     * A width-to-height ratio above maxRatio or below minRatio is clamped to that bound when
     * sizing the header media.
     */
    private val maxRatio = 1.3321492007104796.toFloat()
    private val minRatio = 0.7522567703109327.toFloat()
    private var moduleService: IObdarioModuleSeivice? = null
    /**
     * Compared with the session user id to decide whether comments allow long-press, and passed as
     * fromUserId to the photo viewer.
     */
    var userId: String? = ""
    private var commentPresenter: HistoryPresenterImpl? = null

    /**
     * Binds one row according to its itemType. A null item leaves the holder unchanged, and types
     * other than 1, 2 and 3 bind nothing.
     */
    override fun convert(helper: BaseViewHolder, item: LoveHistoryDetailEntity?) {
        if (item == null) return
        when (item.itemType) {
            1 -> {
                val imageViewVideoCover = helper.getView<ImageView>(R.id.imageViewVideoCover)
                val imageViewVideoCoverPlay = helper.getView<ImageView>(R.id.imageViewVideoCoverPlay)
                val layoutPosition = helper.getView<LinearLayout>(R.id.layoutPosition)
                val bannerView = helper.getView<Banner>(R.id.banner)
                // Assigned on every type-1 bind, so the field always follows the latest header
                // holder.
                banner = bannerView
                // Skipped when the service or its value is null; otherwise the value is converted
                // to Int and passed to the banner.
                val number = moduleService?.getAlbumStopTime()
                number?.let { bannerView.b(it.toInt()) }
                val textViewCurrent = helper.getView<TextView>(R.id.textViewCurrent)
                val textViewTotal = helper.getView<TextView>(R.id.textViewTotal)
                val frameLayout = helper.getView<FrameLayout>(R.id.frameLayout)
                val layoutSpace = helper.getView<LinearLayout>(R.id.layoutSpace)
                // Any failure is swallowed and the frame keeps its current height: a missing width
                // or height makes the !! throw, and a non-numeric string fails to parse.
                try {
                    val widthStr = item.entity?.width
                    val width = widthStr!!.toFloat()
                    val heightStr = item.entity?.height
                    val height = heightStr!!.toFloat()
                    LogUtils.log(BaseQuickAdapter.TAG, "imageWidth:$imageWidth")
                    LogUtils.log(BaseQuickAdapter.TAG, "width:$width")
                    LogUtils.log(BaseQuickAdapter.TAG, "height:$height")
                    var realeHeight = imageWidth
                    // On a 1080 px screen, 1000x1000 gives ratio 1, which is inside the range, so
                    // the height is 1080. 2000x500 gives ratio 4, which is clamped to maxRatio, so
                    // the height is 1080 / 1.332, about 810.
                    val raiao = width / height
                    LogUtils.log(BaseQuickAdapter.TAG, "宽高比:$raiao")
                    // The comparisons are strict, so a ratio exactly equal to a bound matches no
                    // branch. NaN from 0/0 also matches none, and in both cases the height stays
                    // equal to the width; a zero height alone gives Infinity and is clamped.
                    if (raiao < maxRatio && raiao > minRatio) { //宽度比正常
                        LogUtils.log(BaseQuickAdapter.TAG, "宽度比正常")
                        realeHeight = imageWidth / raiao
                    } else if (raiao > maxRatio) { //宽度比大于
                        realeHeight = imageWidth / maxRatio
                        LogUtils.log(BaseQuickAdapter.TAG, "宽度比大于")
                    } else if (raiao < minRatio) { //宽度比小于
                        realeHeight = imageWidth / minRatio
                        LogUtils.log(BaseQuickAdapter.TAG, "宽度比小于,realeHeight:$realeHeight")
                    }
                    LogUtils.log(BaseQuickAdapter.TAG, "最后实际宽高:$imageWidth:$realeHeight")
                    // The cast requires the frame's parent to be a LinearLayout. Any other parent
                    // makes it throw, and the surrounding catch swallows that.
                    val linearLayout = frameLayout.layoutParams as LinearLayout.LayoutParams
                    linearLayout.height = realeHeight.toInt()
                    frameLayout.layoutParams = linearLayout
                } catch (e: Exception) {
                }
                // A non-empty video URL switches the header to video mode. The space and cover
                // views show, the page indicator hides, and the cover uses the first picture's
                // large URL when any pictures exist.
                if (AppHelper.isNotEmpty(item.entity?.video_url)) {
                    layoutSpace.visibility = View.VISIBLE
                    imageViewVideoCover.visibility = View.VISIBLE
                    imageViewVideoCoverPlay.visibility = View.VISIBLE
                    layoutPosition.visibility = View.GONE
                    if (AppUtils.isNotEmpty(item.entity?.pictures)) {
                        ImageLoader2.getInstance().displayImage(item.entity?.pictures?.get(0)?.large, imageViewVideoCover)
                    }
                    // Taps on the cover and on the play icon go to the adapter's owner as child
                    // clicks.
                    helper.addOnClickListener(R.id.imageViewVideoCover)
                    helper.addOnClickListener(R.id.imageViewVideoCoverPlay)
                } else {
                    // In picture mode the banner receives the picture list, a loader and a
                    // listener, and the counter shows the current page over the total.
                    layoutSpace.visibility = View.GONE
                    imageViewVideoCover.visibility = View.GONE
                    imageViewVideoCoverPlay.visibility = View.GONE
                    layoutPosition.visibility = View.VISIBLE
                    textViewTotal.text = item.entity?.pictures?.size.toString()
                    bannerView.a(item.entity?.pictures)
                            .a(LoveHistoryBannerLoader())
                            .a(object : b_2 {
                                override fun a(view: View?, adapter: PagerAdapter?, position: Int) {
                                    // Positions are 0-based, so the first page shows 1.
                                    textViewCurrent.text = (position + 1).toString()
                                }

                                // Opens the photo viewer at the tapped position with the full
                                // picture list and the userId. The banner's e() call runs before
                                // navigating.
                                override fun OnBannerClick(position: Int) {
                                    if (item.entity != null) {
                                        bannerView.e()
                                        ARouter.getInstance().build("/app/PhotosActivity")
                                                .withInt("curretPage", position) //当前位置
                                                .withString("fromUserId", userId) //用户id
                                                .withInt("KEY_PHOTOS_FROM_INDEX", 5)
                                                .withSerializable("previewSelectList", item.entity?.pictures as Serializable) //数据
                                                .navigation()
                                    }
                                }
                            })
                            .b()
                }
                helper.setText(R.id.textViewProgress, item.entity?.story_status)
                helper.setText(R.id.textViewDesc, item.entity?.description)
                helper.setText(R.id.textViewTime, item.entity?.subtitle)
                ImageLoader2.getInstance().loadImage(mContext, item.entity?.avatar, helper.getView<ImageView>(R.id.itemIvLoveStoryAuthor), ImageLoader2.DEFAULT_OPTIONS)
                val tvReward = helper.getView<TextView>(R.id.itemTvLoveStoryReward)
                // The reward text is parsed only when the whole string starts with <tag and ends
                // with </tag>. Any other text is kept as is.
                if (AppHelper.isNotEmpty(item.entity?.reward)) {
                    val originText = item.entity?.reward
                    var urlModel: TagUrlModel
                    if (AppHelper.isNullOrEmptyString(originText)) {
                        urlModel = TagUrlModel("", "")
                    } else {
                        urlModel = if (originText!!.startsWith("<tag") && originText.endsWith("</tag>")) {
                            try {
                                // For example, <tag url="x">Hi</tag> matches with group 2 = x and
                                // group 4 = Hi, so the row shows Hi and the model carries url x.
                                // When there is no match or an exception occurs, the model is
                                // built from the whole text with an empty second argument.
                                val matcher = Pattern.compile("<tag(.*?)url=\"(.*?)\"(.*?)>(.*?)</tag>").matcher(originText)
                                if (matcher.find()) {
                                    val model = TagUrlModel(originText, "")
                                    model.url = matcher.group(2)
                                    model.content = matcher.group(4)
                                    model
                                } else {
                                    TagUrlModel(originText, "")
                                }
                            } catch (e: Exception) {
                                TagUrlModel(originText, "")
                            }
                        } else {
                            TagUrlModel(originText, "")
                        }
                    }
                    tvReward.text = urlModel.content
                    tvReward.visibility = View.VISIBLE
                    // The model is kept on the view tag so the owner's handler for this child
                    // click can read the link.
                    tvReward.tag = urlModel
                    helper.addOnClickListener(R.id.itemTvLoveStoryReward)
                } else {
                    tvReward.visibility = View.GONE
                }
            }
            2 -> {
                val commentsHead = helper.getView<ImageView>(R.id.comments_head)
                ImageLoader2.getInstance().loadRoundImage(AppContext.context, item.commentEntity?.avatar, commentsHead, HistoryDimens.spacing)
                val commentsContent = helper.getView<TextView>(R.id.comments_content)
                helper.setText(R.id.comments_name, item.commentEntity?.nickname)
                helper.setText(R.id.comments_time, item.commentEntity?.dateline)
                helper.addOnClickListener(R.id.comments_head)
                // Long-press is enabled only when the logged-in user id equals userId. nullToEmpty
                // makes null and empty ids compare as equal.
                if (AppHelper.nullToEmpty(UserSession.getInstance().userId) == AppHelper.nullToEmpty(userId)) { //评论长按
                    helper.addOnLongClickListener(R.id.comments_ll) //整行长按
                    helper.addOnLongClickListener(R.id.comments_content) //单行评论长按
                } else {
                    // Holders are reused, so listeners attached during an earlier binding are
                    // cleared here when long-press is not allowed.
                    helper.getView<RelativeLayout>(R.id.comments_ll).setOnLongClickListener(null)
                    helper.getView<RensaVioEmojiTextView>(R.id.comments_content).setOnLongClickListener(null)
                }
                // Hands the comment id, the content view and the raw content to the presenter,
                // which fills in the text.
                commentPresenter?.showTextWithTag(item.commentEntity?.id, commentsContent, item.commentEntity?.content)
            }
            3 -> helper.setText(R.id.textViewTitle, item.slogan)
        }
    }

    /**
     * Runs after the property initializers, so imageWidth's 100f is replaced here before any row
     * binds. The item type numbers registered below are the ones convert switches on.
     */
    init {
        moduleService = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
        commentPresenter = HistoryPresenterImpl()
        commentPresenter?.start()
        addItemType(1, R.layout.love_item_detail_info_top) //头部
        addItemType(2, R.layout.love_item_comment) //评论实体
        addItemType(3, R.layout.love_item_comment_title) //评论标题
        imageWidth = AppUtils.getScreenWidth(AppContext.context).toFloat()
    }
}
