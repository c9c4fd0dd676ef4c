/*
 * Draws a round dial split into equal sectors and tracks which sector is touched, showing a
 * different bitmap for each selection. The constructor reads the radius, sector count and start
 * angle from XML attributes. onTouchEvent maps each press and release to a sector with
 * whichSector, stores the pressed sector in selectId, and reports a click through the nested
 * OnClickListener when the release lands in the same sector. onDraw reads selectId to pick the
 * bitmap, and setSelectId lets callers change it and trigger a redraw. The touch math assumes the
 * circle's bounding box starts at the view's top-left corner.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selvotra.f2.cook.R;

public class RoundMenuView extends ImageView implements GestureDetector.OnGestureListener {
    private Paint paint;

    private static final int CHILD_SIZE_DEFAULT = 4;//默认子视图个数
    private static final int RADIUS_DEFAULT = 250;//默认半径
    private static final int OFFSET_ANGLE_DEFAULT = 0;//默认起始角度

    private int childMenuSize = CHILD_SIZE_DEFAULT; //孩子视图的个数
    /**
     * Recomputed in the constructor once the XML sector count is known: 90 for four sectors, 120
     * for three.
     */
    private float childAngle = 360.0f / childMenuSize;//每一个子视图的角度
    private float offsetAngle = 0;//起始角度偏移量
    /**
     * Index of the selected sector, -1 for none; onDraw shows the off bitmap for any value it does
     * not match.
     */
    private int selectId = -1;
    private int rate = 5;
    private String itemStrs[] = {"大火", "OFF", "小火", "中火"};
    private int radius = RADIUS_DEFAULT;//转轮半径

    private int insideRadius = 120;//内圆半径

    private GestureDetector gestureDetector;

    private OnClickListener onClickListener = null;

    public static interface OnClickListener {
        public void onClick(int menuId);
    }

    /**
     * Takes the nested OnClickListener, so it overloads rather than replaces
     * View.setOnClickListener; the listener receives sector indices.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getSelectId() {
        return selectId;
    }

    /**
     * Invalidates the view so that onDraw picks the bitmap for the new selection.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
        this.invalidate();
    }

    private boolean enable = true;

    /**
     * Keeps enable in step with the View's state; while it is false, onTouchEvent returns false
     * and touches fall through.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enable = enabled;
    }

    public RoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundMenuView); //获取xml中的属性集
        // The fallback is 250 dp converted to pixels, so radius ends up in px either way.
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundMenuView_menuRadius, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics()));
        childMenuSize = typedArray.getInt(R.styleable.RoundMenuView_childMenuSize, CHILD_SIZE_DEFAULT);
        offsetAngle = typedArray.getInt(R.styleable.RoundMenuView_offsetAngle, OFFSET_ANGLE_DEFAULT);
        childAngle = 360.0f / this.childMenuSize;
        // The hub that ignores touches is just under half the radius: a radius of 500 px gives 240
        // px.
        insideRadius = radius / 2 - 10;
        typedArray.recycle();//回收typedArray

    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);//抗锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The GestureDetector receives every event from onTouchEvent, but its callbacks below do
        // no work.
        gestureDetector = new GestureDetector(this);
    }

    private void drawArc(Canvas canvas, RectF oval) {
        for (int i = 0; i < this.childMenuSize; i++) {

            paint.setColor(0xfff46341);//设置背景颜色
            if (i == selectId) {
                paint.setStyle(Paint.Style.FILL);
                //以oval为边界画扇形圆弧 useCenter:是否经过圆心   画扇形时为true   画弧时为false
                //开始角度 和 扫过的角度
                canvas.drawArc(oval, childAngle * i + offsetAngle, childAngle, true, paint);
            }

            double x = (radius) + getRoundX(radius / 3 * 2, i, childMenuSize, offsetAngle + childAngle / 2);
            double y = (radius) + getRoundY(radius / 3 * 2, i, childMenuSize, offsetAngle + childAngle / 2);
            String text = itemStrs[i];
            paint.setTextSize(30);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            //文字的宽、高
            int w = bounds.width();
            int h = bounds.height();

            paint.setColor(0xffffffff);//设置文字颜色
            canvas.drawText(text, (float) x - w / 2, (float) y - h / 2, paint);
        }
    }

    private double getRoundY(float r, int i, int n, float offset_angle) {
        return r * Math.sin(Math.PI * 2 * i / n + offset_angle * Math.PI / 180);
    }

    private double getRoundX(float r, int i, int n, float offset_angle) {
        return r * Math.cos(Math.PI * 2 * i / n + offset_angle * Math.PI / 180);
    }

    public boolean onTouchEvent(MotionEvent e) {
        if (!enable) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Subtracting radius from the touch coordinates makes the circle's centre the
                // origin. A press outside the ring (-2) keeps the previous selection, while a
                // press on a sector boundary stores -1.
                int res = whichSector(e.getX() - radius, e.getY() - radius, radius);
                if (res != -2) {
                    selectId = res;
                }
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A click fires only when the release falls in the same sector as the press, so
                // sliding to another sector cancels it.
                int select = whichSector(e.getX() - radius, e.getY() - radius, radius);
                if (selectId == select) {
                    if (onClickListener != null) {//如果onClickListener存在
                        //默认的区域取值 0,1,2,3,--选择的扇形
                        //-1 表示在圆环内但不在任何扇形中，-2表示在外面或内盘，每次点击都返回一次
                        onClickListener.onClick(selectId);
                    }
                }
                break;
        }
        gestureDetector.onTouchEvent(e);
        // Returning true claims the whole gesture, which is needed to receive the later ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmaps are scaled to radius x radius and then stretched into this 2r square, which is
        // the circle's bounding box.
        Rect rect = new Rect(0, 0, radius * 2, radius * 2);
        Rect insideRect = new Rect(radius / 2 + 20, radius / 2 + 20, (int) (radius * 1.5) - 20, (int) (radius * 1.5) - 20);
        Path path = new Path();

        // With four sectors, selectId 1 to 3 picks a tmp_level bitmap; with three sectors, 1 to 2
        // picks a stir_level bitmap. Every other value, including 0 and -1, shows the off image.
        // Each bitmap is decoded from resources on every draw.
        if (childMenuSize == 4) {
            if (selectId == 3) {
                Bitmap temBitmap = drawableToBitmap(R.drawable.tmp_level3, radius, radius);
                canvas.drawBitmap(temBitmap, null, rect, paint);
            } else if (selectId == 1) {
                Bitmap temBitmap = drawableToBitmap(R.drawable.tmp_level1, radius, radius);
                canvas.drawBitmap(temBitmap, null, rect, paint);
            } else if (selectId == 2) {
                Bitmap temBitmap = drawableToBitmap(R.drawable.tmp_level2, radius, radius);
                canvas.drawBitmap(temBitmap, null, rect, paint);
            } else {
                Bitmap temBitmap = drawableToBitmap(R.drawable.tmp_off, radius, radius);
                canvas.drawBitmap(temBitmap, null, rect, paint);
            }
        } else if (childMenuSize == 3) {
            if (selectId == 1) {
                Bitmap temBitmap = drawableToBitmap(R.drawable.stir_level1, radius, radius);
                canvas.drawBitmap(temBitmap, null, rect, paint);
            } else if (selectId == 2) {
                Bitmap temBitmap = drawableToBitmap(R.drawable.stir_level2, radius, radius);
                canvas.drawBitmap(temBitmap, null, rect, paint);
            } else {
                Bitmap temBitmap = drawableToBitmap(R.drawable.stir_off, radius, radius);
                canvas.drawBitmap(temBitmap, null, rect, paint);
            }
        } else {
            // Any other sector count draws a small triangle from the centre line down to y = 240
            // instead of a bitmap. In the bitmap cases the path stays empty and drawPath draws
            // nothing.
            path.moveTo((float) (radius - 25), radius);// 此点为多边形的起点
            path.lineTo((float) (radius + 25), radius);
            path.lineTo(radius, 240);
        }
        path.close(); // 使这些点构成封闭的多边形

        canvas.drawPath(path, paint);


    }

    private double calculateScrollAngle(float x1, float y1, float x2, float y2) {
        double offsetAngle = Math.atan2(y1, x1);
        //将弧度值转为以度为单位的值   四舍五入
        return Math.round((Math.atan2(y2, x2) - offsetAngle) / Math.PI * 180);
    }

    //MotionEvent的取值  DOWN 按下  MOVE  移动  UP 抬起

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v1) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Returns -2 outside the ring or inside the hub, the index of the sector holding the point, or
     * -1 when no sector matches. atan2 on screen coordinates, where y grows downward, gives angles
     * that increase clockwise; they are rounded to whole degrees and shifted into 0 to 360.
     */
    private int whichSector(double x, double y, double radius) {
        /*判断一个点在不在圆里面 */
        double distance = Math.sqrt(x * x + y * y);
        double angle = Math.round(Math.atan2(y, x) / Math.PI * 180);
        if (angle < 0) {
            angle += 360;
        }
        double startAngle;
        // Normalizes the start angle into 0 to 360; for example, -30 becomes 330.
        if (offsetAngle % 360 < 0) {
            startAngle = offsetAngle % 360 + 360;//起始角度
        } else {
            startAngle = offsetAngle % 360;//起始角度
        }
        if (distance > radius ||//点在圆的外部
                distance < insideRadius) {//点在内盘
            return -2;
        }


        for (int i = 0; i < childMenuSize; i++) {
            //判断当前点击点的位置 转转轮
            if (isSelect(angle, i, startAngle) || isSelect(angle + 360, i, startAngle)) {
                return i;
            }
        }
        //不在任何扇形中
        return -1;

    }

    //判断当前区域是否被选中
    private boolean isSelect(double angle, int nEnd, double startAngle) {
        // Both bounds are strict, so a touch exactly on a sector edge matches no sector and
        // whichSector returns -1. An example is 90 degrees with four sectors and no offset, and
        // rounding puts 89.6 degrees on that edge too.
        return (angle > ((nEnd * 1) * childAngle + startAngle % 360)
                && angle < ((nEnd + 1) * 1) * childAngle + startAngle % 360);
    }


    /**
     * Decodes the resource at its own size, then scales it with a matrix to s_width by s_height
     * with filtering. A 1000 x 1000 image with a target of 500 gets a scale of 0.5.
     */
    Bitmap drawableToBitmap(int resId, int s_width, int s_height) {
        Bitmap temBitmap = BitmapFactory.decodeResource(getResources(), resId);
        int width = temBitmap.getWidth();
        int height = temBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) (s_width) / width;
        float scaleHeight = (float) (s_height) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        temBitmap = Bitmap.createBitmap(temBitmap, 0, 0, width, height, matrix, true);
        return temBitmap;
    }

}
