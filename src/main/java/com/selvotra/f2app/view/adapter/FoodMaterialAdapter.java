/*
 * Binds a list of CookbookMaterialDto to grid cells. Each cell shows the material's name, its
 * count followed by its unit, an optional "/method" suffix and a rounded image. The image comes
 * from BitmapFillet, which loads it from a URL or decodes it from a local file path, and a
 * placeholder background is shown when no bitmap results. Tapping a cell hands that material and
 * its position to the FoodGrideViewCallBack given at construction.
 */
package com.selvotra.f2app.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.CookbookMaterialDto;
import com.selvotra.f2app.custommethod.BitmapFillet;

import java.util.ArrayList;

public class FoodMaterialAdapter extends BaseAdapter {

	private FoodGrideViewCallBack foodGrideViewCallBack;

	class ViewHolder {
		ImageView materialImg;
		TextView materialName;
		TextView materialCount;
		TextView materialMethod;
	}

	private Context mContext;
	private ArrayList<CookbookMaterialDto> list;
	private Bitmap bitmap;
	@SuppressWarnings("unused")
	private BitmapDrawable drawBitmap;

	public FoodMaterialAdapter(Context mContext,
			ArrayList<CookbookMaterialDto> list,
			FoodGrideViewCallBack foodGrideViewCallBack) {
		this.mContext = mContext;
		this.list = list;
		this.foodGrideViewCallBack = foodGrideViewCallBack;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid rather than an exception, although getItem does not
		// make the same check.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.shoppintg_basket_gridview_item, parent, false);
			holder = new ViewHolder();
			holder.materialImg = (ImageView) convertView
					.findViewById(R.id.material_img);
			holder.materialName = (TextView) convertView
					.findViewById(R.id.material_name);
			holder.materialCount = (TextView) convertView
					.findViewById(R.id.material_gram);
			holder.materialMethod = (TextView) convertView
					.findViewById(R.id.material_method);
			// The image is set square at a quarter of the screen width minus 20 px, and only when
			// the cell is first inflated. For example, a width of 1080 gives 1080/4 - 20 = 250 px
			// per side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(Tapplication.tapp.screenWidth / 4) - 20,
					(Tapplication.tapp.screenWidth / 4) - 20);
			holder.materialImg.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CookbookMaterialDto mFood = list.get(position);
		holder.materialName.setText(mFood.getName());
		// Count and unit are joined with no space between them.
		holder.materialCount.setText((mFood.getCount()) + mFood.getUnit());
		// Only an exact empty string clears the suffix. A null method fails this check and takes
		// the "/" branch.
		if ("".equals(mFood.getMakeMethod())) {
			holder.materialMethod.setText("");
		} else {
			holder.materialMethod.setText("/" + mFood.getMakeMethod());
		}

		XLog.d("zmm", "url===>" + mFood.getUntreatedImage());

		if (StringUtils.isNotEmpty(mFood.getUntreatedImage())) {
			// Any path containing "http" is treated as remote and loaded by URL. Anything else is
			// decoded from the file system first.
			if (mFood.getUntreatedImage().contains("http")) {
				bitmap = BitmapFillet.fillet(347120,
						mFood.getUntreatedImage(), "", 40);
			} else {
				bitmap = BitmapFillet.fillet(347120,
						BitmapFactory.decodeFile(mFood.getUntreatedImage()), 40);
			}

			if (bitmap != null) {
				// Removing the background makes sure a recycled cell's placeholder does not show
				// behind the loaded image.
				holder.materialImg.setBackground(null);
				holder.materialImg.setImageBitmap(bitmap);
				// The shared field is cleared so the next bind cannot reuse this cell's bitmap.
				bitmap = null;
			} else {
				holder.materialImg
						.setBackgroundResource(R.drawable.backet_nothing_cache);
				// The old image is cleared so a recycled cell does not keep the previous
				// material's picture.
				holder.materialImg.setImageDrawable(null);
			}
		} else {
			holder.materialImg
					.setBackgroundResource(R.drawable.backet_nothing_cache);
			holder.materialImg.setImageDrawable(null);
		}

		// The listener is replaced on each bind, so a recycled cell reports its current position
		// and material.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				foodGrideViewCallBack.changeFoodPosition(list.get(position),
						position);
			}
		});
		return convertView;
	}

	public interface FoodGrideViewCallBack {

		public void changeFoodPosition(CookbookMaterialDto mMaterial,
				int postion);

	}
}
