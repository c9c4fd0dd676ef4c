/*
 * Reports the vertical scroll offset to a listener while the view is touched. After the finger
 * lifts, it keeps polling until the offset stops changing, so the resting position after a fling
 * is also delivered. Touch interception claims any gesture whose vertical travel exceeds the touch
 * slop, which keeps vertical drags away from child views. A Handler on the constructing thread's
 * looper drives the polling, and lastScrollY is shared between onTouchEvent and that handler.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.selvotra.f2app.Util.XLog;

/**
 * 监听滚动距离的ScrollView
 */
public class CustomScrollView extends ScrollView{
	private GestureDetector mGestureDetector;
	private final int mTouchSlop;
	private int downX;
	private int downY;
	private OnScrollListener onScrollListener;
	
	/**是否拦截事件*/
	private boolean interceptStatus;
	private int lastScrollY;
	
	
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
		setFadingEdgeLength(0);
		
		// Scaled slop in pixels; vertical travel must be strictly greater than this before a move
		// is claimed.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            downX = (int) ev.getRawX();
	            downY = (int) ev.getRawY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            final int moveY = (int) ev.getRawY();
	            // Only the Y distance from the DOWN point counts, so a sideways drag stays with
	            // the child.
	            if (Math.abs(moveY - downY) > mTouchSlop) {
	                return true;
	            }
	            break;
	        default:
	        	break;
			}
			// Because of &&, the gesture detector only sees the event when super returns true; its
			// onScroll then claims drags that are more vertical than horizontal.
			return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Reached only after an IllegalArgumentException, and in that case the event is
		// intercepted.
		return true;
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
	
	//定义接口
    public interface OnScrollListener{
        public void onScroll(int scrollY);
    }
	
    public void setOnScrollListener(OnScrollListener onScrollListener){
    	this.onScrollListener = onScrollListener;
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	try {
	    	if(onScrollListener!=null){
	    		lastScrollY = this.getScrollY();
	            onScrollListener.onScroll(lastScrollY);
	        }  
	    	
	    	switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// Starts the polling chain 20 ms after release.
				handler.sendMessageDelayed(handler.obtainMessage(), 20);
				break;
			}
	    	return super.onTouchEvent(ev);
    	} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
    	return true;
    }
    
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int scrollY=CustomScrollView.this.getScrollY();

            //此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if(lastScrollY!=scrollY){
                lastScrollY=scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if(onScrollListener!=null){
                onScrollListener.onScroll(scrollY);
            }
            XLog.d("scrollY===>" + scrollY);
        
        }

    };


}
