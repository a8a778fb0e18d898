/*
 * Base for clickable text spans drawn in one fixed color without underline, with each subclass
 * supplying the click action.
 */
package com.brivavik.bizranking.view.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ClickSpan extends ClickableSpan {
	private String txt;
	private int color;

	public ClickSpan(String str, int color) {
		this.txt = str;
		this.color = color;
	}

	/**
	 * Leaves the text field null; only the color is stored.
	 */
	public ClickSpan(int color) {
		this.color = color;
	}

	/**
	 * Subclasses must supply this; it runs when the span is clicked.
	 */
	@Override
	public abstract void onClick(View widget);

	/**
	 * 对TextPaint进行设置
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		// Link text takes the given color without the default underline.
		ds.setColor(color);
		ds.setUnderlineText(false);
	}

}
