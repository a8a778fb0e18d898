/*
 * Shows scenic-area albums as a vertical list. When there are two or more albums, it adds a
 * horizontal tab strip kept in sync with the list. The album list arrives as a JSON string in the
 * arguments, onCreate parses it with Gson, and initView feeds it to both adapters. Tapping a tab
 * jumps the list to that album and sets mIsAutoScroll, so the scroll listener does not re-select
 * tabs during the jump. Scrolling by hand selects and centers the tab of the first visible album.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ScenicAreaAlbumRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.ScenicAreaAlbumTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;

import java.lang.reflect.Type;
import java.util.List;

public class ScenicAreaAlbumFragment extends BaseFragment {

    private RecyclerView mAlbumTabRv;
    private RecyclerView mAlbumRv;
    private ScenicAreaAlbumRecyclerAdapter mAdapter;
    private List<CityServiceScenicAreaView.AlbumView> mAlbumViews;
    private ScenicAreaAlbumTabRecyclerAdapter mTabAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * True while a tab-driven jump is in progress. onScrolled ignores events until the scroll goes
     * idle or the user drags.
     */
    private boolean mIsAutoScroll;

    private IntConsumer mOnTabConsumer = new IntConsumer() {
        @Override
        public void accept(int position) {
            // Set before scrolling, so onScrolled events caused by this jump are ignored.
            mIsAutoScroll = true;
            mTabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(mAlbumTabRv, position, true);
            // An offset of 0 puts the chosen album at the top, so the first visible position
            // afterwards equals the tapped tab.
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle or a new drag ends auto-scroll mode; the settling state does not.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mIsAutoScroll = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mIsAutoScroll) {
                return;
            }
            // For example, if the user scrolls until album 3 is the first visible item, tab 3 is
            // selected and centered; the check below skips repeat work while album 3 stays first.
            int position = mLinearLayoutManager.findFirstVisibleItemPosition();
            if (position == mTabAdapter.getSelectedPosition()) {
                return;
            }
            mTabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(mAlbumTabRv, position, true);
        }
    };

    private void initView(View rootView) {
        mAlbumTabRv = rootView.findViewById(R.id.album_tab_rv);
        mAlbumRv = rootView.findViewById(R.id.album_rv);
        mAdapter = new ScenicAreaAlbumRecyclerAdapter();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mAlbumRv.setLayoutManager(mLinearLayoutManager);
        mAlbumRv.setAdapter(mAdapter);
        mAdapter.setData(mAlbumViews);

        // 不足2个图集时，不显示tab
        if (mAlbumViews == null || mAlbumViews.size() <= 1) {
            mAlbumTabRv.setVisibility(View.GONE);
            return;
        }
        // Reached only with two or more albums. With fewer, mTabAdapter stays null and the scroll
        // listener that uses it is never added.
        mAlbumTabRv.setVisibility(View.VISIBLE);
        mTabAdapter = new ScenicAreaAlbumTabRecyclerAdapter();
        mTabAdapter.setOnItemClickListener(mOnTabConsumer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mAlbumTabRv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(PlatformUtil.dip2px(20), RecyclerView.HORIZONTAL);
        mAlbumTabRv.addItemDecoration(itemDecoration);
        mAlbumTabRv.setAdapter(mTabAdapter);
        mTabAdapter.setData(mAlbumViews);
        // Added last, once the tab adapter exists, because onScrolled reads its selected position.
        mAlbumRv.addOnScrollListener(mOnScrollListener);
    }

    public static ScenicAreaAlbumFragment newInstance(String albumListStr) {
        ScenicAreaAlbumFragment fragment = new ScenicAreaAlbumFragment();
        Bundle args = new Bundle();
        args.putString("extra_album_list_str", albumListStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        Type type = new TypeToken<List<CityServiceScenicAreaView.AlbumView>>() {
        }.getType();
        // Gson returns null for a null or empty string, which initView treats as the no-tab case,
        // and the list adapter gets null.
        mAlbumViews = gson.fromJson(getArguments().getString("extra_album_list_str"), type);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scenic_area_album, container, false);
        initView(rootView);
        return rootView;
    }

}
