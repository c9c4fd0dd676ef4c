/*
 * Lets the user pick a delivery address from a saved-address list, from places near the map
 * centre, or from a keyword search, and hands the choice back as an AddressBean activity result.
 * onCreate reads the city from preferences and sets up the map; init wires the listeners and
 * requests the store list and saved addresses. When the camera stops moving, the centre is reverse
 * geocoded, and a successful answer starts a nearby place search whose filtered results fill the
 * list. Typing runs a city-wide keyword search instead, and onPoiSearched tells the two apart by
 * comparing the result's query with query and query1. The first store's outline becomes the
 * delivery polygon used to set inServiceArea, and server responses are routed by request code in
 * onNetWorkSuccess.
 */
package com.selvotra.f2app.fragment.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AMapUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.AddressBean;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.PositionBean;
import com.selvotra.f2app.bean.F2Bean.StoreBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.AddrListAdapter;
import com.selvotra.f2app.view.adapter.F2Adapter.TestAdapter;
import com.selvotra.f2app.widget.swipelistview.SwipeListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** 地址页
 */

public class MyAdrrsMapActivity extends BaseActivity implements TextWatcher, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, AddrListAdapter.MyItemClickListener {
    /**
     * Latitude of the last map centre or geocoded point, kept as text; Long below holds the
     * matching longitude, and both are set together in onCameraChangeFinish and onGeocodeSearched.
     */
    private String Lati;
    private ListView listview;
    public TestAdapter adapter;
    private int lat1;
    private int lng1;
    /**
     * Filtered nearby places from query; the layout_aloc click returns the first title, and
     * onBackPressed puts this list back after a keyword search.
     */
    private List<PoiItem> data;
    /**
     * Filtered keyword results from query1; kept apart from data so leaving search mode can
     * restore the nearby list.
     */
    private List<PoiItem> data1;
    private MapView mapView;
    private AutoCompleteTextView searchText;
    private AutoCompleteTextView searchText1;
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    /**
     * City limit passed to both searches; read in onCreate with the default "深圳|广州" when the
     * preference is absent.
     */
    private String city;
    /**
     * Recreated on every onCameraChangeFinish because aMap.clear removes it, and moved by
     * onCameraChange while the map is dragged.
     */
    private Marker marker;
    private String Long;
    private String addressName;
    /**
     * Trimmed search text; an empty value means onTextChanged sends no keyword search.
     */
    private String keyWord = "";
    private LinearLayout searchButton_layout, map_btn_ok;
    private PoiSearch poiSearch;
    private PoiSearch poiSearch1;
    /**
     * Kept so onPoiSearched can match an incoming result to the search that asked for it with
     * equals.
     */
    private PoiSearch.Query query;
    private PoiSearch.Query query1;
    private GeocodeSearch geocoderSearch;
    /**
     * Map callback given by activate and cleared by deactivate; while null, location fixes are not
     * passed on to the map's location layer.
     */
    private LocationSource.OnLocationChangedListener mListener;

    private TextView now_addr;
    /**
     * Centre of the nearby search; null until the first onCameraChangeFinish, and doSearchQuery
     * sends nothing while it is null.
     */
    private LatLonPoint lp;
    private SharedPreferences pre;
    /**
     * Created in init; showDialog needs it non-null, so getAddress must not run before init.
     */
    private ProgressDialog progDialog = null;
    private AMapLocationClientOption mLocationOption;//声明mLocationOption对象

    /**
     * Both searches reset this to 0, so only the first page of 20 items is ever requested.
     */
    private int currentPage = 0;
    private LinearLayout layout_search;

    private TextView titleRight;
    private ImageView back_img, more_img;
    private TextView title, tv_address;
    private LinearLayout top_left_linear, ll_head1, ll_head2, ll_6, layout_aloc;
    /**
     * Delivery area drawn from the first store; null until the store list arrives, and every
     * inServiceArea check counts null as outside.
     */
    private Polygon polygon;
    /**
     * Recomputed on each location fix, camera stop and geocode answer.
     */
    boolean inServiceArea; // 用户坐标点，是否在配送区

    private SwipeListView add_listview;
    private AddrListAdapter addrsAdapter;

    /**
     * These codes route responses in onNetWorkSuccess; ADD_LIST_REQUEST_CODE is also the
     * startActivityForResult code for adding an address.
     */
    private static final int ADD_LIST_REQUEST_CODE = 1;
    private static final int DELETE_REQUEST_CODE = 2;
    private static final int STORE_LIST_REQUEST_CODE = 3;
    private View deviderline;
    /**
     * Replaced by each list response; onDeleteClick removes an entry at once so positions keep
     * matching the adapter.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    private List<StoreBean> storeList = new ArrayList<>();
    /**
     * Request objects are built on first use and then reused through setParams before each start.
     */
    private Request<StoreBean> storeRequest = null;
    private Request<AddressBean> adressRequest = null;

    @Override
    protected int getLayoutId() {
        return R.layout.map_postion;
    }

    @Override
    public void initView() {
        // Finds the header views and the saved-address list, sets the title texts, and registers
        // this activity for the header and current-location clicks.
        add_listview = (SwipeListView) findViewById(R.id.add_listview);
        back_img = (ImageView) findViewById(R.id.back_img);
        title = (TextView) findViewById(android.support.v4.R.id.title);
        titleRight = (TextView) findViewById(R.id.title_right_text);
        more_img = (ImageView) findViewById(R.id.more_img);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        ll_head1 = (LinearLayout) findViewById(R.id.ll_head1);
        ll_6 = (LinearLayout) findViewById(R.id.ll_6);
        ll_head2 = (LinearLayout) findViewById(R.id.ll_head2);
        layout_aloc = (LinearLayout) findViewById(R.id.layout_aloc);
        deviderline = findViewById(R.id.deviderline);
        deviderline.setVisibility(View.GONE);

        //标题栏控件
        title.setText("选择收货地址");
        titleRight.setText("新增地址");
        more_img.setVisibility(View.VISIBLE);
        more_img.setImageResource(R.mipmap.nav_btn_add);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // 使用RecyclerView
        add_listview.setHasFixedSize(true);
        // 使用线性布局
        add_listview.setLayoutManager(new LinearLayoutManager(this));
        // 设置Item增加、移除动画
        add_listview.setItemAnimator(new DefaultItemAnimator());
        // The swipe offset is three quarters of the screen width; on a 1080-pixel-wide screen that
        // is 1080 * 3 / 4 = 810.
        add_listview.setOffsetLeft(Tapplication.tapp.screenWidth * 3 / 4);
        // Starting focus goes to layout_search rather than a text field, so the page opens in map
        // mode and not in search mode.
        layout_search.setFocusable(true);
        layout_search.setFocusableInTouchMode(true);
        layout_search.requestFocus();
        layout_search.requestFocusFromTouch();
        top_left_linear = (LinearLayout) findViewById(R.id.top_left_linear);
        top_left_linear.setOnClickListener(this);
        back_img.setOnClickListener(this);
        more_img.setOnClickListener(this);
        layout_aloc.setOnClickListener(this);
    }

    /**
     * 刷新我的地址数据
     */
    private void requestAddressBeans() {
        // Sends memberId to the saved-address endpoint; the list comes back in onNetWorkSuccess
        // under ADD_LIST_REQUEST_CODE.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (adressRequest == null) {
            adressRequest = new Request<>(ADD_LIST_REQUEST_CODE,
                    0, params,
                    Constant.shopAddressList, AddressBean.class, this);
        } else {
            adressRequest.setParams(ADD_LIST_REQUEST_CODE,
                    0, params,
                    Constant.shopAddressList, AddressBean.class, this);
        }
        adressRequest.startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads saved addresses after any returned activity, whatever its request or result
        // code, so an address added in AddAddressActivity shows up.
        requestAddressBeans();
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        XLog.e("onCameraChange");
        // The marker exists only after the first camera stop, so an early drag has nothing to
        // move.
        if (marker != null) {
            marker.setPosition(new LatLng(position.target.latitude, position.target.longitude));
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        XLog.e("onCameraChangeFinish");
        // clear removes every overlay, the previous marker and polygon included, so the marker is
        // re-added below and setUpMap redraws the polygon at the end.
        aMap.clear();// 清理地图点
        // Shows the progress dialog and starts an asynchronous reverse geocode; its answer in
        // onRegeocodeSearched starts the nearby search.
        getAddress(new LatLonPoint(position.target.latitude, position.target.longitude));
        marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210.0F)).draggable(true));
        marker.showInfoWindow();
        marker.setPosition(new LatLng(position.target.latitude, position.target.longitude));
        Lati = position.target.latitude + "";
        Long = position.target.longitude + "";
        // lp is set here, before the reverse-geocode answer runs doSearchQuery, which needs it as
        // the search centre.
        lp = new LatLonPoint(Double.parseDouble(Lati), Double.parseDouble(Long));
        LatLng ptCenter = new LatLng(Double.parseDouble(Lati), Double.parseDouble(Long));
        // Checked before setUpMap rebuilds the polygon, so this uses the polygon object from the
        // previous draw; with no store list it stays false.
        inServiceArea = polygon != null && polygon.contains(ptCenter);
        setUpMap();// 设置配送范围
    }

    /**
     * Given to TestAdapter; message what 1 carries click_data, Lati and Long in its bundle and
     * ends the activity with that address as RESULT_OK, while other what values are ignored.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    XLog.e("mHandler_1");
                    String address = msg.getData().getString("click_data");
                    String Lati1 = msg.getData().getString("Lati");
                    String Long1 = msg.getData().getString("Long");
                    Intent intent = getIntent();
                    if (intent != null) {
                        AddressBean addressBean = new AddressBean();
                        addressBean.setAddress(address);
                        addressBean.setLatitude(Lati1);
                        addressBean.setLongitude(Long1);
                        Intent inte = new Intent();
                        inte.putExtra("address", addressBean);
                        setResult(RESULT_OK, inte);
                        finish();
                    }
                    break;
            }
        }
    };


    /**
     * Builds the delivery outline from the first store's points only; later stores are ignored,
     * and an empty or null list draws nothing and leaves polygon unchanged.
     */
    private void setUpMap() {
        aMap.setOnMapClickListener(null);
        if (storeList != null && storeList.size() >= 1 && storeList.get(0) != null) {
            PolygonOptions polygonOption = new PolygonOptions();

            for (PositionBean pos : storeList.get(0).getLnglats()) {
                polygonOption.add(new LatLng(pos.getLat(), pos.getLng()));
            }

            // Stroke and fill use the same colour at alpha 50 of 255, so the area is translucent.
            this.polygon = aMap.addPolygon(polygonOption.strokeWidth(4).strokeColor(Color.argb(50, 0, 0, 23)).fillColor(Color.argb(50, 0, 0, 23)));
            CameraUpdateFactory.newLatLngZoom(new LatLng(22.06516, 113.93660), 8);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        XLog.e("afterTextChanged");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        XLog.e("beforeTextChanged");
    }

    /**
     * 方法必须重写
     */
    @Override
    public void deactivate() {
        // Drops the map callback, then stops and destroys the client and nulls it so the next
        // activate builds a fresh one.
        XLog.e("deactivate");
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Searches the two categories "地名地址信息|商务住宅" in city with no keyword, 20 items on page 0,
        // limited to a 2000-metre circle around lp.
        XLog.e("doSearchQuery");
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        currentPage = 0;
        query = new PoiSearch.Query("", "地名地址信息|商务住宅", city);
        // 设置每页最多返回多少条poiitem
        query.setPageSize(20);
        // 设置查第一页
        query.setPageNum(currentPage);
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
            // 设置搜索区域为以lp点为圆心，其周围2000米范围
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery1() {
        // Searches keyWord in city with no category and no area bound, 20 items on page 0.
        XLog.e("doSearchQuery1");
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        currentPage = 0;
        query1 = new PoiSearch.Query(keyWord, "", city);
        // 设置每页最多返回多少条poiitem
        query1.setPageSize(20);
        // 设置查第一页
        query1.setPageNum(currentPage);
        poiSearch1 = new PoiSearch(this, query1);
        poiSearch1.setOnPoiSearchListener(this);
        poiSearch1.searchPOIAsyn();
    }

    /*
     * 逆编得到的地址
	 */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Queries the address within 300 metres of the point in AMap coordinates;
        // onRegeocodeSearched uses the answer only as a gate for the nearby search.
        XLog.e("getAddress");
        showDialog();
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void init() {
        initView();
        // Guards the map setup so listeners, search views and the store request are set only while
        // aMap is still unset.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位,默认是false
            aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
            searchButton_layout = (LinearLayout) findViewById(R.id.searchButton_layout);
            map_btn_ok = (LinearLayout) findViewById(R.id.map_btn_ok);
            map_btn_ok.setOnClickListener(this);
            searchButton_layout.setOnClickListener(this);
            searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);
            searchText1 = (AutoCompleteTextView) findViewById(R.id.keyWord1);
            now_addr = (TextView) findViewById(R.id.now_addr);

            // Gaining focus on searchText1 switches to search mode: map, search bar, first header
            // and ll_6 hidden, second header shown, focus moved to searchText; the map-visible
            // check stops this from repeating.
            searchText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (hasFocus) {
                        if (mapView.getVisibility() == View.VISIBLE) {
                            mapView.setVisibility(View.GONE);
                            layout_search.setVisibility(View.GONE);
                            ll_head2.setVisibility(View.VISIBLE);
                            ll_head1.setVisibility(View.GONE);
                            ll_6.setVisibility(View.GONE);
                            searchText.requestFocus();
                            searchText.requestFocusFromTouch();
                        }
                    }
                }
            });

            // Each text change runs a keyword search through onTextChanged.
            searchText.addTextChangedListener(this);// 添加文本输入框监听事件
            searchText.setOnClickListener(this);
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            // 门店列表
            requestStoreBeans();
        }
        // Built outside the guard so showDialog has a dialog even when the map was already set.
        progDialog = new ProgressDialog(this);
        listview = (ListView) findViewById(R.id.lv_map);
        // 刷新我的地址数据
        requestAddressBeans();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        XLog.e("activate");
        mListener = listener;
        // Builds the client only once; high-accuracy mode with an interval of 100000 ms, and it
        // starts at once, though onLocationChanged stops it after the first usable fix.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationOption.setInterval(100000);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void onGeocodeSearched(final GeocodeResult result, int rCode) {
        XLog.e("onGeocodeSearched");
        dismissDialog();
        if (rCode == 0) {
            if (result != null) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));

                Lati = address.getLatLonPoint().getLatitude() + "";
                Long = address.getLatLonPoint().getLongitude() + "";

                LatLng ptCenter = new LatLng(Double.parseDouble(Lati), Double.parseDouble(Long));
                inServiceArea = polygon != null && polygon.contains(ptCenter);
            }
        } else if (rCode == 27) {
            Tapplication.showErrorToast(getResources().getString(R.string.error_network));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        XLog.e("onLocationChanged " + aMapLocation.getCity() + aMapLocation.getLatitude() + ", " + aMapLocation.getLongitude());
        // A fix with zero latitude or longitude counts as no fix, so the client keeps running
        // until a non-zero one arrives; then it is stopped, the map zooms to 18 and inServiceArea
        // is set from that point.
        if (aMapLocation != null && aMapLocation.getLongitude() != 0 && aMapLocation.getLatitude() != 0) {
            // 停止定位
            mlocationClient.stopLocation();
            if (mListener != null && aMapLocation != null) {
                if (aMapLocation != null) {
                    mListener.onLocationChanged(aMapLocation);// 显示系统蓝色箭头
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));// 设置地图缩放比例
                    LatLng ptCenter = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    inServiceArea = polygon != null && polygon.contains(ptCenter); // 设置是否在配送范围
                } else {
                    String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                    Log.e("AmapErr", errText);
                }
            }
        }
    }

    public void onLocationChanged(Location location) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        XLog.e("onPoiSearched");
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> Poiitems = result.getPois();// 取得搜索到的poitems有那些
                    // The size check runs before filtering, so a page whose items are all removed
                    // still installs an empty list, while an empty page leaves the old list
                    // showing.
                    if (Poiitems != null && Poiitems.size() > 0) {
                        // Walks backwards so a removal never shifts an index still to be visited:
                        // for [A, B with no title, C], i = 2 keeps C, i = 1 removes B and i = 0
                        // keeps A, leaving [A, C].
                        for (int i = Poiitems.size() - 1; i >= 0; i--) {
                            if (Poiitems.get(i).getSnippet() == null || Poiitems.get(i).getSnippet().toString().equals("") || Poiitems.get(i).getTitle() == null || Poiitems.get(i).getTitle().toString().equals("")) {
                                Poiitems.remove(i);
                            }
                        }
                        data = Poiitems;
                        adapter = new TestAdapter(getApplicationContext(), data, mHandler, polygon);
                        listview.setAdapter(adapter);
                    }
                }
                // Keyword results go to data1 and replace the shown list, leaving data intact for
                // onBackPressed.
                if (result.getQuery().equals(query1)) {// 是否是同一条
                    List<PoiItem> Poiitems = result.getPois();// 取得搜索到的poitems有那些
                    if (Poiitems != null && Poiitems.size() > 0) {
                        for (int i = Poiitems.size() - 1; i >= 0; i--) {
                            if (Poiitems.get(i).getSnippet() == null || Poiitems.get(i).getSnippet().toString().equals("") || Poiitems.get(i).getTitle() == null || Poiitems.get(i).getTitle().toString().equals("")) {
                                Poiitems.remove(i);
                            }
                        }
                        data1 = Poiitems;
                        adapter = new TestAdapter(getApplicationContext(), data1, mHandler, polygon);
                        listview.setAdapter(adapter);
                    }
                }
            }
        } else if (rCode == 27) {
            Tapplication.showErrorToast(getResources().getString(R.string.error_network));
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        XLog.e("onRegeocodeSearched");
        dismissDialog();
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                doSearchQuery();
            } else {
                Tapplication.showErrorToast(getResources().getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            Tapplication.showErrorToast(getResources().getString(R.string.error_network));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field yields an empty keyword, so no search is sent and the previous
        // results stay.
        keyWord = s.toString().trim();
        if (!"".equals(keyWord)) {
            doSearchQuery1();
        }
    }

    /**
     * 点击搜索按钮
     */
    private void serchButton() {
        // An empty keyword shows a prompt instead of searching.
        keyWord = AMapUtil.checkEditText(searchText);
        if ("".equals(keyWord)) {
            Tapplication.showErrorToast("请输入搜索关键字");
            return;
        } else {
            doSearchQuery1();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
            case R.id.top_left_linear:
                onBackPressed();
                break;
            case R.id.keyWord:
                if (mapView.getVisibility() == View.VISIBLE) {
                    mapView.setVisibility(View.GONE);
                    layout_search.setVisibility(View.GONE);
                }
                break;
            case R.id.searchButton_layout:
                serchButton();
                break;
            case R.id.layout_aloc:
                AddressBean addressBean = new AddressBean();
                if (data != null && data.size() > 0) {
                    addressBean.setAddress(data.get(0).getTitle().toString());
                    Intent inte = new Intent();
                    inte.putExtra("address", addressBean);
                    setResult(RESULT_OK, inte);
                }
                finish();
                break;
            case R.id.more_img:
                Intent intent = new Intent();
                intent.setClass(this, AddAddressActivity.class);
                startActivityForResult(intent, ADD_LIST_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onNetWorkSuccess(int requestCode, int responseCode, Object obj) {
        switch (requestCode) {
            /*刷新地址数据*/
            case ADD_LIST_REQUEST_CODE:
                addressList = (List<AddressBean>) obj;
                if (addressList == null) {
                    addressList = new ArrayList<AddressBean>();
                }
                if (addressList.size() < 1) {
                    tv_address.setVisibility(View.GONE);
                } else {
                    tv_address.setVisibility(View.VISIBLE);
                }
                addrsAdapter = new AddrListAdapter(this, addressList, this, -1);
                addrsAdapter.setType(1);
                add_listview.setAdapter(addrsAdapter);
                break;
            //删除地址
            case DELETE_REQUEST_CODE:
                BackBaseBean bean = (BackBaseBean) obj;
                // Only a retCode of 1 reloads the saved list from the server; otherwise the local
                // removal made in onDeleteClick stands.
                if (bean.getRetCode() == 1) {
                    requestAddressBeans();
                }
                break;

            case STORE_LIST_REQUEST_CODE:   //门店列表
                storeList = (List<StoreBean>) obj;
                if (storeList == null) {
                    storeList = new ArrayList<StoreBean>();
                }
                // With the store list in, the delivery polygon can be drawn; before this, every
                // inServiceArea check is false.
                setUpMap();// 设置配送范围
                break;
        }
    }

    @Override
    public void onNetWorkFailed(int requestCode, int responseCode,
                                String responseString) {
    }

    /**
     * item里的按钮被点击的动作
     *
     * @param v
     * @param position
     */
    @Override
    public void onDeleteClick(View v, int position) {
        // Sends the delete with the entry's id, then removes it locally and rebuilds the adapter
        // at once instead of waiting for the reply.
        requestDeleteAddress((int) addressList.get(position).getId());
        this.addressList.remove(position);
        addrsAdapter = new AddrListAdapter(this, addressList, this, -1);
        add_listview.setAdapter(addrsAdapter);
    }

    /**
     * item被点击的动作
     *
     * @param v
     * @param position
     */
    @Override
    public void onClick(View v, int position) {

        // While a swiped item is open, the first tap only closes it and selects nothing.
        if (add_listview.isOpen()) {
            XLog.d("moveItem", "返回值：" + add_listview.isOpen());
            //关闭开启的item
            add_listview.closeOpenedItems();
            add_listview.setOpen(false);
            return;
        }
        Intent intent = new Intent();
        // Returns the chosen saved AddressBean as the result and closes the page.
        intent.putExtra("address", addressList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reused for every delete, like the other Request fields.
     */
    private Request<BackBaseBean> deleteRequest = null;

    /**
     * 请求删除地址
     */
    private void requestDeleteAddress(int id) {
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        params.put("id", id);
        if (deleteRequest == null) {
            deleteRequest = new Request<>(DELETE_REQUEST_CODE,
                    0, params,
                    Constant.deleteAddress, BackBaseBean.class, this);
        } else {
            deleteRequest.setParams(DELETE_REQUEST_CODE,
                    0, params,
                    Constant.deleteAddress, BackBaseBean.class, this);
        }
        deleteRequest.startRequest();
    }

    /**
     * Cancelable spinner with "正在获取地址"; both geocode callbacks dismiss it.
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    public void onProviderDisabled(String provider) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_postion);

        pre = getSharedPreferences("lastStore", Context.MODE_PRIVATE);
        if (pre != null) {
            city = pre.getString("city", "深圳|广州");
        }
        mapView = (MapView) findViewById(R.id.map1);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
    }

    @Override
    protected void onDestroy() {
        // The MapView is given each lifecycle call of the activity, here and in the three methods
        // below.
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (mapView.getVisibility() == View.GONE) {
            ll_6.setVisibility(View.VISIBLE);
            ll_head1.setVisibility(View.VISIBLE);
            ll_head2.setVisibility(View.GONE);
            layout_search.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
            searchText.setText("");
            adapter = new TestAdapter(getApplicationContext(), data, mHandler, polygon);
            listview.setAdapter(adapter);
            layout_search.setFocusable(true);
            layout_search.setFocusableInTouchMode(true);
            layout_search.requestFocus();
            layout_search.requestFocusFromTouch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 请求门店列表
     */
    private void requestStoreBeans() {
        // Requests the store list by memberId; its answer in onNetWorkSuccess draws the delivery
        // polygon.
        RequestParams params = new RequestParams();
        params.put("memberId", Tapplication.getMemberId());
        if (storeRequest == null) {
            storeRequest = new Request<>(STORE_LIST_REQUEST_CODE,
                    0, params,
                    Constant.storeList, StoreBean.class, this);
        } else {
            storeRequest.setParams(STORE_LIST_REQUEST_CODE,
                    0, params,
                    Constant.storeList, StoreBean.class, this);
        }
        storeRequest.startRequest();
    }
}
