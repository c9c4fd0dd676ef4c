/*
 * Collects guide images for chosen views in a fragment and shows them together in one GuideDialog
 * once every registered view has been laid out. addView counts each view and hooks a global layout
 * listener, which asks the caller's OnLayoutListener for a GroupGuideImageView built from the
 * view's screen position and size, then stores it in an insertion-ordered map keyed by view
 * identity. show marks the instance as showing and starts a handler poll that builds and shows the
 * dialog once every counted view has reported. The dialog forwards raw touch coordinates to the
 * OnScrollListener, and its dismissal resets the builder, counters and map so views can be
 * collected again.
 */
package com.selvotra.f2app.custommethod.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selvotra.f2app.Util.XLog;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @ClassName: FragmentGuideDialog
 * @Description: Fragment中新手指导类
 * 获取Fragment中的view对象后调用
 * addView方法，当所有的View被添加完后，调用show方法显示效果
 */
public class FragmentGuideDialog implements Serializable{

    private static final String TAG = FragmentGuideDialog.class.toString();

    private String uniquePageId; //唯一值，可选
    /**
     * Number of distinct views whose layout has produced an image; the dialog appears only when
     * this equals viewCount, the number of views accepted by addView.
     */
    private int viewIndex;
    private int viewCount;
    private boolean debug;
    /**
     * Set by show before the dialog exists, so addView is already refused while the poll is still
     * waiting.
     */
    private boolean isShowing = false;
    private Context context;
    /**
     * Created lazily; insertion order decides the order in which images are handed to the builder.
     */
    private Map<String, GuideDialog.GroupGuideImageView> groupGuideImageViewMap;
    /**
     * Built on the first successful poll and set back to null on dismissal, so update only reaches
     * a dialog that is up.
     */
    private GuideDialog.Builder builder;
    private OnScrollListener onScrollListener;
    /**
     * A Handler made with no Looper argument binds to the looper of the thread that creates this
     * object.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 等待所有View布局完成后再显示
            if(viewCount == viewIndex){
                if(builder==null)builder = new GuideDialog.Builder(context,uniquePageId,debug);
                if(groupGuideImageViewMap!=null){
                    for(String key: groupGuideImageViewMap.keySet()) {
                        GuideDialog.GroupGuideImageView guideImageView = groupGuideImageViewMap.get(key);
                        builder.addGroupGuideImageView(guideImageView);
                    }
                }
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Resetting the builder, the counters and the stored images lets this
                        // instance collect views and show again.
                        builder = null;
                        if(groupGuideImageViewMap!=null) groupGuideImageViewMap.clear();
                        isShowing = false;
                        viewCount = 0;
                        viewIndex = 0;
                    }
                })
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Raw coordinates are screen positions, in the same space as the
                        // getLocationOnScreen values used for the images.
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            if(onScrollListener!=null){
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                XLog.d(TAG,"rawX="+x+",rawY="+y);
                                onScrollListener.onEnd(x,y);
                            }
                        }else if(event.getAction() == MotionEvent.ACTION_DOWN){
                            if(onScrollListener!=null){
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                XLog.d(TAG,"rawX="+x+",rawY="+y);
                                onScrollListener.onStart(x,y);
                            }
                        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                            if(onScrollListener!=null){
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                XLog.d(TAG,"rawX="+x+",rawY="+y);
                                onScrollListener.onScroll(x,y);
                            }
                        }
                        // Returning false leaves the event unconsumed, so the dialog's own
                        // handling still runs.
                        return false;
                    }
                })
                .show();
            }else{
                // Polling continues until the counts match or dismiss removes the pending message.
                handler.sendEmptyMessageDelayed(0,100);
            }
        }
    };

    /**
     * 构造方法
     * @param uniquePageId 唯一值，可选
     * @param debug 调试
     */
    public FragmentGuideDialog(Context context, String uniquePageId, boolean debug){
        this.context = context;
        this.uniquePageId = uniquePageId;
        this.debug = debug;
        this.viewIndex = 0;
        this.viewCount = 0;
        this.isShowing = false;
    }

    /**
     * 添加View
     * @param isScrollable 设置滚动
     */
    public void addView(final View view, final OnLayoutListener onLayoutListener,final boolean isScrollable){
        // Views added while showing are dropped entirely, so every addView call must come before
        // show.
        if(isShowing)return;
        // A null view or listener is ignored without being counted, so it cannot stall the poll.
        if(view != null && onLayoutListener != null) {
            viewCount++;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // The listener must return a non-null image, since setScrollable is called on
                    // it right away.
                    GuideDialog.GroupGuideImageView guideImageView = onLayoutListener.onLayout(view, location[0],location[1],view.getMeasuredWidth(),view.getMeasuredHeight());
                    guideImageView.setScrollable(isScrollable);
                    String key = "view-"+System.identityHashCode(view);
                    // onGlobalLayout fires on every layout pass, so viewIndex rises only for a new
                    // key. A re-layout just replaces the stored entry. Each view object has its
                    // own key, even when views share an id or have none.
                    if(!isExists(key)){
                        viewIndex++;
                    }
                    addGroupGuideImageView(key,guideImageView);
                }
            });
        }
    }

    /**
     * 设置滚动监听
     */
    public void addOnScrollListener(OnScrollListener onScrollListener){
        this.onScrollListener = onScrollListener;
    }

    /**
     *  更新对话框View的位置
     * @param dx
     * @param dy
     */
    public void update(int dx, int dy){
        // Shifts the shown images by dx and dy; does nothing before the dialog is built or after
        // it closes.
        if(builder != null) builder.update(dx,dy);
    }

    /**
     * 是否存在该View
     */
    private boolean isExists(String key){
        // The first lookup creates the empty map and so reports the key as new.
        if(groupGuideImageViewMap == null){
            groupGuideImageViewMap = new LinkedHashMap<String, GuideDialog.GroupGuideImageView>();
        }
        GuideDialog.GroupGuideImageView guideImageView = groupGuideImageViewMap.get(key);
        return guideImageView != null;
    }

    /**
     *  保存引导View
     */
    private void addGroupGuideImageView(String key,GuideDialog.GroupGuideImageView guideImageView){
        if(groupGuideImageViewMap == null){
            groupGuideImageViewMap = new LinkedHashMap<String, GuideDialog.GroupGuideImageView>();
        }
        groupGuideImageViewMap.put(key,guideImageView);
    }

    /**
     * 显示/展示
     */
    public void show(){
        isShowing = true;
        // The first check waits 500 ms, giving the views time for their first layout pass.
        handler.sendEmptyMessageDelayed(0,500);
    }

    /**
     * 隐藏
     */
    public void dismiss(){
        if(isShowing){
            isShowing = false;
            // Cancelling message 0 stops a pending poll. If the dialog was never built, the
            // counters and the map are left as they were, because only the dismiss listener resets
            // them.
            handler.removeMessages(0);
            if(builder!=null){
                builder.dismiss();
            }
        }
    }

    public interface OnLayoutListener {
        /**
         * x and y are the view's top-left corner on screen; width and height are its measured
         * size.
         */
        public abstract GuideDialog.GroupGuideImageView  onLayout(View view,int x,int y,int width,int height);
    }

    public interface OnScrollListener {
        public void onStart(int x,int y);
        public void onScroll(int x,int y);
        public void onEnd(int x,int y);
    }
}
