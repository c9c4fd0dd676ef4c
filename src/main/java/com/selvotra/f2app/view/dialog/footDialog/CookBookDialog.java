/*
 * Builds and shows a full-screen dialog for adding or editing one recipe ingredient, and hands
 * every user action to a CookBookDialogBtnInterface supplied by the caller. One shared instance is
 * reused: each showCookBookDialog call creates a new AlertDialog, finds its views, fills the unit
 * and processing-method lists, resets the bean to the first unit and method, and wires the
 * listeners, in that order. setCoookMaterialDto must come after the show call because it uses the
 * views and bean built there, and edit mode is cleared whenever the dialog is dismissed. Picks
 * from the two drop-down lists come back through listItemCallBack, and the confirm button copies
 * the form into the bean before calling dialogComfirmListener.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.CookBookDialogBean;
import com.selvotra.f2app.bean.CookbookMaterialDto;
import com.selvotra.f2app.bean.UnitBean;
import com.selvotra.f2app.custommethod.CustomConfirmDialog;
import com.selvotra.f2app.view.adapter.foodUnitAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookBookDialog implements foodUnitAdapter.foodUnitAdapterInterface {
	/**
	 * Single shared instance, created lazily by getInstance; its view fields point at whichever
	 * dialog was shown last.
	 */
	private static CookBookDialog cookBookDialog = null;
	private AlertDialog add_food_material_dialog;
	private TextView dialogDismiss, dialogComfirm;
	private RadioGroup shopping_space_group;

	private ImageView after_manage_img, before_manage_img;
	private ImageView after_manage_img_icon, before_manage_img_icon;
	
	/**
	 * Holds the three position buttons and is passed to Tapplication.utils.getIsSelected on every
	 * check change.
	 */
	private ArrayList<View> selectShippSpaceList = new ArrayList<>();

	private RelativeLayout food_unit_layout, unit_manager_layout;
	private RadioButton shopping_space_a, shopping_space_b, shopping_space_c;
	
	private ListView food_unit_list, food_manage_list;
	private TextView tvChooseUnit, tvManagerText;

	private List<String> unitList;
	private List<UnitBean> unitBeanList;
	private Context context;
	private EditText edFood, edGram, edRemark;

	private ArrayList<View> selectList = new ArrayList<View>();
	private boolean isEditMode = false;// 是否为编辑模式

	private ImageView menuDelete;

	/**
	 * Type tags given to the two adapters and returned in listItemCallBack to tell the unit list
	 * from the method list.
	 */
	private final int UNIT = 0x00;
	private final int MANAGER = 0x01;

	private foodUnitAdapter unitAdapter;
	private List<String> mangerList;
	private foodUnitAdapter managerAdapter;
	private View view;

	private CookBookDialogBean bean;

	/**
	 * Holds the R.id of the chosen position button, not an index; it is -1 until confirm or
	 * setCoookMaterialDto sets it, and it is not reset between shows.
	 */
	private int positionSelected = -1; // 选中的位置

	private CookbookMaterialDto foodMaterialBean; // 显示菜谱的数据

	private UnitBean unitBean;

	/**
	 * Maps unit name to id; with duplicate names the last id wins, while unitList keeps every
	 * name.
	 */
	private Map<String, Long> unitMap = new HashMap<>();

	private CookBookDialogBtnInterface callBack;
	
	private CookBookDialog() {

	}

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static CookBookDialog getInstance() {
		if (cookBookDialog == null) {
			cookBookDialog = new CookBookDialog();
		}
		return cookBookDialog;
	}

	/**
	 * 显示添加食材对话框
	 *
	 * @param _context
	 *            上下文
	 * @param unitBeanList
	 *            单位列表
	 */

	public void showCookBookDialog(Context _context,List<UnitBean> unitBeanList, CookBookDialogBtnInterface callBack) {
		// Example: a null or empty list becomes one unit with id 1 and name 克, so doTherThing can
		// read index 0 of unitList.
		if(unitBeanList == null || unitBeanList.size() == 0){// 单位列表为空时使用默认单位
			unitBeanList = new ArrayList<>();
			unitBean = new UnitBean();
			unitBean.setUnitId((long)1);
			unitBean.setUnitName("克");
			unitBeanList.add(unitBean);
		}

		this.unitBeanList = unitBeanList;
		this.callBack = callBack;
		context = _context;

		// initView creates the views that doTherThing fills and initListener wires, so this order
		// must hold.
		initView(context);
		doTherThing(context);
		initListener();
	}


	@Override
	public void listItemCallBack(int position, int type) {
		switch (type) {
			case UNIT:
				food_unit_list.setVisibility(View.GONE);
				tvChooseUnit.setText(unitList.get(position));
				bean.setUnit(unitList.get(position));
				bean.setUnitId(unitMap.get(unitList.get(position)));
				break;
			case MANAGER:
				// The method list also hides the overlay view shown with it; this case falls
				// through to default, which only breaks.
				food_manage_list.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
				tvManagerText.setText(mangerList.get(position));
				bean.setManagerType(mangerList.get(position));
			default:
				break;
		}
	}

	private void initListener() {
		food_unit_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) Tapplication.tapp
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard tied to the gram field, then toggles the unit list between
				// GONE and VISIBLE.
				imm.hideSoftInputFromWindow(edGram.getWindowToken(), 0); // 隐藏键盘
				if (food_unit_list.getVisibility() == View.GONE) {
					food_unit_list.setVisibility(View.VISIBLE);
				} else {
					food_unit_list.setVisibility(View.GONE);
				}
			}
		});

		unit_manager_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) Tapplication.tapp
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edGram.getWindowToken(), 0); // 隐藏键盘
				// The overlay view toggles together with the method list.
				if (food_manage_list.getVisibility() == View.GONE) {
					food_manage_list.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
				} else {
					food_manage_list.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
				}
			}
		});

		menuDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showErrorDialog("删除食材", "您确定要删除该食材吗？","取消", "确定");
			}
		});

		before_manage_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the icon view, not the clicked image, to the callback.
				callBack.beforeManageImgListner(before_manage_img_icon);
			}
		});

		after_manage_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack.afterManageImgListner(after_manage_img_icon);
			}
		});

		dialogDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Does not dismiss the dialog itself; it closes through dismissCookBookDialog, the
				// back key or a touch outside.
				closeKeyBoard();
				callBack.dialogDismissListener();
			}

		});

		dialogComfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the View selected state, not the RadioButton checked state; the first
				// selected button wins, and with none selected positionSelected and the bean
				// position keep their earlier values.
				if (shopping_space_a.isSelected()) {
					positionSelected = R.id.shopping_space_a;
					bean.setPosition("A");
				} else if (shopping_space_b.isSelected()) {
					positionSelected = R.id.shopping_space_b;
					bean.setPosition("B");
				} else if (shopping_space_c.isSelected()) {
					positionSelected = R.id.shopping_space_c;
					bean.setPosition("C");
				}

				bean.setFoodName(edFood.getText().toString());
				bean.setGram(edGram.getText().toString());
				bean.setRemark(edRemark.getText().toString());
				// Unit and method are taken from the labels; unitId is looked up from the unit
				// label when it names a listed unit, otherwise it stays from the last pick.
				bean.setUnit(tvChooseUnit.getText().toString());
				if (unitMap.containsKey(tvChooseUnit.getText().toString())) {
					bean.setUnitId(unitMap.get(tvChooseUnit.getText().toString()));
				}
				bean.setManagerType(tvManagerText.getText().toString());
				// 添加图片
				if (isEditMode && foodMaterialBean != null) {// 编辑模式下添加图片控制

					bean.setBeforeImgUrl(foodMaterialBean.getUntreatedImage());
					bean.setAfterImgUrl(foodMaterialBean.getImage());

				}
				
				closeKeyBoard();
				// The callback gets the edit flag, the chosen button id and the filled bean.
				callBack.dialogComfirmListener(isEditMode, positionSelected, bean);
			}
		});

		shopping_space_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every change first resets all three buttons to their default drawables, which
				// also replaces a selected background set by setCoookMaterialDto.
				shopping_space_a.setBackgroundResource(R.drawable.editcook_a_radio);
				shopping_space_c.setBackgroundResource(R.drawable.editcook_c_radio);
				shopping_space_b.setBackgroundResource(R.drawable.editcook_b_radio);

				switch (checkedId) {
					case R.id.shopping_space_a:
						Tapplication.utils.getIsSelected(shopping_space_a, selectShippSpaceList);
						break;
					case R.id.shopping_space_b:
						Tapplication.utils.getIsSelected(shopping_space_b, selectShippSpaceList);
						break;
					case R.id.shopping_space_c:
						Tapplication.utils.getIsSelected(shopping_space_c, selectShippSpaceList);
						break;
				}
			}
		});

		add_food_material_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				// Any dismissal clears edit mode, so setEditMode has to be called again after each
				// show.
				isEditMode = false;
			}
		});
	}

	/**
	 * A new confirm dialog is built per call; deletion is reported from btnNoOnclick, and
	 * btnYesOnclick does nothing.
	 */
	private void showErrorDialog(String title, String content,String cancelText, String okText ) {
		CustomConfirmDialog dialog = new CustomConfirmDialog(context, R.style.confirmDialog,
				title, content,cancelText,okText, new CustomConfirmDialog.OnCustomDialogListener() {

			@Override
			public void btnYesOnclick() {
			}

			@Override
			public void btnNoOnclick() {
				callBack.menuDeleteListener();
			}
		});

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Rebuilds the per-show state: new lists, adapters and bean, the delete icon hidden until
	 * setCoookMaterialDto shows it, and defaults taken from index 0 of each list.
	 */
	private void doTherThing(Context context) {
		menuDelete.setVisibility(View.GONE);
		unitList = new ArrayList<String>();
		mangerList = new ArrayList<String>();
		unitList.clear();
		unitMap.clear();
		for (int i = 0; i < unitBeanList.size(); i++) {
			unitList.add(unitBeanList.get(i).getUnitName());
			unitMap.put(unitBeanList.get(i).getUnitName(), unitBeanList.get(i).getUnitId());
		}
		mangerList.add("切块");
		mangerList.add("切丝");
		mangerList.add("切片");
		mangerList.add("切丁");
		mangerList.add("其他");
		unitAdapter = new foodUnitAdapter(context, unitList, this, UNIT);
		food_unit_list.setAdapter(unitAdapter);
		food_unit_list.setVisibility(View.GONE);
		managerAdapter = new foodUnitAdapter(context, mangerList, this, MANAGER);
		food_manage_list.setAdapter(managerAdapter);
		food_manage_list.setVisibility(View.GONE);
		bean = new CookBookDialogBean();
		selectShippSpaceList.clear();
		selectShippSpaceList.add(shopping_space_a);
		selectShippSpaceList.add(shopping_space_b);
		selectShippSpaceList.add(shopping_space_c);
		bean.setUnit(unitList.get(0));
		bean.setUnitId(unitMap.get(unitList.get(0)));
		bean.setManagerType(mangerList.get(0));
		tvChooseUnit.setText(unitList.get(0));
		tvManagerText.setText(mangerList.get(0));

	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		// The dialog is shown before its window content is replaced with the layout, and every
		// view is then found on that window.
		add_food_material_dialog = new AlertDialog.Builder(context,R.style.Dialog_Fullscreen).create();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout customView = (RelativeLayout) inflater.inflate(R.layout.add_food_material_menu_dialog, null);
		add_food_material_dialog.setView(customView);
		add_food_material_dialog.show();
		add_food_material_dialog.setCanceledOnTouchOutside(true);
		Window window = add_food_material_dialog.getWindow();
		window.setWindowAnimations(R.style.dialog_animation);
		window.setContentView(R.layout.add_food_material_menu_dialog);

		dialogDismiss = (TextView) window.findViewById(R.id.dialog_dismiss);
		dialogComfirm = (TextView) window.findViewById(R.id.dialog_comfirm);

		shopping_space_group = (RadioGroup) window.findViewById(R.id.shopping_space_group);
		shopping_space_a = (RadioButton) window.findViewById(R.id.shopping_space_a);
		shopping_space_b = (RadioButton) window.findViewById(R.id.shopping_space_b);
		shopping_space_c = (RadioButton) window.findViewById(R.id.shopping_space_c);

		edFood = (EditText) window.findViewById(R.id.ed_food);
		edGram = (EditText) window.findViewById(R.id.ed_gram);
		edRemark = (EditText) window.findViewById(R.id.ed_remark);
		tvManagerText = (TextView) window.findViewById(R.id.manager_text);
		tvChooseUnit = (TextView) window.findViewById(R.id.choose_unit);
		
		menuDelete = (ImageView) window.findViewById(R.id.delete_food_material_imges);
		after_manage_img_icon = (ImageView) window.findViewById(R.id.after_manage_img_icon);
		before_manage_img_icon = (ImageView) window.findViewById(R.id.before_manage_img_icon);

		before_manage_img = (ImageView) window.findViewById(R.id.before_manage_img);
		after_manage_img = (ImageView) window.findViewById(R.id.after_manage_img);

		food_unit_list = (ListView) window.findViewById(R.id.food_unit_list);
		food_manage_list = (ListView) window.findViewById(R.id.food_manage_list);

		food_unit_layout = (RelativeLayout) window.findViewById(R.id.food_unit);
		unit_manager_layout = (RelativeLayout) window.findViewById(R.id.unit_manager_layout);
		view = window.findViewById(R.id.view);
	}

	/**
	 * Loads an existing ingredient into the shown form and makes the delete icon visible. Position
	 * 1, 2 and 3 map to A, B and C with the matching selected drawable and button id; any other
	 * value leaves the position unset. getName and getComment are read with length(), so neither
	 * may be null.
	 */
	public void setCoookMaterialDto(CookbookMaterialDto foodMaterialBean) {
		this.foodMaterialBean = foodMaterialBean;// 显示的对象

		menuDelete.setVisibility(View.VISIBLE);

		String position = foodMaterialBean.getPosition();
		XLog.d("zmm", "selectShippSpaceList长度：：" +selectShippSpaceList.size());
		XLog.d("zmm", "spacePosition：：" + position+"\n==================================");

		if ("1".equals(position)) {
			shopping_space_a.setBackgroundResource(R.drawable.editor_btn_a_sel);
			bean.setPosition("A");
			positionSelected = R.id.shopping_space_a;
		} else if ("2".equals(position)) {
			shopping_space_b.setBackgroundResource(R.drawable.editor_btn_b_sel);
			bean.setPosition("B");
			positionSelected = R.id.shopping_space_b;
		} else if ("3".equals(position)) {
			shopping_space_c.setBackgroundResource(R.drawable.editor_btn_c_sel);
			bean.setPosition("C");
			positionSelected = R.id.shopping_space_c;
		}

		edFood.setText(foodMaterialBean.getName());
		edFood.setSelection(foodMaterialBean.getName().length());

		tvChooseUnit.setText(foodMaterialBean.getUnit());

		// Example: a count of 2 becomes the text "2", with the cursor placed after it.
		edGram.setText(foodMaterialBean.getCount() + "");
		edGram.setSelection((foodMaterialBean.getCount() + "").length());

		String makeMethod = foodMaterialBean.getMakeMethod();
		XLog.d("zmm", "MakeMethod::"+makeMethod);
		
		tvManagerText.setText(makeMethod);

		edRemark.setText(foodMaterialBean.getComment());
		edRemark.setSelection(foodMaterialBean.getComment().length());
		// Both pictures load through the shared async loader, the untreated image into the before
		// view and the treated one into the after view.
		Tapplication.mAsyncBitmapLoader.getImageLoad(foodMaterialBean.getUntreatedImage(),
                before_manage_img);
		Tapplication.mAsyncBitmapLoader.getImageLoad(foodMaterialBean.getImage(), after_manage_img);

	}
	
	public void dismissCookBookDialog() {
		// Only a showing dialog is dismissed and released; a hidden one keeps its reference and
		// the edit flag.
		if (add_food_material_dialog != null) {
			if(add_food_material_dialog.isShowing()){
				add_food_material_dialog.dismiss();
				isEditMode = false;
				add_food_material_dialog = null;
			}
		}
	}

	public void setEditMode(boolean isEdit) {
		isEditMode = isEdit;
	}

	public boolean getEditState() {
		return isEditMode;
	}

	/**
	 * Needs a prior showCookBookDialog, since the image views are found there.
	 */
	public void setBeforeImg(Bitmap b) {
		before_manage_img.setImageBitmap(b);
	}

	public void setAfterImg(Bitmap b) {
		after_manage_img.setImageBitmap(b);
	}

	/**
	 * 关闭键盘事件
	 */
	private void closeKeyBoard() {
		// Uses the context passed to the last show call.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edGram.getWindowToken(), 0);
	}


	/**
	 * Each callback is triggered by the matching listener in initListener, except
	 * menuDeleteListener, which comes from the delete confirm dialog.
	 */
	public interface CookBookDialogBtnInterface{
		void dialogDismissListener();
		void dialogComfirmListener(boolean isEditMode, int positionSelected,CookBookDialogBean bean);
		void beforeManageImgListner(ImageView before_manage_img_icon);
		void afterManageImgListner(ImageView after_manage_img_icon);
		void menuDeleteListener();
	}


}
