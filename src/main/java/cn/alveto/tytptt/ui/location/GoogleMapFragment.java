/*
 * Shows the located members of the current talk group as markers on a Google map. The fragment
 * registers itself with the native PTT object as its location listener. Each fix in
 * onMemberLocation is handled on the UI thread: it is converted from GCJ-02 to WGS-84 when the
 * AMap coverage check says so, matched against AppConstants.groupMembers, and then either added as
 * a marker or used to move one. Every marker stores "memberId;time" in its snippet, which the
 * lookups, toMemberInfo and InfoAdapter split apart again. Icons are drawn by inflating a layout
 * into a bitmap, in three variants: speaking, center-speak and normal.
 */
package cn.alveto.tytptt.ui.location;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.MainActivity;
import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.LocationMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.GCJ2WGS;
import cn.alveto.tytptt.util.GPSUtil;
import cn.alveto.tytptt.util.base.BaseFragment;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.LocationGroupListener;
import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.amap.api.maps.CoordinateConverter;
import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapFragment extends BaseFragment implements LocationGroupListener, OnMapReadyCallback {
    @BindView(R.id.center_speak_iv)
    public ImageView center_speak_iv;
    @BindView(R.id.tv_location_mode)
    public TextView location_tv;
    @BindView(R.id.tv_member)
    public MarqueeTextView member_name_tv;
    /**
     * Read by inner classes through the static getLogTag helper.
     */
    public String logTag = "GoogleMapFragment";
    public View rootView;
    public GoogleMap googleMap;
    /**
     * Position the center button recenters on. A marker click sets it, and so does
     * getStatusDrawable when it draws the current user's icon. resetState clears it.
     */
    public LatLng selectedPosition;
    /**
     * The last clicked marker; a click on empty map hides its info window but leaves this field
     * set.
     */
    public Marker selectedMarker;
    /**
     * Marker of the member whose id equals AppConstants.userPassword, held while center speak is
     * on so it can be restored to the normal icon.
     */
    public Marker centerSpeakMarker;
    /**
     * Marker currently drawn with the speaking icon, kept so setSpeakingMember(false, ...) can
     * restore it.
     */
    public Marker speakingMarker;
    /**
     * One entry per member id, holding the first DTO seen for that id. It only decides whether a
     * fix adds a marker or moves an existing one.
     */
    public List<LocationMemberInfoDto> locatedMembers = new ArrayList<>();
    /**
     * True until the first fix after start or reset; that fix recenters the camera.
     */
    public boolean isFirstLocate = true;
    /**
     * Zero means animateToPosition has not run yet, so the first animation uses zoom 12 instead of
     * the camera's zoom.
     */
    public float zoomLevel = 0.0f;
    /**
     * Names in the same order as AppConstants.groupMembers at the last updateMemberNames call;
     * index 0 is shown in member_name_tv.
     */
    public String[] memberNames;
    public String[] locationNames;
    /**
     * Index into locationNames that onResume shows; it must be below the array length.
     */
    public int locationIndex = 0;
    /**
     * Every marker created by addMemberMarker, in insertion order. Lookups scan it linearly, and
     * resetState empties it after clearing the map.
     */
    public List<Marker> markers = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is only logged here; nothing else reacts to it.
        L.e(logTag, "定位........." + isVisibleToUser);
    }

    @Override
    public void onLocationStarted() {
        super.onLocationStarted();
        // resetState touches the map and the marker lists, so it is posted to the UI thread
        // instead of running on the caller's thread.
        activity.runOnUiThread(() -> resetState());
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.d(logTag, "onAttach");
        // activityContext and activity are inherited fields; later callbacks use them for
        // runOnUiThread, popups and MainActivity casts.
        activityContext = getContext();
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(logTag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d(logTag, "onCreateView");
        // ButterKnife binds the three annotated views and the click handler to this inflated
        // layout.
        rootView = inflater.inflate(2131493002, container, false);
        ButterKnife.bind(this, rootView);
        try {
            // A failed initialization is only printed; the map is still requested below.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map);
        if (mapFragment == null) {
            // When the map child fragment is missing, a new one is created; it is placed through
            // the child fragment manager.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.google_map, mapFragment);
            fragmentTransaction.commit();
        }
        // onMapReady runs later, and googleMap stays null until then. Code that touches the map
        // before that either checks for null or runs inside a try block that logs the exception.
        mapFragment.getMapAsync(this);
        // initData registers the location listener first. initListener and initView both need the
        // views bound above.
        initData();
        initListener();
        initView();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        L.d(logTag, "onDestroy");
        // Clears the native listener so location and group callbacks stop reaching this fragment
        // once it is destroyed.
        MyApp.getInstance2().getPttNative().setLocationGroupListener(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        L.d(logTag, "onDestroyView");
        // Set before stopping so that fixes already queued on the UI thread are ignored by
        // onMemberLocation.
        locating = false;
        stopLocating();
        stopRealTimeLocation();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        L.d(logTag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        L.e(logTag, "定位  onFragmentVisibleChange........." + isVisible);
    }

    @Override
    public void onFragmentFirstVisible() {
        L.e(logTag, " 定位 onFragmentFirstVisible.........");
        // Runs only when a phone number is known and no members are loaded yet. The command is a
        // fixed prefix followed by the number; for example, phoneNumber "12345" gives
        // "0E000012345".
        if (AppConstants.phoneNumber.length() > 0 && AppConstants.groupMembers.size() == 0) {
            String cmd = "0E0000" + AppConstants.phoneNumber;
            L.e(logTag, " 群组 发送文档........." + cmd);
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(cmd);
        }
    }


    @Override
    public void onMapReady(GoogleMap map) {

        this.googleMap = map;
        // A tap on empty map hides the open info window of the last clicked marker.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
            }
        });
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            // Returning true consumes the click, so the map's default centering and info window
            // are skipped. The code shows the window itself and animates to the marker at the
            // current zoom.
            @Override
            public boolean onMarkerClick(Marker marker) {
                L.e(getLogTag(GoogleMapFragment.this), "Marker点击事件-->" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
                selectedPosition = marker.getPosition();
                marker.showInfoWindow();
                selectedMarker = marker;
                animateToPosition(selectedPosition);
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e(logTag, "定位  onPause.........");
    }


    @Override
    public void onResume() {
        super.onResume();
        L.e(logTag, "定位 onResume.........");
        // The names are reloaded on every resume, and locationIndex selects which one the label
        // shows.
        locationNames = getResources().getStringArray(2130903044);
        location_tv.setText(locationNames[locationIndex]);
    }

    @OnClick({R.id.zoom_in_iv, R.id.zoom_out_iv, R.id.center_locate_iv, 2131296432, R.id.member_name_tv, R.id.location_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zoom_in_iv:
                L.i(logTag, "点击地图放大");
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                }
                break;
            case R.id.zoom_out_iv:
                L.i(logTag, "点击地图缩小");
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.zoomOut());
                }
                break;
            case R.id.center_locate_iv:
                L.i(logTag, "点击地图居中");
                if (selectedPosition != null && googleMap != null) {
                    animateToPosition(selectedPosition);
                }
                break;
            case 2131296432:
                if (IsFastClick.isFastClick()) {
                    L.i(logTag, "居中讲话者 " + ((MainActivity) getActivity()).activityVisible);
                    ((MainActivity) getActivity()).activityVisible = !((MainActivity) getActivity()).activityVisible;
                    updateSpeakButton();
                }
                break;
            case R.id.member_name_tv:
                // Both popups receive the current name arrays and the text view that shows the
                // chosen entry.
                showMemberLocatePopup(activityContext, view, memberNames, member_name_tv);
                break;
            case R.id.location_tv:
                showRealTimeModePopup(activityContext, view, locationNames, location_tv);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The Handler uses the looper of the calling thread (the UI thread here). It delays the
        // name and icon refresh by 10 ms until after onCreateView returns.
        new Handler().postDelayed(this::refreshMemberViewsInternal, 10);
    }

    @Override
    public void initData() {
        super.initData();
        MyApp.getInstance2().getPttNative().setLocationGroupListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Sets the speak button image from the current activityVisible flag before the user can
        // toggle it.
        updateSpeakButton();
        member_name_tv.setMarqueeEnable(true);
    }

    private void refreshMemberViewsInternal() {
        updateMemberNames();
        refreshMemberViews();
    }


    private void resetState() {
        // After this the next fix counts as first again, so it recenters the camera. All markers
        // are removed from the map and from both lists, so later fixes create fresh markers. The
        // center button does nothing until selectedPosition is set again.
        isFirstLocate = true;
        clearMap();  // 清空地图上的所有标记
        locatedMembers.clear();
        markers.clear();
        if (selectedPosition != null) {
            selectedPosition = null;
        }
    }

    //平滑移动镜头到指定位置，首次使用默认缩放级别
    public final void animateToPosition(LatLng position) {
        if (googleMap != null) {
            // The first call uses zoom 12, and later calls keep the camera's current zoom. For
            // example, the first call moves zoomLevel from 0 to 12; if the user then zooms to 15,
            // the next call reads 15. resetState does not reset zoomLevel.
            zoomLevel = zoomLevel == 0 ? 12 : googleMap.getCameraPosition().zoom;
            // Tilt and bearing are both 0, so every animation also undoes any rotation or tilt the
            // user applied.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(position, zoomLevel, 0, 0));
            // Animates over 1000 ms; both callbacks are empty.
            googleMap.animateCamera(cameraUpdate, 1000, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    public final void updateSpeakButton() {
        // 根据 activityVisible 的值来设置 center_speak_iv 的图标
        if (((MainActivity) getActivity()).activityVisible) {
            center_speak_iv.setBackgroundResource(2131230841);
        } else {
            center_speak_iv.setBackgroundResource(2131230842);
        }
    }

    /**
     * The position comes from the AMap LatLng in the DTO, already converted by onMemberLocation.
     * The snippet joins id and time with ';', so id "1001" and time "T" give "1001;T". If any step
     * throws, for example before the map is ready, the error is printed and no marker is recorded
     * in markers.
     */
    public final void addMemberMarker(LocationMemberInfoDto memberInfo) {
        try {
            LatLng latLng = new LatLng(memberInfo.getLatLng().latitude, memberInfo.getLatLng().longitude);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.flat(true);
            markerOptions.position(latLng);  // 坐标的位置
            markerOptions.title(memberInfo.getMemeberName());  // Marker 的标题
            markerOptions.snippet(memberInfo.getMemberId() + ";" + memberInfo.getTime()); // 成员ID;更新时间
            Marker marker = googleMap.addMarker(markerOptions);
            // The icon is set after the marker exists and always uses the normal variant 2. The
            // marker joins markers only after both steps succeed.
            marker.setIcon(createMarkerIcon(getActivity(), latLng, memberInfo, 2));
            markers.add(marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清空地图上的所有标记
    public final void clearMap() {
        // Does nothing if called before onMapReady has run.
        if (googleMap == null) {
            return;
        }
        googleMap.clear();
        // Also drops any min/max zoom preference set on the map.
        googleMap.resetMinMaxZoomPreference();
    }

    // 创建标记图标
    public BitmapDescriptor createMarkerIcon(Context context, LatLng position, LocationMemberInfoDto memberInfo, int marker) {
        // 加载自定义标记布局
        View customMarkerView = LayoutInflater.from(getActivity()).inflate(2131493034, null);

        // 获取自定义布局中的 ImageView
        ImageView markerIcon = customMarkerView.findViewById(R.id.marker_icon);
        ImageView speakMember = customMarkerView.findViewById(R.id.speak_marker_icon);

        // 获取自定义布局中的 TextView
        TextView markerText = customMarkerView.findViewById(R.id.marker_text);
        // The label is set before the switch, so every variant carries the name unless variant 2
        // hides it.
        markerText.setText(memberInfo.getMemeberName());
        try {
            switch (marker) {
                case 0://讲话个体
                    markerIcon.setVisibility(View.GONE);
                    speakMember.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    markerIcon.setImageResource(2131230969);
                    break;
                case 2:
                    if (!MySharedPreferencesUtil.getNameOnMap(context)) {
                        markerText.setVisibility(View.GONE);
                    }
                    // Because variant 2 checks alarmSenderName, the alarm sender keeps the
                    // speaking icon through refreshMemberViews until that name is cleared.
                    if (memberInfo.getMemeberName().equals(((MainActivity) activity).alarmSenderName)) {
                        markerIcon.setVisibility(View.GONE);
                        speakMember.setVisibility(View.VISIBLE);
                        break;
                    }
                    markerIcon.setImageResource(2131230967);
                    if (AppConstants.groupMembers.size() > 0) {
                        for (GroupMemberInfoDto info : AppConstants.groupMembers) {
                            // The first group member with the same id supplies the status
                            // drawable. If none matches, the default image set just above stays.
                            if (info.getMemberId().equals(memberInfo.getMemberId())) {
                                L.e(logTag, "addCustomMarker 设置 图标  ");
                                markerIcon.setImageDrawable(getStatusDrawable(position, info));
                                break;
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            L.e(logTag, "fromView Exception " + e.toString());
        }
        //将自定义布局转换为 Bitmap

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(customMarkerView);
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap markerBitmap = viewToBitmap(frameLayout);
        if (markerBitmap == null) {
            return BitmapDescriptorFactory.defaultMarker();
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerBitmap);
        // markerBitmap is already a copy that viewToBitmap made, and it is not recycled because the
        // descriptor goes on using it. If viewToBitmap returned null, the default marker is used.
        return bitmapDescriptor;
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its natural size, and lays it out at
     * the origin. The drawing cache is then copied into an immutable ARGB_8888 bitmap. It returns
     * null when the cache is null or anything throws, and createMarkerIcon then uses the default
     * marker.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            // With horizontal scrolling off, TextViews measure as wrapped text rather than as one
            // unbounded line.
            disableHorizontalScrolling(view);
            // Drops any earlier cache so getDrawingCache builds from the layout just done.
            view.destroyDrawingCache();
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap cacheBitmap = view.getDrawingCache();
            if (cacheBitmap != null) {
                bitmap = cacheBitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
        } catch (Throwable e) {
            L.d(logTag, "getBitmapFromView: ");
        }
        return bitmap;
    }

    /**
     * Walks the whole view tree depth-first and changes only TextView leaves.
     */
    public final void disableHorizontalScrolling(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableHorizontalScrolling(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setHorizontallyScrolling(false);
        }
    }

    // 根据成员ID查找标记
    public final Marker findMarkerByMemberId(String memberId) {
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            String snippet = marker.getSnippet();
            String mmemberId = snippet.substring(0, snippet.indexOf(";"));
            if (mmemberId.equals(memberId)) {
                return marker;
            }
        }
        return null;
    }

    // 根据标题（成员名称）查找标记
    public final Marker findMarkerByTitle(String name) {
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            L.i(logTag, "marker.getTitle() " + marker.getTitle());
            if (name.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /**
     * When speaking starts, the named member's marker gets the speaking icon and the camera moves
     * to it. When speaking stops, alarmSenderName is cleared before the icon is redrawn, because
     * variant 2 would otherwise draw the speaking icon again. If no speaking marker is held but an
     * alarm sender name is set, that sender's marker is restored instead. The stop branch ends
     * with speakingMarker null.
     */
    public void setSpeakingMember(boolean speaking, String name) {
        if (speaking) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            speakingMarker = findMarkerByTitle(name);
            if (speakingMarker == null) {
                return;
            }
            speakingMarker.setIcon(createMarkerIcon(getActivity(), speakingMarker.getPosition(), toMemberInfo(speakingMarker), 0));
            animateToPosition(speakingMarker.getPosition());
        } else {
            if (speakingMarker != null) {
                ((MainActivity) activity).alarmSenderName = "";
                speakingMarker.setIcon(createMarkerIcon(getActivity(), speakingMarker.getPosition(), toMemberInfo(speakingMarker), 2));
            } else if (!TextUtils.isEmpty(((MainActivity) activity).alarmSenderName)) {
                speakingMarker = findMarkerByTitle(((MainActivity) activity).alarmSenderName);
                if (speakingMarker == null) {
                    return;
                }
                ((MainActivity) activity).alarmSenderName = "";
                speakingMarker.setIcon(createMarkerIcon(getActivity(), speakingMarker.getPosition(), toMemberInfo(speakingMarker), 2));
            }
            speakingMarker = null;
        }
    }

    /**
     * The center-speak marker is the one whose member id equals AppConstants.userPassword. Turning
     * the mode on gives it variant 1 and centers on it; turning it off restores variant 2 and
     * forgets the marker. Nothing changes if that marker is not on the map.
     */
    public void setCenterSpeak(boolean centerSpeak) {
        L.i(logTag, "centerSpeak " + centerSpeak + "  " + AppConstants.userPassword);
        if (centerSpeak) {
            centerSpeakMarker = findMarkerByMemberId(AppConstants.userPassword);
            if (centerSpeakMarker == null) {
                return;
            }
            centerSpeakMarker.setIcon(createMarkerIcon(getActivity(), centerSpeakMarker.getPosition(), toMemberInfo(centerSpeakMarker), 1));
            animateToPosition(centerSpeakMarker.getPosition());
        } else {
            if (centerSpeakMarker == null) {
                return;
            }
            centerSpeakMarker.setIcon(createMarkerIcon(getActivity(), centerSpeakMarker.getPosition(), toMemberInfo(centerSpeakMarker), 2));
            centerSpeakMarker = null;
        }
    }

    /**
     * Rebuilds a DTO holding only the name (from the title) and the id (from the snippet before
     * ';'). That is enough for createMarkerIcon, which takes the position separately.
     */
    public final LocationMemberInfoDto toMemberInfo(Marker marker) {
        LocationMemberInfoDto t = new LocationMemberInfoDto();
        t.setMemberName(marker.getTitle());
        String snippet = marker.getSnippet();
        String memberId = snippet.substring(0, snippet.indexOf(";"));
        t.setMemberId(memberId);
        return t;
    }

    /**
     * With an empty group list the previous array and label are kept. Otherwise the array is
     * rebuilt in group order and the label shows the first name.
     */
    public final void updateMemberNames() {
        if (AppConstants.groupMembers.size() <= 0) {
            return;
        }
        if (memberNames != null) {
            memberNames = null;
        }
        memberNames = new String[AppConstants.groupMembers.size()];
        for (int i = 0; i < AppConstants.groupMembers.size(); i++) {
            //获取组成员名字显示
            memberNames[i] = AppConstants.groupMembers.get(i).getGmemberName();
        }
        member_name_tv.setText(memberNames[0]);
    }

    @Override
    public void onCallFailed() {

    }

    /**
     * The converter treats the input as GPS coordinates, converts it, and asks AMap whether it has
     * data at the result. onMemberLocation applies the GCJ-02 to WGS-84 shift only when this
     * returns true.
     */
    public boolean isInAMapCoverage(com.amap.api.maps.model.LatLng gcjLatLng) {
        // 创建CoordinateConverter对象
        CoordinateConverter converter = new CoordinateConverter(activityContext);
        // 原始数据的坐标类型为GPS
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gcjLatLng);
        // 判断转换后的坐标是否在高德数据覆盖范围内
        return CoordinateConverter.isAMapDataAvailable(converter.convert().latitude, converter.convert().longitude);
    }

    /**
     * Compares the member's name with the current user's name. For the current user it also stores
     * latLng as selectedPosition, so the center button recenters on the user's own position.
     * Status "03" gives the user's own marker a distinct drawable. Other members with "02" or
     * "03", and the user with "02", get the same drawable as createMarkerIcon's default. Every
     * other status gets a third drawable.
     */
    public Drawable getStatusDrawable(LatLng latLng, GroupMemberInfoDto memberInfo) {
        if (MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2()) != null) {
            if (MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2()).equals(memberInfo.getGmemberName())) {
                if (latLng != null) {
                    selectedPosition = latLng;
                }

                memberInfo.getMemberId();
                if (memberInfo.getStatus().equals("03")) {
                    return ResUtil.getDrawable(2131230966);
                } else if (memberInfo.getStatus().equals("03") || memberInfo.getStatus().equals("02")) {
                    return ResUtil.getDrawable(2131230967);
                } else {
                    return ResUtil.getDrawable(2131230968);
                }
            } else {
                if (memberInfo.getStatus().equals("03") || memberInfo.getStatus().equals("02")) {
                    return ResUtil.getDrawable(2131230967);
                } else {
                    return ResUtil.getDrawable(2131230968);
                }
            }
        } else {
            if (memberInfo.getStatus().equals("03") || memberInfo.getStatus().equals("02")) {
                return ResUtil.getDrawable(2131230967);
            } else {
                return ResUtil.getDrawable(2131230968);
            }
        }
    }

    @Override
    public void onMemberList(List<GroupMemberInfoDto> memberList) {

    }

    @Override
    public void onLocationFailed() {

    }

    public void onGroupInfoLoaded(List<GroupInfoDto> infoDto) {

    }

    public void onGroupNotice(String groupId, String eventData) {

    }

    @Override
    public void onGroupMemberError() {
        L.e(logTag, "getGroupMemberError 接收到 成员失败，。。");
    }

    /**
     * On the UI thread, rebuilds the name array and redraws every icon, so status drawables follow
     * the newly loaded member list.
     */
    @Override
    public void onGroupMemberComplete() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.i(getLogTag(GoogleMapFragment.this), getLogTag(GoogleMapFragment.this) + " getGroupMemberComplete");
                updateMemberNames();
                refreshMemberViews();
            }
        });
    }

    @Override
    public void onCallSuccess() {

    }

    /**
     * Each fix is handled on the UI thread, so the marker list and the map are changed only there.
     */
    @Override
    public void onMemberLocation(LocationMemberInfoDto memberInfo) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    L.e(getLogTag(GoogleMapFragment.this), "isFirst  " + isFirstLocate);
                    if (GoogleMapFragment.this.locating == false) {
                        return;//关闭状态
                    }

                    L.e(getLogTag(GoogleMapFragment.this), "LatLng-->" + memberInfo.getLatLng().latitude + "  " + memberInfo.getLatLng().longitude);
                    //1.判断是否需要从GCJ-02转换成WGS-84坐标系
                    if (isInAMapCoverage(memberInfo.getLatLng())) {
                        //需要转换
                        double[] toXY = GCJ2WGS.gcjToWgs(memberInfo.getLatLng().latitude, memberInfo.getLatLng().longitude);
                        memberInfo.setLatLng(new com.amap.api.maps.model.LatLng(GPSUtil.roundToSixDecimals(toXY[0]), GPSUtil.roundToSixDecimals(toXY[1])));
                    } else {
                        //不需要转换
                        memberInfo.setLatLng(new com.amap.api.maps.model.LatLng(memberInfo.getLatLng().latitude, memberInfo.getLatLng().longitude));
                    }
                    String showName = "";
                    // A fix without an id is matched by name and takes that member's id; a fix
                    // with an id is matched by id and takes that member's name. With no match the
                    // DTO keeps its fields and showName stays empty; showName is only logged.
                    for (GroupMemberInfoDto info : AppConstants.groupMembers) {
                        if (TextUtils.isEmpty(memberInfo.getMemberId())) {//为null时，名称
                            if (info.getGmemberName().equals(memberInfo.getMemeberName())) {
                                showName = info.getGmemberName();
                                memberInfo.setMemberName(showName);
                                memberInfo.setMemberId(info.getMemberId());
                                break;
                            }
                        } else {//有账号时
                            if (info.getMemberId().equals(memberInfo.getMemberId())) {
                                showName = info.getGmemberName();
                                memberInfo.setMemberName(showName);
                                break;
                            }
                        }
                    }
                    boolean isHas = false;
                    // An id still null here makes equals throw. The outer catch logs it, and the
                    // fix is dropped.
                    for (int i = 0; i < locatedMembers.size(); i++) {
                        double lat = locatedMembers.get(i).getLatLng().latitude;
                        double lng = locatedMembers.get(i).getLatLng().longitude;
                        if (memberInfo.getMemberId().equals(locatedMembers.get(i).getMemberId())) {
                            isHas = true;
                            break;
                        }
                    }
                    L.v(getLogTag(GoogleMapFragment.this), "定位成功  getLocationSuccess  isHas " + isHas + "  showName " + showName + "  isFirst " + isFirstLocate + " memberid " + memberInfo.getMemberId());
                    // A member already in locatedMembers only has its marker moved, or added if it
                    // is still missing; the stored DTO keeps its first position.
                    if (isHas) {
                        // 更新现有标记位置
                        Marker marker = findMarkerByMemberId(memberInfo.getMemberId());
                        if (marker != null) {
                            marker.setPosition(new LatLng(memberInfo.getLatLng().latitude, memberInfo.getLatLng().longitude));
                        } else {
                            addMemberMarker(memberInfo);
                        }
                    } else {
                        // 添加新标记
                        locatedMembers.add(memberInfo);
                        addMemberMarker(memberInfo);
                    }
                    // The first fix after start or reset centers on that member and sets
                    // AppConstants.vibrateEnabled to false. Later fixes move the camera only while
                    // that flag is true.
                    if (isFirstLocate) {
                        isFirstLocate = false;
                        AppConstants.vibrateEnabled = false;
                        animateToPosition(new LatLng(memberInfo.getLatLng().latitude, memberInfo.getLatLng().longitude));
                    } else {
                        if (AppConstants.vibrateEnabled) {
                            animateToPosition(new LatLng(memberInfo.getLatLng().latitude, memberInfo.getLatLng().longitude));
                        }
                    }
                    //设置标签Marker的弹窗显示内容
                    googleMap.setInfoWindowAdapter(new InfoAdapter(activityContext));
                } catch (Exception e) {
                    L.printException(e);
                }
            }
        });
    }

    /**
     * Static forwarders that take the fragment explicitly; getLogTag serves the anonymous listener
     * classes above.
     */
    public static String getLogTag(GoogleMapFragment googleMapFragment) {
        return googleMapFragment.logTag;
    }

    public static void accessAnimateToPosition(GoogleMapFragment googleMapFragment, LatLng selectedPosition) {
        googleMapFragment.animateToPosition(selectedPosition);
    }

    public static void accessUpdateMemberNames(GoogleMapFragment googleMapFragment) {
        googleMapFragment.updateMemberNames();
    }

    public static void accessRefreshMemberViews(GoogleMapFragment googleMapFragment) {
        googleMapFragment.refreshMemberViews();
    }

    public static Marker accessFindMarkerByMemberId(GoogleMapFragment googleMapFragment, String memberId) {
        return googleMapFragment.findMarkerByMemberId(memberId);
    }

    public static void accessAddMemberMarker(GoogleMapFragment googleMapFragment, LocationMemberInfoDto memberInfoDto) {
        googleMapFragment.addMemberMarker(memberInfoDto);
    }

    public static GoogleMap getGoogleMap(GoogleMapFragment googleMapFragment) {
        return googleMapFragment.googleMap;
    }

    /**
     * Redraws every marker with variant 2, which removes speaking and center-speak icons except
     * for the alarm sender. speakingMarker and centerSpeakMarker stay set.
     */
    public void refreshMemberViews() {
        for (Marker marker : markers) {
            marker.setIcon(createMarkerIcon(getActivity(), marker.getPosition(), toMemberInfo(marker), 2));
        }
    }

    //自定义的 InfoWindowAdapter
    public class InfoAdapter implements GoogleMap.InfoWindowAdapter {
        public Context context;

        public InfoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // 加载自定义的 InfoWindow 布局
            View infoWindowView = LayoutInflater.from(context).inflate(2131492973, null);
            TextView tv_mark_name = infoWindowView.findViewById(R.id.tv_mark_name);
            TextView tv_latitude = infoWindowView.findViewById(R.id.tv_latitude);
            TextView tv_longitude = infoWindowView.findViewById(R.id.tv_longitude);
            TextView tv_update_time = infoWindowView.findViewById(R.id.tv_update_time);
            // 设置 marker 的名称
            tv_mark_name.setText(ResUtil.getString(2131820742) + " :" + marker.getTitle());
            // 设置对应的经纬度
            tv_latitude.setText(ResUtil.getString(2131820900) + " :" + marker.getPosition().latitude);
            tv_longitude.setText(ResUtil.getString(2131820899) + " :" + marker.getPosition().longitude);
            //更新时间
            String snippet = marker.getSnippet();
            // Takes everything after the first ';' as the time; for snippet "1001;T" that is "T".
            String time = snippet.substring(snippet.indexOf(";") + 1, snippet.length());
            tv_update_time.setText(ResUtil.getString(2131821019) + time);
            return infoWindowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The map does not consult this while getInfoWindow returns a view.
            return null;
        }
    }
}
