/*
 * Implements a location-picking screen on an AMap map. onCreate reads a search city from
 * preferences and creates the map. init wires the listeners and requests service-area points from
 * the server, which setUpMap draws as translucent polygons. Each time the camera settles, the map
 * is rebuilt around a centre marker and the centre is reverse-geocoded; on success, a nearby POI
 * search around that point fills the list. Typing or tapping search runs a keyword POI search
 * instead. Both searches end in onPoiSearched, which builds a TestAdapter. Its picks come back
 * through mHandler, which returns them to the caller.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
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
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;
import com.selvotra.f2app.bean.F2Bean.NewMapPointBean;
import com.selvotra.f2app.bean.F2Bean.StoreBean;
import com.selvotra.f2app.request.Request;
import com.selvotra.f2app.view.adapter.F2Adapter.TestAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener to the map, the location client, the geocoder and
 * both POI searches, so every asynchronous result arrives in one of the callbacks below.
 */
public class MapActivity extends BaseActivity implements TextWatcher, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener,
        LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {

    private LinearLayout   map_btn_ok;
    /**
     * Holds the trimmed search-box text; an empty value means no keyword search is started.
     */
    private String         keyWord         = "";
    private TextView       now_addr;
    private List<PoiItem>  data;
    public TestAdapter     adapter;
    private ProgressDialog progDialog      = null;
    /**
     * Reset to 0 before every query, so only the first page of at most 20 items is ever requested.
     */
    private int            currentPage     = 0;
    /**
     * The nearby-category query and the keyword query are kept separately so onPoiSearched can
     * tell which search a result belongs to by comparing against each.
     */
    private PoiSearch.Query query;
    private PoiSearch.Query query1;
    private GeocodeSearch   geocoderSearch;
    private String                  addressName;
    private LinearLayout top_left_linear;

    private PoiSearch           poiSearch;
    private PoiSearch           poiSearch1;

    private LinearLayout searchButton_layout;

    private ListView listview;
    private List<PoiItem>  data1;
    /**
     * Latitude and longitude of the last camera centre or geocode hit, kept as strings and parsed
     * back to doubles where a point is needed.
     */
    private String Lati;
    private String Long;
    /**
     * Centre of the nearby search; it stays null until the first onCameraChangeFinish, and
     * doSearchQuery does nothing before then.
     */
    private LatLonPoint lp;
    private int lat1;
    private int lng1;
    private SharedPreferences   pre;
/**
 * Search region for both POI queries, read from the "lastStore" preferences in onCreate.
 */
private String city;
    /**
     * setUpMap reassigns this for each shape drawn, so it refers to the last polygon added; the
     * containment checks and the adapter use only that one.
     */
    private Polygon polygon; //多边形

    private AutoCompleteTextView searchText;// 输入搜索关键字
    /**
     * Recreated on every camera finish, because aMap.clear() removes the previous marker.
     */
    private Marker marker;
    private AMap aMap;
    private MapView mapView ;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set by activate and cleared by deactivate; a fix is forwarded here only while it is
     * non-null, which is what draws the location dot.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * The map calls this once setMyLocationEnabled(true) is set with this activity as the
     * LocationSource. The client is built only when none exists, with high-accuracy mode and a
     * 100*1000 ms = 100 s interval; onLocationChanged stops it after the first usable fix.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        XLog.e("activate");
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(MapActivity.this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(100*1000);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Draws one polygon per inner list of newMapPointBean.getRetObj(), with each inner list giving
     * the vertices in order. Nothing is drawn until the server response arrives or when the first
     * group is null. It is called after the response and again after each camera finish, because
     * aMap.clear() there wipes the shapes.
     */
    private void setUpMap() {
        aMap.setOnMapClickListener(null);
        if (newMapPointBean != null) {
            if (newMapPointBean.getRetObj().size() >= 1 && newMapPointBean.getRetObj().get(0) != null) {
               for(int i =0;i<newMapPointBean.getRetObj().size();i++ ){
                   PolygonOptions polygonOpt = new PolygonOptions();
                   for (int j = 0; j < newMapPointBean.getRetObj().get(i).size(); j++) {
                       polygonOpt.add(new LatLng(newMapPointBean.getRetObj().get(i).get(j).getLatitude(), newMapPointBean.getRetObj().get(i).get(j).getLongitude()));
                   }
                   // The stroke and fill use alpha 50 of 255, so the area stays see-through over
                   // the map.
                   polygon = aMap.addPolygon(polygonOpt.strokeWidth(4).strokeColor(Color.argb(50, 41, 145, 235)).fillColor(Color.argb(50, 132, 178, 247)));
               }
                CameraUpdateFactory.newLatLngZoom(new LatLng(22.06516, 113.9366), 8);
            }
        }

    }
    @Override
    public void afterTextChanged(Editable s) {
        XLog.e("afterTextChanged");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

        XLog.e("beforeTextChanged");
    }

    /**
     * Stops and destroys the client and nulls it, so a later activate builds a fresh one.
     */
    @Override
    public void deactivate() {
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
     * Runs a category search with an empty keyword; the types are joined by "|". It is bounded to
     * a 2000 m circle around lp and limited to 20 items on page 0. The result reaches
     * onPoiSearched and is matched against query.
     */
    protected void doSearchQuery() {
        XLog.e("doSearchQuery");
        aMap.setOnMapClickListener(null);
        currentPage = 0;
        query = new PoiSearch.Query("", "地名地址信息|商务住宅",
                city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // 设置搜索区域为以lp点为圆心，其周围2000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * Runs a keyword search over the city region with no distance bound; the result is matched
     * against query1 in onPoiSearched.
     */
    protected void doSearchQuery1() {
        XLog.e("doSearchQuery1");
        aMap.setOnMapClickListener(null);
        currentPage = 0;
        query1 = new PoiSearch.Query(keyWord, "",
                city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query1.setPageSize(20);// 设置每页最多返回多少条poiitem
        query1.setPageNum(currentPage);// 设置查第一页
        poiSearch1 = new PoiSearch(this, query1);
        poiSearch1.setOnPoiSearchListener(this);
        poiSearch1.searchPOIAsyn();// 异步搜索
    }

    /**
     * Reverse-geocodes the point within a 300 m radius in AMap coordinates. The answer arrives in
     * onRegeocodeSearched, which relies on geocoderSearch having been created in init.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        XLog.e("getAddress");
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * The aMap == null guard makes the map setup, the view lookups and the server request run
     * once. The progress dialog and list view are assigned on every call.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setOnCameraChangeListener(this);
            searchButton_layout = (LinearLayout) findViewById(R.id.searchButton_layout);
            map_btn_ok = (LinearLayout) findViewById(R.id.map_btn_ok);
            map_btn_ok.setOnClickListener(this);
            searchButton_layout.setOnClickListener(this);
            searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);
            now_addr = (TextView) findViewById(R.id.now_addr);

            searchText.addTextChangedListener(this);// 添加文本输入框监听事件
            searchText.setOnClickListener(this);
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            top_left_linear = (LinearLayout) findViewById(R.id.top_left_linear);
            top_left_linear.setOnClickListener(this);
            // Fetches the store list and the service-area points; the polygons appear when the
            // points response arrives.
            requestStoreBeans();
        }
        progDialog = new ProgressDialog(this);
        listview = (ListView) findViewById(R.id.lv_map);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        XLog.e("onCameraChange");
        if (marker != null) {
            marker.setPosition(new LatLng(position.target.latitude,
                    position.target.longitude));
        }
    }
    /**
     * True when the last checked point lies inside polygon. It is recomputed on camera finish,
     * geocode hits and location fixes, and stays false while no polygon has been drawn.
     */
    boolean inServiceArea;
    @Override
    public void onCameraChangeFinish(CameraPosition position) {

        XLog.e("onCameraChangeFinish");
        aMap.clear();
        getAddress(new LatLonPoint(position.target.latitude, position.target.longitude));
        marker = aMap.addMarker(new MarkerOptions().icon(
                BitmapDescriptorFactory.defaultMarker(210)).draggable(true));
        marker.showInfoWindow();
        marker.setPosition(new LatLng(position.target.latitude,position.target.longitude));
        Lati = position.target.latitude+"";
        Long = position.target.longitude+"";
        lp = new LatLonPoint(Double.parseDouble(Lati), Double.parseDouble(Long));
        LatLng latLng=new LatLng(Double.parseDouble(Lati), Double.parseDouble(Long));
        // 区域数据尚未加载时 polygon 为空
        inServiceArea=polygon != null && polygon.contains(latLng);
        setUpMap();
        XLog.d("------lon"+ position.target.longitude+" "+position.target.latitude);
    }

    /**
     * Tapping the search box hides the map so the result list gets the room; onBackPressed brings
     * the map back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_left_linear:
                onBackPressed();
                break;
           case R.id.keyWord:
                if (mapView.getVisibility()==View.VISIBLE){
                    mapView.setVisibility(View.GONE);
                }
               break;
            case R.id.searchButton_layout:
                serchButton();
                break;
            default:
                break;
        }
    }
/**
 * While the map is hidden, back restores it and clears the text instead of leaving. Clearing fires
 * onTextChanged with an empty keyword, which starts no search. A second back then closes the
 * screen.
 */
public  void  onBackPressed(){
    if (mapView.getVisibility()==View.GONE){
        mapView.setVisibility(View.VISIBLE);
        searchText.setText("");
    }else{
        super.onBackPressed();

    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_search);
        pre = getSharedPreferences("lastStore", Context.MODE_PRIVATE);
        if (null != pre) {
            city=pre.getString("city", "深圳|广州");
        }

        mapView = (MapView) findViewById(R.id.map1);
        mapView.onCreate(savedInstanceState);
        init();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_search;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        XLog.e("onGeocodeSearched");
        dismissDialog();
        if (rCode == 0) {
            if (result != null) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                Lati = address.getLatLonPoint().getLatitude()+"";
                Long = address.getLatLonPoint().getLongitude()+"";
                LatLng latLng=new LatLng(Double.parseDouble(Lati), Double.parseDouble(Long));

                inServiceArea=polygon != null && polygon.contains(latLng);
            }
        } else if (rCode == 27) {
            Tapplication.showErrorToast( getResources().getString(R.string.error_network));
        } 
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        XLog.e("onLocationChanged "+amapLocation.getCity()+amapLocation.getLatitude()+", "+amapLocation.getLongitude());
        if (amapLocation != null && amapLocation.getLongitude() != 0 && amapLocation.getLatitude() != 0) {
                mlocationClient.stopLocation();
          
            if (mListener != null && amapLocation != null) {
                if (amapLocation != null ) {
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                    LatLng latLng=new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    inServiceArea=polygon != null && polygon.contains(latLng);
//检测用户定位点是否在多边形区域内，参数为经纬度点对象，返回true为在区域内，返回false为在区域外。

                } else {
                    String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                            + amapLocation.getErrorInfo();
                    Log.e("AmapErr", errText);
     
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }


    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        XLog.e("onPoiSearched");
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        // Walking backwards keeps unvisited indices stable while removing: for [A,
                        // B without title, C], i=2 keeps C, i=1 removes B and i=0 keeps A.
                        for (int i = poiItems.size() - 1; i >= 0; i--) {
                            if (poiItems.get(i).getSnippet() == null || poiItems.get(i).getSnippet().toString().equals("") || poiItems.get(i).getTitle() == null || poiItems.get(i).getTitle().toString().equals(""))
                                poiItems.remove(i);
                        }
                        data = poiItems;
                        // The adapter gets mHandler and the current polygon; a tapped row comes
                        // back as a message with what == 1.
                        adapter = new TestAdapter(getApplicationContext(), data, mHandler,polygon);
                        listview.setAdapter(adapter);
                    }
                }
                if (result.getQuery().equals(query1)) {// 是否是同一条
                    List<PoiItem> poiItems1 = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems1 != null && poiItems1.size() > 0) {

                        for (int i = poiItems1.size() - 1; i >= 0; i--) {
                            if (poiItems1.get(i).getSnippet() == null || poiItems1.get(i).getSnippet().toString().equals("") || poiItems1.get(i).getTitle() == null || poiItems1.get(i).getTitle().toString().equals(""))
                                poiItems1.remove(i);
                        }
                        data = poiItems1;
                        adapter = new TestAdapter(getApplicationContext(), data, mHandler,polygon);
                        listview.setAdapter(adapter);
                    }
                }
            }
        } else if (rCode == 27) {
            Tapplication.showErrorToast( getResources().getString(R.string.error_network));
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
            if (result != null && result.getRegeocodeAddress() != null&& result.getRegeocodeAddress().getFormatAddress() != null) {
                doSearchQuery();
            } else {
                Tapplication.showErrorToast(getResources().getString(R.string.no_result) );
            }
        } else if (rCode == 27) {
            Tapplication.showErrorToast(getResources().getString(R.string.error_network));
        }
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


    /**
     * Every change that leaves non-blank text starts a new keyword search, replacing query1;
     * onPoiSearched matches results against the latest query1.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        keyWord = s.toString().trim();
        if (!"".equals(keyWord)) {
            doSearchQuery1();
        }
    }

    /**
     * An empty keyword shows a toast and stops; otherwise the same keyword search as typing runs.
     */
    private void serchButton() {
        keyWord = AMapUtil.checkEditText(searchText);
        if ("".equals(keyWord)) {
            Tapplication.showErrorToast("请输入搜索关键字");
            return;
        } else {
            doSearchQuery1();
        }
    }


    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    public void onLocationChanged(Location location) {
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    public void onProviderEnabled(String s) {
    }

    public void onProviderDisabled(String s) {
    }




    /**
     * Receives a picked row from the adapter and copies its click_data, Lati, Long and area extras
     * into the launching intent. With only form_add present, it sets result code 7 and finishes;
     * with only form_updata present, it sets 6 and finishes. When both or neither extra is
     * present, the screen stays open.
     */
    public  Handler  mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {//适配回调
                XLog.e("mHandler_1");
                String click_data = msg.getData().getString("click_data");
                String Lati = msg.getData().getString("Lati");
                String Long = msg.getData().getString("Long");
                String area = msg.getData().getString("area");
                Intent intent = getIntent();
                if (intent != null) {
                    String form_add = intent.getStringExtra("form_add");
                    String form_updata = intent.getStringExtra("form_updata");
                    if (form_add != null && form_updata == null) {
                        intent.putExtra("click_data", click_data);
                        intent.putExtra("Lati", Lati);
                        intent.putExtra("Long", Long);
                        intent.putExtra("area", area);
                        setResult(7, intent);
                        MapActivity.this
                        .finish();
                    }
                    else if (form_add == null && form_updata != null ) {
                        intent.putExtra("click_data", click_data);
                        intent.putExtra("Lati", Lati);
                        intent.putExtra("Long", Long);
                        intent.putExtra("area", area);
                        setResult(6, intent);
                        MapActivity.this.finish();
                    }

                }

            }
                break;

            default:
                break;
            }

        }

    };

    /**
     * Tags the store-list request so onNetWorkSuccess can tell its response apart.
     */
    private static final int STORE_LIST_REQUEST_CODE = 1;

    private Request<StoreBean> storeRequest=null;
    private List<StoreBean> storeList = new ArrayList<StoreBean>();
    /**
     * Sends two posts to Constant.locationList with the same member id and Tapplication
     * coordinates. The Request path parses StoreBean objects into storeList through
     * onNetWorkSuccess. The AsyncHttpUtil path parses the body with Gson into the polygon points.
     * An existing storeRequest is reused with fresh parameters rather than rebuilt.
     */
    private void requestStoreBeans() {
        RequestParams requestParams = new RequestParams();
        requestParams
                .put("memberId", Tapplication.getMemberId());
        requestParams
                .put("longitude", Tapplication.lng);
        requestParams
                .put("latitude", Tapplication.lat);
        if (storeRequest == null) {
            storeRequest = new Request<StoreBean>(STORE_LIST_REQUEST_CODE, 0, requestParams, Constant.locationList, StoreBean.class, this);

        }else{
            storeRequest.setParams(STORE_LIST_REQUEST_CODE, 0, requestParams, Constant.locationList, StoreBean.class, this);
        }
        storeRequest.startRequest();
        RequestParams params = new RequestParams();
        params
                .put("memberId", Tapplication.getMemberId());
        params
                .put("longitude", Tapplication.lng);
        params
                .put("latitude", Tapplication.lat);
        JsonHttpResponseHandler httpResponseHandler = new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                // Drawing right after parsing lets the area show before the first camera finish;
                // later camera finishes redraw it after clearing.
                newMapPointBean=gson.fromJson(response.toString(),NewMapPointBean.class);
                setUpMap();
            }
        };
        AsyncHttpUtil.post(Constant.locationList, params, httpResponseHandler);

    }
    /**
     * Stays null until the points response is parsed, which makes setUpMap draw nothing before
     * then.
     */
    private NewMapPointBean newMapPointBean;
    @Override
    public void onNetWorkFailed(int requestCode, int errorNo, String errorMsg) {

    }

    @Override
    public void onNetWorkSuccess(int requestCode, int status, Object response) {
        switch (requestCode) {
            case STORE_LIST_REQUEST_CODE:
                storeList = (List<StoreBean>) response;
                if (storeList == null) {
                    storeList = new ArrayList<StoreBean>();
                }
                break;
            default:
                break;
        }
    }
}
