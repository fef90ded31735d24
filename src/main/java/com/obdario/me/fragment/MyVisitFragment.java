/*
 * Shows the current user's visitor list, with an empty-state view as the alternative. Each time
 * the base lazy fragment reports the page visible, a new GetVisitorListAsynacTaskNew of type
 * "myvisit" starts. MyVisitListCallback then writes the result straight into this fragment's
 * package-visible fields: it refills the shared visitors list, stores the response bean and
 * switches between the list and the empty view. Tapping a row opens UserInfoDetailActivity for
 * that visitor, and the adapter's action callback can send an accost request. An event with code
 * "me_EVENT_CODE_007" redraws the list from the data already held, without fetching again.
 */
package com.obdario.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.iliaohl.R;
import com.obdario.accost.AccostListener;
import com.obdario.accost.AccostRequest;
import com.obdario.chat.adapter.VisitorListAdapter;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.me.view.view.MyVisitNoUser;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.helper.CommonHelper;

/**
 * 我的访客
 */
@BindEventMsg
public class MyVisitFragment extends BaseLazyFragment {

    private View                                  rootView;
    /**
     * Package-visible, like the other view and data fields, so MyVisitListCallback in the same
     * package can toggle and fill them.
     */
    ListView                                      listView;
    MyVisitNoUser                                 noUserView;
    /**
     * Created once and only refilled in place by the callback (clear, then addAll), so the adapter
     * built with it in onCreateView keeps working on the same list instance.
     */
    List<VisitorEntity>                                visitors        = new ArrayList<>();
    VisitorListAdapter                                 adapter;
    /**
     * Last successful "myvisit" response; the callback sets it before reading its button info for
     * the empty view.
     */
    GetVisitorListAsynacTaskNew.GetVisitorListBean visitorListBean;


    ActionCallback adapterListener = new ActionCallback() {
        @Override
        public void onAction(int actionType, Object param) {

        }

        @Override
        public void onAction(int actionType, Object param1, Object param2, Object param3) {
            // Only action type 102 is handled. For it, a String in param1 is passed to
            // AccostRequest with the source tag "visitorlist"; any other type, or a non-String
            // param1, does nothing.
            switch (actionType) {
                case 102:
                    if (param1 instanceof String) {
                        (new AccostRequest(getContext(), (String) param1, "visitorlist")).sendAccost(new AccostListener() {
                            @Override
                            public void onSuccess(Object result) {

                            }

                            @Override
                            public void onFailure(int errcode, String errmsg) {

                            }
                        });
                    }
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            VisitorEntity visitor = (VisitorEntity) adapterView.getItemAtPosition(i);
            // Both branches open the same screen with the same three extras. Only when
            // CommonHelper.isUserIdEqual is false for the visitor's userid is the avatar,
            // formatted by StringUtils.formatAvatarUrl, added under KEY_USERINFODETAIL_AVATAR.
            if (CommonHelper.isUserIdEqual(visitor.getUserid())) {
                Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "my_visitor");
                intent.putExtra("distance", "");
                intent.putExtra("userid", visitor.getUserid());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "my_visitor");
                intent.putExtra("distance", "");
                intent.putExtra("userid", visitor.getUserid());
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.formatAvatarUrl(visitor.getAvatar()));
                startActivity(intent);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so the list, adapter and loaded rows
        // survive. It must be detached from its old parent first, because Android refuses to add a
        // view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.activity_visitor_list, container, false);
            listView = (ListView) rootView.findViewById(R.id.listView);
            noUserView = (MyVisitNoUser) rootView.findViewById(R.id.myVisitNoUser);
            // Stays hidden until the callback gets an empty result.
            noUserView.setVisibility(View.GONE);
            adapter = new VisitorListAdapter(getActivity(), visitors, adapterListener);
            listView.setOnItemClickListener(itemClickListener);
            listView.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public void onLazyLoadVisible() {
        // A new task and callback are made on every visible event, so returning to the page
        // reloads the list. The type "myvisit" given to the callback must match the string it
        // checks, or the result is dropped after both views are hidden.
        GetVisitorListAsynacTaskNew task = new GetVisitorListAsynacTaskNew("myvisit", new MyVisitListCallback(this,"myvisit"));
        task.executeTask(new String[0]);
    }


    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // The base handler runs first. ThreadMode.MAIN delivers this on the main thread, which
        // notifyDataSetChanged needs; this event only redraws rows from the current visitors list.
        if ("me_EVENT_CODE_007".equals(event.getEventCode())) {

            adapter.notifyDataSetChanged();
        }
    }
}
