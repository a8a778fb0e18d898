/*
 * Lays out a list of users as tappable tags, four to a row, inside a RelativeLayout. Each tag is
 * an inflated avatar-and-nickname item whose cover and enabled nickname mirror one entry of the
 * caller's boolean array. setData stores the list and the array, then waits for the parent's next
 * global layout to clear the old tags and add one tag per user. A tap flips that array entry in
 * place, so the caller's array always holds the current selection, and passes the position and new
 * state to the click listener, which is called without a null check and so has to be set before
 * any tap.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

public class HotFellowLayout extends RelativeLayout {

    private List<User> mHotFellows;
    private boolean[] mChecks;
    private HotFellowView.OnFellowClickListener mOnFellowClickListener;

    public HotFellowLayout(Context context) {
        super(context);
        init();
    }

    public HotFellowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotFellowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * lastIndex is the tag placed just before this one; its id is lastIndex + 1 because ids are
     * offset by one.
     */
    private void addTag(final int lastIndex, final int index) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the params built above are the ones applied by addView.
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.item_view_hot_fellow_group, null, false);
        final CircleAvatarView imageView = (CircleAvatarView) v.findViewById(R.id.avatar);
        imageView.setAvatar(CircleAvatarView.AvatarSize.SIZE_56, mHotFellows.get(index).getAvatarUrl());
        final TextView mNicknameTv = (TextView) v.findViewById(R.id.nick_name_tv);
        mNicknameTv.setText(mHotFellows.get(index).getNickname());
        // The array has to be at least as long as the user list, since it is indexed by the same
        // position.
        if (mChecks[index]) {
            v.findViewById(R.id.cover_layout).setVisibility(View.VISIBLE);
            mNicknameTv.setEnabled(true);
        } else {
            v.findViewById(R.id.cover_layout).setVisibility(View.INVISIBLE);
            mNicknameTv.setEnabled(false);
        }
        v.setId(index + 1);//注意动态布局中设置id值不能为0
        // Tag 0 sits at the top-left. Example: index 4 goes below tag id 4 (index 3) at the left
        // edge with a 24dp top margin; index 5 goes right of id 5 (index 4) with its top aligned
        // and a 24dp left margin.
        if (index == 0) {
            params.setMargins(0, 0, 0, 0);
        } else if (index % 4 == 0) {
            //如果tags不在同一行就把B放到A的左下角
            params.addRule(RelativeLayout.BELOW, lastIndex + 1);
            params.setMargins(0, PlatformUtil.dip2px(24), 0, 0);
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, lastIndex + 1);
            params.addRule(RelativeLayout.ALIGN_TOP, lastIndex + 1);
            params.setMargins(PlatformUtil.dip2px(24), 0, 0, 0);
        }
        // The click handler captures index and writes the shared array, so the toggle is visible
        // to whoever passed the array in.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChecks[index]) {
                    view.findViewById(R.id.cover_layout).setVisibility(View.INVISIBLE);
                    mChecks[index] = false;
                    mNicknameTv.setEnabled(false);
                } else {
                    view.findViewById(R.id.cover_layout).setVisibility(View.VISIBLE);
                    mChecks[index] = true;
                    mNicknameTv.setEnabled(true);
                }

                mOnFellowClickListener.onFellowClick(index, mChecks[index]);
            }
        });
        addView(v, params);
    }

    private void init() {
        // Gives the layout wrap-content size in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<User> hotFellows, boolean[] checks) {
        mHotFellows = hotFellows;
        mChecks = checks;

        // The view must already have a parent here; the tags are built against the parent's view
        // tree observer.
        final View initView = (View) getParent();

        // Tags are added on the parent's next global layout, in place of those of an earlier call.
        // The listener then removes itself, so each setData call adds tags only once.
        initView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeAllViews();
                for (int i = 0; i < mHotFellows.size(); i++) {
                    // For i = 0 lastIndex stays 0, but index 0 gets no placement rules, so it is
                    // never used.
                    int lastIndex = 0;
                    if (i != 0)
                        lastIndex = i - 1;
                    addTag(lastIndex, i);
                }
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT < 16) {
                    initView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    initView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    void setOnFellowClickListener(HotFellowView.OnFellowClickListener onFellowClickListener) {
        mOnFellowClickListener = onFellowClickListener;
    }

}
