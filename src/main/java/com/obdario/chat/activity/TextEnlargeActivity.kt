/*
 * Shows one chat message enlarged on its own screen, which fades in on open and fades out on
 * close. When the text is a single emoji and the screen was not opened from a reply, the emoji is
 * loaded as an image. Otherwise the text is drawn into the text view by an EmojiHelper, which is
 * started in onCreate and stopped and released in onDestroy. Tapping the container, or the text in
 * the text case, closes the screen.
 */
package com.obdario.chat.activity

import android.os.Bundle
import android.view.View

import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager
import com.iliaohl.R
import com.obdario.chat.view.face.EmojiHelper
import com.obdario.chat.view.face.FaceUtil
import com.obdario.common.util.DensityUtil
import com.obdario.common.util.StringUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_tetxt_enlarge.*

/**
 * 文本放大
 */
class TextEnlargeActivity : BaseObdaRioActivity(), View.OnClickListener {
    // Created and started in onCreate; onDestroy stops and then releases it, so it lives exactly
    // as long as the activity.
    private var textRenderer: EmojiHelper? = null
    private var defaultFaceConfig: FaceUtil.FaceConfig? = null
    private var defaultGifFaceConfig: FaceUtil.FaceConfig? = null
    private var chatText: String? = ""

    // When true, the text path is used even if the message is one emoji.
    private var fromReply = false

    override fun finish() {
        super.finish()
        // Called after super.finish() so the fade-out replaces the default exit transition.
        overridePendingTransition(R.anim.text_enlarge_no_anim, R.anim.text_enlarge_fade_out)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_text, R.id.rel_text -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the fade-in is used for this screen's entry while the
        // previous screen stays still.
        overridePendingTransition(R.anim.text_enlarge_fade_in, R.anim.text_enlarge_no_anim)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tetxt_enlarge)
        textRenderer = EmojiHelper(this)
        textRenderer?.setColor(R.color.common_c_2bb2ff)
        textRenderer?.start()
        chatText = intent.getStringExtra("KEY_CHAT_TEXT")
        fromReply = intent.getBooleanExtra("KEY_CHAT_FROM_REPLY", false)
        // Both conditions must hold: a single emoji from a reply still goes through the text
        // renderer below.
        if (EmojiManager.getInstance().isSingleEmoji(chatText) && !fromReply) {
            tv_text.visibility = View.GONE
            iv_single_emoji.visibility = View.VISIBLE
            ImageLoader2.getInstance().loadImage(
                this,
                EmojiManager.getInstance().getEmojiImage(chatText),
                iv_single_emoji,
                EmojiManager.getInstance().getLoadOptions(chatText)
            )
        } else {
            tv_text.visibility = View.VISIBLE
            iv_single_emoji.visibility = View.GONE
            textRenderer?.let { renderer ->
                val tag = System.currentTimeMillis().toString()
                val textView = tv_text
                val text = StringUtils.formatText(chatText)
                val faceType = FaceUtil.FaceType.DefaultFace
                if (defaultFaceConfig == null) {
                    // Built once and then reused, so later passes only reset its face type and
                    // size.
                    defaultFaceConfig = FaceUtil.FaceConfig(false, true)
                }
                defaultFaceConfig?.setFaceType(faceType, true)
                if (faceType == FaceUtil.FaceType.DefaultFace) {
                    // Default faces in the enlarged text are drawn at 10dp by 10dp, converted to
                    // pixels with the application context.
                    defaultFaceConfig?.setSize(
                        DensityUtil.dp2px(ApplicationBase.appContext, 10f),
                        DensityUtil.dp2px(ApplicationBase.appContext, 10f)
                    )
                }
                val faceConfig = defaultFaceConfig
                val gifFaceType = FaceUtil.FaceType.DefaultGifFace
                if (defaultGifFaceConfig == null) {
                    defaultGifFaceConfig = FaceUtil.FaceConfig(false)
                }
                defaultGifFaceConfig?.setFaceType(gifFaceType, true)
                if (gifFaceType == FaceUtil.FaceType.DefaultGifFace) {
                    defaultGifFaceConfig?.setSize(27, 27)
                }
                // Only the default face config is passed to the renderer.
                renderer.showText(tag, textView, text, faceConfig, true)
            }
            // The click listener is set only in the text branch, because the text view is hidden
            // in the emoji branch.
            tv_text.setOnClickListener(this)
        }
        // The container closes the screen in both branches.
        rel_text.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        textRenderer?.stop()
        textRenderer?.release()
    }
}
