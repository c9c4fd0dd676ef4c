/*
 * Declares the callbacks a listener receives from a swipe list view, most of them keyed by the
 * affected item's position. onChangeSwipeMode is the only one that returns a value, an int chosen
 * per position, and onDismiss gets several positions at once in an array named as reverse-sorted.
 */
package com.selvotra.f2app.widget.swipelistview;

/**
 * SwipeListViewListener
 * SwipeListView事件监听器
 */
public interface SwipeListViewListener {
    
    public void onOpened(int position, boolean toRight);

    public void onClosed(int position, boolean fromRight);

    public void onListChanged();
    
    public void onMove(int position, float x);

    public void onStartOpen(int position, int action, boolean right);

    public void onStartClose(int position, boolean right);

    public void onClickFrontView(int position);

    public void onClickBackView(int position);

    public void onDismiss(int[] reverseSortedPositions);
    
    public int onChangeSwipeMode(int position);
    
    public void onChoiceChanged(int position, boolean selected);
    
    public void onChoiceStarted();
    
    public void onChoiceEnded();
    
    public void onFirstListItem();
    
    public void onLastListItem();
    
}
