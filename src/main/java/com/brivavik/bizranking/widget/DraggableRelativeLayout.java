/*
 * Lays children out as a grid of fixed-size cells in colCount columns and lets a long press drag
 * one child to a new cell. onLongClick picks the child under the last touch point recorded by
 * onTouch, and each move then follows the finger. animateGap slides the other children aside to
 * open a gap at the cell under the finger. On release, reorderChildren tells the listener and
 * re-adds the children in their new order, or layoutDragged snaps the child back. setColCount must
 * give a positive value before layout, because getPointFromIndex divides by it, and
 * setChildDimension must supply the cell size.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DraggableRelativeLayout extends RelativeLayout implements View.OnTouchListener, View.OnLongClickListener {
	private int childWidth;
	private int childHeight;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int paddingStart;
	/**
	 * Holds, per child index, the cell the child has been animated to, with -1 meaning its own
	 * index; only addView(View) and removeViewAt keep it the same length as the children.
	 */
	private List<Integer> currentPositions;

	private int colCount;
	/**
	 * Holds the last touch point, updated at the end of every onTouch; onLongClick uses it to find
	 * the pressed child, and moves use it to compute deltas.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Holds the cell the dragged child was last moved over, or -1 while no move has reached a
	 * valid cell.
	 */
	private int lastTarget=-1;

	/**
	 * Holds the index of the child being dragged, or -1 when no drag is in progress.
	 */
	private int dragged = -1;
	
	public interface OnRearrangeListener{
		public abstract void onRearrange(int oldIndex,int newIndex);
	}
	private OnRearrangeListener onRearrangeListener;
	
	public DraggableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets getChildDrawingOrder draw the dragged child last, so it appears above the others.
		setChildrenDrawingOrderEnabled(true);
		setOnTouchListener(this);
		setOnLongClickListener(this);
		currentPositions = new ArrayList<Integer>();
		horizontalSpacing = PlatformUtil.dip2px(12);
		verticalSpacing = PlatformUtil.dip2px(16);
		paddingStart = PlatformUtil.dip2px(16);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		currentPositions.add(-1);
	}
	
	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		currentPositions.remove(index);
	}

	public void setChildDimension(int width, int height) {
		childWidth = width;
		childHeight = height;
	}
	
	/**
	 * The dragged child moves to the last drawing slot and the children after it shift down by
	 * one; with 4 children and child 1 dragged, orders 0, 1, 2, 3 draw children 0, 2, 3, 1.
	 */
	protected int getChildDrawingOrder(int childCount, int order) {
		if (dragged == -1)
		    return order;
		else if (order == childCount - 1)
		    return dragged;
		else if (order >= dragged)
			return order + 1;
		return order;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// The dragged child is skipped so that a relayout during the drag does not pull it
			// away from the finger.
			if (i == dragged) 
				continue;

			Point newXY = getPointFromIndex(i);
			View target = getChildAt(i);
			target.layout(newXY.x, newXY.y, newXY.x+childWidth, newXY.y+childHeight);
		}
	}

	public boolean onTouch(View view, MotionEvent event) {
	    int x = (int) event.getX();
	    int y = (int) event.getY();

	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
		    case MotionEvent.ACTION_DOWN:
		        break;
		        
		    case MotionEvent.ACTION_MOVE:
		    	if (dragged < 0 || dragged >= getChildCount()) 
		    		break;
		    	
	    		int deltaX = x - lastX;
	    		int deltaY = y - lastY;

	            View draggedChild = getChildAt(dragged);
	            // The dragged child moves by the finger's movement since the previous event, not
	            // to an absolute position.
	            draggedChild.layout(draggedChild.getLeft()+deltaX, draggedChild.getTop()+deltaY, draggedChild.getRight()+deltaX, draggedChild.getBottom()+deltaY);

	            int dropTarget = getIndexFromCoordinate(x, y);
	            // The gap is animated only when the finger enters a new valid cell, not on every
	            // move.
	            if (lastTarget != dropTarget && dropTarget >= 0 && dropTarget < getChildCount()) {
	                animateGap(dropTarget);
	                lastTarget = dropTarget;
	            }
	            break;
	    		        
		    case MotionEvent.ACTION_UP:
		    	// Gives the parent back the right to intercept touches, which onLongClick had
		    	// taken away.
		    	getParent().requestDisallowInterceptTouchEvent(false);
		    	if (dragged >= 0 && dragged < getChildCount()){
		    		// Reaching any target cell reorders the children; a drag that never reached
		    		// one snaps back to its own cell.
		    		if (lastTarget != -1)
		    			reorderChildren();
		    		else
		    			layoutDragged(false);
		    		
			        lastTarget = -1;
			    	dragged = -1;
		    	} 
		    	break;
	    }
	    lastX = x;
	    lastY = y;
	    // While no drag is in progress this returns false, so the view's own touch handling still
	    // runs and can detect the long press.
	    return (dragged != -1);
	}

	public boolean onLongClick(View view) {
		// Stops a scrolling parent from taking over the gesture once the drag starts.
		getParent().requestDisallowInterceptTouchEvent(true);
        // This depends on onTouch having already stored the press position in lastX and lastY.
        int dragTarget = getIndexFromCoordinate(lastX, lastY);
        if (dragTarget >= 0 && dragTarget < getChildCount()) {
			dragged = dragTarget;
			layoutDragged(true);
        	return true;
        }
    	return false;
	}

    /**
     * Shifts each child between the dragged index and the target by one cell. Example with child 1
     * dragged to target 4: children 2, 3 and 4 move to cells 1, 2 and 3, while child 0 and
     * children 5 and later stay put.
     */
    private void animateGap(int target) {
        for (int i = 0; i < getChildCount(); ++i) {
        	if (i == dragged) 
        		continue;
        	
        	int newPos = i;
            if (dragged < target && i > dragged && i <= target)
                newPos--;
            else if (dragged > target && i >= target && i < dragged)
                newPos++;

            // Animate
            int oldPos = (currentPositions.get(i) == -1) ? i : currentPositions.get(i);
            Point oldXY = getPointFromIndex(oldPos);
            Point newXY = getPointFromIndex(newPos);

            View v = getChildAt(i);
            // TranslateAnimation offsets are measured from the child's laid-out position, so both
            // ends are converted from cell coordinates into offsets.
            Point oldOffset = new Point(oldXY.x - v.getLeft(), oldXY.y - v.getTop());
            Point newOffset = new Point(newXY.x - v.getLeft(), newXY.y - v.getTop());

            TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, oldOffset.x,
                    Animation.ABSOLUTE, newOffset.x, Animation.ABSOLUTE, oldOffset.y,
                    Animation.ABSOLUTE, newOffset.y);
            translate.setDuration(150);
            translate.setFillEnabled(true);
            // Fill-after keeps each child drawn at its new cell after the 150 ms animation, even
            // though its layout position is unchanged.
            translate.setFillAfter(true);
            v.clearAnimation();
            v.startAnimation(translate);

            // Recording the new cell makes the next gap animation start from where this one ended.
            currentPositions.set(i, newPos);
        }
    }

	private void reorderChildren() {

		// The listener gets the original and target indices before the loop below changes dragged.
		if (onRearrangeListener != null)
			onRearrangeListener.onRearrange(dragged, lastTarget);
		
		List<View> children = new ArrayList<View>();
		for (int i=0; i<getChildCount(); i++){
			View v = getChildAt(i);
			// Clearing the animations drops the fill-after offsets, which would otherwise shift
			// the children once they are re-added.
			v.clearAnimation();
			v.setSelected(false);
			children.add(v);
		}
		
		// Adjacent swaps move the dragged child to lastTarget and shift the children in between by
		// one; with dragged 1 and target 3, swaps (1,2) then (2,3) leave it at index 3.
		while (dragged != lastTarget){
			if (lastTarget == children.size()) { // dragged and dropped to the right of last item
				children.add(children.remove(dragged));
				dragged = lastTarget;
			} else if (dragged < lastTarget) {
				Collections.swap(children, dragged, ++dragged);
			} else if (dragged > lastTarget) { 
				Collections.swap(children, dragged, --dragged);
			} 
		}
		
		// Removing all children and re-adding them in list order makes each child's index equal
		// its grid cell for the next layout.
		removeAllViews();
		
		for (int i = 0; i < children.size(); i++) {
			currentPositions.set(i, -1);
			addView(children.get(i));
        }
	    
	}

	/**
	 * Places the dragged child in its own cell and sets its selected state: true when the drag
	 * starts, false when it is dropped without a target.
	 */
	private void layoutDragged(boolean selected) {
	    View v = getChildAt(dragged);
	    	Point xy = getPointFromIndex(dragged);
	        v.layout(xy.x, xy.y, xy.x+childWidth, xy.y+childHeight);
	        v.setSelected(selected);
	}
	
	/**
	 * Example with colCount 3, 100 px cells, 12 px and 16 px spacing and 16 px start padding:
	 * index 4 is column 1, row 1, at x = 16 + 112 = 128 and y = 116.
	 */
	private Point getPointFromIndex(final int index) {
	      int col = index % colCount ;
	      int row = index / colCount ;
	      return new Point(paddingStart + col*(childWidth+horizontalSpacing), row*(childHeight+verticalSpacing));
	}
    /**
     * Returns -1 for a column beyond colCount or for a cell past the last child, and callers treat
     * -1 as no target.
     */
    private int getIndexFromCoordinate(int x, int y) {
	      int col = getColIndexFromCoordinate(x);
	      if (col >= colCount)
	          return -1;
	      int row = getRowIndexFromCoordinate(y);
        int idx = col + row * colCount;
        return idx >= getChildCount() ? -1 : idx;
    }

    private int getColIndexFromCoordinate(int x) {
	      // A point left of the start padding gives a negative position and therefore counts as
	      // column 0.
	      int position = x - paddingStart;
        int i = 0;
    	  // With childWidth 100 and spacing 12, x 100 past the start padding is column 0 and
    	  // x 101 past it column 1, so the
    	  // spacing gap counts toward the next column.
    	  while (position > childWidth) {
        	  i++;
        	  position = position-horizontalSpacing-childWidth;
          }
          
        return i;
    }

    private int getRowIndexFromCoordinate(int y) {
	      int position = y;
        int i = 0;
          // The same rule applies to rows without any top padding; with 100 px rows and 16 px
          // spacing, y 100 is row 0 and y 101 is row 1.
          while (position > childHeight) {
        	  i++;
        	  position = position-verticalSpacing-childHeight;
          }
        return i;
    }
    
	public void setColCount(int col) {
		colCount = col;
	}

	public void setOnRearrangeListener(OnRearrangeListener onRearrangeListener) {
		this.onRearrangeListener = onRearrangeListener;
	}
	
}
