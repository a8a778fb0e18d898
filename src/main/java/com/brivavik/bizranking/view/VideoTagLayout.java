/*
 * Hosts draggable tag views over a video area and turns touches into tag taps, double taps, long
 * presses, drags and taps on empty space, all reported through OnTagClickListener. Tags are added
 * either at a stacked default spot or from saved ShortVideoTag data, and are kept in mViews, whose
 * indices are the positions passed to the callbacks. dispatchTouchEvent hit-tests visible children
 * on down and drags the hit tag once the finger leaves the move slop. It posts delayed messages to
 * TagClickHandler, which picks single or double click from mClickTagCount when the click delay
 * ends. The selected tag's start and end, as fractions of the video duration, are read and written
 * through the left and right value methods.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivavik.bizranking.network.bean.ShortVideoTag;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoTagLayout extends RelativeLayout {

    /**
     * Tags in insertion order; an index here is the position given to every listener callback, so
     * it must stay in step with the children added through addView.
     */
    private List<VideoTagView> mViews = new ArrayList<>();

    /**
     * Fallback size for placement and percentages while getWidth() or getHeight() is still 0
     * before the first layout.
     */
    private float mWidth, mHeight;

    private Context mContext;

    /**
     * Tag under the current gesture, set on down by containsTagView or by the no-argument
     * addVideoTagView, and cleared on up or cancel.
     */
    private VideoTagView mTouchView;

    private int lastX, lastY;

    private int mTagSpace;

    private OnTagClickListener mListener;

    public interface OnTagClickListener{
        void onTagSingleClick(int position);
        void onTagDoubleClick(int position);
        void onTagLongClick(int position);
        void onTagLocation(int position, int x, int y);
        void onLayoutClick();
    }

    public void setOnTagClickListener(OnTagClickListener listener){
        this.mListener = listener;
    }

    private int mVideoHorizontalMargin, mVideoVerticalMargin;

    private TagClickHandler mHandler;

    private static final int MSG_CLICK = 1;
    private static final int MSG_LONG_CLICK = 2;

    /**
     * Each down on a tag adds one; the click message reads it to choose single (1) or double (more
     * than 1) and then resets it to 0.
     */
    private int mClickTagCount;

    private boolean bTouchTagView;

    private int mDownX, mDownY;
    private long mDownTime;
    /**
     * Tag of the last qualifying short tap, which setVideoTagDirection and setDataBean act on.
     */
    private VideoTagView mClickView;
    private VideoTagView mSelectedView;

    private final int CLICK_TIME_SLOP = 300;
    private final int LONG_CLICK_TIME_SLOP = 1000;
    private final int MOVE_SLOP = 15;
    private final int MAX_TAG_COUNT = 5;

    public VideoTagLayout(Context context) {
        super(context);
        initView(context);
    }

    public VideoTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context){
        if (isInEditMode()){
            return;
        }
        mContext = context;
        int[] ints = PlatformUtil.getScreenDisplayMetrics();
        mVideoHorizontalMargin = PlatformUtil.dip2px(40);
        mVideoVerticalMargin = PlatformUtil.dip2px(170);
        mTagSpace = PlatformUtil.dip2px(10);
        mWidth = ints[0] - mVideoHorizontalMargin * 2;
        mHeight = ints[1] - mVideoVerticalMargin;
        mHandler = new TagClickHandler(this);
    }

    public void addVideoTagView(){
        VideoTagView view = new VideoTagView(mContext);

        view.setSelected(true);

        // The unmeasured tag reports 28dp high, so with the 10dp gap each step is 38dp: the first
        // tag goes 76dp above the middle, the second 38dp above, the third at the middle and the
        // fourth 38dp below.
        float x = mWidth / 2 - view.getViewWidth()/2;
        float y = mHeight / 2 - (view.getViewHeight()+mTagSpace)*(2-getChildCount());
        view.setTranslationX(x);
        view.setTranslationY(y);
        if (mSelectedView != null){
            mSelectedView.setSelected(false);
        }
        mTouchView = view;
        mSelectedView = view;
        if (mListener != null){
            // getChildCount() is read before addView, so it equals the new tag's index;
            // coordinates go out as whole percentages, e.g. x 270 in a width of 1080 gives 25.
            int posX = (int) (view.getX() / (getWidth()==0?mWidth:getWidth()) * 100);
            int posY = (int) (mTouchView.getY() / (getHeight()==0?mHeight:getHeight()) * 100);
            mListener.onTagLocation(getChildCount(), posX, posY);
        }
        mViews.add(view);
        addView(view);
    }

    public void addVideoTagView(ShortVideoTag tag, long duration){
        VideoTagView view = new VideoTagView(mContext);

        // Saved positions are percentages of the layout size, and times become fractions of
        // duration, e.g. start 2000 and end 5000 over 10000 give 0.2 and 0.5.
        float x = tag.getPositionX()/100f * (getWidth()==0?mWidth : getWidth());
        float y = tag.getPositionY()/100f * (getHeight()==0?mHeight:getHeight());
        view.setX(x);
        view.setY(y);

        view.setLeftValue(tag.getStartTime() / (float)duration);
        view.setRightValue(tag.getEndTime() / (float)duration);

        view.setVideoTagDirection(tag.getDirection());

        SimpleTargetView bean = new SimpleTargetView();
        bean.setTitle(tag.getContent());
        bean.setTargetId(tag.getTargetId());
        bean.setTargetType(tag.getTargetType());
        bean.setPhotoUrl(tag.getIcon());
        view.setDataBean(bean);

        mViews.add(view);
        addView(view);
    }

    public void setSelectedVideoTagView(int position){
        // Other tags are deselected and hidden unless their range overlaps the chosen one: with
        // the chosen tag at 0.2–0.5, a tag at 0.6–0.9 is hidden and one at 0.4–0.7 stays. An
        // out-of-range position only clears the selection.
        if (position >= 0 && position < mViews.size()){
            VideoTagView currentView = mViews.get(position);
            for (int i = 0; i < mViews.size(); i++){
                VideoTagView destView = mViews.get(i);
                if (i == position){
                    destView.setVisibility(VISIBLE);
                    destView.setSelected(true);
                    mSelectedView = destView;
                }else {
                    destView.setSelected(false);
                    if (destView.getLeftValue() > currentView.getRightValue() || destView.getRightValue() < currentView.getLeftValue()){
                        destView.setVisibility(GONE);
                    }else {
                        destView.setVisibility(VISIBLE);
                    }
                }
            }
        }else {
            mSelectedView = null;
        }
    }

    public void setVideoTagDirection(int direction){
        if (mClickView != null) {
            mClickView.setVideoTagDirection(direction);
        }
    }

    public float getLeftValue(){
        // With no selection the full range 0 to 1 is reported, and the setters below do nothing.
        return mSelectedView == null ? 0 : mSelectedView.getLeftValue();
    }

    public void removeVideoTagView(int position){
        // An invalid position throws from mViews.get; after removal every later tag's position
        // drops by one.
        removeView(mViews.get(position));
        mViews.remove(position);
    }

    public float getRightValue(){
        return mSelectedView == null ? 1 : mSelectedView.getRightValue();
    }

    public void setRightValue(float value){
        if (mSelectedView == null){
            return;
        }
        mSelectedView.setRightValue(value);
    }

    public void setLeftValue(float value){
        if (mSelectedView == null){
            return;
        }
        mSelectedView.setLeftValue(value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int endX = (int) event.getX();
        int endY = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();

                // A down on a tag cancels a pending click so a quick second tap counts toward a
                // double tap, and posts a long press that fires after 1000 ms unless a move or up
                // removes it first.
                if (containsTagView(endX, endY)){
                    mHandler.removeMessages(MSG_CLICK);
                    mClickTagCount++;
                    mDownX = endX;
                    mDownY = endY;
                    bTouchTagView = true;

                    int position = mViews.indexOf(mTouchView);
                    Message message = Message.obtain();
                    message.what = MSG_LONG_CLICK;
                    message.obj = position;
                    mHandler.sendMessageDelayed(message, LONG_CLICK_TIME_SLOP);
                }else {
                    bTouchTagView = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //如果手指没有动过Touch View，不起作用
                if (bTouchTagView){
                    int diffX = endX-lastX;
                    int diffY = endY-lastY;
                    // Movement within 15 px of the down point is not applied, so the tag then
                    // moves only by later deltas and trails the finger by that first stretch.
                    if (Math.abs(endX-mDownX) >= MOVE_SLOP || Math.abs(endY-mDownY) >= MOVE_SLOP){
                        moveView(diffX, diffY);
                        mHandler.removeMessages(MSG_LONG_CLICK);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeMessages(MSG_LONG_CLICK);

                long currentTimeMillis = System.currentTimeMillis();

                if (mListener != null){
                    // A tap counts only if it lasted at most 300 ms and stayed within 15 px; its
                    // click is posted 300 ms later so a second tap can raise the count to 2. A
                    // held or dragged touch resets the count.
                    if (currentTimeMillis-mDownTime <= CLICK_TIME_SLOP){
                        if (bTouchTagView){
                            if (mDownX != -1 && mDownY != -1 && Math.abs(endX-mDownX) <= MOVE_SLOP && Math.abs(endY-mDownY) <= MOVE_SLOP){
                                mClickView = mTouchView;
                                int position = mViews.indexOf(mClickView);
                                Message message = Message.obtain();
                                message.what = MSG_CLICK;
                                message.obj = position;
                                mHandler.sendMessageDelayed(message, CLICK_TIME_SLOP);
                            }else {
                                mClickTagCount = 0;
                            }
                        }else {
                            mListener.onLayoutClick();
                        }
                    }else {
                        mClickTagCount = 0;
                    }
                    // A touch that began on a tag reports the tag's final place as percentages of
                    // the measured size.
                    if (bTouchTagView){
                        int posX = (int) (mTouchView.getX() / getWidth() * 100);
                        int posY = (int) (mTouchView.getY() / getHeight() * 100);
                        mListener.onTagLocation(mViews.indexOf(mTouchView), posX, posY);
                    }
                }
                // -1 marks no recorded down point; clearing mTouchView makes a stray move do
                // nothing in moveView.
                mDownX = -1;
                mDownY = -1;
                mTouchView = null;
                break;
        }
        lastX = endX;
        lastY = endY;
        return true;
    }

    /**
     * Picks the first visible child in child order whose bounds, translation included, contain the
     * point, and brings it to the front so it draws above the others.
     */
    private boolean containsTagView(int x, int y){
        boolean bContains = false;
        for (int i = 0; i < getChildCount(); i++){
            View view = getChildAt(i);
            if (view.getVisibility() != VISIBLE){
                continue;
            }
            int left = (int) view.getX();
            int top = (int) view.getY();
            int right = left+view.getWidth();
            int bottom = top + view.getHeight();
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)){
                mTouchView = (VideoTagView) view;
                mTouchView.bringToFront();
                bContains = true;
                break;
            }
        }
        return bContains;
    }

    private void moveView(int diffX, int diffY){
        if (mTouchView == null){
            return;
        }
        // Clamps translation to between 0 and layout size minus tag size; e.g. a 300 px tag at 900
        // in a 1080 px layout dragged by 50 stops at 780.
        int translationX = (int) (mTouchView.getTranslationX()+diffX);
        if (translationX <= 0){
            translationX = 0;
        }
        if (translationX >= getWidth()-mTouchView.getWidth()){
            translationX = getWidth()-mTouchView.getWidth();
        }
        int translationY = (int) (mTouchView.getTranslationY()+diffY);
        if (translationY <= 0){
            translationY = 0;
        }
        if (translationY >= getHeight()-mTouchView.getHeight()){
            translationY = getHeight()-mTouchView.getHeight();
        }
        mTouchView.setTranslationX(translationX);
        mTouchView.setTranslationY(translationY);
    }

    public void setDataBean(SimpleTargetView bean){
        if (mClickView != null){
            mClickView.setDataBean(bean);
        }
    }

    /**
     * Holds the layout weakly so a queued delayed message does not keep a detached layout
     * reachable; messages are dropped once the layout is gone or has no listener.
     */
    private static class TagClickHandler extends Handler{

        TagClickHandler(VideoTagLayout layout) {
            weakReference = new WeakReference<>(layout);
        }

        WeakReference<VideoTagLayout> weakReference;

        @Override
        public void handleMessage(Message msg) {
            VideoTagLayout layout = weakReference.get();
            if (layout == null || layout.mListener == null){
                return;
            }
            switch (msg.what){
                case MSG_CLICK:
                    if (layout.mClickTagCount == 1){
                        layout.mListener.onTagSingleClick((Integer) msg.obj);

                    }else if (layout.mClickTagCount > 1){
                        layout.mListener.onTagDoubleClick((Integer) msg.obj);

                    }
                    layout.mClickTagCount = 0;
                    break;
                case MSG_LONG_CLICK:
                    layout.mListener.onTagLongClick((Integer) msg.obj);
                    break;
            }
        }
    }
}
