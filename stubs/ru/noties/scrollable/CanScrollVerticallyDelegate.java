// Stand-in for Scrollable (ru.noties:scrollable, not served by the registry): tells the layout whether
// its scrolling content can still scroll in a direction.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
