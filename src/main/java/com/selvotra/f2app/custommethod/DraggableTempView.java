/*
 * Draws an editable vertical timeline of heat segments, each a StirAndTempImformationBean with a
 * start Y, an end Y and a temp of 0, 10, 15 or 20 that decides how many of four equal columns its
 * bar covers. The caller passes in a list with setImformation and a listener with
 * registerTempListener, and the view then edits that same list in place. A tap ends in isSlected,
 * which selects a segment and places one of three arrow thumbs; later ACTION_MOVE events over a
 * thumb either step the segment's width one column at a time or drag its top or bottom edge. On
 * each ACTION_UP with a selection, updatingListData drops a collapsed segment, fills gaps with
 * temp 0 segments, merges neighbouring temp 0 segments and posts a message whose handler sorts the
 * list by start Y and finds the selection again. The selection is carried between these steps in
 * selectIndex, CurrentWith, CurrentTemp and the cached edges tempYTop and tempYBottom.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.StirAndTempImformationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps no copy of the segments: every edit goes straight into the list given to setImformation,
 * so that list and selectIndex must always be read together.
 */
public class DraggableTempView extends View {
    private Paint grayPaint;
    private Paint orangePaint;
    private Paint horizontalPaint;
    private Paint verticalPaint;
    private Paint cutlinePaint;
    private Paint dashPaint;
    /**
     * defaultColor fills the first column and, in temp edit mode, also the unselected bars, so
     * those bars take the background's color.
     */
    private int defaultColor = Color.parseColor("#dce1e3");
    private int orangeColor = Color.parseColor("#f27242");
    private int selectedColor = Color.parseColor("#f15a23");
    private int dashDefalutColor = Color.parseColor("#2e2e2c");
    private int dashMoveColor = Color.parseColor("#f27242");
    private int cutlineColor = Color.parseColor("#ebeded");
    private RectF grayRectF = new RectF();
    private RectF orangeRectF = new RectF();
    private RectF horizontalRectF = new RectF();
    private RectF verticalRectF = new RectF();
    private Matrix grayMatrix;
    private Matrix orangeMatrix;
    private Matrix horizonticalMatrix;
    private Matrix verticalTopMatrix;
    private Matrix verticalBottomMatrix;
    private Bitmap horizontalBitmap;
    private Bitmap verticalBitmap;
    /**
     * Set only on ACTION_DOWN, so a horizontal step is measured from where the finger went down,
     * not from the previous move event.
     */
    private float mLastMotionX = 0;
    private float mLastMotionY = 0;
    /**
     * Scratch results of the per-segment hit test in isSlected.
     */
    private boolean hitX = false;
    private boolean hitY = false;
    /**
     * Bottom Y given to filler segments by addEmptyTempDataToList and updatingListData;
     * updatingBottomYList instead caps the last segment at totalHeight + tapHeight.
     */
    private float totalHeight;
    /**
     * When false, onTouchEvent returns false, so the view gets no events after ACTION_DOWN and
     * never selects or drags.
     */
    public boolean isNotOntouch = false;
    /**
     * Temp of the selected segment; copied into the bean by updatingXList after each horizontal
     * step.
     */
    private int CurrentTemp;
    /**
     * Right edge of the selected bar, set only to graywith times 1, 2, 3 or 4, which is why other
     * code can test it with exact bit comparisons against those products.
     */
    private float CurrentWith;
    /**
     * Cached start and end Y of the selection, refreshed at the top of each touch event and used
     * to find the selection again after the list is changed or sorted.
     */
    private float tempYTop;
    private float tempYBottom;
    /**
     * graywith is one column, a quarter of the total width; orangeWith is the right edge of the
     * bar that init is preparing.
     */
    float graywith, orangeWith;
    private float totalWith;
    private boolean isVisible;
    /**
     * Used only as the length of the column divider lines.
     */
    private float sreenHeight;
    private tempListener listener;
    private Context mContext;
    private ArrayList<StirAndTempImformationBean> imformationBeansList;
    private boolean judgeUpglideOrientation;    //检测上方轨迹方向
    private boolean judgeGlideOrientation;      //检测下方轨迹方向
    /**
     * Index of the selected segment, -1 for none; every insert or remove before it must shift it
     * to keep it pointing at the same bean.
     */
    private int selectIndex = -1;
    /**
     * Height of the header band in pixels (45 dp); the lowest start Y any segment may take.
     */
    private int tapHeight;
    /**
     * While true and a segment is not highlighted as selected, its bar is painted in defaultColor
     * instead of orange.
     */
    private boolean isActivateTempEditStatus = false;

    /**
     * Each of the three constructors ends in initView, so the paints and arrow bitmaps exist
     * before any draw or touch.
     */
    public DraggableTempView(Context context) {
        super(context);
        initView(context);
    }

    public DraggableTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DraggableTempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The listener is called with no null check from setHorizontalThumb, judgeShowThumbPosition,
     * the edge update methods and updatingListData, so it must be set before the user can select a
     * segment.
     */
    public void registerTempListener(tempListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化对象
     *
     * @param context Context
     */
    private void initView(Context context) {
        this.mContext = context;
        // dip2px turns the 45 dp header into pixels for this screen's density.
        tapHeight = Tapplication.utils.dip2px(mContext, 45);
        mSortComparator = new SortComparator();
        grayPaint = new Paint();
        grayPaint.setColor(defaultColor);
        grayPaint.setDither(true);
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setAntiAlias(true); //设置抗锯齿
        // Copying grayPaint keeps its fill style, dither and anti-aliasing, so only the color
        // differs.
        orangePaint = new Paint(grayPaint);
        orangePaint.setColor(orangeColor);
        horizontalPaint = new Paint();
        horizontalPaint.setAntiAlias(true);
        horizontalPaint.setDither(true);
        verticalPaint = new Paint(horizontalPaint);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(dashDefalutColor);
        dashPaint.setStrokeWidth(2);
        // cutlinePaint is copied before the dash effect is set, so divider lines stay solid while
        // dashPaint becomes dashed.
        cutlinePaint = new Paint(dashPaint);
        cutlinePaint.setColor(cutlineColor);
        // Dash pattern of 5 px on and 5 px off, repeated, starting 1 px into the pattern.
        DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        dashPaint.setPathEffect(effects);
        // Decoded once; their widths and heights set both where the thumbs are drawn and the size
        // of their touch boxes.
        horizontalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_arrow);
        verticalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_up_arrow);
    }

    /**
     * 初始化数据
     *
     * @param startTop    火力灰色的 startTop position
     * @param endTop      火力灰色的 end top position
     * @param temp        火力值
     * @param totalWith   背景灰色的view的宽度
     * @param totalHeight 背景灰色的view的高度
     */
    private void init(float startTop, float endTop, int temp, float totalWith, float totalHeight) {
        // Both paints are made in initView, so this guard only matters if init runs before it.
        if (orangePaint == null || grayPaint == null) {
            return;
        }
        this.totalWith = totalWith;
        // Example: totalWith 400 gives graywith 100; temp 15 gives orangeWith 300, so the bar runs
        // from x 100 to 300 beside the gray first column, while temp 0 gives orangeWith 100 and a
        // bar of zero width.
        graywith = totalWith / 4;
        // Only temps 0, 10, 15 and 20 set orangeWith here.
        if (temp == 20) {
            orangeWith = graywith * 4;
        } else if (temp == 15) {
            orangeWith = graywith * 3;
        } else if (temp == 10) {
            orangeWith = graywith * 2;
        } else if (temp == 0) {
            orangeWith = graywith;
        }
        // The gray rect is the whole first column below the header; it is the same for every
        // segment, so it is redrawn once per segment in the same place.
        grayRectF.left = 0;
        grayRectF.right = graywith;
        grayRectF.top = tapHeight;
        grayRectF.bottom = tapHeight + totalHeight;

        orangeRectF.left = graywith;
        orangeRectF.right = orangeWith;
        orangeRectF.top = startTop;//火力起始开始的Y
        // An end above the header makes the bar zero height instead of letting it extend upward
        // past its start.
        if (endTop < tapHeight) {
            orangeRectF.bottom = startTop;//火力最高结束只能是开始，不能超过开始Y
        } else {
            orangeRectF.bottom = endTop;
        }
    }

    /**
     * Returns the live list, including any temp 0 filler segments the view has inserted.
     */
    public ArrayList<StirAndTempImformationBean> getTempList() {
        return imformationBeansList;
    }

    /**
     * Does not redraw; totalHeight must be set before edits, since filler segments take it as
     * their end Y.
     */
    public void setTotalHeight(float sreenHeight, float totalHeight) {
        this.sreenHeight = sreenHeight;
        this.totalHeight = totalHeight;
    }

    /**
     * Stored by reference; no filling or sorting happens until an ACTION_UP with a selection runs
     * updatingListData.
     */
    public void setImformation(ArrayList<StirAndTempImformationBean> imformationBeans) {
        this.imformationBeansList = imformationBeans;
        invalidate();
    }

    /**
     * Turns the selection highlight, dashed edges, column dividers and thumbs on or off, and
     * always leaves temp edit mode.
     */
    public void setThumbIconVisible(boolean isVisible) {
        this.isVisible = isVisible;
        isActivateTempEditStatus = false;
        invalidate();
    }

    /**
     * Switches unselected bars between orange and defaultColor on the next draw.
     */
    public void activateTempEditStatus(boolean tempEdit) {
        isActivateTempEditStatus = tempEdit;
        invalidate();
    }

    private void setHorizontalThumb(float currentWith, float startTempY, float endTempY) {
        // Centres the left arrow on the bar's right edge and on the middle of the segment.
        // Example: currentWith 300, start 200, end 400 gives middleY 100 and a top at 300 minus
        // half the bitmap height.
        float horizontalThumX = currentWith - (horizontalBitmap.getWidth() / 2);
        float middleY =(float)1/2*(endTempY - startTempY);
        float HorizontalThumY = endTempY - middleY - horizontalBitmap.getHeight() / 2;
        horizonticalMatrix = new Matrix();
        horizonticalMatrix.setTranslate(horizontalThumX, HorizontalThumY);
        // Only one thumb exists at a time, so the vertical matrices are cleared.
        verticalTopMatrix = null;
        verticalBottomMatrix = null;
        listener.OnHorizontalThumb(HorizontalThumY);
    }

    /**
     * //set Thumb icon postson
     */
    private void setVerticalTopThumb(float currentWith, float startTempY) {
        // Centres the up arrow in the last column the bar covers, at the segment's start edge;
        // currentWith 300 and graywith 100 put its centre at x 250.
        float startTempX = currentWith - graywith / 2 - (verticalBitmap.getWidth() / 2);
        float startTempY2 = startTempY - (verticalBitmap.getHeight() / 2);
        verticalTopMatrix = new Matrix();
        verticalTopMatrix.setTranslate(startTempX, startTempY2);
        verticalBottomMatrix = null;
        horizonticalMatrix = null;
    }

    /**
     * //set verticalBottomThumb icon postson
     */
    private void setVerticalBottomThumb(float currentWith, float endTempY) {
        // Same x as the top thumb, but centred on the segment's end edge.
        float startTempX = currentWith - graywith / 2 - (verticalBitmap.getWidth() / 2);
        float endTempY2 = endTempY - (verticalBitmap.getHeight() / 2);
        verticalBottomMatrix = new Matrix();
        verticalBottomMatrix.setTranslate(startTempX, endTempY2);
        verticalTopMatrix = null;
        horizonticalMatrix = null;
    }

    /**
     * 选中焦点之后，判断什么位置开始显示水平上下拖动位置还是垂直方向可拖动图片位置 .
     *
     * @param tempWith       下移动过程中最后手指触碰的位置X
     * @param lastTouchY     下移动过程中最后手指触碰的位置Y
     * @param currentWith    当前选中的火力宽度
     * @param tempYTopLimit  选中火力的内容的 top Y position
     * @param tempYBotomLimit 选中火力的内容的bottom Y position
     */
    private void judgeShowThumbPosition(float tempWith, float lastTouchY, float currentWith, float tempYTopLimit, float tempYBotomLimit) {
        // Chooses between the width thumb and an edge thumb from where in the selected segment the
        // tap landed.
        boolean isShowThumb = false;
        float showTempTH = tempYBotomLimit - tempYTopLimit;
        // A one-column selection is a temp 0 segment; its edges cannot be dragged (every vertical
        // drag in onTouchEvent requires CurrentWith other than graywith), so it always gets the
        // width thumb.
        if (Float.floatToRawIntBits(currentWith) == Float.floatToRawIntBits(graywith)) {    //当前选中灰色块一格宽度
            setHorizontalThumb(currentWith, tempYTopLimit, tempYBotomLimit);
            isShowThumb = true;
        } else if (Float.floatToRawIntBits(currentWith) == Float.floatToRawIntBits(graywith * 2)) {  //当前选中灰色块两格格宽度
            // For wider bars only a tap inside the last covered column gives the width thumb.
            // Example: graywith 100, currentWith 200: x 150 qualifies, x 80 falls through to an
            // edge thumb.
            if (tempWith > graywith && tempWith < currentWith) {    //判断在哪个位置才能有操作
                setHorizontalThumb(currentWith, tempYTopLimit, tempYBotomLimit);
                isShowThumb = true;
            } else {
                isShowThumb = false;
            }
        } else if (Float.floatToRawIntBits(currentWith) == Float.floatToRawIntBits(graywith * 3)) {    //当前选中灰色块三格格宽度
            if (tempWith > graywith * 2 && tempWith < currentWith) {    //判断在哪个位置水平拖动才能有操作
                setHorizontalThumb(currentWith, tempYTopLimit, tempYBotomLimit);
                isShowThumb = true;
            } else {
                isShowThumb = false;
            }
        } else if (Float.floatToRawIntBits(currentWith) == Float.floatToRawIntBits(graywith * 4)) { //当前选中灰色块四格格宽度
            if (tempWith > graywith * 3 && tempWith < currentWith) {    //判断在哪个位置才他平拖动才能有操作
                setHorizontalThumb(currentWith, tempYTopLimit, tempYBotomLimit);
                isShowThumb = true;
            } else {
                isShowThumb = false;
            }
        } else {
            isShowThumb = false;
        }
        // Edge thumb by half: a tap below the middle picks the end edge, above it the start edge;
        // a tap exactly on the middle places no thumb and leaves the old matrices.
        if (!isShowThumb) {
            if (lastTouchY > showTempTH / 2 + tempYTopLimit) {
                setVerticalBottomThumb(currentWith, tempYBotomLimit);
                listener.tempOnclick(tempYBotomLimit);
            } else if (lastTouchY < (showTempTH / 2 + tempYTopLimit)) {
                setVerticalTopThumb(currentWith, tempYTopLimit);
                listener.tempOnclick(tempYTopLimit);
            }
        }
    }

    /**
     * get orizontal width limit dor tochevemt
     */
    private boolean touchHorziontalSizeIcon(float tempX, float tempY, float tempWith, float tempYTopLimit, float tempYBotomLimit) {
        // Hit box is the bitmap's own size, centred on the bar's right edge and the segment's
        // middle, matching where setHorizontalThumb draws the arrow.
        float thumbNailWith = tempYBotomLimit - tempYTopLimit;
        float HTouchLimitX = tempWith - horizontalBitmap.getWidth() / 2;
        float HTouchLimitX2 = tempWith + horizontalBitmap.getWidth() / 2;
        float HTouchLimitY = tempYBotomLimit - thumbNailWith / 2 - horizontalBitmap.getHeight() / 2;
        float HTouchLimitY2 = tempYBotomLimit - thumbNailWith / 2 + horizontalBitmap.getHeight() / 2;
        return (tempX >= HTouchLimitX && tempX <= HTouchLimitX2) && (tempY >= HTouchLimitY && tempY <= HTouchLimitY2);
    }

    private boolean touchVerticalTopSizeIcon(float tempX, float tempY, float tempWith, float tempYTopLimit) {
        // Hit box spans the whole last covered column in x and the bitmap's height around the
        // start edge in y.
        float VTouchLimitX = tempWith - graywith;
        float VTouchLimitY = tempYTopLimit - verticalBitmap.getHeight() / 2;
        float VTouchLimitY2 = tempYTopLimit + verticalBitmap.getHeight() / 2;
        return (tempX >= VTouchLimitX && tempX <= tempWith) && (tempY >= VTouchLimitY && tempY <= VTouchLimitY2);
    }

    private boolean touchVerticalBottomSizeIcon(float tempX, float tempY, float tempWith, float tempYBottomLimit) {
        // Same box as the top one, but around the end edge.
        float VTouchLimitX = tempWith - graywith;
        float VTouchLimitY = tempYBottomLimit - verticalBitmap.getHeight() / 2;
        float VTouchLimitY2 = tempYBottomLimit + verticalBitmap.getHeight() / 2;
        return (tempX >= VTouchLimitX && tempX <= tempWith) && (tempY >= VTouchLimitY && tempY <= VTouchLimitY2);
    }

    private void judgeCoordinateIsOverScopeTop(float tempY) {
        // Moves the selected start edge to tempY within the limits of updatingTopYList, puts the
        // top thumb on the result and reports the raw finger Y through onMove.
        if (selectIndex == -1) return;
        updatingTopYList(tempY);
        setVerticalTopThumb(CurrentWith, imformationBeansList.get(selectIndex).getStartY());
        listener.onMove(tempY);
        postInvalidate();
    }

    private void judgeCoordinateIsOverScopeBottom(float tempY) {
        // Mirror of the top case for the end edge, bounded by updatingBottomYList.
        if (selectIndex == -1) return;
        updatingBottomYList(tempY);
        setVerticalBottomThumb(CurrentWith, imformationBeansList.get(selectIndex).getEndY());
        listener.onMove(tempY);
        postInvalidate();
    }

    private void setUpglideTopY(float tempTopY, float preTempTopY) {
        if (tempTopY > preTempTopY) {
            judgeUpglideOrientation = false;
        }
        judgeUpglideOrientation = true;
    }

    private boolean getUpglideTopY() {
        return judgeUpglideOrientation;
    }

    private void setGlideBottomY(float tempTopY, float preTempTopY) {
        if (tempTopY < preTempTopY) {
            judgeGlideOrientation = false;
        }
        judgeGlideOrientation = true;
    }

    private boolean getGlideBottomY() {
        return judgeGlideOrientation;
    }

    private void addTempDataToList(float tempX, float tempY) {
        if (touchVerticalTopSizeIcon(tempX, tempY, CurrentWith, imformationBeansList.get(selectIndex).getStartY())) {
            if (selectIndex != 0) {
                if (getUpglideTopY()) {
                    if (imformationBeansList.get(selectIndex - 1).getTemp() != 0) {
                        StirAndTempImformationBean stirAndTempImformationBean = new StirAndTempImformationBean();
                        stirAndTempImformationBean.setStartY(imformationBeansList.get(selectIndex - 1).getEndY());
                        stirAndTempImformationBean.setEndY(imformationBeansList.get(selectIndex).getStartY());
                        stirAndTempImformationBean.setTemp(0);
                        stirAndTempImformationBean.setTotalWith(totalWith);
                        stirAndTempImformationBean.setTotalHeight(totalHeight);
                        imformationBeansList.add(stirAndTempImformationBean);
                    } else {
                        imformationBeansList.get(selectIndex - 1).setEndY(imformationBeansList.get(selectIndex).getStartY());
                    }
                }
            } else {
                if (getUpglideTopY()) {
                    if (imformationBeansList.get(selectIndex).getTemp() != 0) {
                        StirAndTempImformationBean stirAndTempImformationBean = new StirAndTempImformationBean();
                        stirAndTempImformationBean.setStartY(tapHeight);
                        stirAndTempImformationBean.setEndY(imformationBeansList.get(selectIndex).getStartY());
                        stirAndTempImformationBean.setTemp(0);
                        stirAndTempImformationBean.setTotalWith(totalWith);
                        stirAndTempImformationBean.setTotalHeight(totalHeight);
                        imformationBeansList.add(stirAndTempImformationBean);
                    }
                }
            }
        } else if (touchVerticalBottomSizeIcon(tempX, tempY, CurrentWith, imformationBeansList.get(selectIndex).getEndY())) {
            if (selectIndex != imformationBeansList.size() - 1) {
                if (getGlideBottomY()) {
                    if (imformationBeansList.get(selectIndex + 1).getTemp() != 0) {
                        StirAndTempImformationBean stirAndTempImformationBean = new StirAndTempImformationBean();
                        stirAndTempImformationBean.setStartY(imformationBeansList.get(selectIndex).getEndY());
                        stirAndTempImformationBean.setEndY(imformationBeansList.get(selectIndex + 1).getStartY());
                        stirAndTempImformationBean.setTemp(0);
                        stirAndTempImformationBean.setTotalWith(totalWith);
                        stirAndTempImformationBean.setTotalHeight(totalHeight);
                        imformationBeansList.add(stirAndTempImformationBean);
                    } else {
                        imformationBeansList.get(selectIndex + 1).setStartY(imformationBeansList.get(selectIndex).getEndY());
                    }
                }
            } else {
                if (getGlideBottomY()) {
                    if (imformationBeansList.get(selectIndex).getTemp() != 0) {
                        StirAndTempImformationBean stirAndTempImformationBean = new StirAndTempImformationBean();
                        stirAndTempImformationBean.setStartY(imformationBeansList.get(selectIndex).getEndY());
                        stirAndTempImformationBean.setEndY(totalHeight);     //等于最后一个Y
                        stirAndTempImformationBean.setTemp(0);
                        stirAndTempImformationBean.setTotalWith(totalWith);
                        stirAndTempImformationBean.setTotalHeight(totalHeight);
                        imformationBeansList.add(stirAndTempImformationBean);
                    }
                }
            }
        }
    }


    /**
     * 增加空position到list
     */
    private void addEmptyTempDataToList() {
        // Makes the list cover the range with no gaps by adding temp 0 segments between, above and
        // below the others, then joins adjacent temp 0 segments. Example with tapHeight 90 and
        // totalHeight 500: [90-200 t10][260-400 t20] becomes [90-200 t10][200-260 t0][260-400
        // t20][400-500 t0].
        if (imformationBeansList == null || imformationBeansList.size() < 1) {
            return;
        }
        // Walking backward means an insert at i + 1 never shifts an index still to be visited.
        for (int i = imformationBeansList.size() - 1; i >= 0; i--) {
            float dropY = 0;
            // The last segment has no next one, so its gap stays 0 here; the gap below it is
            // filled after the loop.
            if (i < imformationBeansList.size() - 1) {
                dropY = imformationBeansList.get(i + 1).getStartY() - imformationBeansList.get(i).getEndY();
            }
            if (dropY > 0) {  //当item间隔 >0是默认中间补充一个火力值为0的item
                StirAndTempImformationBean stirAndTempImformationBean = new StirAndTempImformationBean();
                stirAndTempImformationBean.setStartY(imformationBeansList.get(i).getEndY());
                stirAndTempImformationBean.setEndY(imformationBeansList.get(i + 1).getStartY());
                stirAndTempImformationBean.setTemp(0);
                stirAndTempImformationBean.setTotalWith(totalWith);
                stirAndTempImformationBean.setTotalHeight(totalHeight);
                imformationBeansList.add(i + 1, stirAndTempImformationBean);
                // While isRemoveSelected is true, a selection after the insert point is given a
                // new index.
                if (selectIndex > 0&&i<selectIndex) {
                    if (isRemoveSelected)
                        selectIndex = i + 1;
                }
            }
        }
        //检测第一个点跟顶部的距离
        int FirstY = tapHeight;
        // Fills any space between the header and the first segment's start.
        float dropY = imformationBeansList.get(0).getStartY() - FirstY;   //顶部有空隙时补充一个火力为0的item
        if (dropY > 0) {
            StirAndTempImformationBean stirAndTempImformationBean = new StirAndTempImformationBean();
            stirAndTempImformationBean.setStartY(FirstY);
            stirAndTempImformationBean.setEndY(imformationBeansList.get(0).getStartY());
            stirAndTempImformationBean.setTemp(0);
            stirAndTempImformationBean.setTotalWith(totalWith);
            stirAndTempImformationBean.setTotalHeight(totalHeight);
            imformationBeansList.add(0, stirAndTempImformationBean);
            // Everything moved down by one, so the selection index moves with it.
            if (selectIndex > 0) {
                if (isRemoveSelected)
                    selectIndex += 1;
            }
        }
        // Fills any space between the last segment's end and totalHeight.
        dropY = totalHeight - imformationBeansList.get(imformationBeansList.size() - 1).getEndY();
        if (dropY > 0) {
            StirAndTempImformationBean stirAndTempImformationBean = new StirAndTempImformationBean();
            stirAndTempImformationBean.setStartY(imformationBeansList.get(imformationBeansList.size() - 1).getEndY());
            stirAndTempImformationBean.setEndY(totalHeight);    //等于最后一个Y
            stirAndTempImformationBean.setTemp(0);
            stirAndTempImformationBean.setTotalWith(totalWith);
            stirAndTempImformationBean.setTotalHeight(totalHeight);
            imformationBeansList.add(imformationBeansList.size(), stirAndTempImformationBean);
        }
        //相邻两个火力为0的item合并为一个
        for (int i = imformationBeansList.size() - 1; i > 0; i--) {
            // Two neighbouring temp 0 segments become one spanning both, e.g. [90-200 t0][200-260
            // t0] becomes [90-260 t0]; walking backward keeps removal from skipping an index.
            if (imformationBeansList.get(i).getTemp() == 0 && imformationBeansList.get(i - 1).getTemp() == 0) {
                imformationBeansList.get(i - 1).setEndY(imformationBeansList.get(i).getEndY());
                imformationBeansList.remove(i);
                if (selectIndex > 0&&i<selectIndex) {
                    if (isRemoveSelected)
                        selectIndex = i - 1;
                }
            }
        }
    }

    /* 更新onTouch后数据list */
    private boolean isRemoveSelected = true;

    /**
     * Runs after every ACTION_UP; does nothing without a selection, so a tap that selects nothing
     * leaves the list unchanged.
     */
    private void updatingListData(float tempX, float tempY) {
        if (selectIndex < 0) return;
        // Scans from the end and removes only the first zero-height segment it finds, one per
        // call.
        int position = imformationBeansList.size() - 1;
        while (position >= 0) {
            if (imformationBeansList.get(position).getStartY() != imformationBeansList.get(position).getEndY()) {
                isRemoveSelected = true;
                position -= 1;
                continue;
            } else {
                // If the collapsed segment is the selection, the selection is cleared and reported
                // through tempTemoveOnlick, and isRemoveSelected turns false so the later fill
                // step does not shift selectIndex.
                if (position == selectIndex) {
                    tempYBottom = 0;
                    tempYTop = 0;
                    selectIndex = -1;
                    isRemoveSelected = false;
                    listener.tempTemoveOnlick();
                }
                // Removing and breaking at once keeps the index valid; any later collapsed segment
                // waits for the next ACTION_UP.
                imformationBeansList.remove(position);
                break;
            }
        }
        //更新符合当前selectedIndex的滑动拖动item位置的选中Index
        for (int i = 0; i < imformationBeansList.size(); i++) {
            // Finds the selection again by its exact cached edges, since the removal may have
            // shifted its index.
            if (Float.floatToRawIntBits(tempYTop) == Float.floatToRawIntBits(imformationBeansList.get(i).getStartY())
                    && Float.floatToRawIntBits(tempYBottom) == Float.floatToRawIntBits(imformationBeansList.get(i).getEndY())) {
                selectIndex = i;
                break;
            }
        }
        //列表为空时补充一个覆盖全部的item
        if (imformationBeansList.size() == 0) {
            // An emptied list gets one temp 0 segment from the header to totalHeight, so the later
            // steps always have a first and last element.
            StirAndTempImformationBean stirAndTempImformationBean = new StirAndTempImformationBean();
            stirAndTempImformationBean.setStartY(tapHeight);
            stirAndTempImformationBean.setEndY(totalHeight);      //等于最后一个Y
            stirAndTempImformationBean.setTemp(0);
            stirAndTempImformationBean.setTotalWith(totalWith);
            stirAndTempImformationBean.setTotalHeight(totalHeight);
            imformationBeansList.add(stirAndTempImformationBean);
        }
        // Runs after the removal and re-selection, so filler segments close the space the removed
        // segment left.
        addEmptyTempDataToList();
        // The sort runs later from the handler's queue, not during this touch event.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Hit-tests the tap against every segment and, on a hit, makes it the selection and places a
     * thumb.
     */
    private void isSlected(float tempX, float tempY) {
        for (int i = 0; i < imformationBeansList.size(); i++) {
            // A temp 0 segment can be picked only in the first column and only when it is taller
            // than 100 px.
            if (imformationBeansList.get(i).getTemp() == 0) {
                float dropY = imformationBeansList.get(i).getEndY() - imformationBeansList.get(i).getStartY();
                if (dropY > 100) {
                    hitX = tempX <= graywith && tempX > 0;
                } else
                    hitX = false;
            }
            // A heated segment is hit anywhere from x 0 up to its bar's right edge, e.g. temp 15
            // with graywith 100 covers x 0 to 300.
            if (imformationBeansList.get(i).getTemp() == 10) {
                hitX = tempX > 0 && tempX <= graywith * 2;
            } else if (imformationBeansList.get(i).getTemp() == 15) {
                hitX = tempX > 0 && tempX <= graywith * 3;
            } else if (imformationBeansList.get(i).getTemp() == 20) {
                hitX = tempX > 0 && tempX <= graywith * 4;
            }
            // Half-open in y, so a tap exactly on a shared edge belongs to the lower segment.
            hitY = tempY >= imformationBeansList.get(i).getStartY() && tempY < imformationBeansList.get(i).getEndY();
            if (hitY && hitX) {
                CurrentTemp = imformationBeansList.get(i).getTemp();
                // Turns the temp back into a bar width, the same mapping init uses.
                if (CurrentTemp == 0) {
                    CurrentWith = graywith;
                } else if (CurrentTemp == 10) {
                    CurrentWith = graywith * 2;
                } else if (CurrentTemp == 15) {
                    CurrentWith = graywith * 3;
                } else if (CurrentTemp == 20) {
                    CurrentWith = graywith * 4;
                }
                // Caching the edges lets the selection be found again after the list is reordered.
                tempYTop = imformationBeansList.get(i).getStartY();
                tempYBottom = imformationBeansList.get(i).getEndY();
                selectIndex = i;
                judgeShowThumbPosition(tempX, tempY, CurrentWith, tempYTop, tempYBottom);
            }
        }
    }


    /**
     * Writes CurrentTemp into the selected bean; does nothing when selectIndex is outside the
     * list.
     */
    private void updatingXList() {
        if (imformationBeansList == null) return;
        for (int i = 0; i < imformationBeansList.size(); i++) {
            if (selectIndex == i) {
                imformationBeansList.get(i).setTemp(CurrentTemp);
                break;
            }
        }
    }

    /**
     * Clamps a new start Y for the selection and stores it.
     */
    private void updatingTopYList(float temp) {
        Log.d("Scroll","+++++++++++++++++ Y ++++++++++++++++++++  :" + temp +"+++++++++++++++++ scrollY ++++++++++++++++++++  :" + getScrollY());
        if (imformationBeansList == null) return;
        // The first segment has no neighbour above, so it is handled separately below.
        if (selectIndex != 0) {
            // A temp 0 neighbour above gives way: its end follows the new start. Example: [90-200
            // t0][200-400 t10] dragged to 150 gives [90-150][150-400]; a drag to 60 is clamped to
            // 90.
            if (imformationBeansList.get(selectIndex - 1).getTemp() == 0) {
                if (temp < imformationBeansList.get(selectIndex - 1).getStartY()) {
                    temp = imformationBeansList.get(selectIndex - 1).getStartY();
                }
                if (temp > imformationBeansList.get(selectIndex).getEndY()) {
                    temp = imformationBeansList.get(selectIndex).getEndY();
                }
                imformationBeansList.get(selectIndex - 1).setEndY(temp);
            } else {
                // A heated neighbour above does not move, so the start cannot rise above its end;
                // moving down is capped at the selection's own end.
                if (temp > imformationBeansList.get(selectIndex - 1).getEndY()) {
                    if (temp > imformationBeansList.get(selectIndex).getEndY()) {
                        temp = imformationBeansList.get(selectIndex).getEndY();
                    } else {
                        if (imformationBeansList.get(selectIndex).getEndY() <= imformationBeansList.get(selectIndex).getStartY()) {
                            temp = imformationBeansList.get(selectIndex).getEndY();
                        }
                    }
                } else {
                    temp = imformationBeansList.get(selectIndex - 1).getEndY();
                }
            }
        } else {
            // The first segment's start stays between the header bottom and its own end.
            if (temp > tapHeight) {
                if (temp > imformationBeansList.get(selectIndex).getEndY()) {
                    temp = imformationBeansList.get(selectIndex).getEndY();
                }
            } else
                temp = tapHeight;   //不能超过顶部的头部高度
        }
        // Stored in the bean in place and reported through tempOnclick.
        imformationBeansList.get(selectIndex).setStartY(temp);
        listener.tempOnclick(temp);
    }

    /**
     * Mirror of updatingTopYList for the end edge.
     */
    private void updatingBottomYList(float temp) {
        if (imformationBeansList == null) return;
        if (selectIndex != imformationBeansList.size() - 1) {
            // A temp 0 neighbour below gives way: its start follows the new end, clamped between
            // the selection's start and that neighbour's end.
            if (imformationBeansList.get(selectIndex + 1).getTemp() == 0) {
                if (temp > imformationBeansList.get(selectIndex + 1).getEndY()) {
                    temp = imformationBeansList.get(selectIndex + 1).getEndY();
                }
                if (temp < imformationBeansList.get(selectIndex).getStartY()) {
                    temp = imformationBeansList.get(selectIndex).getStartY();
                }
                imformationBeansList.get(selectIndex + 1).setStartY(temp);
            } else {
                // A heated neighbour below does not move, so the end cannot pass its start or go
                // above the selection's own start.
                if (temp < imformationBeansList.get(selectIndex + 1).getStartY()) {
                    if (temp < imformationBeansList.get(selectIndex).getStartY()) {
                        temp = imformationBeansList.get(selectIndex).getStartY();
                    }
                } else {
                    temp = imformationBeansList.get(selectIndex + 1).getStartY();
                }
            }
        } else {
            // The last segment's end is capped at totalHeight + tapHeight.
            if (temp < totalHeight + tapHeight) {
                if (temp < imformationBeansList.get(selectIndex).getStartY()) {
                    temp = imformationBeansList.get(selectIndex).getStartY();
                }
            } else
                temp = totalHeight + tapHeight;   //不能超过底部，加上顶部的头部高度
        }
        imformationBeansList.get(selectIndex).setEndY(temp);
        listener.tempOnclick(temp);
    }

    /**
     * Drag in progress during one gesture: -1 none yet, 2 width thumb, 1 start edge, 0 end edge;
     * reset on each ACTION_DOWN.
     */
    private int DragPos = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imformationBeansList == null) return false;
        final float tempX = event.getX();
        final float tempY = event.getY();
        // Refreshes the cached edges from the bean each event, so hit boxes follow edges moved by
        // earlier events.
        if (selectIndex >= 0 && imformationBeansList.size() - 1 >= selectIndex) {
            tempYTop = imformationBeansList.get(selectIndex).getStartY();
            tempYBottom = imformationBeansList.get(selectIndex).getEndY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DragPos = -1;
                mLastMotionX = tempX;
                mLastMotionY = tempY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture has begun on the width thumb (DragPos 2), no edge drag starts in
                // it.
                if ((DragPos == 2 || DragPos == -1) && touchHorziontalSizeIcon(tempX, tempY, CurrentWith, tempYTop, tempYBottom)) {
                    DragPos = 2;
                    // More than 10 px right of the down point widens the bar one column. Example:
                    // down at x 300, move to 315 gives -15, so three columns become four and temp
                    // 20; later move events still past the threshold step again until four
                    // columns.
                    if (mLastMotionX - tempX < -10) {
                        if (Float.floatToRawIntBits(CurrentWith) == Float.floatToRawIntBits(graywith * 3)) {
                            CurrentWith = graywith * 4;
                            CurrentTemp = 20;
                        } else if (Float.floatToRawIntBits(CurrentWith) == Float.floatToRawIntBits(graywith * 2)) {
                            CurrentWith = graywith * 3;
                            CurrentTemp = 15;
                        } else if (Float.floatToRawIntBits(CurrentWith) == Float.floatToRawIntBits(graywith)) {
                            CurrentWith = graywith * 2;
                            CurrentTemp = 10;
                        }
                        updatingXList();
                        setHorizontalThumb(CurrentWith, tempYTop, tempYBottom);
                        postInvalidate();
                    } else if (mLastMotionX - tempX > 10) {
                        if (Float.floatToRawIntBits(CurrentWith) == Float.floatToRawIntBits(graywith * 4)) {
                            CurrentWith = graywith * 3;
                            CurrentTemp = 15;
                        } else if (Float.floatToRawIntBits(CurrentWith) == Float.floatToRawIntBits(graywith * 3)) {
                            CurrentWith = graywith * 2;
                            CurrentTemp = 10;
                        } else if (Float.floatToRawIntBits(CurrentWith) == Float.floatToRawIntBits(graywith * 2)) {
                            CurrentWith = graywith;
                            CurrentTemp = 0;
                        } else if (Float.floatToRawIntBits(CurrentWith) == Float.floatToRawIntBits(graywith)) {
                        }
                        updatingXList();
                        setHorizontalThumb(CurrentWith, tempYTop, tempYBottom);
                        postInvalidate();
                    }
                } else if (DragPos == 1
                        && Float.floatToRawIntBits(CurrentWith) != Float.floatToRawIntBits(graywith)) {
                    // Once a start-edge drag has begun it keeps following the finger even outside
                    // the hit box; the 10 to 70 px window ignores small jitter and large jumps
                    // from the current edge.
                    if (Math.abs(tempYTop - tempY) < 70 && Math.abs(tempYTop - tempY) > 10) {
                        judgeCoordinateIsOverScopeTop(tempY);
                        if (selectIndex >= 0 && imformationBeansList.size() - 1 >= selectIndex) {
                            setUpglideTopY(imformationBeansList.get(selectIndex).getStartY(), tempYTop);
                        }
                    }
                } else if (DragPos == 0
                        && Float.floatToRawIntBits(CurrentWith) != Float.floatToRawIntBits(graywith)) {
                    // Same window as the start edge, applied to the end edge.
                    DragPos = 0;
                    if (Math.abs(tempYBottom - tempY) < 70 && Math.abs(tempYBottom - tempY) > 10) {
                        judgeCoordinateIsOverScopeBottom(tempY);
                        if (selectIndex >= 0 && imformationBeansList.size() - 1 >= selectIndex) {
                            setGlideBottomY(imformationBeansList.get(selectIndex).getEndY(), tempYBottom);
                        }
                    }
                } else if (touchVerticalTopSizeIcon(tempX, tempY, CurrentWith, tempYTop)
                        && Float.floatToRawIntBits(CurrentWith) != Float.floatToRawIntBits(graywith)) {
                    // The first move over the start-edge box claims the gesture for that edge.
                    DragPos = 1;
                    if (Math.abs(tempYTop - tempY) < 70 && Math.abs(tempYTop - tempY) > 10) {
                        judgeCoordinateIsOverScopeTop(tempY);
                        if (selectIndex >= 0 && imformationBeansList.size() - 1 >= selectIndex) {
                            setUpglideTopY(imformationBeansList.get(selectIndex).getStartY(), tempYTop);
                        }
                    }
                } else if (touchVerticalBottomSizeIcon(tempX, tempY, CurrentWith, tempYBottom)
                        && Float.floatToRawIntBits(CurrentWith) != Float.floatToRawIntBits(graywith)) {
                    // The first move over the end-edge box claims the gesture for that edge.
                    DragPos = 0;
                    if (Math.abs(tempYBottom - tempY) < 70 && Math.abs(tempYBottom - tempY) > 10) {
                        judgeCoordinateIsOverScopeBottom(tempY);
                        if (selectIndex >= 0 && imformationBeansList.size() - 1 >= selectIndex) {
                            setGlideBottomY(imformationBeansList.get(selectIndex).getEndY(), tempYBottom);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap selects only when no drag happened in the gesture.
                if (isNotOntouch) {
                    if (DragPos == -1) {
                        isSlected(tempX, tempY);
                        postInvalidate();
                    }
                }
                // Runs even after a drag, which is where collapsed segments are removed and gaps
                // refilled.
                updatingListData(tempX, tempY);
                postInvalidate();
                break;
        }
        return isNotOntouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All drawing is in execute.
        super.onDraw(canvas);
        execute(canvas);
    }

    /**
     * 图形绘制
     *
     * @param canvas the canvas on which the background will be drawn
     */
    private void execute(Canvas canvas) {
        if (imformationBeansList == null) return;
        for (int i = 0; i < imformationBeansList.size(); i++) {
            // init rewrites the shared rects for each bean, so each bean's rects must be drawn
            // before the next init.
            init(imformationBeansList.get(i).getStartY(), imformationBeansList.get(i).getEndY(), imformationBeansList.get(i).getTemp(), imformationBeansList.get(i).getTotalWith(), imformationBeansList.get(i).getTotalHeight());
            if (grayPaint != null)
                canvas.drawRect(grayRectF, grayPaint);
            if (orangePaint != null) {
                // orangePaint's color is set for every bean because the last choice would
                // otherwise carry over to the next one.
                if (isVisible && selectIndex == i) {
                    orangePaint.setColor(selectedColor);
                    canvas.drawRect(orangeRectF, orangePaint);
                } else {
                    if (isActivateTempEditStatus) {
                        orangePaint.setColor(defaultColor);
                    } else {
                        orangePaint.setColor(orangeColor);
                    }
                    canvas.drawRect(orangeRectF, orangePaint);
                }
            }
        }
        // Divider lines at each column boundary, from the top of the view to sreenHeight.
        if (isVisible) {
            //灰色分割线
            canvas.drawLine(graywith, 0, graywith + 1, sreenHeight, cutlinePaint);
            canvas.drawLine(graywith * 2, 0, graywith * 2 + 1, sreenHeight, cutlinePaint);
            canvas.drawLine(graywith * 3, 0, graywith * 3 + 1, sreenHeight, cutlinePaint);
            canvas.drawLine(graywith * 4, 0, graywith * 4 + 1, sreenHeight, cutlinePaint);
        }
        // Guards against a selectIndex left beyond the list after segments were removed.
        if (selectIndex >= 0 && imformationBeansList.size() - 1 >= selectIndex) {
            if (isVisible) {

                // Dashed lines mark the selected segment's start and end, from x 0 to its bar's
                // right edge.
                Path path = new Path();
                path.moveTo(0, imformationBeansList.get(selectIndex).getStartY());
                path.lineTo(CurrentWith, imformationBeansList.get(selectIndex).getStartY());
                canvas.drawPath(path, dashPaint);//top显示//虚线点;
                Path path2 = new Path();
                path2.moveTo(0, imformationBeansList.get(selectIndex).getEndY());
                path2.lineTo(CurrentWith, imformationBeansList.get(selectIndex).getEndY());
                canvas.drawPath(path2, dashPaint); //bottom显示
                Log.e("火候虚线位置2", "CurrentWith==>" + CurrentWith + "; tempYTop=>" + tempYTop + "; tempYBottom=>" + tempYBottom + "; imformationBeansList.get(i).getStartY()=>" + imformationBeansList.get(selectIndex).getStartY() + "; imformationBeansList.get(i).getEndY()=>" + imformationBeansList.get(selectIndex).getEndY());
            }
            //point thumb
            if (isVisible && horizonticalMatrix != null && horizontalPaint != null)
                canvas.drawBitmap(horizontalBitmap, horizonticalMatrix, horizontalPaint);

            // Each thumb setter clears the other two matrices, so at most one arrow is drawn.
            if (isVisible && verticalTopMatrix != null && verticalPaint != null)
                canvas.drawBitmap(verticalBitmap, verticalTopMatrix, verticalPaint);
            if (isVisible && verticalBottomMatrix != null && verticalPaint != null)
                canvas.drawBitmap(verticalBitmap, verticalBottomMatrix, verticalPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the size that View's default measuring produced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Orders segments by start Y after inserts at the end or in the middle.
            Collections.sort(imformationBeansList, mSortComparator);
            for (int i = 0; i < imformationBeansList.size(); i++) {
                // No break: if several beans match the cached edges, the last one becomes the
                // selection.
                if (Float.floatToRawIntBits(tempYTop) == Float.floatToRawIntBits(imformationBeansList.get(i).getStartY())
                        && Float.floatToRawIntBits(tempYBottom) == Float.floatToRawIntBits(imformationBeansList.get(i).getEndY())) {
                    selectIndex = i;
                }
                XLog.d("插入排序后", "imformationBeansList.get(i).getStartY()==>" + imformationBeansList.get(i).getStartY() + "; imformationBeansList.get(i).getEndY()==" + imformationBeansList.get(i).getEndY() + "; imformationBeansList.get(i).getTemp()" + imformationBeansList.get(i).getTemp());
            }
            XLog.d("imformationBeansList.size()==>" + imformationBeansList.size());
        }
    };

    /**
     * The field initializer runs before the constructor body, so initView's assignment is the
     * value that stays.
     */
    private SortComparator mSortComparator = null;

    /**
     * Raw Comparator: each element must be a StirAndTempImformationBean or the cast fails during
     * sorting.
     */
    public static class SortComparator implements Comparator {

        @Override
        public int compare(Object object, Object other) {
            StirAndTempImformationBean stirAndTempImformationBean = (StirAndTempImformationBean) object;
            StirAndTempImformationBean otherAndTempImformationBean = (StirAndTempImformationBean) other;
            // Ascending by start Y truncated to int, so 100.7 and 100.2 compare equal and, since
            // Collections.sort is stable, keep their current order.
            return (int) stirAndTempImformationBean.getStartY() - (int) otherAndTempImformationBean.getStartY();
        }
    }

    /**
     * Callbacks from touch handling, called on the thread that delivers touch events.
     */
    public interface tempListener {
        /**
         * Gets the Y of the edge just selected or just moved.
         */
        void tempOnclick(float y);

        /**
         * Called when the selected segment collapses to zero height and is removed.
         */
        void tempTemoveOnlick();

        /**
         * Gets the top Y at which the width thumb is drawn.
         */
        void OnHorizontalThumb(float y);

        /**
         * Gets the raw finger Y during an edge drag, before clamping.
         */
        void onMove(float y);
    }
}
