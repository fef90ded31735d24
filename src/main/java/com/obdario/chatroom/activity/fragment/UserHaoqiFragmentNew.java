package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.iliaohl.R;

/**
 * 聊天室豪气榜面板: the panel the room screen shows over its messages; it holds the ranking list
 * (UserHaoqiListFragment) with the same arguments. While it is open the room keeps its fragment
 * area on resume.
 */
public class UserHaoqiFragmentNew extends Fragment {

    public static UserHaoqiFragmentNew instance = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_haoqi, container, false);
        instance = this;
        if (getChildFragmentManager().findFragmentById(R.id.fl_haoqi_list) == null) {
            UserHaoqiListFragment listFragment = new UserHaoqiListFragment();
            listFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.fl_haoqi_list, listFragment).commitAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance == this) {
            instance = null;
        }
    }
}
