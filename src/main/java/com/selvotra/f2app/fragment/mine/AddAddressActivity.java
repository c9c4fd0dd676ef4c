/*
 * Lets the user create a delivery address or edit an existing one. dotherThing reads the "type"
 * extra; with type 1 it loads the passed AddressBean into the form and shows a delete action.
 * Choosing a location opens MapActivity for a result, whose text, coordinates and area fill the
 * form and start a reverse geocode that rewrites area. Saving validates the fields, copies them
 * into addressBean, disables the save button and posts to the add or edit endpoint. The network
 * callbacks finish the screen on retCode 1 and re-enable the button, and deleting asks for
 * confirmation in a popup before posting the id.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.GetDefaultAddressEvent;
import com.selvotra.f2app.custommethod.CommonPopupWindowRemoveBind;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

	private ImageView back_img;
	private TextView address_name;
	private TextView address_phone;
	public RadioGroup radioGroup1;
	public RadioButton radio0;
	public RadioButton radio1;
	private EditText address_num;
	private TextView tv_city;
	private EditText chose_address1;
	private TextView chose_address;
	private Button address_btn;
	private Button _btn;
	private Intent intent;
	/**
	 * Mode taken from the "type" extra: 1 edits an existing address, and any other value adds a
	 * new one.
	 */
	private int type;
	private TextView title;
	private TextView title_right_text;
	private String city;
	/**
	 * Filled from a request code 5 result and shown in tv_city.
	 */
	private String result;// 城区
	private static final int DELETE_REQUEST_CODE = 2; // 删除地址码
	/**
	 * Also used as the request id of the save request, so onNetWorkSuccess matches save responses
	 * with this code.
	 */
	private static final int ADDR_CODE_REQUSET_CODE = 7; // 添加地址码

	private String area; // 区划
	private String mCurrentCity; // 当前城市
	private String mCurrentDistrict; // 当前区划
	/**
	 * Default coordinates used until an edited address or a map result supplies its own; they are
	 * kept as strings.
	 */
	private String lat = "23.567";
	private String lon = "113.345";
	GeocodeSearch geocodeSearch;

	/**
	 * True while the detail address is shown in the editable field instead of the read-only text
	 * view.
	 */
	private boolean isEditingAddress = false;
	/**
	 * Replaced by the intent's bean in edit mode; the save step writes the form values into
	 * whichever bean is held.
	 */
	private AddressBean addressBean = new AddressBean();

	/**
	 * Both requests are created on first use and later reused by resetting their parameters.
	 */
	private Request<BackBaseBean> deleteRequest = null;
	private Request<BackBaseBean> addAddressRequest = null;

	@Override
	protected int getLayoutId() {
		return R.layout.f2_add_address;
	}

	@Override
	protected void initView() {
		address_num = (EditText) $(R.id.address_num);
		address_name = (TextView) $(R.id.address_name);
		address_phone = (TextView) $(R.id.address_phone);
		tv_city = (TextView) $(R.id.tv_city);

		back_img = (ImageView) $(R.id.back_img);
		title = (TextView) $(android.support.v4.R.id.title);
		title_right_text = (TextView) $(R.id.title_right_text);
		title_right_text.setTextColor(getResources().getColor(R.color.warn_fontColor));

		chose_address = (TextView) $(R.id.chose_address);
		chose_address1 = (EditText) $(R.id.chose_address1);
		address_btn = (Button) $(R.id.address_btn);
		_btn = (Button) $(R.id._btn);

		radioGroup1 = (RadioGroup) $(R.id.radioGroup1);
		radio0 = (RadioButton) $(R.id.radio0);
		radio1 = (RadioButton) $(R.id.radio1);
	}

	@Override
	protected void initListener() {
		_btn.setOnClickListener(this);
		address_btn.setOnClickListener(this);
		chose_address.setOnClickListener(this);
		back_img.setOnClickListener(this);
		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		title_right_text.setOnClickListener(this);
		// Reverse-geocode results arrive through this activity's onRegeocodeSearched callback.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	protected void dotherThing() {
		super.dotherThing();
		// A missing extra defaults to 0, which like any value other than 1 means adding.
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			addressBean = (AddressBean) getIntent().getSerializableExtra("address");
			updateView();
			title.setText("编辑地址");
			title_right_text.setVisibility(View.VISIBLE);
		} else {
			title.setText("添加地址");
			title_right_text.setVisibility(View.GONE);
		}
	}

	private void updateView() {

		// Only gender 1 checks radio1; any other value leaves the radio group as the layout set
		// it.
		if (addressBean.getGender() == 1) {
			radio1.setChecked(true);
		}
		address_num.setText(addressBean.getDoorPlate());
		address_name.setText(addressBean.getConsignee());
		address_phone.setText(addressBean.getPhone());
		chose_address.setText(addressBean.getAddress());
		// Area and coordinates are kept here, so an address saved without a new map pick sends
		// back its original location.
		area = addressBean.getArea();
		lat = addressBean.getLatitude();
		lon = addressBean.getLongitude();

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// A result for request code 5 carries the city text under "three" along with the current
		// city and district, and the city text is shown in tv_city.
		if (requestCode == 5) {
			if (data != null) {
				result = data.getExtras().getString("three");
				mCurrentCity = data.getExtras().getString("mCurrentCity");
				mCurrentDistrict = data.getExtras().getString("mCurrentDistrict");
				tv_city.setText(result);
			}
		}

		//确定地址后返回
		if (requestCode == ADDR_CODE_REQUSET_CODE) {
			if (data != null) {
				String mClickDetailAddress = data.getExtras().getString("click_data"); // 详细地址
				lat = data.getExtras().getString("Lati");
				lon = data.getExtras().getString("Long");
				area = data.getExtras().getString("area"); // 区划
				// An empty detail text leaves the form unchanged. A non-empty one with an empty
				// latitude updates the text without reverse geocoding.
				if (!mClickDetailAddress.equals("")) {
					chose_address.setText(mClickDetailAddress);
					if (!lat.equals("")) {
						// Starts an asynchronous lookup whose callback overwrites area with the
						// returned province, city and district.
						getAddressByLatlng();
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.chose_address:
				Intent intent = new Intent(AddAddressActivity.this, MapActivity.class);
				intent.putExtra("form_add", "form_add");
				Bundle bundle = new Bundle();
				// The city currently shown in tv_city is passed to the map screen under "city".
				city = tv_city.getText().toString();
				bundle.putString("city", city);
				intent.putExtras(bundle);
				startActivityForResult(intent, ADDR_CODE_REQUSET_CODE);
				break;

			case R.id._btn:
				// The first tap copies the shown address into the editable field and swaps the two
				// views. The second tap copies the edit back and swaps them again; for example,
				// editing "A Road" to "A Road 5" makes chose_address show "A Road 5".
				if (isEditingAddress == false) {
					_btn.setText("确定");
					chose_address.setVisibility(View.GONE);
					chose_address1.setText(chose_address.getText().toString());
					chose_address1.setVisibility(View.VISIBLE);
					isEditingAddress = true;
				} else {
					_btn.setText("编辑");
					if (chose_address.getText().toString()
							.equals(chose_address1.getText().toString())) {
						chose_address1.setVisibility(View.GONE);
						chose_address.setVisibility(View.VISIBLE);
						isEditingAddress = false;
					} else {
						chose_address1.setVisibility(View.GONE);
						chose_address.setText(chose_address1.getText().toString());
						chose_address.setVisibility(View.VISIBLE);
						isEditingAddress = false;
					}
				}

				break;
			case R.id.address_btn:
				address_btn.setVisibility(View.VISIBLE);
				// Checks run in order and stop at the first failure; for example, an empty name
				// shows its toast and returns before the phone is checked.
				if (address_name.getText().toString().equals("")) {
					Toast.makeText(AddAddressActivity.this, "联系人未填写", Toast.LENGTH_LONG).show();
					return;
				}
				if (address_phone.getText().toString().equals("")) {
					Toast.makeText(AddAddressActivity.this, "手机号未填写", Toast.LENGTH_LONG).show();
					return;
				}
				// Only the character count is checked, so any 11 characters pass.
				if (address_phone.getText().length() != 11) {
					Toast.makeText(AddAddressActivity.this, "请输入11位手机号码", Toast.LENGTH_LONG).show();
					return;
				}
				if (chose_address.getText().toString().equals("")) {
					Toast.makeText(AddAddressActivity.this, "详细地址未填写", Toast.LENGTH_LONG).show();
					return;
				}
				if (address_num.getText().toString().equals("")) {
					Toast.makeText(AddAddressActivity.this, "门牌号未填写", Toast.LENGTH_LONG).show();
					return;
				}
				// Stays 0 when neither radio is checked.
				int gender = 0;
				if (radioGroup1.getCheckedRadioButtonId() == R.id.radio0) {
					gender = 0;
				} else if (radioGroup1.getCheckedRadioButtonId() == R.id.radio1) {
					gender = 1;
				}
				addressBean.setGender(gender);
				addressBean.setConsignee(address_name.getText().toString());
				addressBean.setPhone(address_phone.getText().toString());
				addressBean.setCity(tv_city.getText().toString());
				addressBean.setDoorPlate(address_num.getText().toString());
				addressBean.setAddress(chose_address.getText().toString());
				// Concatenating with "" turns a null lat or lon into the text "null" instead of
				// null.
				addressBean.setLatitude("" + lat);
				addressBean.setLongitude("" + lon);
				addressBean.setArea(area);
				// Disabled so repeated taps cannot send duplicate saves; both network callbacks
				// enable it again.
				address_btn.setEnabled(false);
				requestAddAddress(addressBean, type);

				break;
			case R.id.title_right_text:
				// The delete action is visible only in edit mode, so the bean used here is the one
				// passed in the intent.
				CommonPopupWindowRemoveBind commonPopupWindowRemoveBind = new CommonPopupWindowRemoveBind(AddAddressActivity.this, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The bean's id is cast to int before sending, and this runs only after
						// the user confirms in the popup.
						int id = (int) addressBean.getId();
						requestDeleteAddress(id);
					}
				}, "删除地址", "您确定要删除该地址吗？", "确定", "取消");
				commonPopupWindowRemoveBind.show();
				break;
		}
	}

	private void requestDeleteAddress(int id) {
		RequestParams params = new RequestParams();
		// Uses the app-wide member id from Tapplication.
		params.put("memberId", Tapplication.getMemberId());
		params.put("id", id);
		if (deleteRequest == null) {
			deleteRequest = new Request<>(DELETE_REQUEST_CODE, 0, params, Constant.deleteAddress, BackBaseBean.class, this);
		} else {
			deleteRequest.setParams(DELETE_REQUEST_CODE, 0, params, Constant.deleteAddress, BackBaseBean.class, this);
		}
		deleteRequest.startRequest();
	}

	private void requestAddAddress(AddressBean addressBean, int type) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("consignee", addressBean.getConsignee());
		params.put("gender", addressBean.getGender());
		params.put("phone", addressBean.getPhone());
		params.put("address", addressBean.getAddress());
		params.put("doorPlate", addressBean.getDoorPlate());
		params.put("latitude", addressBean.getLatitude());
		params.put("longitude", addressBean.getLongitude());
		params.put("area", addressBean.getArea());
		String url = Constant.addAddress;
		// Edit mode adds the bean's id and switches to the edit endpoint; every other field is
		// sent the same way in both modes.
		if (type == 1) {
			params.put("id", addressBean.getId());
			url = Constant.editAddress;
		}
		if (addAddressRequest == null) {
			// The save request uses ADDR_CODE_REQUSET_CODE as its id, which onNetWorkSuccess
			// matches.
			addAddressRequest = new Request<>(ADDR_CODE_REQUSET_CODE, 0, params, url, BackBaseBean.class, this);
		} else {
			addAddressRequest.setParams(ADDR_CODE_REQUSET_CODE, 0, params, url, BackBaseBean.class, this);
		}
		addAddressRequest.startRequest();
	}

	@Override
	public void onNetWorkSuccess(int requestId, int what, Object obj) {
		switch (requestId) {
			case DELETE_REQUEST_CODE:
				BackBaseBean backBaseBean = (BackBaseBean) obj;
				// retCode 1 closes the screen; any other code shows the server message and keeps
				// the screen open.
				if (backBaseBean.getRetCode() == 1) {
					finish();
				} else {
					Tapplication.showErrorToast(backBaseBean.getRetMsg());
				}
				// Posted for every delete response, whether or not it succeeded.
				EventBus.getDefault().post(new GetDefaultAddressEvent(""));
				break;
			case ADDR_CODE_REQUSET_CODE:
				BackBaseBean backBaseBean1 = (BackBaseBean) obj;
				if (backBaseBean1.getRetCode() == 1) {
					finish();
				} else {
					Tapplication.showErrorToast(backBaseBean1.getRetMsg());
				}
				break;
		}
		// Runs after both response types, undoing the disable done before a save.
		address_btn.setEnabled(true);
	}

	@Override
	public void onNetWorkFailed(int requestId, int what, String msg) {
		address_btn.setEnabled(true);
	}

	/**
	 * 根据经纬度解析相应的地址
	 */
	private void getAddressByLatlng() {
		// lat and lon must parse as doubles; the query uses a 500 radius and the AMAP coordinate
		// type.
		LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon));
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
		// A missing result or address leaves area as the map screen returned it.
		if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
			return;
		}
		RegeocodeAddress regeocodeAddress = regeocodeResult
				.getRegeocodeAddress();
		regeocodeAddress.getFormatAddress();
		// Joins the parts without separators; for example, province "P", city "C" and district "D"
		// give "PCD".
		area = regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict();
		// Shows the edit button once a lookup returns an address, so the detail text can be
		// adjusted after a map pick.
		_btn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}
}
