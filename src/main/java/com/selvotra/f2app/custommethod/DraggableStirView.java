/*
 * An Android view that shows and edits a vertical stack of bands held in a caller-supplied list of
 * StirAndTempImformationBean, each with a start Y, an end Y and a level. The code handles levels
 * 0, 75 and 100, drawn as bars one, two or three quarter-columns wide. A tap on ACTION_UP selects
 * a band and shows one thumb icon. Dragging that thumb changes the band's level or moves its top
 * or bottom edge, and the caller's list is edited in place. On every ACTION_UP, updatingListData
 * drops a zero-height band, fills gaps with level-0 bands and merges adjacent level-0 bands. A
 * Handler message then sorts the list and finds the selected band again by its saved edges.
 * graywith is only set while drawing, so touch geometry needs one draw pass with data first.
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
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.StirAndTempImformationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DraggableStirView extends View {
	/**
	 * Screen positions of the three thumb icons. Each setter nulls the other two, so at most one
	 * thumb is drawn.
	 */
	private Matrix grayMatrix, orangeMatrix, horizonticalMatrix,
			verticalTopMatrix, verticalBottomMatrix;
	private Paint grayPaint, orangePaint, cutlinePaint, horizontalPaint,
			verticalPaint, dashPaint;
	private Bitmap horizontalBitmap, verticalBitmap;
	private int defaultColor = Color.parseColor("#dce1e3");
	private int orangeColor = Color.parseColor("#ffdd80");
	private int selectedColor = Color.parseColor("#fdd14a");
	private int dashDefalutColor = Color.parseColor("#2e2e2c");
	private int dashMoveColor = Color.parseColor("#f27242");
	private int cutlineColor = Color.parseColor("#ebeded");
	/**
	 * onTouchEvent returns this flag. When it is false the down event is not consumed, so Android
	 * delivers nothing more of that gesture; on ACTION_UP it also gates tap selection.
	 */
	public boolean isNotOntouch;
	private Context mContext;
	/**
	 * tempYTop and tempYBottom copy the selected band's edges at the start of every touch event,
	 * and the band is found again later by exact bit match on them. CurrentWith is the selected
	 * bar's right edge, always graywith times 1, 2 or 3.
	 */
	private float totalHeight, totalWith, tempYTop, tempYBottom, CurrentWith;
	/**
	 * Used only as the length of the column divider lines.
	 */
	private float sreenHeight;
	/**
	 * Top offset in pixels. The gray column and the first band start here, not at 0.
	 */
	private int CurrentTemp, tapHeight;
	private boolean isVisible, judgeUpglideOrientation, judgeGlideOrientation;
	/**
	 * Reused on every draw; init overwrites them for each band before it is painted.
	 */
	private RectF grayRectF, orangeRectF, horizontalRectF, verticalRectF;
	private stirListener listener;
	private float mLastMotionX = 0, mLastMotionY = 0;
	private ArrayList<StirAndTempImformationBean> imformationBeansList;
	/**
	 * Scratch results for one band inside the isSlected loop.
	 */
	private boolean hitX = false, hitY = false;
	/**
	 * graywith is a quarter of the bean's total width and is set by init during drawing. Until the
	 * first draw with data it stays 0, so every column hit test sees zero-width columns.
	 */
	float graywith, orangeWith;

	/**
	 * -1 means nothing is selected. Otherwise it is only used after checking it is below the list
	 * size, because removals can leave it stale.
	 */
	private int selectIndex = -1; // 联动标识参数
	private boolean isActivateStirEditStatus;// 是否激活炒勺点的编辑状态

	private SortComparator mSortComparator = null;/* 对象排序比较器类 */
	/**
	 * -1 means no drag yet in this gesture, 2 means the level thumb, 1 the top-edge thumb and 0
	 * the bottom-edge thumb. ACTION_DOWN resets it.
	 */
	private int DragPos = -1;
	/**
	 * Stays false after the selected band was removed as zero-height; the selectIndex shifts in
	 * addEmptyTempDataToList check it.
	 */
	private boolean isRemoveSelected = true;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the view. Sorting and re-indexing therefore happen after the current touch event has
	 * returned.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 对Object类数据进行排序（Collections.sort）
			Collections.sort(imformationBeansList, mSortComparator);

			// Matching uses exact float bits, so any rounding difference misses. There is no
			// break, so the last match wins, and with no match selectIndex keeps its old value.
			for (int i = 0; i < imformationBeansList.size(); i++) {
				if (Float.floatToRawIntBits(tempYTop) == Float
						.floatToRawIntBits(imformationBeansList.get(i)
								.getStartY())
						&& Float.floatToRawIntBits(tempYBottom) == Float
								.floatToRawIntBits(imformationBeansList.get(i)
										.getEndY())) {
					selectIndex = i;
				}
				Log.e("插入排序后",
						"imformationBeansList.get(i).getStartY()==>"
								+ imformationBeansList.get(i).getStartY()
								+ "; imformationBeansList.get(i).getEndY()=="
								+ imformationBeansList.get(i).getEndY()
								+ "; imformationBeansList.get(i).getTemp()"
								+ imformationBeansList.get(i).getTemp());
			}
		}
	};

	/**
	 * 自定义比较器
	 * 
	 * 
	 */
	public static class SortComparator implements Comparator {
		/**
		 * Both startY values are cut to int before subtracting, so 120.7 and 120.2 compare equal.
		 * Because Collections.sort is stable, such beans keep their current order.
		 */
		@Override
		public int compare(Object l, Object r) {
			StirAndTempImformationBean pl = (StirAndTempImformationBean) l;
			StirAndTempImformationBean pr = (StirAndTempImformationBean) r;

			return (int) pl.getStartY() - (int) pr.getStartY();

		}
	}

	/**
	 * Each of the three constructors ends in initView, so paints and bitmaps exist however the
	 * view is inflated.
	 */
	public DraggableStirView(Context context) {
		super(context);
		initView(context);
	}

	public DraggableStirView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DraggableStirView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * StirOnclick gets the edge Y tapped or the clamped new edge, StirOnMove gets the raw finger Y
	 * during an edge drag, and StirOnHorizontalThumb gets the level icon's top Y.
	 * StirRemoveOnclick fires when the selected band has shrunk to zero height and was removed.
	 */
	public interface stirListener {
		public void StirOnclick(float touchY);

		public void StirOnMove(float touchY);
		
		public void StirOnHorizontalThumb(float touchY);

		public void StirRemoveOnclick();
	}

	/**
	 * 注册监听
	 * 
	 * @param stirlistener
	 */
	public void registerStirListener(stirListener stirlistener) {
		// No null check is made here or at the call sites, so a listener must be registered before
		// any tap or drag reaches them.
		this.listener = stirlistener;
	}

	/**
	 * Runs once per instance. Every later method reads the paints, bitmaps and rects created here
	 * without checking them again.
	 */
	private void initView(Context context) {
		this.mContext = context;
		// 定义顶部状态栏高度值
		tapHeight = Utils.dip2px(mContext, 45);
		mSortComparator = new SortComparator();
		grayPaint = new Paint();
		grayPaint.setColor(defaultColor);
		grayPaint.setDither(true);
		grayPaint.setStyle(Paint.Style.FILL);
		grayPaint.setAntiAlias(true);
		// Copies the gray paint's fill, dither and anti-alias settings, so only the colour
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
		// Copied before the dash effect is set, so the column divider lines are solid while the
		// edge guides are dashed.
		cutlinePaint = new Paint(dashPaint);
		cutlinePaint.setColor(cutlineColor);
		// Dashes of 5 px on and 5 px off, shifted by 1 px.
		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);
		dashPaint.setPathEffect(effects);
		horizontalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_left_arrow);
		verticalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_up_arrow);
		grayRectF = new RectF();
		orangeRectF = new RectF();
		horizontalRectF = new RectF();
		verticalRectF = new RectF();

	}

	/**
	 * Lays out the rects for one band. For a total width of 400, graywith is 100; level 75 gives
	 * an orange bar from 100 to 200, and level 0 gives 100 to 100, which has no width, so a
	 * level-0 band shows only gray.
	 */
	private void init(float tempYTop, float tempYBottom, int CurrentTemp,
			float totalWith, float totalHeight) {
		if (orangePaint == null || grayPaint == null) {
			return;
		}
		this.totalWith = totalWith;
		graywith = totalWith / 4;
		if (CurrentTemp == 0) {
			orangeWith = graywith;
		} else if (CurrentTemp == 75) {
			orangeWith = graywith * 2;
		} else if (CurrentTemp == 100) {
			orangeWith = graywith * 3;
		}
		grayRectF.left = 0;
		grayRectF.right = graywith;
		// The gray column spans the full edit area, tapHeight to tapHeight + totalHeight, and is
		// the same for every band.
		grayRectF.top = tapHeight;
		grayRectF.bottom = tapHeight + totalHeight;
		orangeRectF.left = graywith;
		orangeRectF.right = orangeWith;
		orangeRectF.top = tempYTop;
		// A band ending above tapHeight is drawn with zero height.
		if (tempYBottom < tapHeight) {
			orangeRectF.bottom = tempYTop;
		} else {
			orangeRectF.bottom = tempYBottom;
		}
	}

	/**
	 * 返回集合数据
	 * 
	 * @return
	 */
	public ArrayList<StirAndTempImformationBean> getTempList() {

		// Returns the same list object passed to setImformation, including every insert, removal
		// and reordering made by touch handling.
		return imformationBeansList;
	}

	/**
	 * 设置总宽高
	 * 
	 * @param height
	 * @param totalHeight
	 */
	public void setTotalHeight(float height, float totalHeight) {
		// height sets how long the divider lines are. totalHeight is the bottom bound used when
		// gap bands are added.
		this.sreenHeight = height;
		this.totalHeight = totalHeight;
	}

	/**
	 * 给集合赋值数据显示界面
	 * 
	 * @param imformationBeansList
	 */
	public void setImformation(
			ArrayList<StirAndTempImformationBean> imformationBeansList) {
		// 为view激活炒法参数
		this.imformationBeansList = imformationBeansList;
		// Only the reference is stored, so the caller's list is what touch handling later edits
		// and sorts.
		invalidate();
	}

	/**
	 * 设置炒勺点的可是状态
	 * 
	 * @param visible
	 */
	public void setThumbIconVisible(boolean visible) {
		// Showing or hiding the thumbs also leaves edit mode, so unselected bands go back to the
		// orange colour.
		this.isVisible = visible;
		// 移动点击非编辑状态
		isActivateStirEditStatus = false;
		invalidate();
	}

	/**
	 * 设置炒勺点的编辑状态
	 * 
	 * @param isActivte
	 *            true:编辑状态；false:点击状态
	 */
	public void activateStirEditStatus(boolean isActivte) {
		// Only affects colours: in edit mode, unselected bars are painted in the default gray.
		this.isActivateStirEditStatus = isActivte;
		invalidate();
	}

	/**
	 * 设置点坐标
	 * 
	 * @param CurrentWith
	 * @param tempYTop
	 * @param tempYBottom
	 */
	private void setHorizontalThumb(float CurrentWith, float tempYTop,
			float tempYBottom) {
		float bottomHeight = 0;
		bottomHeight = (tempYBottom - tempYTop) / 2;
		// Centres the icon on the bar's right edge and on the band's mid-height. With CurrentWith
		// 180, band 200 to 400 and a 40x40 icon, it is placed at (160, 280); the width and height
		// halves use integer division.
		float widthValue = CurrentWith - horizontalBitmap.getWidth() / 2;
		float heightValue = tempYBottom - bottomHeight
				- horizontalBitmap.getHeight() / 2;
		horizonticalMatrix = new Matrix();
		horizonticalMatrix.setTranslate(widthValue, heightValue);
		// Clearing the vertical matrices keeps only this thumb visible.
		verticalTopMatrix = null;
		verticalBottomMatrix = null;
		// Reports the icon's top Y, not the band's middle.
		listener.StirOnHorizontalThumb(heightValue);
	}

	private void setVerticalTopThumb(float CurrentWith, float tempYTop) {
		// Centres the icon in the middle of the selected bar's last column and on the band's top
		// edge. With graywith 100, CurrentWith 300 and a 40 px icon, x is 300 - 50 - 20 = 230.
		float widthValue = CurrentWith - graywith / 2
				- verticalBitmap.getWidth() / 2;
		float heightValue = tempYTop - verticalBitmap.getHeight() / 2;
		verticalTopMatrix = new Matrix();
		verticalTopMatrix.setTranslate(widthValue, heightValue);
		verticalBottomMatrix = null;
		horizonticalMatrix = null;
	}

	private void setVerticalBottomThumb(float CurrentWith, float tempYBottom) {
		float widthValue = CurrentWith - graywith / 2
				- verticalBitmap.getWidth() / 2;
		float heightValue = tempYBottom - verticalBitmap.getHeight() / 2;
		verticalBottomMatrix = new Matrix();
		verticalBottomMatrix.setTranslate(widthValue, heightValue);
		verticalTopMatrix = null;
		horizonticalMatrix = null;
	}

	private void judgeShowThumbPosition(float touchX, float touchY,
			float CurrentWith, float tempYTop, float tempYBottom) {
		float leverHeight, hhh;
		leverHeight = tempYBottom - tempYTop;
		boolean isHorizon = false;
		// At level 0 a tap always gets the level thumb. At higher levels the level thumb is chosen
		// only when the tap lies in the bar's last column; elsewhere an edge thumb is shown.
		if (Float.floatToRawIntBits(CurrentWith) == Float
				.floatToRawIntBits(graywith)) {
			isHorizon = true;
			setHorizontalThumb(CurrentWith, tempYTop, tempYBottom);
		} else if (Float.floatToRawIntBits(CurrentWith) == Float
				.floatToRawIntBits(graywith * 2)) {
			if (touchX > graywith && touchX < CurrentWith) {
				isHorizon = true;
				setHorizontalThumb(CurrentWith, tempYTop, tempYBottom);
			}
		} else if (Float.floatToRawIntBits(CurrentWith) == Float
				.floatToRawIntBits(graywith * 3)) {
			if (touchX > graywith * 2 && touchX < CurrentWith) {
				isHorizon = true;
				setHorizontalThumb(CurrentWith, tempYTop, tempYBottom);
			}
		} else if (Float.floatToRawIntBits(CurrentWith) == Float
				.floatToRawIntBits(graywith * 4)) {
			if (touchX > graywith * 3 && touchX < CurrentWith) {
				isHorizon = true;
				setHorizontalThumb(CurrentWith, tempYTop, tempYBottom);
			}
		}
		// The nearer edge wins: for a band from 200 to 400 the middle is 300, so a tap at 350
		// shows the bottom thumb and reports 400. A tap exactly on 300 shows no thumb.
		if (isHorizon == false) {
			if (touchY > (tempYTop + leverHeight / 2)) {
				hhh = tempYBottom;
				setVerticalBottomThumb(CurrentWith, tempYBottom);
				listener.StirOnclick(hhh);
			} else if (touchY < (tempYTop + leverHeight / 2)) {
				hhh = tempYTop;
				setVerticalTopThumb(CurrentWith, tempYTop);
				listener.StirOnclick(hhh);
			}

		}

	}

	private boolean touchHorziontalSizeIcon(float touchX, float touchY,
			float currentX, float tempYTop, float tempYBottom) {
		float bottomHeight = 0;
		bottomHeight = (tempYBottom - tempYTop) / 2;
		// Same box that setHorizontalThumb uses to place the icon, so it tests whether the finger
		// is on the drawn level icon.
		if (touchX >= currentX - horizontalBitmap.getWidth() / 2
				&& touchX <= currentX + horizontalBitmap.getWidth() / 2
				&& touchY >= tempYBottom - bottomHeight
						- horizontalBitmap.getHeight() / 2
				&& touchY <= tempYBottom - bottomHeight
						+ horizontalBitmap.getHeight() / 2) {
			return true;
		}
		return false;
	}

	private boolean touchVerticalTopSizeIcon(float touchX, float touchY,
			float currentX, float tempY) {
		// Horizontally the whole last column of the bar counts, not just the icon width, which
		// makes the edge thumbs easier to grab than the level thumb.
		if (touchX >= currentX - graywith
				&& touchX <= currentX
				&& touchY >= tempY - verticalBitmap.getHeight() / 2
				&& touchY <= tempY + verticalBitmap.getHeight() / 2) {
			return true;
		}

		return false;
	}

	private boolean touchVerticalBottomSizeIcon(float touchX, float touchY,
			float currentX, float tempY) {
		if (touchX >= currentX - graywith
				&& touchX <= currentX
				&& touchY >= tempY - verticalBitmap.getHeight() / 2
				&& touchY <= tempY + verticalBitmap.getHeight() / 2) {
			return true;
		}

		return false;
	}

	/**
	 * 更新每一组数据
	 * 
	 * @param y
	 */
	private void judgeCoordinateIsOverScopeTop(float y) {
		// Edge drags are ignored while nothing is selected.
		if (selectIndex == -1) {
			return; /* 如果不存在Y表格区域 */
		}
		// The data is clamped first and the thumb is placed at the stored start, so the icon never
		// follows the finger past a limit.
		updatingTopYList(y);
		setVerticalTopThumb(CurrentWith,
				imformationBeansList.get(selectIndex).getStartY());
		listener.StirOnMove(y);
		postInvalidate();// 通知界面更新
	}

	private void judgeCoordinateIsOverScopeBottom(float y) {
		if (selectIndex == -1) {
			return; /* 如果不存在Y表格区域 */
		}
		// As on the top edge, the thumb follows the clamped end, not the raw finger Y.
		updatingBottomYList(y);
		setVerticalBottomThumb(CurrentWith,
				imformationBeansList.get(selectIndex).getEndY());
		listener.StirOnMove(y);
		postInvalidate();// 通知界面更新
	}

	/**
	 * 判断上下拉动的方向
	 * 
	 * @param newY
	 * @param oldY
	 */
	private void setUpglideTopY(float newY, float oldY) {
		if (newY > oldY) {
			judgeUpglideOrientation = false;
		}
		judgeUpglideOrientation = true;
	}

	private boolean getUpglideTopY() {
		return judgeUpglideOrientation;
	}

	private void setGlideBottomY(float newY, float oldY) {
		if (newY < oldY) {
			judgeGlideOrientation = false;
		}
		judgeGlideOrientation = true;
	}

	private boolean getGlideBottomY() {
		return judgeGlideOrientation;
	}

	/**
	 * 添加移动过程中的空白数据
	 */
	private void addTempDataToList(float touchX, float touchY) {
		// 判断移动的位置和坐标之间是否是彼此衔接的关系，空白数据
		StirAndTempImformationBean bean;
		if (touchVerticalTopSizeIcon(touchX, touchY, CurrentWith,
				imformationBeansList.get(selectIndex).getStartY())) {
			if (selectIndex != 0) {
				if (getUpglideTopY() == true) {
					if (imformationBeansList.get(selectIndex - 1).getTemp() != 0) {
						bean = new StirAndTempImformationBean();
						bean.setStartY(imformationBeansList
								.get(selectIndex - 1).getEndY());
						bean.setEndY(imformationBeansList.get(selectIndex)
								.getStartY());
						bean.setTemp(0);
						bean.setTotalWith(totalWith);
						bean.setTotalHeight(totalHeight);
						imformationBeansList.add(bean);
					} else {
						imformationBeansList.get(selectIndex - 1).setEndY(
								imformationBeansList.get(selectIndex)
										.getStartY());
					}
				}
			} else {
				if (getUpglideTopY() == true) {
					if (imformationBeansList.get(selectIndex).getTemp() != 0) {
						bean = new StirAndTempImformationBean();
						bean.setStartY(tapHeight);
						bean.setEndY(imformationBeansList.get(selectIndex)
								.getStartY());
						bean.setTemp(0);
						bean.setTotalWith(totalWith);
						bean.setTotalHeight(totalHeight);
						imformationBeansList.add(bean);
					}
				}
			}
		} else if (touchVerticalBottomSizeIcon(touchX, touchY, CurrentWith,
				imformationBeansList.get(selectIndex).getEndY())) {
			if (selectIndex != imformationBeansList.size() - 1) {
				if (getGlideBottomY() == true) {
					if (imformationBeansList.get(selectIndex + 1).getTemp() != 0) {
						bean = new StirAndTempImformationBean();
						bean.setStartY(imformationBeansList.get(selectIndex)
								.getEndY());
						bean.setEndY(imformationBeansList.get(selectIndex + 1)
								.getStartY());
						bean.setTemp(0);
						bean.setTotalWith(totalWith);
						bean.setTotalHeight(totalHeight);
						imformationBeansList.add(bean);
					} else {
						imformationBeansList.get(selectIndex + 1).setStartY(
								imformationBeansList.get(selectIndex).getEndY());
					}
				}
			} else {
				if (getGlideBottomY() == true) {
					if (imformationBeansList.get(selectIndex).getTemp() != 0) {
						bean = new StirAndTempImformationBean();
						bean.setStartY(imformationBeansList.get(selectIndex)
								.getEndY());
						bean.setEndY(totalHeight);
						bean.setTemp(0);
						bean.setTotalWith(totalWith);
						bean.setTotalHeight(totalHeight);
						imformationBeansList.add(bean);
					}
				}
			}
		}

	}

	/**
	 * 添加空白数据 上下左右的边界控制
	 */
	private void addEmptyTempDataToList() {
		// Gaps are measured between neighbours in their current list order.
		if (imformationBeansList == null || imformationBeansList.size() < 1) {
			return; /* 如果不存在Y表格区域 */
		}
		float sss = 0;
		StirAndTempImformationBean bean;
		// Walks backwards so that inserting at i + 1 never shifts entries that are still to be
		// visited.
		for (int i = imformationBeansList.size() - 1; i >= 0; i--) {
			if (i < imformationBeansList.size() - 1) {
				sss = imformationBeansList.get(i + 1).getStartY()
						- imformationBeansList.get(i).getEndY();
			} else {
				sss = 0;
			}
			// For example, bands ending at 300 and starting at 360 get a level-0 band from 300 to
			// 360 inserted between them.
			if (sss > 0) {
				bean = new StirAndTempImformationBean();
				bean.setStartY(imformationBeansList.get(i).getEndY());
				bean.setEndY(imformationBeansList.get(i + 1).getStartY());
				bean.setTemp(0);
				bean.setTotalWith(totalWith);
				bean.setTotalHeight(totalHeight);
				imformationBeansList.add(i + 1, bean);
				if (selectIndex > 0) {
					if (i < selectIndex) {
						if (isRemoveSelected) {
							selectIndex = i + 1;
						}
					}
				}
			}
		}
		/*
		 * 两端添加空白数据
		 */
		if (imformationBeansList.get(0).getStartY() - tapHeight > 0) {
			bean = new StirAndTempImformationBean();
			bean.setStartY(tapHeight);
			bean.setEndY(imformationBeansList.get(0).getStartY());
			bean.setTemp(0);
			bean.setTotalWith(totalWith);
			bean.setTotalHeight(totalHeight);
			imformationBeansList.add(0, bean);
			if (selectIndex > 0) {
				if (isRemoveSelected) {
					selectIndex = selectIndex + 1;
				}
			}
		}

		// Fills any space below the last band down to totalHeight with a level-0 band.
		if (totalHeight
				- imformationBeansList.get(imformationBeansList.size() - 1)
						.getEndY() > 0) {
			bean = new StirAndTempImformationBean();
			bean.setStartY(imformationBeansList.get(
					imformationBeansList.size() - 1).getEndY());
			bean.setEndY(totalHeight);
			bean.setTemp(0);
			bean.setTotalWith(totalWith);
			bean.setTotalHeight(totalHeight);
			imformationBeansList.add(imformationBeansList.size(), bean);
		}
		/* 防止空白数据连续增加 */
		for (int j = imformationBeansList.size() - 1; j > 0; j--) {
			// Merges touching level-0 bands: 100 to 200 followed by 200 to 260 becomes one band
			// from 100 to 260. Walking backwards keeps removals from skipping entries.
			if (imformationBeansList.get(j).getTemp() == 0
					&& imformationBeansList.get(j - 1).getTemp() == 0) {
				imformationBeansList.get(j - 1).setEndY(
						imformationBeansList.get(j).getEndY());
				
				imformationBeansList.remove(j);
				if (selectIndex > 0) {
					if (j < selectIndex) {
						if (isRemoveSelected) {
							selectIndex = j - 1;
						}
					}
				}
			}
		}
	}

	/**
	 * 编辑过后更新整体集合数据，重新对集合排序
	 */
	private void updatingListData(float touchX, float touchY) {
		// Nothing is rebuilt while no band is selected.
		if (selectIndex < 0)
			return;
		// Only the highest-index zero-height band is removed per call, because the loop breaks
		// after one removal.
		for (int i = imformationBeansList.size() - 1; i >= 0; i--) {
			if (imformationBeansList.get(i).getStartY() == imformationBeansList
					.get(i).getEndY()) {

				// Deleting the selected band also clears the saved edges and the selection, then
				// tells the listener.
				if (i == selectIndex) {
					tempYTop = 0;
					tempYBottom = 0;
					selectIndex = -1;
					isRemoveSelected = false;
					listener.StirRemoveOnclick();
				}
				imformationBeansList.remove(i);
				break;
			}
			isRemoveSelected = true;
		}
		// Removing an earlier band shifts indices, so the selected band is found again by its
		// saved edges.
		for (int i = 0; i < imformationBeansList.size(); i++) {
			if (Float.floatToRawIntBits(tempYTop) == Float
					.floatToRawIntBits(imformationBeansList.get(i).getStartY())
					&& Float.floatToRawIntBits(tempYBottom) == Float
							.floatToRawIntBits(imformationBeansList.get(i)
									.getEndY())) {
				selectIndex = i;
				break;
			}
		}
		// Never leaves the list empty: a single level-0 band covers tapHeight to totalHeight.
		if (imformationBeansList.size() == 0) {
			StirAndTempImformationBean bean = new StirAndTempImformationBean();
			bean.setStartY(tapHeight);
			bean.setEndY(totalHeight);
			bean.setTemp(0);
			bean.setTotalWith(totalWith);
			bean.setTotalHeight(totalHeight);
			imformationBeansList.add(bean);
		}
		addEmptyTempDataToList();
		// Sorting and the final re-index are deferred to the handler, after the gap filling above.
		mHandler.sendEmptyMessage(0);/* 发送Handler */
	}

	/**
	 * 判断点击的位置的横纵坐标是否在有效范围内
	 * 
	 * @param mTouchX
	 * @param mTouchY
	 */
	// 判断的是点击或离屏时的纵坐标的位置
	private void isSlected(float mTouchX, float mTouchY) {
		// Each band is tested in turn, and the last one that passes both tests is selected.
		for (int i = 0; i < imformationBeansList.size(); i++) {
			// A level-0 band can only be tapped in the first column, and only if it is taller than
			// 100 px.
			if (imformationBeansList.get(i).getTemp() == 0) {
				if (imformationBeansList.get(i).getEndY()
						- imformationBeansList.get(i).getStartY() > 100) {
					if (mTouchX <= graywith && mTouchX > 0) {
						hitX = true;
					} else {
						hitX = false;
					}
				} else {
					hitX = false;
				}
			}
			if (imformationBeansList.get(i).getTemp() == 75) {
				if (mTouchX > 0 && mTouchX <= graywith * 2) {
					hitX = true;
				} else {
					hitX = false;
				}
			} else if (imformationBeansList.get(i).getTemp() == 100) {
				if (mTouchX > 0 && mTouchX <= graywith * 3) {
					hitX = true;
				} else {
					hitX = false;
				}
			}
			// The band's range includes its start but not its end, so a tap exactly on a shared
			// edge selects the lower band.
			if (mTouchY >= imformationBeansList.get(i).getStartY()
					&& mTouchY < imformationBeansList.get(i).getEndY()) {
				hitY = true;
			} else {
				hitY = false;
			}
			// Selecting copies the band's level, bar edge and Y range into the shared fields that
			// the drag code reads.
			if (hitY == true && hitX == true) {
				// 当前的火焰温度
				CurrentTemp = imformationBeansList.get(i).getTemp();
				if (CurrentTemp == 0) {
					CurrentWith = graywith;
				} else if (CurrentTemp == 75) {
					CurrentWith = graywith * 2;
				} else if (CurrentTemp == 100) {
					CurrentWith = graywith * 3;
				}
				tempYTop = imformationBeansList.get(i).getStartY();
				tempYBottom = imformationBeansList.get(i).getEndY();
				selectIndex = i;
				// 设置显示炒勺拉升的位置
				judgeShowThumbPosition(mTouchX, mTouchY, CurrentWith, tempYTop,
						tempYBottom);
			}
		}
	}

	private void updatingXList() {
		if (imformationBeansList == null) {

			return; /* 如果不存在Y表格区域 */
		}
		// Writes CurrentTemp into the selected bean. If selectIndex is -1 or past the end, nothing
		// is written.
		for (int i = 0; i < imformationBeansList.size(); i++) {
			if (selectIndex == i) {
				imformationBeansList.get(i).setTemp(CurrentTemp);
				break;
			}

		}
	}

	/**
	 * 移动过程中对所有数据的处理
	 * 
	 * 
	 */

	private void updatingTopYList(float y) {
		if (imformationBeansList == null) {

			return; /* 如果不存在Y表格区域 */
		}
		// With a level-0 band above, that band's end moves with the edge. For a gap from 100 to
		// 200 above a band from 200 to 400, dragging to 150 gives 100 to 150 and 150 to 400.
		// Dragging past 400 is capped at 400, leaving a zero-height band that the next ACTION_UP
		// removes.
		if (this.selectIndex != 0) {
			// 数据是空是判断
			if (imformationBeansList.get(this.selectIndex - 1).getTemp() == 0) {
				if (y < imformationBeansList.get(selectIndex - 1).getEndY()
						&& imformationBeansList.get(selectIndex - 1)
								.getStartY() > imformationBeansList.get(
								selectIndex - 1).getEndY()) {
					y = imformationBeansList.get(selectIndex - 1).getStartY();
				}
				if (y > imformationBeansList.get(selectIndex).getEndY()) {
					y = imformationBeansList.get(selectIndex).getEndY();
				}
				imformationBeansList.get(selectIndex - 1).setEndY(y);
			} else {
				// Against a non-gap band above, the edge cannot move up past that band's end: with
				// the neighbour ending at 200, a drag to 180 gives 200. Moving down opens a gap
				// that is filled on ACTION_UP.
				if (y > imformationBeansList.get(selectIndex - 1).getEndY()) {
					if (imformationBeansList.get(selectIndex).getEndY() <= imformationBeansList
							.get(selectIndex).getStartY()) {

						y = imformationBeansList.get(selectIndex).getEndY();
					} else if (imformationBeansList.get(selectIndex).getEndY() <= imformationBeansList
							.get(selectIndex).getStartY()) {

						y = imformationBeansList.get(selectIndex).getEndY();
					}
				} else {
					y = imformationBeansList.get(selectIndex - 1).getEndY();
				}
			}

		} else {
			// The first band's top is kept between tapHeight and its own end.
			if (y > tapHeight) {
				if (y > imformationBeansList.get(selectIndex).getEndY()) {
					y = imformationBeansList.get(selectIndex).getEndY();
				}
			} else {
				y = tapHeight;
			}
		}
		imformationBeansList.get(selectIndex).setStartY(y);
		listener.StirOnclick(y);
	}

	private void updatingBottomYList(float y) {
		if (imformationBeansList == null) {

			return; /* 如果不存在Y表格区域 */
		}
		// Mirrors updatingTopYList: a level-0 band below follows the edge, the new end is never
		// above the band's own start, and a non-gap band below stops the edge at its start.
		if (this.selectIndex != imformationBeansList.size() - 1) {
			// 数据是空是判断
			if (imformationBeansList.get(this.selectIndex + 1).getTemp() == 0) {
				if (y > imformationBeansList.get(selectIndex + 1).getStartY()
						&& imformationBeansList.get(selectIndex + 1)
								.getStartY() > imformationBeansList.get(
								selectIndex + 1).getEndY()) {
					y = imformationBeansList.get(selectIndex + 1).getEndY();
				}
				if (y < imformationBeansList.get(selectIndex).getStartY()) {
					y = imformationBeansList.get(selectIndex).getStartY();
				}
				imformationBeansList.get(selectIndex + 1).setStartY(y);
			} else {
				if (y < imformationBeansList.get(selectIndex + 1).getStartY()) {
					if (imformationBeansList.get(selectIndex).getEndY() <= imformationBeansList
							.get(selectIndex).getStartY()) {
						y = imformationBeansList.get(selectIndex).getStartY();
					}
				} else {
					y = imformationBeansList.get(selectIndex + 1).getStartY();
				}
			}

		} else {
			// The last band's end is kept between its start and tapHeight + totalHeight.
			if (y < (totalHeight + tapHeight)) {
				if (y < imformationBeansList.get(selectIndex).getStartY()) {

					y = imformationBeansList.get(selectIndex).getStartY();
				}

			} else {
				y = totalHeight + tapHeight;
			}
		}
		imformationBeansList.get(selectIndex).setEndY(y);
		listener.StirOnclick(y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imformationBeansList == null) {
			return false;
		}
		float mTouchX = event.getX();
		float mTouchY = event.getY();
		// Refreshed on every event, so the 10 to 70 px drag windows below are measured from the
		// band's edge as already moved.
		if (selectIndex >= 0 && (imformationBeansList.size() - 1) >= selectIndex) {
			tempYTop = imformationBeansList.get(selectIndex).getStartY();
			tempYBottom = imformationBeansList.get(selectIndex).getEndY();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.DragPos = -1;
			this.mLastMotionX = mTouchX;// 按下的位置
			this.mLastMotionY = mTouchY;
			break;
		case MotionEvent.ACTION_UP:
			// A tap selects only if no thumb drag happened in this gesture. The list is rebuilt on
			// every ACTION_UP whether or not a tap happened.
			if (isNotOntouch && DragPos == -1) {
				// 判断点击的位置是否在有用范围内
				isSlected(mTouchX, mTouchY);
				postInvalidate();
			}
			// 重新绘画集合数据
			updatingListData(mTouchX, mTouchY);
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:

			// 判断是否移动到水平的获标点
			if ((DragPos == 2 || DragPos == -1)
					&& touchHorziontalSizeIcon(mTouchX, mTouchY, CurrentWith,
							tempYTop, tempYBottom)) {
				// Once the level thumb is grabbed, the gesture stays a level drag only while the
				// finger remains on the icon.
				DragPos = 2;
				float mMoveLen = 0;
				// mLastMotionX is only set on ACTION_DOWN, so the distance is measured from the
				// press point. With graywith 100 and a press at x 200, moving to 215 gives -15,
				// which raises level 75 to 100.
				mMoveLen = mLastMotionX - mTouchX;
				if (mMoveLen < -10) {
					// 向右
					if (Float.floatToRawIntBits(CurrentWith) != Float
							.floatToRawIntBits(graywith * 3)) {
						if (Float.floatToRawIntBits(CurrentWith) == Float
								.floatToRawIntBits(graywith * 2)) {
							CurrentWith = graywith * 3;
							CurrentTemp = 100;
						} else if (Float.floatToRawIntBits(CurrentWith) == Float
								.floatToRawIntBits(graywith)) {
							CurrentWith = graywith * 2;
							CurrentTemp = 75;
						}
					}
					// 更新集合的值
					updatingXList();
					// 更改两点的坐标
					setHorizontalThumb(CurrentWith, tempYTop, tempYBottom);
					// updatingXList and setHorizontalThumb run before the redraw, so the stored
					// level and the icon position follow the new bar edge.
					postInvalidate();
				} else if (mMoveLen > 10) {
					// 向左
					if (Float.floatToRawIntBits(CurrentWith) == Float
							.floatToRawIntBits(graywith * 3)) {
						// Each step left drops one level; at level 0 nothing changes.
						CurrentWith = graywith * 2;
						CurrentTemp = 75;
					} else if (Float.floatToRawIntBits(CurrentWith) == Float
							.floatToRawIntBits(graywith * 2)) {
						CurrentWith = graywith;
						CurrentTemp = 0;
					} else if (Float.floatToRawIntBits(CurrentWith) == Float
							.floatToRawIntBits(graywith)) {
					}
					// 更新集合的值
					updatingXList();
					// 更改两点的坐标
					setHorizontalThumb(CurrentWith, tempYTop, tempYBottom);
					postInvalidate();
				}
			} else if (DragPos == 1
					&& Float.floatToRawIntBits(CurrentWith) != Float
							.floatToRawIntBits(graywith)) {

				// Only moves 10 to 70 px from the current top edge count. With the top at 300, a
				// finger at 340 moves it, while 305 or 400 is ignored.
				if (Math.abs(tempYTop - mTouchY) < 70
						&& Math.abs(tempYTop - mTouchY) > 10) {
					judgeCoordinateIsOverScopeTop(mTouchY);
					if (selectIndex >= 0
							&& (imformationBeansList.size() - 1) >= selectIndex) {
						setUpglideTopY(
								imformationBeansList.get(selectIndex)
										.getStartY(), tempYTop);
					}
				}
			} else if (DragPos == 0
					&& Float.floatToRawIntBits(CurrentWith) != Float
							.floatToRawIntBits(graywith)) {
				if (DragPos == 0) {
					if (Math.abs(tempYBottom - mTouchY) < 70
							&& Math.abs(tempYBottom - mTouchY) > 10) {
						judgeCoordinateIsOverScopeBottom(mTouchY);
						if (selectIndex >= 0
								&& (imformationBeansList.size() - 1) >= selectIndex) {
							setGlideBottomY(
									imformationBeansList.get(selectIndex)
											.getEndY(), tempYBottom);
						}
					}
				}
			} else if (touchVerticalTopSizeIcon(mTouchX, mTouchY,
					CurrentWith, tempYTop)
					&& Float.floatToRawIntBits(CurrentWith) != Float
							.floatToRawIntBits(graywith)) {
				// 移动到上面的标
				DragPos = 1;
				// First contact with the top icon starts a top-edge drag for the rest of the
				// gesture. Edge drags are refused at level 0.
				if (Math.abs(tempYTop - mTouchY) < 70
						&& Math.abs(tempYTop - mTouchY) > 10) {
					judgeCoordinateIsOverScopeTop(mTouchY);
					if (selectIndex >= 0
							&& (imformationBeansList.size() - 1) >= selectIndex) {
						setUpglideTopY(
								imformationBeansList.get(selectIndex)
										.getStartY(), tempYTop);
					}
				}
			} else if (touchVerticalBottomSizeIcon(mTouchX, mTouchY,
					CurrentWith, tempYBottom)
					&& Float.floatToRawIntBits(CurrentWith) != Float
							.floatToRawIntBits(graywith)) {

				// First contact with the bottom icon starts a bottom-edge drag, with the same 10
				// to 70 px window.
				DragPos = 0;
				if (Math.abs(tempYBottom - mTouchY) < 70
						&& Math.abs(tempYBottom - mTouchY) > 10) {
					judgeCoordinateIsOverScopeBottom(mTouchY);
					if (selectIndex >= 0
							&& (imformationBeansList.size() - 1) >= selectIndex) {
						setGlideBottomY(
								imformationBeansList.get(selectIndex)
										.getEndY(), tempYBottom);
					}
				}
			}
			break;

		}

		// Returning false on ACTION_DOWN stops further events for that gesture.
		return isNotOntouch;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 加载火焰的数据
		execute(canvas);

	}

	/**
	 * 获取附加在队列里面的数据
	 * 
	 * @param canvas
	 */
	private void execute(Canvas canvas) {
		// Draws nothing until a list has been set.
		if (imformationBeansList == null) {
			return; /* 如果不存在Y表格区域 */
		}
		// The bands are drawn in list order, and init sets graywith and the rects for each band
		// from its own bean.
		for (int i = 0; i < imformationBeansList.size(); i++) {
			// 1、绘制灰色区域
			init(imformationBeansList.get(i).getStartY(), imformationBeansList
					.get(i).getEndY(), imformationBeansList.get(i).getTemp(),
					imformationBeansList.get(i).getTotalWith(),
					imformationBeansList.get(i).getTotalHeight());
			if (grayPaint != null) {
				canvas.drawRect(grayRectF, grayPaint);
			}
			// 2、绘制橙色区域
			if (orangePaint != null) {
				// The shared paint's colour is set again for every band, because the previous band
				// may have left it in the selected or default colour.
				if (isVisible && selectIndex == i) {

					orangePaint.setColor(selectedColor);
					canvas.drawRect(orangeRectF, orangePaint);

				} else {
					if (isActivateStirEditStatus) {
						// 如果处于编辑状态，未选中区域使用默认色
						orangePaint.setColor(defaultColor);
					} else {
						orangePaint.setColor(orangeColor);
					}
					canvas.drawRect(orangeRectF, orangePaint);

				}

			}
		}
		// Divider lines at one to four quarter-widths, drawn only while the thumbs are visible.
		if (isVisible) {
			/* 绘制四条分割线 */
			canvas.drawLine(graywith, 0, graywith + 1, sreenHeight, cutlinePaint);
			canvas.drawLine(graywith * 2, 0, graywith * 2 + 1, sreenHeight,
					cutlinePaint);
			canvas.drawLine(graywith * 3, 0, graywith * 3 + 1, sreenHeight,
					cutlinePaint);
			canvas.drawLine(graywith * 4, 0, graywith * 4 + 1, sreenHeight,
					cutlinePaint);
		}
		// Guides and thumbs are only drawn for an in-range selection.
		if (selectIndex >= 0
				&& (imformationBeansList.size() - 1) >= selectIndex) {
			// 绘制火焰区域的虚线
			if (isVisible) {
				// Dashed guides mark the selected band's top and bottom, from the left edge to the
				// bar's right edge.
				Path dashPath = new Path();
				dashPath.moveTo(0,
						imformationBeansList.get(selectIndex).getStartY());
				dashPath.lineTo(CurrentWith,
						imformationBeansList.get(selectIndex).getStartY());
				canvas.drawPath(dashPath, dashPaint);
				Path dashPaths = new Path();
				dashPaths.moveTo(0, imformationBeansList.get(selectIndex)
						.getEndY());
				dashPaths.lineTo(CurrentWith,
						imformationBeansList.get(selectIndex).getEndY());
				canvas.drawPath(dashPaths, dashPaint);
				Log.e("炒速虚线位置", "CurrentWith==>" + CurrentWith + "; tempYTop=>"
						+ tempYTop + "; tempYBottom=>" + tempYBottom
						+ "; imformationBeansList.get(i).getStartY()=>"
						+ imformationBeansList.get(selectIndex).getStartY()
						+ "; imformationBeansList.get(i).getEndY()=>"
						+ imformationBeansList.get(selectIndex).getEndY());
			}
			// Each thumb is drawn only if its matrix has been set.
			if (isVisible && horizonticalMatrix != null
					&& horizontalPaint != null) {
				canvas.drawBitmap(horizontalBitmap, horizonticalMatrix,
						horizontalPaint);
			}
			if (isVisible && verticalTopMatrix != null && verticalPaint != null) {
				canvas.drawBitmap(verticalBitmap, verticalTopMatrix,
						verticalPaint);
			}
			if (isVisible && verticalBottomMatrix != null
					&& verticalPaint != null) {
				canvas.drawBitmap(verticalBitmap, verticalBottomMatrix,
						verticalPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the size worked out by View's default measuring.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = getMeasuredWidth();
		int heightSize = getMeasuredHeight();
		setMeasuredDimension(widthSize, heightSize);
	}
}
