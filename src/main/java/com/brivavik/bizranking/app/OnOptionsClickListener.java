package com.brivavik.bizranking.app;

/**
 * 弹窗的确定/取消选择，confirmed 为 true 表示确定。
 */
public interface OnOptionsClickListener {
    void onOptionClick(boolean confirmed);
}
