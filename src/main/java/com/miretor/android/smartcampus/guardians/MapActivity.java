/*
 * Shows a device position on an AMap map. The position list arrives in the intent: the last
 * entry's coordinates and the first entry's name are kept. That point is reverse geocoded, and the
 * reply places a marker and moves the camera. Every camera move happens in the geocoding
 * callbacks, so the zoom buttons only change mRatio and re-query, and the view catches up when the
 * reply arrives. Network availability decides whether the map's own zoom and location controls or
 * the custom image buttons are visible. MapView lifecycle calls are forwarded from the matching
 * activity callbacks.
 */
package com.miretor.android.smartcampus.guardians;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.net.status.NetWorkUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.nortevex.android.view.annotation.event.OnClick;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.guardians.bean.QueryPositionBean;
import com.miretor.android.smartcampus.utils.AMapUtil;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

public class MapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,AMap.OnMarkerClickListener
,AMap.OnInfoWindowClickListener,AMap.OnMarkerDragListener,AMap.OnMapLoadedListener,View.OnClickListener,
AMap.InfoWindowAdapter,LocationSource{

	@ViewInject(R.id.currPos)
	MapView mapView; // 地图
	private RelativeLayout noNetTips;
	
	@ViewInject(R.id.backImg)
	ImageView backImg; // 返回
	@ViewInject(R.id.locationEnlargeImg)
	ImageView locationEnlargeImg; // 放大
	@ViewInject(R.id.locationReduceImg)
	ImageView locationReduceImg ; // 缩小
	@ViewInject(R.id.locationImg)
	ImageView locationImg; // 定位

	private AMap aMap;
	private UiSettings mUiSettings;// 定义一个UiSettings对象
	private LatLonPoint latLonPoint;

	private GeocodeSearch geocoderSearch;
	private LatLng latlng;
	private String name;
	private String addressName;
	/**
	 * Zoom level for camera moves, held between 4 and 20 by the zoom buttons, starting at 19.
	 */
	private int mRatio = 19;
	private Marker geoMarker;// 地理编码标记
	private Marker regeoMarker;// 逆地理编码有标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		ViewUtils.inject(this);
		// The map view is created on every start; the saved state is null on a fresh one.
		mapView.onCreate(savedInstanceState);
		initIntent();
		init();
	}
	
	@OnClick(R.id.backImg)
	public void onBackImg(View v){
		finish();
	}
	@OnClick(R.id.locationEnlargeImg)
	public void onLocationEnlargeImg(View v){
		// From 19 one tap gives 20; at 20 the level stays put, but the address is still queried
		// again.
		if(mRatio < 20){
			mRatio = (mRatio + 1);
		}
		getAddress(latLonPoint, mRatio);
	}
	@OnClick(R.id.locationReduceImg)
	public void onLocationReduceImg(View v){
		if(mRatio > 4){
			mRatio = (mRatio - 1);
		}
		getAddress(latLonPoint, mRatio);
	}
	@OnClick(R.id.locationImg)
	public void onLocationImg(View v) {
		// Re-running init keeps the existing map and markers, since aMap is already set. It only
		// refreshes the network-dependent controls and queries the current point again, which
		// recentres the camera.
		init();
	}

	/** Intent传递数据 **/
	private void initIntent() {
		@SuppressWarnings("unchecked")
		List<QueryPositionBean> arr = (List<QueryPositionBean>) getIntent()
				.getSerializableExtra("posArr");
		if (!ValidateUtils.isNullArr(arr)) {
			// Each pass overwrites both coordinates, so with several entries only the last one is
			// shown; parseDouble throws if a coordinate string is not numeric.
			for (int i = 0; i < arr.size(); i++) {
				QueryPositionBean qpb = arr.get(i);
				latLonPoint = new LatLonPoint(Double.parseDouble(qpb.getLat()),
						Double.parseDouble(qpb.getLon()));
				latlng = new LatLng(Double.parseDouble(qpb.getLat()),
						Double.parseDouble(qpb.getLon()));
			}
			// The name comes from the first entry, which BindDeviceActivity may have replaced with
			// the stored user name.
			name = arr.get(0).getName();
		}
	}

	/** 初始化地图 **/
	private void init() {
		noNetTips = (RelativeLayout) this.findViewById(R.id.noNetTips);
		setNetStatusView(noNetTips);
		// Map objects are set up only on the first call, and both markers are created without a
		// position and placed later by the geocoding callbacks.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);// 设置获得InfoWindow时的事件监听器。
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setScaleControlsEnabled(true);
			mUiSettings.setTiltGesturesEnabled(true);// 允许倾斜手势
			mUiSettings.setRotateGesturesEnabled(true);// 允许旋转手势

			// Anchor 0.5, 0.5 centres the icon on its coordinate.
			geoMarker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.curr_location)));
			geoMarker.setTitle(name);
			// 逆地理编码
			regeoMarker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.curr_location)));
			regeoMarker.setTitle(name);// 位置信息
		}
		isNetShow();
		// 地理编码和逆地理编码
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		getAddress(latLonPoint, mRatio);
	}

	/** 检查网络 **/
	private void isNetShow() {
		// Without a connection the location layer is enabled with this activity as LocationSource,
		// whose activate and deactivate do nothing.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
			mUiSettings.setZoomControlsEnabled(false); // 地图的放大缩小
			aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			locationEnlargeImg.setVisibility(View.VISIBLE);
			locationReduceImg.setVisibility(View.VISIBLE);
			locationImg.setVisibility(View.VISIBLE);
		} else {
			mUiSettings.setZoomControlsEnabled(true); // 地图的放大缩小
			aMap.setLocationSource(this);// 设置定位监听
			mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			locationEnlargeImg.setVisibility(View.GONE);
			locationReduceImg.setVisibility(View.GONE);
			locationImg.setVisibility(View.GONE);
		}
	}

	/** 在坐标处绘制位置标记 **/
	public void drawMarkers() {
		// Each call adds another draggable marker at latlng, so repeated calls stack markers on
		// the map.
		Marker marker = aMap
				.addMarker(new MarkerOptions()
						.position(latlng)
						.title(name)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.curr_location))
						.perspective(true).draggable(true));
		marker.setRotateAngle(0);
		marker.showInfoWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// ISPOP_VIEW is written as true every time this screen pauses.
		SharedData.addBoolean(this, Constant.ISPOP_VIEW, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 位置坐标转化为地址信息
	 * 
	 * @param latLonPoint
	 *            位置的经纬度
	 * @param ratio
	 *            地图放大的比例
	 */
	public void getAddress(final LatLonPoint latLonPoint, int ratio) {
		// Storing ratio here makes the callbacks zoom to whatever level the latest caller asked
		// for.
		mRatio = ratio;
		// 200 is the search radius around the point; the reply arrives asynchronously in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// A forward-geocode reply moves geoMarker and the camera to the first matched address;
		// other codes and empty lists are ignored.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList()
						.get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), mRatio));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address
						.getLatLonPoint()));
				geoMarker.setTitle(name);
				geoMarker.showInfoWindow();
				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only a reply with rCode 0 and a formatted address moves anything, so a failed lookup
		// leaves camera and zoom unchanged even after a zoom tap.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ "附近";
				// Camera and marker use the queried latLonPoint, not a point taken from the reply.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), mRatio));
				regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
				regeoMarker.setTitle(name);
				regeoMarker.showInfoWindow();
			}
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker click handling in place.
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Every marker's info window shows only name, in blue on the translete background colour;
		// addressName is not shown here.
		TextView txt = new TextView(this);
		txt.setText(name);
		txt.setTextColor(getResources().getColor(R.color.blue));
		txt.setBackgroundColor(getResources().getColor(R.color.translete));
		return txt;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
	}

	@Override
	public void deactivate() {
	}
}
