/*
 * Shows one-time onboarding overlays: groups of images laid over the screen inside a full-screen
 * dialog, one group per page. Callers build GroupGuideImageView groups from GuideImageView
 * descriptors, add them to a Builder and call show(), which creates the dialog and draws the first
 * group whose flag is not yet stored in the private "guide" SharedPreferences. showPage rebuilds
 * the content view for one group; clicking a clickable image stores that group's flag and either
 * moves to the next group or dismisses the dialog on the last one. The Builder keeps shared state
 * (current dialog, current group index, running animation, isShowing), so groups must be added
 * before show() and update() only works after it.
 */
package com.selvotra.f2app.custommethod.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.custommethod.F2Custom.ShowTipsView;

import java.util.LinkedList;
import java.util.List;

/**
 * Plain Dialog subclass whose only addition is the themed constructor; the builder creates it with
 * R.style.GuideDialog1.
 */
public class GuideDialog extends Dialog
{

    public GuideDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * Describes one image on a page: its source is a drawable when resId is positive, otherwise a
     * bitmap captured from a View; x and y set its position, and a width or height of 0 or less
     * means wrap content.
     */
    public static class GuideImageView
    {
        /**
         * When 0, showPage takes the View-capture path instead of loading a resource.
         */
        @DrawableRes
        private int resId;
        private int x;
        private int y;
        private int width;
        private int height;
        private boolean clickable;
        /**
         * Holds the bitmap captured from view; showPage reuses it and captures again only when it
         * is null or recycled.
         */
        private Bitmap bitmap;
        private View view;
        /**
         * When true, the image spans the parent's width and only height is used; width is ignored.
         */
        private boolean fitX = false;
        /**
         * Only the value 1 has an effect: the image is handed to contentView as one of up to three
         * targets.
         */
        private int alpha = 0;
        /**
         * Only the value 1 has an effect: showPage starts the alternating two-animation loop on
         * the image.
         */
        private int anim = 0;

        public GuideImageView(@DrawableRes int resId, int x, int y)
        {
            this.resId = resId;
            this.x = x;
            this.y = y;
            this.width = 0;
            this.height = 0;
            this.clickable = false;
            bitmap = null;
        }

        /**
         * Width comes from index 0; height is read only when the array has exactly two elements,
         * so {120} or {120, 80, 5} give height 0 (wrap). An empty array throws
         * ArrayIndexOutOfBoundsException.
         */
        public GuideImageView(@DrawableRes int resId, int x, int y, int[] whArray)
        {
            this.resId = resId;
            this.x = x;
            this.y = y;
            this.width = whArray[0];
            if (whArray.length == 2)
            {
                this.height = whArray[1];
            } else
            {
                this.height = 0;
            }
            this.clickable = false;
            bitmap = null;
        }

        public GuideImageView(@DrawableRes int resId, int x, int y, int width, int height)
        {
            this.resId = resId;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.clickable = false;
            bitmap = null;
        }

        /**
         * The View constructors set resId to 0 so showPage captures the view's drawing cache
         * instead of loading a drawable.
         */
        public GuideImageView(View view, int x, int y)
        {
            resId = 0;
            this.x = x;
            this.y = y;
            this.width = 0;
            this.height = 0;
            this.clickable = false;
            bitmap = null;
            this.view = view;
        }

        public GuideImageView(View view, int x, int y, int[] whArray)
        {
            resId = 0;
            this.x = x;
            this.y = y;
            this.width = whArray[0];
            if (whArray.length == 2)
            {
                this.height = whArray[1];
            } else
            {
                this.height = 0;
            }
            this.clickable = false;
            bitmap = null;
            this.view = view;
        }

        public GuideImageView(View view, int x, int y, int width, int height)
        {
            resId = 0;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.clickable = false;
            bitmap = null;
            this.view = view;
        }

        /**
         * The only constructor that sets fitX; all others leave it false.
         */
        public GuideImageView(@DrawableRes int resId, boolean clickable, int x, int y, boolean fitX)
        {
            this.resId = resId;
            this.x = x;
            this.y = y;
            this.width = 0;
            this.height = 0;
            this.clickable = clickable;
            bitmap = null;
            this.fitX = fitX;
        }

        public GuideImageView(@DrawableRes int resId, boolean clickable, int x, int y)
        {
            this.resId = resId;
            this.x = x;
            this.y = y;
            this.width = 0;
            this.height = 0;
            this.clickable = clickable;
            bitmap = null;
        }

        public GuideImageView(@DrawableRes int resId, boolean clickable, int x, int y, int[] whArray)
        {
            this.resId = resId;
            this.x = x;
            this.y = y;
            this.width = whArray[0];
            if (whArray.length == 2)
            {
                this.height = whArray[1];
            } else
            {
                this.height = 0;
            }
            this.clickable = clickable;
            bitmap = null;
        }

        public GuideImageView(@DrawableRes int resId, boolean clickable, int x, int y, int width, int height)
        {
            this.resId = resId;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.clickable = clickable;
            bitmap = null;
        }

        public GuideImageView(View view, boolean clickable, int x, int y)
        {
            resId = 0;
            this.x = x;
            this.y = y;
            this.width = 0;
            this.height = 0;
            this.clickable = clickable;
            bitmap = null;
            this.view = view;
        }

        public GuideImageView(View view, boolean clickable, int x, int y, int[] whArray)
        {
            resId = 0;
            this.x = x;
            this.y = y;
            this.width = whArray[0];
            if (whArray.length == 2)
            {
                this.height = whArray[1];
            } else
            {
                this.height = 0;
            }
            this.clickable = clickable;
            bitmap = null;
            this.view = view;
        }

        public GuideImageView(View view, boolean clickable, int x, int y, int width, int height)
        {
            resId = 0;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.clickable = clickable;
            bitmap = null;
            this.view = view;
        }

        public int getAlpha()
        {
            return alpha;
        }

        /**
         * Any value other than 1 is treated as "not a target" by showPage.
         */
        public void setAlpha(int alpha)
        {
            this.alpha = alpha;
        }

        public int getAnim()
        {
            return anim;
        }

        /**
         * Any value other than 1 leaves the image without animation.
         */
        public void setAnim(int anim)
        {
            this.anim = anim;
        }
    }

    /**
     * One page of the guide: its images are drawn together, and its index in the builder's list is
     * part of its stored preference key.
     */
    public static class GroupGuideImageView
    {

        /**
         * The list is created on first use; insertion order is the drawing order and also decides
         * which alpha-marked image becomes the first, second or third target.
         */
        public void addGuideImageView(GuideImageView guideImageView)
        {
            if (guideImageViewList == null)
            {
                guideImageViewList = new LinkedList<>();
            }
            guideImageViewList.add(guideImageView);
        }

        private List<GuideImageView> guideImageViewList;
        /**
         * When true, the offsets passed to showPage or update are added to every image's position
         * and the builder's touch listener is attached.
         */
        private boolean scrollable = false;


        public void setNextGroupListener(NextGroupListener nextGroupListener)
        {
            this.nextGroupListener = nextGroupListener;
        }

        /**
         * Called with the index of the group being left and the total group count, before the
         * dialog is dismissed and the next group drawn; leaving group 0 of 3 passes (0, 3).
         */
        public interface NextGroupListener
        {
            void onNextGroup(int currentGroupIndex, int groupCount);
        }

        NextGroupListener nextGroupListener;

        protected void setScrollable(boolean scrollable)
        {
            this.scrollable = scrollable;
        }
    }

    /**
     * Collects groups, creates the dialog and drives page changes; each show() call builds a fresh
     * dialog.
     */
    public static class Builder
    {
        private Context context;
        /**
         * Class.toString() yields "class " followed by the fully qualified name, so log lines
         * carry that prefix.
         */
        static final String TAG = Builder.class.toString();
        GuideDialog dialog;
        ShowTipsView contentView;
        private RelativeLayout contentView1;
        SharedPreferences preferences;
        /**
         * Prefix of every preference key: group i is stored as uniquePageId + "-" + i, e.g.
         * "home-2".
         */
        String uniquePageId;
        /**
         * Attached to the content view only while a scrollable group is shown; it is cleared for
         * other groups.
         */
        private View.OnTouchListener onTouchListener;
        private int statusBarHeight;
        /**
         * Position in this list is the group index used in preference keys and passed to showPage.
         */
        private List<GroupGuideImageView> groupGuideImageViewList;
        /**
         * Set by showPage; update() re-renders this group with new offsets.
         */
        private int currentGuideIndex;
        /**
         * The most recently started animation, kept so showPage can cancel it before drawing a new
         * page.
         */
        private Animation scaleAnimation = null;

        public Builder(Context context, String uniquePageId)
        {
            this.context = context;
            this.uniquePageId = uniquePageId;
            preferences = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
            debug = false;
        }

        /**
         * With debug true, clicks never store flags, so every show() starts again at the first
         * group.
         */
        public Builder(Context context, String uniquePageId, boolean debug)
        {
            this.context = context;
            this.uniquePageId = uniquePageId;
            preferences = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
            this.debug = debug;
        }

        DialogInterface.OnDismissListener onDismissListener;

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
        {
            this.onDismissListener = onDismissListener;
            return this;
        }

        protected Builder setOnTouchListener(View.OnTouchListener onTouchListener)
        {
            this.onTouchListener = onTouchListener;
            return this;
        }

        /**
         * Ignored while isShowing is true, so groups cannot change under a visible guide.
         */
        public Builder addGroupGuideImageView(GroupGuideImageView groupImageView)
        {
            if (isShowing)
            {
                return this;
            }
            if (groupGuideImageViewList == null)
            {
                groupGuideImageViewList = new LinkedList<>();
            }
            groupGuideImageViewList.add(groupImageView);
            return this;
        }

        /**
         * Creates the dialog and sets contentView and statusBarHeight, which showPage depends on,
         * so it has to run before any showPage call.
         */
        private GuideDialog create()
        {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final GuideDialog dialog = new GuideDialog(context, R.style.GuideDialog1);
            // Every dismiss clears isShowing. The caller's listener runs only when the guide has
            // ended: the dismiss-and-reshow between groups below finds the dialog showing again
            // by the time this runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    isShowing = false;
                    if (onDismissListener != null && !dialog.isShowing())
                    {
                        onDismissListener.onDismiss(dialogInterface);
                    }
                }
            });
            View layout = inflater.inflate(R.layout.guide, null);
            dialog.setContentView(layout);
            contentView = (ShowTipsView) layout.findViewById(R.id.guide_layout_p);
            contentView1 = (RelativeLayout)layout.findViewById(R.id.guide_layout);
            statusBarHeight = getStatusBarHeight();
            Window window = dialog.getWindow();
            // Drops the decor view's default padding so the overlay reaches the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);

            Rect rect = new Rect();
            View view = window.getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
            // The height leaves out the top of the visible frame; with heightPixels 1920 and
            // rect.top 63 the window is 1857 pixels tall.
            lp.height = dm.heightPixels - rect.top;
            lp.width = dm.widthPixels;

            // Kept so Builder.dismiss and the last group's click can close this dialog later.
            this.dialog = dialog;
            return dialog;
        }

        boolean debug = false;
        /**
         * Set by show() and cleared by every dismiss through the listener set in create.
         */
        boolean isShowing = false;
        /**
         * Checked at each animation end; the value 1 hides the image and ends the loop instead of
         * starting the next stage.
         */
        int stopAnim = 0;

        /**
         * First stage of a loop: when guide_tanslate ends, the image switches to
         * guide_ck_pic_waterbox2 and setAnimation2 starts, which in turn switches back and calls
         * this method again.
         */
        final void setAnimation1(final Context context, final ImageView imageView) {
            scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_tanslate);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (stopAnim == 1) {
                        imageView.clearAnimation();
                        imageView.setVisibility(View.GONE);
                    } else {
                        // The image is swapped before the next stage starts, so each stage shows a
                        // different picture.
                        imageView.setImageResource(R.mipmap.guide_ck_pic_waterbox2);
                        setAnimation2(context, imageView);
                    }
                }
            });
            imageView.startAnimation(scaleAnimation);
        }

        /**
         * Second stage of the loop started by setAnimation1; it plays guide_stay, then swaps to
         * guide_ck_pic_waterbox1 and returns to the first stage.
         */
        final void setAnimation2(final Context context, final ImageView imageView) {
            scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_stay);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (stopAnim == 1) {
                        imageView.clearAnimation();
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setImageResource(R.mipmap.guide_ck_pic_waterbox1);
                        setAnimation1(context, imageView);
                    }
                }
            });
            imageView.startAnimation(scaleAnimation);
        }

        /**
         * Re-renders the current group with new offsets; only scrollable groups move, others
         * ignore x and y.
         */
        protected void update(int x, int y)
        {
            showPage(x, y, currentGuideIndex, dialog);
        }

        /**
         * Turns on the view's drawing cache and returns it; null when the view is null, when the
         * cache cannot be built, or when building it throws.
         */
        private Bitmap getDrawingCache(View view)
        {
            if (view == null)
            {
                return null;
            }
            try
            {
                view.setDrawingCacheEnabled(true);
                return view.getDrawingCache();
            } catch (Exception e)
            {
                return null;
            }
        }
        private ShowTipsView tipsView;
        /**
         * Rebuilds the content view for one group: each image gets a new ImageView with its size,
         * position, click handling, target role and animation.
         */
        final void showPage(final int x, final int y, final int groupGuideIndex, final GuideDialog dialog)
        {
            currentGuideIndex = groupGuideIndex;
            // Clearing the views and cancelling the loop first keeps the previous page's images
            // and running animation from staying on screen.
            contentView.removeAllViews();
            if (scaleAnimation != null) {
                scaleAnimation.cancel();
            }
            // The index has to be within the list; no bounds check is made here.
            final GroupGuideImageView groupGuideImageView = groupGuideImageViewList.get(groupGuideIndex);
            if (groupGuideImageView.guideImageViewList != null && groupGuideImageView.guideImageViewList.size() > 0)
            {
                int i = 0;
                int total = groupGuideImageView.guideImageViewList.size();
                // Counts alpha-marked images in drawing order, choosing which target setter each
                // one goes to.
                int alphaIndex = 0;
                for (; i < total; i++)
                {
                    GuideImageView guideImageView = groupGuideImageView.guideImageViewList.get(i);
                    ImageView child = new ImageView(context);
                    // A positive resId wins even if a view was also set.
                    if (guideImageView.resId > 0)
                    {
                        // 加载资源图片
                        child.setImageResource(guideImageView.resId);
                    } else if (guideImageView.bitmap == null || guideImageView.bitmap.isRecycled())
                    {
                        // 尝试加载View的bitmap
                        guideImageView.bitmap = getDrawingCache(guideImageView.view);
                        if (guideImageView.bitmap == null)
                        {
                            // A view that yields no bitmap cannot be drawn. On the last group the
                            // dialog is dismissed once it is on screen (show() and the group switch
                            // show it only after this call) and the loop goes on. Otherwise the next
                            // group is shown in place of this one and this call stops, so the
                            // skipped group's key is never stored.
                            if (groupGuideIndex == groupGuideImageViewList.size() - 1 && this.dialog != null)
                            {
                                contentView.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        dialog.dismiss();
                                    }
                                });
                            } else
                            {
                                // The next group is drawn in place of this one and
                                // contentView.show is called for it, since the caller's own show
                                // call follows with the dialog.
                                showPage(x, y, groupGuideIndex + 1, dialog);
                                contentView.show(dialog);
                                return;
                            }
                        } else
                        {
                            child.setImageBitmap(guideImageView.bitmap);
                        }
                    } else
                    {
                        child.setImageBitmap(guideImageView.bitmap);
                    }
                    // FIT_XY stretches the image to whatever box the layout params below give it.
                    child.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams childLayoutParams;
                    // Size choice: with fitX, width is the parent's; otherwise each positive
                    // dimension is used as is and the rest wrap, so width 200 and height 0 give a
                    // 200-wide box of content height.
                    if (guideImageView.fitX)
                    {
                        if (guideImageView.height > 0)
                        {
                            childLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    guideImageView.height);
                        } else
                        {
                            childLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }

                    } else
                    if (guideImageView.width > 0 && guideImageView.height > 0)
                    {
                        childLayoutParams = new RelativeLayout.LayoutParams(guideImageView.width, guideImageView.height);
                    } else if (guideImageView.width > 0 && guideImageView.height <= 0)
                    {
                        childLayoutParams = new RelativeLayout.LayoutParams(guideImageView.width,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                    } else if (guideImageView.width <= 0 && guideImageView.height > 0)
                    {
                        childLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                guideImageView.height);
                    } else
                    {
                        childLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                    childLayoutParams.setMargins(0, 0, 0, 0);
                    childLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    childLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // With y 300, status bar 72 and a scrollable group offset of -50, the top
                    // margin is 300 - 72 - 50 = 178; x works the same way without the status bar
                    // term.
                    childLayoutParams.leftMargin = guideImageView.x + (groupGuideImageView.scrollable ? x : 0);
                    // y is taken as measured from the screen top, and subtracting the status bar
                    // height moves it into the dialog's content area.
                    childLayoutParams.topMargin = guideImageView.y - statusBarHeight +
                            (groupGuideImageView.scrollable ? y : 0);
                    child.setLayoutParams(childLayoutParams);
                    child.setVisibility(View.VISIBLE);
                    contentView.addView(child);
                    // Set on every loop pass, but all images share one group, so the outcome is
                    // the same each time.
                    if (groupGuideImageView.scrollable && onTouchListener != null)
                    {
                        contentView.setOnTouchListener(onTouchListener);
                    } else
                    {
                        contentView.setOnTouchListener(null);
                    }

                    if (guideImageView.clickable)
                    {
                        // Captured so the click handler can tell whether this is the last group.
                        final int size = groupGuideImageViewList.size();
                        child.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Stores 1 under this group's key, so later show() calls skip the
                                // group; commit writes synchronously.
                                if (preferences != null && !debug)
                                {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putInt(uniquePageId + "-" + groupGuideIndex, 1);
                                    XLog.d(TAG, "蒙板保存的标志位：："+uniquePageId+"-" + groupGuideIndex);
                                    editor.commit();
                                }
                                if (groupGuideIndex == size - 1)
                                {
                                    if (Builder.this.dialog != null && Builder.this.dialog.isShowing())
                                    {
                                        Builder.this.dialog.dismiss();
                                        // Clearing the reference makes a later Builder.dismiss do
                                        // nothing.
                                        Builder.this.dialog = null;
                                    }
                                } else
                                {
                                    // Before switching, the content view is cleared with mode 2
                                    // and the group listener is told which group is ending.
                                    contentView.clear(2);
                                    if (groupGuideImageView.nextGroupListener != null)
                                    {
                                        groupGuideImageView.nextGroupListener.onNextGroup(groupGuideIndex, size);
                                    }
                                    dialog.dismiss();
                                    contentView.removeAllViews();
                                    showPage(x, y, groupGuideIndex + 1, dialog);
                                    // contentView.show runs before dialog.show, the same order
                                    // show() uses for the first page.
                                    contentView.show(dialog);
                                    dialog.show();
                                }
                            }
                        });
                    }
                    // The first alpha-marked image goes to setTarget, the second to setTarget1,
                    // and the third and any later ones to setTarget2, each later one replacing the
                    // previous.
                    if (guideImageView.alpha == 1) {
                        if (alphaIndex == 0) {
                            contentView.setTarget(child);
                        }
                        else if (alphaIndex == 1) {
                            contentView.setTarget1(child);
                        }
                        else {
                            contentView.setTarget2(child);
                        }
                        alphaIndex++;
                    }
                    if (guideImageView.anim == 1) {
                        setAnimation1(context, child);
                    }
                }
            }
        }

        /**
         * Shows the first group without a stored flag: with keys "home-0" and "home-1" set to 1
         * and three groups, group 2 is drawn. If all are set, nothing is shown but the dialog is
         * still returned.
         */
        public GuideDialog show()
        {
            GuideDialog dialog = create();
            if (uniquePageId == null)
            {
                // With no page id, no keys can be formed, so no page is drawn; the created dialog
                // is still returned.
                Log.e(TAG, "uniquePageId not null");
            } else if (groupGuideImageViewList != null && groupGuideImageViewList.size() > 0)
            {
                // 显示第一个尚未看过的引导页
                for (int i = 0; i < groupGuideImageViewList.size(); i++)
                {
                    if (preferences.getInt(uniquePageId + "-" + i, 0) == 0)
                    {
                        showPage(0, 0, i, dialog);
                        contentView.show(dialog);
                        dialog.show();
                        break;
                    }
                }
            }
            // Set whether or not a page was shown, so later addGroupGuideImageView calls are
            // ignored until a dismiss clears it.
            isShowing = true;
            return dialog;
        }

        /**
         * Closes the current dialog if there is one; a second call does nothing because the
         * reference is cleared.
         */
        public void dismiss()
        {
            if (dialog != null)
            {
                dialog.dismiss();
                dialog = null;
            }
        }

        /**
         * Reads the platform's "status_bar_height" dimension from the "android" package and
         * returns it in pixels.
         */
        private int getStatusBarHeight()
        {
            Resources resources = context.getResources();
            return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        }
    }
}
