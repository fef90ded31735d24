/*
 * Compound layout that shows one text line above a vertical list of pictures fed by
 * AboutMeDataUserInfoAdapter. Both setters copy incoming pictures into the one picList the adapter
 * was built on, then call notifyDataSetChanged to refresh the list. Tapping a picture turns the
 * whole current list into album entries tagged with the last stored userId and opens the photo
 * viewer. setDataWithLayout also picks between two texts, fixes text color and size, and sets list
 * margins and a narrower image width.
 */
package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.core.core.core.utils.AppUtils
import com.iliaohl.R
import com.obdario.common.util.MiscUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.me.model.bean.UserAboutMeDataBean
import com.obdario.me.view.adapter.AboutMeDataUserInfoAdapter
import com.obdario.model.entity.DragUserAlbumInfo
import com.obdario.user.model.UserPhotos

/**
 * 关于我的资料自定义view
 */
class AboutMeDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {
    private var adapter: AboutMeDataUserInfoAdapter? = null
    private var textView: TextView? = null
    /**
     * The adapter holds this same instance, so updates go through clear and addAll in place rather
     * than through a new list.
     */
    private val picList = ArrayList<UserAboutMeDataBean.DataBean.PicData>()
    private var recyclerView: RecyclerView? = null
    /**
     * Stamped onto every album entry when a picture is tapped; it stays empty until a setter runs,
     * and it becomes empty when a setter receives null.
     */
    private var userId = ""

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = inflate(context, R.layout.layout_about_me_data_userinfo, this)
        recyclerView = view.findViewById(R.id.rv_pic)
        adapter = AboutMeDataUserInfoAdapter(picList)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter
        // The album is rebuilt from picList on every tap, so it reflects the latest setter call,
        // and position indexes both lists alike.
        adapter?.setOnItemClickListener { adapter, view, position ->
            //查看大图
            val u = UserPhotos()
            val list: ArrayList<DragUserAlbumInfo> = ArrayList()
            for (photo in picList) {
                val info = DragUserAlbumInfo()
                info.m_imageNetWorkUrl = photo.url
                info.m_icoNetWorkUrl = photo.url
                info.userid = userId
                info.status = "1"
                list.add(info)
            }
            u.setAlbumInfos(list)
            MiscUtils.startPhotos(u, position, "", 6)
        }
        textView = view.findViewById(R.id.tv_txt)
    }

    /**
     * Replaces the text and the pictures; a null list leaves the list empty. The list is visible
     * only when AppUtils.isNotEmpty(picList) returns true, otherwise it is GONE.
     */
    fun setData(tvTxt: String?, picList: List<UserAboutMeDataBean.DataBean.PicData>?, userId: String?) {
        textView?.text = tvTxt
        // Null becomes an empty string so the field never holds null.
        this.userId = userId ?: ""
        this.picList.clear()
        if (picList != null) {
            this.picList.addAll(picList)
        }
        if (AppUtils.isNotEmpty(this.picList)) {
            recyclerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.GONE
        }
        // Image width is the screen width minus AppUtils.dpToPx(..., 60). setDataWithLayout subtracts 100
        // instead.
        adapter?.setImageWidth(ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.instance, 60))
        adapter?.notifyDataSetChanged()
    }


    fun setDataWithLayout(tvYes: String?, tvMatchmaker: String?, picList: List<UserAboutMeDataBean.DataBean.PicData>?,
                          userId: String?) {
        // This is true only for a non-empty string: null yields null and empty yields true, and
        // both fall back to tvYes. Example: tvMatchmaker = "" shows tvYes.
        if (tvMatchmaker?.isNullOrEmpty() == false) {
            textView?.text = tvMatchmaker
            textView?.setTextColor(ApplicationBase.instance.resources.getColor(R.color.common_c_666666))
        } else {
            textView?.text = tvYes
            textView?.setTextColor(ApplicationBase.instance.resources.getColor(R.color.common_c_666666))
        }
        // Text size, color and the margins below are set only here; a later setData call leaves
        // whatever this method applied.
        textView?.textSize = 14f
        this.userId = userId ?: ""
        this.picList.clear()
        if (picList != null) {
            this.picList.addAll(picList)
        }
        if (AppUtils.isNotEmpty(this.picList)) {
            recyclerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.GONE
        }
        // Requires the RecyclerView to carry RelativeLayout params; otherwise the cast throws.
        val layoutParams = recyclerView?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = AppUtils.dpToPx(ApplicationBase.instance, 13)
        layoutParams.rightMargin = AppUtils.dpToPx(ApplicationBase.instance, 13)
        // A negative top margin pulls the list 3 dp up over whatever sits above it.
        layoutParams.topMargin = -AppUtils.dpToPx(ApplicationBase.instance, 3)
        layoutParams.bottomMargin = AppUtils.dpToPx(ApplicationBase.instance, 3)
        recyclerView?.layoutParams = layoutParams
        // Example: if dpToPx(…, 100) returns 300 and screenWidth is 1080, images get 780 px.
        adapter?.setImageWidth(ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.instance, 100))
        adapter?.notifyDataSetChanged()
    }
}
