/*
 * Runs the location-search screen: each edit of the search field either empties the result list,
 * shows the network toast once, or asks the presenter for keyword suggestions in the city of the
 * position passed in the arguments. Because the fragment is a LocationView, the
 * LocationSearchPresenter built in onViewCreated uses its suggestion constructor and hands itself
 * back through setPresenter. Results return through showPositions or onError. A picked item, or
 * null on cancel, goes to the hosting SelectLocationActivity. The position must be read in
 * onAttach before onViewCreated, which uses it to center the adapter.
 */
package com.obdario.common.fragment.kt

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.rensavio.android.sdk.net.NetError
import com.rensavio.android.sdk.util.toast.ToastUtils
import com.iliaohl.R
import com.obdario.common.activity.kt.SelectLocationActivity
import com.obdario.common.adapter.SelectPositionAdapter
import com.obdario.common.entity.PositionEntity
import com.obdario.common.location.LocationPresenter
import com.obdario.common.location.LocationSearchPresenter
import com.obdario.common.location.LocationView
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.network.api.NetworkUtils
import com.obdario.view.BaseFragment
import kotlinx.android.synthetic.main.activity_search_location.*

/**
 * 搜索位置
 */
class SearchLocationFragment : BaseFragment(), LocationView, View.OnClickListener, TextWatcher,
    SelectPositionAdapter.OnPositionSelectListener {

    // Read from the arguments under KEY_POSITION in onAttach. Its coordinates center the adapter
    // and its city scopes every suggestion request. While it is null, typing never sends a
    // request.
    private var position: PositionEntity? = null
    private val positions = mutableListOf<PositionEntity>()
    private var adapter: SelectPositionAdapter? = null
    private var presenter: LocationPresenter? = null
    // Limits the network toast to one per run of failures. afterTextChanged sets it when offline
    // and onError sets it on code 404. Only showPositions clears it, so the toast can appear again
    // only after a result list has arrived.
    private var networkErrorShown = false

    // Called back from the LocationSearchPresenter constructor during onViewCreated, which is the
    // only place the presenter reference is stored.
    override fun setPresenter(presenter: LocationPresenter?) {
        this.presenter = presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            position = it.getSerializable("KEY_POSITION") as PositionEntity?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.activity_search_location, container, false)
        return mRootView
    }

    // When shown again, clearing the text runs afterTextChanged, which empties the list and clears
    // the activity state before the keyboard reopens.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            val activity = mContext
            if (activity is SelectLocationActivity) {
                activity.hideInputMethod(activity, search_view)
            }
        } else {
            search_view.setText("")
            showKeyboard()
        }
    }

    // Destroying the presenter releases its search object and drops its view reference, so
    // suggestions that arrive later are not delivered to this fragment.
    override fun onDestroyView() {
        presenter?.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        search_view.addTextChangedListener(this)
        clear_view.setOnClickListener(this)
        cancel_view.setOnClickListener(this)
        refresh_layout.d(false)
        refresh_layout.h(false)

        // Without a position, the adapter is centered at 0.0, 0.0.
        adapter = SelectPositionAdapter(mContext, positions).apply {
            setCenterLocation(position?.latitude ?: 0.0, position?.longitude ?: 0.0)
            setOnPositionSelectListener(this@SearchLocationFragment)
        }

        recycler_view.apply {
            // Qualified because inside apply, a plain `adapter` would resolve to the
            // RecyclerView's own property.
            adapter = this@SearchLocationFragment.adapter
            addItemDecoration(CommItemDecoration.create(mContext, this@SearchLocationFragment.resources.getColor(R.color.common_divider_color), 1))
        }

        // Overload resolution picks the LocationView constructor here, which creates the
        // suggestion search and registers itself through setPresenter.
        LocationSearchPresenter(this)
        showKeyboard()
    }

    // Compares the event coordinates with clear_view's window position using strict bounds, so the
    // caller must pass window-relative coordinates. For a view at (600, 40) of size 48×48, only x
    // in (600, 648) and y in (40, 88) return true.
    fun isInClearArea(event: MotionEvent): Boolean {
        val location = IntArray(2)
        clear_view.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        val bottom = y + clear_view.height
        val right = x + clear_view.width
        return event.x > x && event.x < right && event.y > y && event.y < bottom
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.clear_view -> {
                // setText("") also triggers afterTextChanged, which empties the list.
                updateActivityState(false)
                search_view.setText("")
            }
            R.id.cancel_view -> {
                val activity = mContext
                if (activity is SelectLocationActivity) {
                    // Passing null tells the activity that no position was chosen.
                    activity.onPositionPicked(null)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // The empty check uses the raw length but the keyword is trimmed. So "  " sends an empty
    // keyword, while "ab" with a network, a position and a presenter sends requestSuggestion(city,
    // "ab").
    override fun afterTextChanged(s: Editable?) {
        if (search_view.length() == 0) {
            clear_view.visibility = View.GONE
        } else {
            clear_view.visibility = View.VISIBLE
        }
        val keyword = search_view.text.toString().trim()
        if (search_view.length() == 0) {
            positions.clear()
            adapter?.notifyDataSetChanged()
            updateActivityState(false)
        } else if (!NetworkUtils.isNetworkAvailable(true)) {
            if (!networkErrorShown) {
                networkErrorShown = true
                ToastUtils.showToast("网络异常，请检查网络")
            }
        } else {
            val position = position
            val presenter = presenter
            // If either one is missing, this keystroke sends nothing.
            if (position != null && presenter != null) {
                (presenter as LocationSearchPresenter).requestSuggestion(position.city, keyword)
            }
        }
    }

    // Replaces the whole list, scrolls back to the top and tells the activity whether any results
    // exist.
    override fun showPositions(dataList: List<PositionEntity>) {
        positions.clear()
        if (dataList.isNotEmpty()) {
            positions.addAll(dataList)
        }
        adapter?.notifyDataSetChanged()
        recycler_view.scrollToPosition(0)
        updateActivityState(positions.size > 0)
        networkErrorShown = false
    }

    // A null error is ignored. Code 404 is the code LocationSearchPresenter uses for network
    // errors and timeouts, so it shares the one-time toast. Other codes go to handleErrorAction.
    override fun onError(error: NetError?) {
        when {
            error == null -> return
            error.code == 404 -> {
                if (!networkErrorShown) {
                    networkErrorShown = true
                    ToastUtils.showToast("网络异常，请检查网络")
                }
            }
            else -> handleErrorAction(error)
        }
    }

    // Ignores -1 and any index outside the current positions list.
    override fun onItemClick(position: Int) {
        if (position == -1) {
            return
        }
        if (position >= positions.size) {
            return
        }
        val data = positions[position]
        val activity = mContext
        if (activity is SelectLocationActivity) {
            activity.onPositionPicked(data)
        }
    }

    private fun showKeyboard() {
        val activity = mContext
        if (activity is SelectLocationActivity) {
            activity.showInputMethod(activity, search_view)
        }
    }

    // Forwards whether the list has results to setOpenCheckSoftInput. Nothing happens if the host
    // is not a SelectLocationActivity.
    private fun updateActivityState(data: Boolean) {
        val activity = mContext
        if (activity is SelectLocationActivity) {
            activity.setOpenCheckSoftInput(data)
        }
    }
}
