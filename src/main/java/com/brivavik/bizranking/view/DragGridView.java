/*
 * A GridView whose items can be reordered by long press and drag once drag is enabled and the
 * adapter is a DragGridAdapter. onInterceptTouchEvent records where the finger went down inside an
 * item. The long-press listener snapshots that item into a floating window. onTouchEvent then
 * moves the window and has the adapter move the item each time the finger enters another valid
 * cell, until up or cancel ends the drag. mDragPosition and mDragImageView together mark an active
 * drag, and closeWindow resets both and shows every child again.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.brivavik.bizranking.adapter.DragGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可长按拖动排序的GridView
 * <p>
 * A long press on an item starts editing (through {@link OnEnableEditMode}) and lifts a picture of
 * the item into a floating window that follows the finger. Passing over another item moves the
 * dragged one to its place through {@link DragGridAdapter#moveItem(int, int, boolean)}. Invalid
 * positions can neither be dragged nor be dropped on.
 */
public class DragGridView extends GridView {

    /**
     * Changed only through enableDrag; while false, a long press can only ask the listener to turn
     * edit mode on.
     */
    private boolean bDragEnabled;
    /**
     * Holds adapter positions, matched by contains against autoboxed ints, not child indexes.
     */
    private List<Integer> mInvalidPositions = new ArrayList<>();
    private OnEnableEditMode mOnEnableEditMode;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private ImageView mDragImageView;
    /**
     * 正在拖动的item当前所在位置，未拖动时为-1
     */
    private int mDragPosition = -1;
    /**
     * 按下点相对item左上角的偏移
     */
    private int mOffsetX, mOffsetY;

    public interface OnEnableEditMode {
        void onEnable();
    }

    public DragGridView(Context context) {
        super(context);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Used to add the floating picture as a separate window above the grid.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter check also guards the casts in onTouchEvent, which assume a
                // DragGridAdapter whenever a drag is active.
                if (mInvalidPositions.contains(position) || !(getAdapter() instanceof DragGridAdapter)) {
                    return false;
                }
                // A long press outside edit mode turns editing on first.
                if (!bDragEnabled && mOnEnableEditMode != null) {
                    mOnEnableEditMode.onEnable();
                }
                // Checked again because onEnable may call enableDrag(true) at once, letting the
                // same press start the drag; otherwise the press is left unconsumed.
                if (!bDragEnabled) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    // Measured at full height, as the grid sits in a scrolling sheet.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height of Integer.MAX_VALUE >> 2 lets the grid grow to the height of all its
        // rows, so it never scrolls itself; the shift keeps the size within the bits MeasureSpec
        // has for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setOnEnableEditMode(OnEnableEditMode onEnableEditMode) {
        this.mOnEnableEditMode = onEnableEditMode;
    }

    /**
     * 设置不可拖动、也不可被替换的位置
     */
    public void setInvalidPositions(List<Integer> invalidPositions) {
        // Keeps the caller's own list, so later changes the caller makes to it take effect.
        mInvalidPositions = invalidPositions == null ? new ArrayList<Integer>() : invalidPositions;
    }

    public void enableDrag(boolean enable) {
        bDragEnabled = enable;
        if (!enable) {
            // Turning drag off in the middle of a drag removes the floating picture at once.
            closeWindow();
        }
    }

    private void startDrag(View itemView, int position) {
        // Clears any picture left from an earlier drag, so only one floating window exists.
        closeWindow();
        // The 1×1 minimum keeps createBitmap from rejecting an item not yet laid out with zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, itemView.getWidth()), Math.max(1, itemView.getHeight()), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(bitmap));
        int[] location = new int[2];
        // The window starts at the item's screen position, so the picture appears exactly over the
        // item.
        itemView.getLocationOnScreen(location);
        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(bitmap);
        // The lifted item is drawn slightly see-through.
        mDragImageView.setAlpha(0.8f);
        mWindowParams = new WindowManager.LayoutParams();
        // A panel bound to this view's window token sits over the activity window, which requires
        // the grid to be attached when the drag starts.
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mWindowParams.token = getWindowToken();
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.gravity = Gravity.TOP | Gravity.START;
        // NOT_TOUCHABLE lets touches pass through the picture, so the grid keeps receiving the
        // move events.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mWindowParams.width = bitmap.getWidth();
        mWindowParams.height = bitmap.getHeight();
        mWindowParams.x = location[0];
        mWindowParams.y = location[1];
        mWindowManager.addView(mDragImageView, mWindowParams);
        mDragPosition = position;
        // The pressed item is hidden now, and hideDragPositionView hides again whichever child
        // holds mDragPosition after the next layout.
        itemView.setVisibility(INVISIBLE);
        hideDragPositionView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the press matters here: its offset inside the item keeps the picture at the same
        // spot under the finger, e.g. a press 30px right of an item's left edge gives mOffsetX 30,
        // so the window's x stays rawX − 30.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View itemView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (itemView != null) {
                mOffsetX = (int) ev.getX() - itemView.getLeft();
                mOffsetY = (int) ev.getY() - itemView.getTop();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active drag, the grid handles touches normally, including scrolling and item
        // clicks.
        if (mDragImageView == null || mDragPosition == -1) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mWindowParams.x = (int) ev.getRawX() - mOffsetX;
                mWindowParams.y = (int) ev.getRawY() - mOffsetY;
                mWindowManager.updateViewLayout(mDragImageView, mWindowParams);
                // Uses grid-local coordinates, so the target is the cell under the finger, not the
                // cell under the picture's corner.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Each crossing moves the item to the new cell and makes that cell the drag
                // position, so a long drag becomes a chain of single moves, e.g. 2→3 and then 3→4.
                if (target != INVALID_POSITION && target != mDragPosition && !mInvalidPositions.contains(target)) {
                    ((DragGridAdapter<?>) getAdapter()).moveItem(mDragPosition, target, true);
                    mDragPosition = target;
                    hideDragPositionView();
                }
                break;
            // Up and cancel end the drag the same way: the adapter is told with equal positions
            // and false, then the window closes.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ((DragGridAdapter<?>) getAdapter()).moveItem(mDragPosition, mDragPosition, false);
                closeWindow();
                break;
        }
        // Every event is consumed during a drag, so the grid neither scrolls nor fires clicks.
        return true;
    }

    /**
     * The item under the lifted picture stays hidden after the grid has been rebuilt.
     */
    private void hideDragPositionView() {
        // Posted so it runs after the moved data has been laid out; child i shows adapter position
        // i plus the first visible position.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    // An item stays hidden only while a picture still floats, so a drag closed
                    // before this runs leaves every child visible.
                    getChildAt(i).setVisibility(i + getFirstVisiblePosition() == mDragPosition && mDragImageView != null ? INVISIBLE : VISIBLE);
                }
            }
        });
    }

    /**
     * 移除拖动中的浮层，并显示所有item
     */
    public void closeWindow() {
        if (mDragImageView != null) {
            // The window is removed before the field is cleared, so the floating view is not left
            // attached.
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
        mDragPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter ends any drag, since mDragPosition would point into the old data.
        closeWindow();
        super.setAdapter(adapter);
    }
}
