/*
 * Shows a full-screen dialog for adding one cooking step, which is either one of seven seasonings
 * with an amount or one of three "master" options. onCreate sets the layout and calls init. init
 * wires the ten options, disables any master already named in the passed labels, and enables
 * confirm only while the input field has text. Tapping an option runs setEditSeasionGram, which
 * records spaceIndex and spaceMasterIndex and reconfigures the input field. Confirm checks the
 * amount, passes both indexes and the text to OnCustomDialogListener, then closes the dialog.
 */
package com.selvotra.f2app.custommethod;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.application.Tapplication;

import java.util.ArrayList;

/**
 * 
 * @ClassName: AddEditCookingStepDialog
 * @Description:添加烹饪步骤时的控制
 * @FileName：AddEditCookingStepDialog   
 */
public class AddEditCookingStepDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context mContext;
	private OnCustomDialogListener customDialogListener;
	private TextView oil, sugar, salt, wine, master1, master2, master3;
	private TextView vinegar, soy, water;
	private LinearLayout gram_layout;
	private EditText edit_add;
	private ImageView img_btn, dialog_dismiss;
	/**
	 * Labels of steps already present; init disables each master whose number text appears in any
	 * of these labels.
	 */
	private TextView[] nameView;
	/**
	 * The ten tappable options, in the order init adds them; the whole list is handed to
	 * getIsSelected on every option tap.
	 */
	private ArrayList<View> selectedViewList = new ArrayList<View>();
	/**
	 * spaceIndex is 1–7 for oil through sugar, in the order of setEditSeasionGram's switch, and 0
	 * for a master or before any tap; spaceMasterIndex is 1–3 and is set only when a master is
	 * tapped.
	 */
	private int spaceIndex = 0, spaceMasterIndex = 0;
	/**
	 * Id of the option tapped last; -1 means none yet, so the first tap always clears the field.
	 */
	private long lastClickId = -1;

	/**
	 * Leaves the context, labels and listener null, so init skips the label scan and confirming
	 * does nothing.
	 */
	public AddEditCookingStepDialog(Context context) {
		super(context);
	}

	public AddEditCookingStepDialog(Context mContext, int themeResId,
			TextView[] name, OnCustomDialogListener customDialogListener) {
		super(mContext, themeResId);
		this.mContext = mContext;
		this.nameView = name;
		this.customDialogListener = customDialogListener;
	}

	protected AddEditCookingStepDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_editcooking_step);
		getWindow().setGravity(Gravity.FILL);
		// Only the dismiss icon or a confirmed entry closes the dialog.
		setCanceledOnTouchOutside(false);
		init();

	}

	private void init() {
		oil = (TextView) findViewById(R.id.oil);
		soy = (TextView) findViewById(R.id.soy);
		vinegar = (TextView) findViewById(R.id.vinegar);
		wine = (TextView) findViewById(R.id.wine);
		water = (TextView) findViewById(R.id.water);
		salt = (TextView) findViewById(R.id.salt);
		sugar = (TextView) findViewById(R.id.sugar);
		master1 = (TextView) findViewById(R.id.master1);
		master2 = (TextView) findViewById(R.id.master2);
		master3 = (TextView) findViewById(R.id.master3);

		gram_layout = (LinearLayout) findViewById(R.id.gram_layout);
		edit_add = (EditText) findViewById(R.id.edit_add);
		img_btn = (ImageView) findViewById(R.id.img_btn);
		dialog_dismiss = (ImageView) findViewById(R.id.dialog_dismiss);
		// Confirm is enabled and wired only while the field holds text; text set from code, such
		// as the master label, also triggers this.
		edit_add.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					img_btn.setEnabled(true);
					// 添加监听
					img_btn.setOnClickListener(AddEditCookingStepDialog.this);
					img_btn.setImageResource(R.drawable.ic_addstep_complete);
				} else {
					img_btn.setEnabled(false);
					img_btn.setImageResource(R.drawable.ic_drag_icon_unenabled);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Example: a label containing "2仓" greys out and disables master2 so it can't be picked
		// again, and the other masters stay enabled.
		if (nameView != null)
			for (int i = 0; i < nameView.length; i++) {
				if (nameView[i].getText().toString().contains("1仓")) {
					master1.setEnabled(false);
					master1.setTextColor(mContext.getResources().getColor(
							R.color.ordinary_dividerColor));
				}
				if (nameView[i].getText().toString().contains("2仓")) {
					master2.setEnabled(false);
					master2.setTextColor(mContext.getResources().getColor(
							R.color.ordinary_dividerColor));
				}
				if (nameView[i].getText().toString().contains("3仓")) {
					master3.setEnabled(false);
					master3.setTextColor(mContext.getResources().getColor(
							R.color.ordinary_dividerColor));
				}
			}

		selectedViewList.add(oil);
		selectedViewList.add(soy);
		selectedViewList.add(vinegar);
		selectedViewList.add(wine);
		selectedViewList.add(water);
		selectedViewList.add(salt);
		selectedViewList.add(sugar);
		selectedViewList.add(master1);
		selectedViewList.add(master2);
		selectedViewList.add(master3);
		for (int i = 0; i < selectedViewList.size(); i++) {
			selectedViewList.get(i).setOnClickListener(this);
		}
		dialog_dismiss.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn:

			// Without a listener the tap is ignored and the dialog stays open.
			if (customDialogListener != null) {
				// Only seasonings (index above 0) need a numeric amount; a master sends its fixed
				// label unchecked. Example: oil with "20" sends (1, spaceMasterIndex, "20").
				if (spaceIndex > 0) {
					if (!Utils.isNumber(getEditText())) {
						Toast.makeText(mContext, "请输入数字", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				customDialogListener.addOnclick(spaceIndex, spaceMasterIndex,
						getEditText());
				// The dialog closes only after the listener has received the values.
				dismiss();
			}

			break;
		case R.id.dialog_dismiss:
			dismiss();
			break;
		default:
			// Every other clickable view is one of the ten options.
			setEditSeasionGram(v);
			break;
		}

	}

	// 获取编辑的内容
	private String getEditText() {
		return edit_add.getText().toString();
	}

	private void setEditSeasionGram(View view) {
		// 底部选中框按钮
		Tapplication.utils.getIsSelected(view, selectedViewList);
		gram_layout.setVisibility(View.VISIBLE);
		// Moves the amount row to the tapped option's vertical position within its parent.
		gram_layout.setY(view.getY());
		// 点击某项获取不同的参数
		// 液体类
		EditTextHint(view);
		switch (view.getId()) {
		case R.id.oil:
			spaceIndex = 1;
			break;
		case R.id.soy:
			spaceIndex = 2;
			break;
		case R.id.vinegar:
			spaceIndex = 3;
			break;
		case R.id.wine:
			spaceIndex = 4;
			break;
		case R.id.water:
			spaceIndex = 5;
			break;
		// 固体类
		case R.id.salt:
			spaceIndex = 6;
			break;
		case R.id.sugar:
			spaceIndex = 7;
			break;
		// 调味菜系
		case R.id.master1:
			spaceIndex = 0;
			spaceMasterIndex = 1;
			break;
		case R.id.master2:
			spaceIndex = 0;
			spaceMasterIndex = 2;
			break;
		case R.id.master3:
			spaceIndex = 0;
			spaceMasterIndex = 3;
			break;
		}
		// On a change of option the field is cleared and then set up again. The second
		// EditTextHint is needed because clearing would wipe the master label that the first call
		// wrote. Tapping the same option again keeps the typed amount.
		if (lastClickId != view.getId()) {
			edit_add.setText("");
			EditTextHint(view);
			lastClickId = view.getId();
		}
	}

	// 动态改变EditText的hint提示
	private void EditTextHint(View view) {
		// Salt and sugar take grams, masters take no input, and every other option takes
		// millilitres; amounts are limited to 5 characters on a phone keypad.
		if (view.getId() == R.id.salt || view.getId() == R.id.sugar) {
			edit_add.setEnabled(true);
			edit_add.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					5) });
			edit_add.setInputType(InputType.TYPE_CLASS_PHONE);
			edit_add.setHint("份量 g");
		} else if (view.getId() == R.id.master1 || view.getId() == R.id.master2
				|| view.getId() == R.id.master3) {
			// For a master the field is locked and filled with a fixed label, which makes the text
			// watcher enable confirm.
			edit_add.setEnabled(false);
			edit_add.setText("全部材料");
		} else {
			edit_add.setEnabled(true);
			edit_add.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					5) });
			edit_add.setInputType(InputType.TYPE_CLASS_PHONE);
			edit_add.setHint("份量 ml");
		}
	}

	/**
	 * Receives the chosen indexes and the field text once confirm passes its checks.
	 */
	public interface OnCustomDialogListener {
		public void addOnclick(int spaceIndex, int spaceMasterIndex,
				String editText);
	}
}
