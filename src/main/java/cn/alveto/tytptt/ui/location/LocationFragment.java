/*
 * Shows group members' positions on an AMap map and keeps one marker per member up to date. Fixes
 * arrive through the LocationGroupListener callbacks, which the fragment registers in initData and
 * clears in onDestroy; onMemberLocation converts each fix, then moves that member's marker or adds
 * one. Markers live in `markers`, each carrying its member id as its object and a title of the
 * form "label : name", which getMarkerSign and findMarkerByName parse back. Marker icons are drawn
 * by createMarkerIcon: type 2 for the normal style, 1 for the speaker, 0 for the alarm sender.
 * initMap must run after mapView.onCreate, and onDestroyView tears the map down.
 */
package cn.alveto.tytptt.ui.location;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.MainActivity;
import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.LocationMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.GPSUtil;
import cn.alveto.tytptt.util.base.BaseFragment;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.LocationGroupListener;
import cn.alveto.tytptt.util.maker.Cluster.MarkerSign;
import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位模块
 */
public class LocationFragment extends BaseFragment implements LocationGroupListener {

    public String logTag = "LocationFragment";
    @BindView(R.id.map_view)
    public MapView mapView;
    //成员名称
    @BindView(R.id.member_name_tv)
    public MarqueeTextView member_name_tv;
    public AMap aMap;
    /**
     * Target of the center button; set by a marker tap or by getMarkerDrawable for the current
     * user's own position.
     */
    public LatLng selectedLatLng;
    /**
     * One entry per member id that already has a marker; only the memberId of each entry is read
     * back.
     */
    public List<LocationMemberInfoDto> memberLocations = new ArrayList<>();
    //对讲机说话
    @BindView(R.id.center_speak_iv)
    public ImageView center_speak_iv;
    public View rootView;
    /**
     * True until the first fix after a reset has centered the camera; resetLocationState sets it
     * back.
     */
    public boolean isFirst = true;
    @BindView(R.id.location_tv)
    public TextView location_tv;
    /**
     * Starts at 12 and is overwritten with the current zoom on each moveCameraTo call.
     */
    public float zoomLevel = 12;
    /**
     * selectedMarker is the last tapped marker, speakMarker the one drawn in speaking style, and
     * namedMarker the one drawn in alarm style.
     */
    public Marker selectedMarker,speakMarker,namedMarker;

    private void refreshMemberInfo() {
        updateMemberNames();
        locateMembers();
    }

    /**
     * removeAllMarkers iterates `markers`, so it must run before markers.clear(); otherwise the
     * map markers could no longer be reached and removed.
     */
    private void resetLocationState() {
        isFirst = true;
        removeAllMarkers();
        memberLocations.clear();
        markers.clear();
        if (selectedLatLng != null) {
            selectedLatLng = null;
        }
    }

    /**
     * Each marker's object is the member id string, which findMarkerById compares against.
     */
    public List<Marker> markers = new ArrayList<>();

    /**
     * If anything throws, the error is logged and the marker is not added to `markers`.
     */
    public final void addCustomMarker(LatLng ll, MarkerSign sign,boolean isCenter) {
        try {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.setFlat(true);
            // Anchoring at the icon's center puts the member's point in the middle of the rendered
            // icon.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(ll);
            // The title format "label : name" is what getMarkerSign and findMarkerByName split on
            // the colon to recover the name.
            markerOptions.title(ResUtil.getString(2131820742) + " : " + sign.getName());
            // The info window text holds longitude, latitude and time on separate lines.
            markerOptions.snippet(ResUtil.getString(2131820899) + " : " + ll.longitude + "\n"
                    + ResUtil.getString(2131820900) + " : " + ll.latitude + "\n"
                    +  ResUtil.getString(2131821019) + sign.getTime());

            Marker marker = aMap.addMarker(markerOptions);
            marker.setIcon(createMarkerIcon(sign, 2));

            // Storing the id rather than the sign lets findMarkerById locate the marker for later
            // position updates.
            marker.setObject(sign.getMemberId());
            markers.add(marker);

        }catch (Exception e)
        {
            e.printStackTrace();
            L.e(logTag, "addCustomMarker Exception  " + e.getMessage());
        }

    }



      /**
       * Looks up the marker whose object equals AppConstants.userPassword; true draws it in style
       * 1 and centers on it, false restores style 2 and forgets it. Both branches do nothing when
       * there is no such marker.
       */
      public void updateSpeakMarker(boolean iscenter) {
        L.i(logTag, "centerSpeak " + iscenter + "  "+ AppConstants.userPassword);

        if (iscenter) {
            speakMarker = findMarkerById(AppConstants.userPassword);
            if (speakMarker == null) {
                return;
            }
            speakMarker.setIcon(createMarkerIcon(getMarkerSign(speakMarker), 1));
          moveCameraTo(speakMarker.getPosition());
        } else {
            if (speakMarker == null) {
                return;
            }
            speakMarker.setIcon(createMarkerIcon(getMarkerSign(speakMarker), 2));
            speakMarker = null;
        }
    }

    /**
     * Removes each marker from the map but leaves the list untouched; callers clear `markers`
     * themselves.
     */
    public final void removeAllMarkers() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove();
        }
        aMap.reloadMap();
    }

    /**
     * Inflates a fresh marker layout, adjusts it for the given type, and renders the view to a
     * bitmap. A type other than 0, 1 or 2 keeps the layout's defaults. Exceptions are logged and
     * the partly set-up view is still rendered, so a descriptor is always returned.
     */
    public final BitmapDescriptor createMarkerIcon(MarkerSign sign, int type) {
        View view = LayoutInflater.from(getActivity()).inflate(2131493034, null);
        ImageView imageView = view.findViewById(R.id.image);
        ImageView imageView_onLY = view.findViewById(R.id.image_only);

        TextView textView = view.findViewById(R.id.unit_tv);
        textView.setText(sign.getName());
        try {
            switch (type) {
                case 0:// 只自己
                    imageView.setVisibility(View.GONE);
                    imageView_onLY.setVisibility(View.VISIBLE);
                    break;
                case 1:// 播放
                    imageView.setImageResource(2131230969);
                    break;
                case 2:// 其他 说话
                    // Style 2 hides the name label when the name-on-map preference is off; styles
                    // 0 and 1 always show it.
                    if (!MySharedPreferencesUtil.getNameOnMap(activityContext)) textView.setVisibility(View.GONE);

                    //其他说话
                    if (sign.getName().equals(((MainActivity) activity).alarmSenderName)) {

                        // A marker whose name equals the activity's alarmSenderName gets the same
                        // look as style 0.
                        imageView.setVisibility(View.GONE);
                        imageView_onLY.setVisibility(View.VISIBLE);
                    } else {

                        // Default icon, replaced below by the status icon of the group member with
                        // the same id; if no member matches, the default stays.
                        imageView.setImageResource(2131230967);

                        if (AppConstants.groupMembers.size()>0)
                        {
                            for(GroupMemberInfoDto member: AppConstants.groupMembers)
                            {
                                if(member.getMemberId().equals(sign.getMemberId()))
                                {
                                    imageView.setImageDrawable(getMarkerDrawable(sign.getLatLng(), member.getStatus(),member.getGmemberName(),member.getMemberId()));
                                    break;
                                }
                            }

                        }
                    }


                    break;
            }

        } catch (Exception e) {
            L.e(logTag, "getBitmapDescriptor Exception " + e.getMessage());

        }

        return BitmapDescriptorFactory.fromView(view);


    }

    /**
     * Rebuilds a MarkerSign from a marker's id object, position and title. The name is everything
     * after the first colon, so the title "Name : Ann" yields " Ann" with its leading space.
     */
    public final MarkerSign getMarkerSign(Marker marker1) {
        MarkerSign sign =new MarkerSign((String) marker1.getObject());
        sign.setLatLng(marker1.getPosition());
        String title = marker1.getTitle();
        // 找到冒号的位置
        int colonIndex = title.indexOf(":");
        // 从冒号的下一个字符开始，截取到字符串的末尾
        String extractedString  = title.substring(colonIndex + 1, title.length());
        sign.setName(extractedString );
        return  sign;
    }


    /**
     * Converts a raw GPS (WGS-84) coordinate into the coordinate system the AMap tiles use, so
     * markers line up with the drawn map.
     */
    public LatLng convertGpsCoord(LatLng gpsCoord) {
        CoordinateConverter converter = new CoordinateConverter(activityContext);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(gpsCoord);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }


    /**
     * Linear scan returning the first marker whose object equals id, or null when none does; every
     * marker must carry a non-null object.
     */
    public final Marker findMarkerById(String id) {
        Marker finder = null;
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);

            if (marker.getObject().equals(id)) {
                finder = marker;
                break;
            }
        }
        return finder;
    }


    /**
     * Compares the trimmed text between the first and second colon: "Name : Ann" splits into "Name
     * " and " Ann", which matches "Ann". A title without a colon is skipped.
     */
    public final Marker findMarkerByName(String name) {
        Marker finder = null;
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            String title = marker.getTitle();
            String[] split = title.split(":");
            if (split.length > 1) {
                String nameShow = split[1];
                if(nameShow.trim().equals(name)){
                    finder = marker;
                    break;
                }
            }
        }
        return finder;

    }

    public final void initMap() {

        // Makes the call idempotent while the map exists; onDestroyView nulls aMap so a new view
        // builds it again.
        if (aMap != null) {
            return;
        }


        aMap = mapView.getMap();
        UiSettings mUiSettings = aMap.getUiSettings();
        // The built-in zoom controls are turned off; the zoom_in_iv and zoom_out_iv buttons
        // handled in onViewClicked zoom instead.
        mUiSettings.setZoomControlsEnabled(false);//不允许放大和缩放
        mUiSettings.setLogoBottomMargin(-50);

        aMap.showIndoorMap(true);
        // Builds whose version string contains either marker open on a fixed point at zoom 18;
        // others keep the map's default camera.
        String version = LibConfig.versionUpdate();
        if (version.contains("TCL") || version.contains("TYTECH")) {// 默认坐标
            // LatLng takes latitude first, so 39.91 is the latitude and 116.40 the longitude.
            LatLng castlePeak = new LatLng(39.91, 116.40);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(castlePeak, (float) 18));
        }
        // Any Chinese locale gets Simplified Chinese map labels; every other language gets
        // English.
        if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            aMap.setMapLanguage("zh_cn");
        } else {
            aMap.setMapLanguage("en");
        }


            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }
                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                }
            });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                L.e(logTag,"Marker点击事件-->"+marker.getSnippet()+","+marker.getPosition().latitude+","+marker.getPosition().longitude);
                // A tap records the marker and its position for the center button and opens its
                // info window.
                selectedLatLng = marker.getPosition();
                marker.showInfoWindow();
                selectedMarker = marker;
                Object object = marker.getObject();
                Class<?> classz =  object.getClass();
                if (classz.equals(MarkerSign.class)) {
                    L.e(logTag,">>>>>>>点击了自定义marker");
                    MarkerSign sign= (MarkerSign)marker.getObject();
                    moveCameraTo(sign.getLatLng());
                }

                // Returning true consumes the tap, so AMap's own default marker-click handling is
                // not run.
                return true;
            }
        });
        // Tapping empty map closes the info window of the last tapped marker.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (selectedMarker != null) selectedMarker.hideInfoWindow();

            }
        });

    }

    /**
     * Does nothing while the member list is empty, leaving any earlier names in place. Otherwise
     * rebuilds memberNames in AppConstants.groupMembers order for the member popup and shows the
     * first name.
     */
    public final void updateMemberNames() {
        if (AppConstants.groupMembers.size() <= 0) return;
        if (memberNames != null) {
            memberNames = null;
        }
        memberNames = new String[AppConstants.groupMembers.size()];
        for (int i = 0; i < AppConstants.groupMembers.size(); i++)
            memberNames[i] = AppConstants.groupMembers.get(i).getGmemberName();
        member_name_tv.setText(memberNames[0]);
    }

    public String[] memberNames, locationTypeNames;

    /**
     * Chooses a member's icon from its status string, which must not be null. "02" and "03" share
     * one drawable and other values another. The current user can also get a third drawable for
     * "03", and their position becomes selectedLatLng.
     */
    public Drawable getMarkerDrawable(LatLng latLng, String status,String gmemberName,String memberId) {
        if (MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2()) == null) {
            if (status.equals("03") || status.equals("02"))
                return ResUtil.getDrawable( 2131230967);
            else
                return ResUtil.getDrawable(2131230968);
        } else if (MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2()).equals(gmemberName)) {
            if (latLng != null) this.selectedLatLng = latLng;
            // For the current user, "03" is handled here, so only "02" reaches the next branch.
            if (status.equals("03"))
                return ResUtil.getDrawable( 2131230966);
            else if (status.equals("03") || status.equals("02"))
                return ResUtil.getDrawable( 2131230967);
            else
                return ResUtil.getDrawable(2131230968);
        } else {
            if (status.equals("03") || status.equals("02") )
                return ResUtil.getDrawable( 2131230967);
            else {
                return ResUtil.getDrawable(2131230968);
            }
        }
    }


    /**
     * Animates over 1000 ms to the target while keeping the current zoom, with tilt and bearing
     * reset to 0. It does nothing once aMap is null, and swallows any exception.
     */
    public final void moveCameraTo(LatLng targetLatLng) {

        try {
            if (aMap == null) return;
            zoomLevel=aMap.getCameraPosition().zoom;
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(targetLatLng, zoomLevel, 0, 0));

            aMap.reloadMap();
            aMap.animateCamera(cu, 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            });

        } catch (Exception e) {

        }

    }

    /**
     * Shows one of two backgrounds depending on MainActivity.activityVisible, which the numeric-id
     * case in onViewClicked toggles.
     */
    public final void updateSpeakIcon() {
        if (((MainActivity) getActivity()).activityVisible) {
            center_speak_iv.setBackgroundResource(2131230841);
        } else {
            center_speak_iv.setBackgroundResource(2131230842);
        }
    }

    @Override
    public void onDestroyView() {
        L.d(logTag, "onDestroyView");
        // Cleared first so that any onMemberLocation runnable still queued returns early instead
        // of touching the dying map.
        locating = false;
        stopLocating();
        stopRealTimeLocation();
        if (null != aMap)
        {
            aMap.removecache();
            // Nulling aMap lets initMap build a fresh map for the next view and makes moveCameraTo
            // a no-op meanwhile.
            aMap=null;
        }

        if (null != mapView) {
            mapView.onDestroy();
            L.d(logTag, "onDestroyView: 地图销毁");
        }

        super.onDestroyView();

    }

    @Override
    public void onMemberList(List<GroupMemberInfoDto> groupMembers) {
    }

    @Override
    public void onCallSuccess() {
    }

    public void onGroupsReceived(List<GroupInfoDto> groups) {
    }

    @Override
    public void onGroupMemberError() {
        L.e(logTag, "getGroupMemberError 接收到 成员失败，。。");
    }

    @Override
    public void onGroupMemberComplete() {
        // The callback may arrive off the main thread, so the view and marker updates are posted
        // to the UI thread.
        activity.runOnUiThread(() -> {
                    L.i(logTag, logTag + " getGroupMemberComplete");
                    updateMemberNames();
                    locateMembers();
                }
        );
    }

    @Override
    public void onCallFailed() {

    }

    public void onGroupMessage(String group, String message) {

    }


    @Override
    public void onLocationFailed() {
    }


    /**
     * With showState true, finds the marker named alarmSenderName, draws it in style 0 and centers
     * on it. Otherwise it restores style 2 on the remembered marker, or on the marker for the
     * activity's alarmSenderName if none is remembered. Either way namedMarker ends up null,
     * unless that lookup finds nothing and it returns early.
     */
    public void updateNamedMarker(boolean showState, String alarmSenderName) {
        if (showState) {
            if(TextUtils.isEmpty(alarmSenderName))
            {
                return;
            }
            namedMarker = findMarkerByName(alarmSenderName);
            if (namedMarker == null) {
                return;
            }
            namedMarker.setIcon(createMarkerIcon(getMarkerSign(namedMarker),0));
            moveCameraTo(namedMarker.getPosition());
        } else {
            // alarmSenderName is cleared before the redraw because style 2 compares each marker's
            // name against it.
            if (namedMarker == null&&!TextUtils.isEmpty(((MainActivity) activity).alarmSenderName) ) {
                namedMarker = findMarkerByName(((MainActivity) activity).alarmSenderName);
                if (namedMarker == null) {
                    return;
                }
                ((MainActivity) activity).alarmSenderName ="";
                namedMarker.setIcon(createMarkerIcon(getMarkerSign(namedMarker), 2));
            } else if (namedMarker != null) {
                ((MainActivity) activity).alarmSenderName ="";
                namedMarker.setIcon(createMarkerIcon(getMarkerSign(namedMarker), 2));
            }
           namedMarker =null;
        }
    }

    /**
     * Redraws every marker in style 2, picking up the current name-on-map preference and member
     * statuses.
     */
    public void resetMarkerIcons() {
        for (Marker marker : markers) {
            marker.setIcon(createMarkerIcon(getMarkerSign(marker), 2));
        }
    }

    @Override
    public void onMemberLocation(LocationMemberInfoDto info) {

        // Runs on the UI thread because it changes markers and the camera; an exception is logged
        // so one bad fix does not stop later ones.
        activity.runOnUiThread(() -> {
            try {
                L.e(logTag, "isFirst  " + isFirst);
                // Drops fixes that arrive after locating has been turned off, as onDestroyView
                // does.
                if(!locating) return;
                L.e(logTag, "LatLng-->" + info.getLatLng().latitude + "  " + info.getLatLng().longitude);

                LatLng gpsLatLng = convertGpsCoord(info.getLatLng());

                double mLatitude = GPSUtil.roundToSixDecimals(gpsLatLng.latitude);
                double mLongitude = GPSUtil.roundToSixDecimals(gpsLatLng.longitude);
                // The converted position is rounded to six decimals, about 0.1 m of latitude, and
                // stored back into info, so the marker and memberLocations use it.
                info.setLatLng(new LatLng(GPSUtil.roundToSixDecimals(gpsLatLng.latitude), GPSUtil.roundToSixDecimals(gpsLatLng.longitude)));
                String isShowName = "";
                // Resolves the display name. With no member id the fix is matched by name and the
                // id is filled in; otherwise it is matched by id. With no match the name stays "".
                for (GroupMemberInfoDto member : AppConstants.groupMembers) {
                    if (TextUtils.isEmpty(info.getMemberId())) {
                        if (member.getGmemberName().equals(info.getMemeberName())) {
                            isShowName = member.getGmemberName();
                            info.setMemberId(member.getMemberId());
                            break;
                        }
                    } else {
                        if (member.getMemberId().equals(info.getMemberId())) {
                            isShowName = member.getGmemberName();
                            break;
                        }
                    }
                }

                boolean isHas = false;
                for (int i = 0; i < memberLocations.size(); i++) {
                    double old_latitude =memberLocations.get(i).getLatLng().latitude;
                    double old_longitude = memberLocations.get(i).getLatLng().longitude;


                    if (info.getMemberId().equals(memberLocations.get(i).getMemberId())) {
                        isHas = true;
                        break;
                    }
                }
                L.i(logTag, "获取位置成功  getLocationSuccess  isHas " + isHas + "  showName " + isShowName + "  isFirst " + isFirst + " memberid " + info.getMemberId());
                // A member already in memberLocations only has its marker moved; the stored entry
                // keeps its old position.
                if (isHas) {
                    Marker marker = findMarkerById(info.getMemberId());

                    if (marker != null) {
                        marker.setPosition(info.getLatLng());
                    }
                } else {
                    // A new member gets a marker and a memberLocations entry, so later fixes take
                    // the move branch.
                    addCustomMarker(info.getLatLng(),new MarkerSign(info.getMemberId(),info.getLatLng(),isShowName,info.getTime()),AppConstants.vibrateEnabled);
                    memberLocations.add(info);
                }
                // The first fix after a reset always centers the camera and clears
                // AppConstants.vibrateEnabled. Later fixes recenter only while that flag is true.
                if (isFirst) {
                    isFirst = false;
                    AppConstants.vibrateEnabled=false;
                    moveCameraTo(info.getLatLng());
                } else {
                    if (AppConstants.vibrateEnabled) moveCameraTo(info.getLatLng());
                }

            } catch (Exception e) {
                L.printException(e);
            }

        });


    }

    @Override
    public void onLocationStarted() {
        super.onLocationStarted();
        // Clears markers and state on the UI thread, so the next fix is treated as the first one
        // and recenters the camera.
        activity.runOnUiThread(()->{
            resetLocationState();
        });

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不需要
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.d(logTag, "onAttach");
        // activityContext and activity are set here before any view work, because the coordinate
        // converter, popups and UI-thread posting all use them.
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

        // The AMap SDK requires these privacy calls before the map or location client is used, so
        // they come before inflating the MapView.
        AMapLocationClient.updatePrivacyShow(activityContext, true, true);
        AMapLocationClient.updatePrivacyAgree(activityContext, true);

        this.rootView = inflater.inflate(2131493004, container, false);
        ButterKnife.bind(this, rootView);//bind
        // MapView needs onCreate before getMap is called in initMap, which runs later from
        // initView.
        mapView.onCreate(savedInstanceState);

        // The listener is registered first; the speak icon then needs the bound views, and the map
        // is built last.
        initData();
        initListener();
        initView();

        return rootView;
    }


    @Override
    public void onDestroy() {
        L.d(logTag, "onDestroy");
        // Unregisters this fragment so no location callbacks reach it after destruction.
        MyApp.getInstance2().getPttNative().setLocationGroupListener(null);

        super.onDestroy();
    }


    @Override
    public void onDetach() {
        L.d(logTag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onFragmentFirstVisible() {
        L.e(logTag, " 定位 onFragmentFirstVisible........");
        // Sends the command only when a phone number is known; the string is a fixed prefix
        // followed by that number.
        if(AppConstants.phoneNumber.length()>0)
        {

            String message= "0E0000"+ AppConstants.phoneNumber;
            L.e(logTag, " 群组 发送文档........."+message);

            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(message);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e(logTag, "定位  onPause.........");
        // MapView must get the host's pause and resume calls to keep rendering correctly.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        L.e(logTag, "定位 onResume.........");
        mapView.onResume();
        // The array is loaded here, so locationTypeNames is null until the first resume; the
        // location_tv popup depends on it.
        locationTypeNames = getResources().getStringArray(2130903044);
        // mSelectMode must be a valid index into this string array.
        location_tv.setText(locationTypeNames[mSelectMode]);

    }





    @OnClick({R.id.zoom_in_iv, R.id.zoom_out_iv, R.id.center_locate_iv, 2131296432, R.id.member_name_tv, R.id.location_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296432://  说话中心
                // The toggle runs only when IsFastClick.isFastClick() returns true; it flips
                // MainActivity.activityVisible and redraws the speak icon to match.
                if (IsFastClick.isFastClick()) {
                    L.i(logTag, "居中讲话者 " + ((MainActivity) getActivity()).activityVisible);
                    ((MainActivity) getActivity()).activityVisible = !((MainActivity) getActivity()).activityVisible;
                    updateSpeakIcon();
                }
                break;

            case R.id.center_locate_iv:// 居中
                L.i(logTag, "点击地图居中 ");
                // Does nothing until a marker has been tapped or the user's own position has been
                // set by getMarkerDrawable.
                if (selectedLatLng != null) {
                    moveCameraTo(selectedLatLng);
                }
                break;
            case R.id.zoom_out_iv://缩小
                L.i(logTag, "点击地图缩小 ");
                // Zoom buttons change the level by one step; zoomLevel is not updated here, so the
                // logged value is the one from the last moveCameraTo.
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;



            case R.id.zoom_in_iv://放大
                L.i(logTag, "点击地图放大 " + zoomLevel);
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.member_name_tv://成员列表
                // memberNames stays null until updateMemberNames has seen a non-empty member list.
                showMemberLocatePopup(activityContext, view, memberNames, member_name_tv);
                break;

            case R.id.location_tv://定位方法
                showRealTimeModePopup(activityContext, view, locationTypeNames, location_tv);
                break;
        }
    }


    @Override
    public void initView() {
        super.initView();
        initMap();
        // Posted 10 ms later to the main looper, so member names and markers are refreshed after
        // onCreateView has returned the view.
        new Handler().postDelayed(this::refreshMemberInfo, 10);
    }

    @Override
    public void initData() {
        super.initData();
        // Registration here pairs with the null listener set in onDestroy.
        MyApp.getInstance2().getPttNative().setLocationGroupListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Depends on views bound by ButterKnife, so it must run after bind in onCreateView.
        updateSpeakIcon();
        member_name_tv.setMarqueeEnable(true);
    }

    /**
     * Only logs visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.e(logTag, "定位........." + isVisibleToUser);
    }

}
