// Stand-in for the scrollable library's question to a page: can its content scroll further this way?
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
