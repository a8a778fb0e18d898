// Stand-in for Scrollable (ru.noties:scrollable, not served by the registry): told of the layout's scroll.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
