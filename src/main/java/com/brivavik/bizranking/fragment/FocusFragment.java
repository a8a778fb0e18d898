/*
 * Shows a default screen with a grid of suggested accounts to follow, each with a checked state.
 * onCreateView inflates the layout, then initView binds the views, and then intiData fills the
 * list. intiData must run second because it writes into mHotFellowView.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.view.HotFellowView;

import java.util.ArrayList;
import java.util.List;

public class FocusFragment extends BaseFragment {

    private ScrollView mDefaultLayout;
    private HotFellowView mHotFellowView;
    private TextView mAddToFollowTv;

    private List<User> mHotFellows; // 热门关注列表
    /**
     * This runs parallel to mHotFellows, with one flag per entry, and is indexed by the position
     * HotFellowView reports.
     */
    private boolean[] mChecks ;

    private void initView(View view){
        mDefaultLayout = view.findViewById(R.id.default_layout);
        mHotFellowView = view.findViewById(R.id.hot_fellow_view);
        mAddToFollowTv = view.findViewById(R.id.add_to_concern_item_tv);

        mAddToFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * This fills mHotFellows with 12 references to the same User, marks every entry as checked,
     * and hands both to the view before the click listener is attached.
     */
    private void intiData(){

        mHotFellows = new ArrayList<>();
        User test = new User.Builder().avatarUrl("http://img2.imgtn.bdimg.com/it/u=3529668476,3712653220&fm=21&gp=0.jpg").nickname("我是昵称").create();
        for (int i=0; i< 12; i++){
            mHotFellows.add(test);
        }

        // The flag array is sized from the list, so every position in the list has a flag.
        mChecks = new boolean[mHotFellows.size()];
        for (int i =0 ; i< mChecks.length ;i++){
            mChecks[i] = true;
        }

        mHotFellowView.setData(mHotFellows,mChecks);

        mHotFellowView.setOnFellowClickListener(mFellowClick);
    }


    private HotFellowView.OnFellowClickListener mFellowClick = new HotFellowView.OnFellowClickListener() {
        @Override
        public void onFellowClick(int position, boolean checked) {
            // The stored flag is replaced by the checked state the view reports, and the toast
            // then shows the stored value.
            mChecks[position] = checked;
            showToast(String.valueOf(position) + " checked : " + mChecks[position]);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus,container,false);

        initView(view);
        intiData();

        return view;
    }

}
