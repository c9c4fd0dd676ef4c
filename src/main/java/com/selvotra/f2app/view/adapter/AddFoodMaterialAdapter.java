/*
 * Shows a fixed three-row list in which each row pairs a background image from imgs with a nested
 * grid of cookbook materials. addData supplies one material group per row, and getView builds a
 * FoodMaterialAdapter for the group at the row's index. Taps on a grid cell reach this class
 * through FoodMaterialAdapter's callback and are passed unchanged to the
 * AddFoodMaterialAdapterCallBack given at construction.
 */
package com.selvotra.f2app.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.CustomViewHeightUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.bean.CookbookMaterialDto;
import com.selvotra.f2app.bean.FoodMaterialBean;

import java.util.ArrayList;

public class AddFoodMaterialAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,View.OnClickListener{

	private Context mContexmt;

	private LayoutInflater inflater;
	
	private boolean isEditMode = false;
	
	private ArrayList<View> selectList = new ArrayList<View>();
	
	private ArrayList<View> selectShippSpaceList = new ArrayList<View>();
	
	private ArrayList<String> shipping_space_list = new ArrayList<String>();

	private ArrayList<String> manage_type_list = new ArrayList<String>();
	
	/**
	 * Each inner list is the material group for the row with the same index, so row 0 reads
	 * get(0).
	 */
	private ArrayList<FoodMaterialBean> info;
	
	private ArrayList<ArrayList<CookbookMaterialDto>> foodMaterialGroupAllList;
	
	/**
	 * One background per row, indexed by row position; its length matches the row count returned
	 * by getCount.
	 */
	private Integer[] imgs = new Integer[]{R.drawable.new_ic_btn_a,R.drawable.new_ic_btn_b,R.drawable.new_ic_btn_c};
	
	private ImageView delete_food_material_imges;

	private ImageView after_manage_img;

	private ImageView before_manage_img;
	
	private String manage_type_string;
	
	private EditText edFood;
	
	private EditText edGram;
	
	private EditText edRemark;
	
	private RadioGroup typeGroup;

	private RadioButton typeChunk;

	private RadioButton typeDing;

	private RadioButton typeSilce;

	private RadioButton typeSilk;

	private RadioButton typeNoprocess;

	private RadioGroup shopping_space_group;

	private RadioButton shopping_space_a;

	private RadioButton shopping_space_b;

	private RadioButton shopping_space_c;

	private String shipping_space_string;

	private TextView dialogComfirm;

	private TextView dialogDismiss;

	private AlertDialog add_food_material_dialog;
	
	/**
	 * Receives every grid-cell tap forwarded from the nested FoodMaterialAdapter instances.
	 */
	private AddFoodMaterialAdapterCallBack callBack;
	

	public AddFoodMaterialAdapter(Context context,AddFoodMaterialAdapterCallBack	callBack) {
		mContexmt = context;
		this.callBack = callBack;
		// Starts empty so getView skips grid binding until addData supplies real groups.
		foodMaterialGroupAllList = new ArrayList<ArrayList<CookbookMaterialDto>>();
	} 
	/**
	 * 	将新的数据放入集合中
	 */
	public void addData(ArrayList<ArrayList<CookbookMaterialDto>> foodMaterialGroupAllList) {
		// Only the reference is swapped and the list is not notified, so the new groups appear on
		// the next getView pass that the caller triggers.
		this.foodMaterialGroupAllList = foodMaterialGroupAllList;
	}

	@Override
	public int getCount() {
		// The row count is fixed. Once groups are loaded, the outer list must hold at least three
		// of them, or get(i) in getView throws IndexOutOfBoundsException.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int i = position;
		ViewHold viewHold;
		if (convertView == null) {
			// The inflater is taken from the parent's context and kept in a field, then reused
			// only within this branch.
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.add_food_material_layout,null);
			viewHold = new ViewHold();
			viewHold.imageViewBackGround = (ImageView) convertView.findViewById(R.id.img_bg);
			viewHold.gridView = (GridView) convertView.findViewById(R.id.add_food_material_Gridview);
			// The holder is stored on the row view so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHold) convertView.getTag();
		}
		
		//给gridView设置数据
		if (foodMaterialGroupAllList != null && foodMaterialGroupAllList.size() > 0) {
			XLog.d("zmm_text", "adapter容器的大小-->"+foodMaterialGroupAllList.size());
			// A new grid adapter is built on every bind. Its callback relays the tapped material
			// and its cell position straight to the outer callback.
			viewHold.foodMaterialAdapter = new FoodMaterialAdapter(mContexmt, foodMaterialGroupAllList.get(i), new FoodMaterialAdapter.FoodGrideViewCallBack() {
				@Override
				public void changeFoodPosition(CookbookMaterialDto mFood,int subScroll) {
					callBack.changeFoodPosition(mFood,subScroll);
				} 
			});
			viewHold.gridView.setAdapter(viewHold.foodMaterialAdapter);
		}
		
		// Runs on every pass after the grid's adapter has been set, whether or not groups were
		// loaded.
		CustomViewHeightUtils.setGridViewHeightBasedOnChildren(viewHold.gridView, 0);
		// Each of the three branches picks the background by the same index, so position 1 shows
		// new_ic_btn_b.
		if (i == 0) {
			viewHold.imageViewBackGround.setImageResource(imgs[i]);
		}
		if (i == 1) {
			viewHold.imageViewBackGround.setImageResource(imgs[i]);
		}
		if (i == 2) {
			viewHold.imageViewBackGround.setImageResource(imgs[i]);
		}
		viewHold.gridView.setOnItemClickListener(this);
		return convertView;
	}
	class ViewHold {
		private ImageView imageViewBackGround;
		private GridView gridView;
		private FoodMaterialAdapter foodMaterialAdapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only logs the tapped cell's position and id. The material callback is driven by the
		// cell's own click listener in FoodMaterialAdapter.
		XLog.i("zmm_text", "点击的是哪个gridview中position---->"+position+"      id---->"+id);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_dismiss:
			//消失dialog
			if (add_food_material_dialog != null && add_food_material_dialog.isShowing()) {
				add_food_material_dialog.dismiss();
			}
			break;
		case R.id.delete_food_material_imges:
			deleteFoodMateria();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Implemented by the screen hosting this list to receive the chosen material and its index
	 * within its grid.
	 */
	public interface AddFoodMaterialAdapterCallBack{
		public void changeFoodPosition(CookbookMaterialDto mFood,int subScroll);
	}
	
	private void deleteFoodMateria() {
	}
}
