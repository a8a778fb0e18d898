/*
 * Lets the user drag the left and right edges of a highlighted window across the view's width and
 * reports the window as fractions of that width. The positions live in the pixel fields
 * seekBarLeftX and seekBarRightX: setValue and setMinDif set them from fractions, onTouchEvent
 * moves them, and onDraw paints the frame, handles, dimmed outside areas and an optional position
 * line from them. setMinDif and setValue read getWidth(), so both need to run after layout.
 * setMinDif resets the right edge, so setValue has to come after it when both are used.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class VideoRangeSeekBar extends View {

    /**
     * These states record which handle a touch grabbed, and the same numbers are passed as the
     * index argument of onValueChanged.
     */
    public static final int SEEK_STATE_IDLE = 0;
    public static final int SEEK_STATE_LEFT = 1;
    public static final int SEEK_STATE_RIGHT = 2;

    private onSeekListener listener;

    public interface onSeekListener{
        void onSeekStart();
        void onSeekEnd();
        /**
         * min and max are the edge positions divided by the view width; index tells which edge
         * moved.
         */
        void onValueChanged(float min, float max, int index);
    }
    private int horizontalPadding;
    private int verticalPadding;
    private int verticalLineSpace;
    private int verticalLineHeight;
    private int seekBarHeight;
    private int seekBarMinWidth;
    private int seekSlop;
    private int lastX;
    /**
     * A fraction from 0 to 1 of the space between the two handles, used to place the position
     * line.
     */
    private float framePercent;
    private Paint paint;
    private int seekState = SEEK_STATE_IDLE;

    private boolean seekEnabled = true;

    public VideoRangeSeekBar(Context context) {
        super(context);
        init();
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // In the layout editor no sizes or paint are set up; onDraw returns early there too, so
        // the null paint is not used.
        if(isInEditMode()){
            return;
        }
        paint = new Paint();
        // A touch within 24dp plus the handle width of an edge counts as grabbing that edge.
        seekSlop = PlatformUtil.dip2px(24);
        horizontalPadding = PlatformUtil.dip2px(8);
        verticalLineHeight = PlatformUtil.dip2px(16);
        verticalLineSpace = PlatformUtil.dip2px(1);
        verticalPadding = PlatformUtil.dip2px(2);
        seekBarHeight = PlatformUtil.dip2px(40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isInEditMode()){
            return;
        }
        int left = seekBarLeftX;
        int right = seekBarRightX;
        // The bar is 40dp tall and centered vertically, however tall the view is.
        int top = getHeight()/2 - seekBarHeight/2;
        int bottom = getHeight()/2 + seekBarHeight/2;
        //draw seekbar边框
        paint.setColor(ContextCompat.getColor(getContext(),R.color.primary_blue));
        // Strips 2dp thick along the top and bottom join the handles, and the handles are 8dp-wide
        // blocks at each edge of the window.
        canvas.drawRect(left+horizontalPadding,top,right-horizontalPadding,top+verticalPadding,paint);
        canvas.drawRect(left+horizontalPadding,bottom-verticalPadding,right-horizontalPadding,bottom,paint);
        canvas.drawRect(left,top,left+horizontalPadding,bottom,paint);
        canvas.drawRect(right-horizontalPadding,top,right,bottom,paint);
        //两侧灰色
        paint.setColor(ContextCompat.getColor(getContext(),R.color.black_800));
        // The area outside the window, from 0 to left and from right to the view width, is dimmed.
        canvas.drawRect(0,top,left,bottom,paint);
        canvas.drawRect(right,top,getWidth(),bottom,paint);
        //spec draw
        paint.setColor(ContextCompat.getColor(getContext(),R.color.white_500));
        paint.setStrokeWidth(PlatformUtil.dip2px(1));
        canvas.drawLines(new float[]{
                left+horizontalPadding/2-verticalLineSpace, getHeight()/2-verticalLineHeight/2, left+horizontalPadding/2-verticalLineSpace, getHeight()/2+verticalLineHeight/2,
                left+horizontalPadding/2+verticalLineSpace, getHeight()/2-verticalLineHeight/2, left+horizontalPadding/2+verticalLineSpace, getHeight()/2+verticalLineHeight/2,
                right-horizontalPadding/2-verticalLineSpace, getHeight()/2-verticalLineHeight/2, right-horizontalPadding/2-verticalLineSpace, getHeight()/2+verticalLineHeight/2,
                right-horizontalPadding/2+verticalLineSpace, getHeight()/2-verticalLineHeight/2, right-horizontalPadding/2+verticalLineSpace, getHeight()/2+verticalLineHeight/2
        }, paint);
        //当前时间比列
        if(showFrameLine) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.primary_blue));
            // framePercent is mapped onto the inside of the window, between the handles, e.g. with
            // left 100, right 500 and 16px handles, 0.5 gives 100 + 16 + 0.5 * 368 = 300.
            float currentFrameX = left + horizontalPadding + framePercent * (right - left - 2 * horizontalPadding);
            canvas.drawLine(currentFrameX, 0, currentFrameX, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed in both branches, so even a disabled bar keeps the gesture from its
        // parent's touch handling.
        if(seekEnabled) {
            int currentX = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The left handle is tested first, so when the window is narrow enough for
                    // both zones to overlap, the left one wins; a touch in neither zone grabs
                    // nothing but still reports a seek start.
                    if (currentX <= seekBarLeftX + horizontalPadding+seekSlop) {
                        seekState = SEEK_STATE_LEFT;
                    } else if (currentX >= seekBarRightX - horizontalPadding-seekSlop) {
                        seekState = SEEK_STATE_RIGHT;
                    } else {
                        seekState = SEEK_STATE_IDLE;
                    }
                    if(listener != null){
                        listener.onSeekStart();
                    }
                    lastX = currentX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (seekState == SEEK_STATE_IDLE) {
                        // With no handle grabbed, moves change nothing and the listener is not
                        // called.
                        return true;
                    } else if (seekState == SEEK_STATE_LEFT) {
                        // The edge moves by the finger's change since the last event, is clamped
                        // to the view, then pushed back to keep at least seekBarMinWidth between
                        // the edges, e.g. with right at 400 and a minimum of 100, dragging left to
                        // 350 sets it back to 300.
                        seekBarLeftX += (currentX - lastX);
                        if (seekBarLeftX < 0) {
                            seekBarLeftX = 0;
                        }
                        if (seekBarRightX - seekBarLeftX < seekBarMinWidth) {
                            seekBarLeftX = seekBarRightX - seekBarMinWidth;
                        }
                    } else if (seekState == SEEK_STATE_RIGHT) {
                        seekBarRightX += (currentX - lastX);
                        if (seekBarRightX > getWidth()) {
                            seekBarRightX = getWidth();
                        }
                        if (seekBarRightX - seekBarLeftX < seekBarMinWidth) {
                            seekBarRightX = seekBarLeftX + seekBarMinWidth;
                        }
                    }
                    invalidate();
                    if (listener != null) {
                        // Fractions use the full view width, e.g. 250px in a 1000px view reports
                        // 0.25.
                        float min = seekBarLeftX / ((float) getWidth());
                        float max = seekBarRightX / ((float) getWidth());
                        if (seekState == SEEK_STATE_IDLE) {
                            listener.onValueChanged(min, max, SEEK_STATE_IDLE);
                        } else if (seekState == SEEK_STATE_LEFT) {
                            listener.onValueChanged(min, max, SEEK_STATE_LEFT);
                        } else {
                            listener.onValueChanged(min, max, SEEK_STATE_RIGHT);
                        }
                    }
                    // lastX is updated after each move so that the next delta is measured from
                    // this event.
                    lastX = currentX;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling drops the grabbed handle, so later moves do nothing
                    // until the next down event.
                    seekState = SEEK_STATE_IDLE;
                    if(listener != null){
                        listener.onSeekEnd();
                    }
                    break;
            }
            return true;
        }else{
            return true;
        }
    }

    public void setOnSeekListener(onSeekListener listener){
        this.listener = listener;
    }

    private int seekBarLeftX;
    private int seekBarRightX;

    public void setValue(float min, float max){
        // Fractions become pixels using the current width; before layout the width is 0, so both
        // edges become 0.
        seekBarLeftX = (int) (min * getWidth());
        seekBarRightX = (int) (max * getWidth());
        invalidate();
    }



    public void setMinDif(float minDif) {
        // Moves the window's end to the right edge and sets the narrowest window allowed, e.g. 0.1
        // of a 1000px view keeps the edges at least 100px apart.
        seekBarRightX = getWidth();
        seekBarMinWidth = (int) (minDif * getWidth());
    }

    private boolean showFrameLine;
    public void showFrameLine(boolean show){
        // No redraw is requested here, so the change shows on the next invalidate, such as the one
        // from setFramePercent.
        showFrameLine = show;
    }

    public void setFramePercent(float percent){
        this.framePercent = percent;
        invalidate();
    }

    public void setSeekEnabled(boolean seekEnabled){
        this.seekEnabled = seekEnabled;
        invalidate();
    }

}
