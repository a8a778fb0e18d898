/*
 * A NumberPicker that cannot be typed into, has its selection divider removed through reflection,
 * and shows a list of strings as its values.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * @description: <p>自定义NumberPicker</p>
 */
public class CustomPicker extends NumberPicker {

    public CustomPicker(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init();
    }

    public CustomPicker(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    public CustomPicker(Context context) {
	super(context);
	init();
    }

    /**
     * 去除选中宫格的线
     */
    private void init() {
	Field mSelectionDivider = null;
	Class<?> mNumberPickerClass = null;
	try {
	    mNumberPickerClass = Class.forName("android.widget.NumberPicker");// 获取NumberPicker的Class
	} catch (ClassNotFoundException e) {
	    e.printStackTrace();
	}

	try {
	    // If the platform class has no such private field, the exception is printed and the
	    // divider is left as it is.
	    mSelectionDivider = mNumberPickerClass.getDeclaredField("mSelectionDivider");
	} catch (NoSuchFieldException e) {
	    e.printStackTrace();
	}
	try {
	    if (mSelectionDivider != null) {
		mSelectionDivider.setAccessible(true);
		mSelectionDivider.set(this, null);
	    }
	} catch (IllegalArgumentException e) {
	    e.printStackTrace();
	} catch (Resources.NotFoundException e) {
	    e.printStackTrace();
	} catch (IllegalAccessException e) {
	    e.printStackTrace();
	}
	// 设置不能编辑
	setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

	// 设置显示默认数据
	setDataArray(new String[] { "没有数据" });
    }

    public void setDataArray(String[] list) {
	// Old labels are cleared and the range is set to 0 to length-1 before the new labels go in,
	// because setDisplayedValues throws when the array is shorter than the range, e.g. 3 labels
	// while the range is still 0 to 9.
	setDisplayedValues(null);
	setMinValue(0);
	// An empty list gives a max of -1, which setMaxValue rejects with an exception.
	setMaxValue(list.length - 1);
	setDisplayedValues(list);
    }

}
