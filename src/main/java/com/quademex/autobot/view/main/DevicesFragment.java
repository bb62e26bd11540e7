/*
 * Lists the signed-in user's AutoBot devices from the local database in a swipe list, where each
 * row can be switched to or deleted. It also offers shortcuts to track, navigation, music, the
 * dialer and a shop page. On each resume, loadDevices runs refreshDevices on an I/O thread, which
 * turns the stored names into display rows and publishes them through loadedDevices. Back on the
 * main thread, that list becomes devices and a new adapter is built. Camera rows get their
 * connection state later from an asynchronous status query. Switching changes the saved current
 * device and restarts Bluetooth scanning, and deleting rebuilds the whole fragment.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.DeviceAdapter;
import com.quademex.autobot.bean.AutoBot;
import com.quademex.autobot.bean.DeviceItem;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutoBotDao;
import com.quademex.autobot.db.DailyStatDao;
import com.quademex.autobot.oad.OadUtil;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.ui.SwipeListView;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.view.camera.CameraFragment;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.drive.DriveActivity;
import com.quademex.autobot.view.magic2.MusicListActivity;
import com.quademex.autobot.view.setting.ChooseSetAutoBotActivity;
import com.quademex.camera.Camera;
import com.quademex.camera.CameraStatus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DevicesFragment extends Fragment implements AdapterView.OnItemClickListener {

    DeviceAdapter adapter;
    /**
     * The rows the adapter shows. Positions from item clicks and from the adapter's switch and
     * delete callbacks index into this list, so it is only replaced together with a new adapter.
     */
    List<DeviceItem> devices;
    HomeActivity2 homeActivity;
    private AppContext appContext;
    TextView additionTV;
    /**
     * Device key saved in the user info when the list was last built, such as magic or pro.
     */
    private String currentDevice;
    private UserInfo userInfo;
    @Bind(R.id.lv_devices)               SwipeListView mDevicesLV;
    @Bind(R.id.tv_more)                  TextView      mMoreTV;
    @Bind(R.id.iv_pic)                   ImageView     mPicIV;
    /**
     * Set when a Magic, MagicS, MINI or Pro device is among the user's devices.
     */
    private boolean hasSpecialDevice = false;
    /**
     * Written on the I/O thread at the end of refreshDevices and read on the main thread, hence
     * volatile.
     */
    private volatile List<DeviceItem> loadedDevices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_devices_home, container, false);
        ButterKnife.bind(this, rootView);
        homeActivity = (HomeActivity2) getActivity();
        appContext = (AppContext) getActivity().getApplication();
        devices = new ArrayList<>();
        // The add button lives in the host activity's layout, not in this fragment's view.
        additionTV = (TextView) homeActivity.findViewById(R.id.tv_addition);
        additionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, ChooseSetAutoBotActivity.class);
                startActivity(intent);
            }
        });
        mMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, MagicSettingActivity.class));
            }
        });
        return rootView;
    }

    public void loadDevices() {
        // 在io线程读取设备列表，回到主线程刷新列表
        Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on the I/O thread and also writes userInfo, currentDevice and
                // hasSpecialDevice from there.
                refreshDevices();
                // The new list is built even when nobody is left to show it.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // The emitted value carries nothing; it only signals that loadedDevices is ready.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // When the result arrives after the fragment is detached or hidden, the old list
                // stays in place.
                if (DevicesFragment.this.getActivity() != null && DevicesFragment.this.isVisible()) {
                    devices = loadedDevices;
                    setupAdapter();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up devices added or changed on other screens.
        loadDevices();
    }

    final void refreshDevices() {
        hasSpecialDevice = false;
        List<DeviceItem> devices = new ArrayList<>();
        userInfo = appContext.loadUserInfo();
        currentDevice = appContext.loadUserInfo().getAutobot();
        AutoBotDao autobotDao = new AutoBotDao(appContext);
        List<AutoBot> autoBots = autobotDao.getAutoBots(userInfo.getUid());
        // Names are tested in order and the first match decides the row; a name matching no test
        // gets no row. The exact-name tests ignore case, while the contains tests are
        // case-sensitive, so a name containing both mini and pro becomes a MINI row.
        for (AutoBot autoBot : autoBots) {
            String deviceName = autoBot.getName();
            Log.e("XXX", deviceName);
            if (deviceName.equalsIgnoreCase("AutoBot S")) {
                DeviceItem device = new DeviceItem(R.drawable.pic_dock_s, "AutoBot S", deviceName, false, false, DeviceUtils.isSConnected());
                devices.add(device);
            } else if (deviceName.equalsIgnoreCase("AutoBot G")) {
                DeviceItem device = new DeviceItem(R.drawable.pic_dock_g, "AutoBot G", deviceName, false, false, false);
                // G and Eye rows start disconnected and are corrected when the camera status query
                // answers.
                updateCameraStatus(device, true);
                devices.add(device);
            } else if (deviceName.equalsIgnoreCase("magics")) {
                hasSpecialDevice = true;
                devices.add(new DeviceItem(R.drawable.pic_dock_magics, "AutoBot MagicS", deviceName, true,
                    currentDevice.equalsIgnoreCase("magics"), DeviceUtils.isPowerService2Connected()));
            } else if (deviceName.contains("mini")) {
                hasSpecialDevice = true;
                devices.add(new DeviceItem(R.drawable.pic_dock_mini, "AutoBot MINI", deviceName, true,
                    currentDevice.equalsIgnoreCase("mini"), DeviceUtils.isMiniBleConnected()));
            } else if (deviceName.equalsIgnoreCase("autobotmagic")) {
                hasSpecialDevice = true;
                devices.add(new DeviceItem(R.drawable.pic_dock_magic, "AutoBot Magic", deviceName, true,
                    currentDevice.equalsIgnoreCase("magic"), DeviceUtils.isPowerServiceConnected()));
            } else if (deviceName.contains("AutoBoteye")) {
                DeviceItem device = new DeviceItem(R.drawable.pic_dock_eye, "AutoBot Eye", deviceName, false, false, false);
                updateCameraStatus(device, false);
                devices.add(device);
            } else if (deviceName.contains("AutoBot C")) {
                devices.add(new DeviceItem(R.drawable.pic_dock_c, "AutoBot C", deviceName, false, false,
                    DeviceUtils.isCameraConnected()));
            } else if (deviceName.contains("pro")) {
                devices.add(new DeviceItem(R.drawable.pic_dock_pro, "AutoBot Pro", deviceName, true,
                    currentDevice.equalsIgnoreCase("pro"), DeviceUtils.isBleConnected()));
                hasSpecialDevice = true;
            }
        }
        // With no Magic, MagicS, MINI or Pro device, the drive settings are reset to their
        // defaults on every refresh.
        if (!hasSpecialDevice) {
            resetDefaultSettings();
        }
        // Published only after the whole list is built, so the main thread never sees a partial
        // list.
        loadedDevices = devices;
    }

    /**
     * When no camera is connected, the row is marked disconnected at once. Otherwise the status is
     * queried on the camera's single thread and the answer is applied on the main thread. On
     * failure the row falls back to AppContext.gConnected for G or AppContext.eyeConnected for
     * Eye. The row object is the same one later placed in devices, so an answer that lands before
     * setupAdapter is still shown.
     */
    private void updateCameraStatus(final DeviceItem device, final boolean isWifi) {
        if (DeviceUtils.isCameraConnected()) {
            Camera.queryStatus().subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CameraStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (isWifi) {
                            device.setConnected(AppContext.gConnected);
                        } else {
                            device.setConnected(AppContext.eyeConnected);
                        }
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(CameraStatus cameraStatus) {
                        device.setConnected(cameraStatus.isConnected());
                        // the reply mostly comes after the rows are drawn
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                });
        } else {
            device.setConnected(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the display title, not the stored name. S, G, C and Eye open the camera
        // screen, and Magic, MagicS, MINI and Pro open the device info screen with their key; any
        // other title does nothing.
        String name = devices.get(position).getTitle();
        if (name.equalsIgnoreCase("AutoBot C") || name.equalsIgnoreCase("AutoBot Eye")
            || name.equalsIgnoreCase("AutoBot G") || name.equalsIgnoreCase("AutoBot S")) {
            ShowFragment.start(getContext(), CameraFragment.class, getString(R.string.camera_camera));
        }
        else if (name.equalsIgnoreCase("AutoBot Magic")) {
            DeviceInfoActivity.launch(getContext(), "magic");
        } else if (name.equalsIgnoreCase("AutoBot MagicS")) {
            DeviceInfoActivity.launch(getContext(), "magics");
        } else if (name.equalsIgnoreCase("AutoBot MINI")) {
            DeviceInfoActivity.launch(getContext(), "mini");
        } else if (name.equalsIgnoreCase("AutoBot Pro")) {
            DeviceInfoActivity.launch(getContext(), "pro");
        }
    }

    /**
     * Only Magic, MagicS, MINI and Pro can be switched to, and picking the one already current
     * just shows a toast. Otherwise a running Bluetooth service is told to stop, the new key is
     * saved by logging the user in again, and the upgrade flag is cleared. For Magic, MINI and
     * Pro, the service is then sent commands to stop and scan again.
     */
    final void switchDevice(int position) {
        if (devices.get(position).getTitle().equalsIgnoreCase("AutoBot Magic")) {
            if (!"magic".equalsIgnoreCase(currentDevice)) {
                stopBleService();
                userInfo.setAutobot("magic");
                appContext.login(userInfo);
                OadUtil.clearUpgradeFlag(appContext);
                Intent intent = new Intent(getActivity(), BleHelperService.class);
                intent.putExtra("CMDS", new String[]{"cmd_stop_ble_service", "cmd_scan"});
                getActivity().startService(intent);
                Toast.makeText(getActivity(), R.string.switch_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.current_device_yes, Toast.LENGTH_SHORT).show();
            }
        } else if (devices.get(position).getTitle().equalsIgnoreCase("AutoBot MagicS")) {
            if (!"magics".equalsIgnoreCase(userInfo.getAutobot())) {
                stopBleService();
                userInfo.setAutobot("magics");
                appContext.login(userInfo);
                OadUtil.clearUpgradeFlag(appContext);
                // MagicS differs: the Bluetooth service is stopped outright rather than told to
                // scan again.
                if (CommonUtils2.isServiceRunning(getActivity(), "com.quademex.autobot.service.BleHelperService")) {
                    getActivity().stopService(new Intent(getActivity(), BleHelperService.class));
                }
                Toast.makeText(getActivity(), R.string.switch_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.current_device_yes, Toast.LENGTH_SHORT).show();
            }
        } else if (devices.get(position).getTitle().equalsIgnoreCase("AutoBot MINI")) {
            if (!"mini".equalsIgnoreCase(userInfo.getAutobot())) {
                stopBleService();
                userInfo.setAutobot("mini");
                appContext.login(userInfo);
                OadUtil.clearUpgradeFlag(appContext);
                Intent intent = new Intent(getActivity(), BleHelperService.class);
                intent.putExtra("CMDS", new String[]{"cmd_stop_ble_service", "cmd_scan"});
                getActivity().startService(intent);
                Toast.makeText(getActivity(), R.string.switch_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.current_device_yes, Toast.LENGTH_SHORT).show();
            }
        } else if (devices.get(position).getTitle().equalsIgnoreCase("AutoBot Pro")) {
            if (!"pro".equalsIgnoreCase(userInfo.getAutobot())) {
                stopBleService();
                userInfo.setAutobot("pro");
                appContext.login(userInfo);
                OadUtil.clearUpgradeFlag(appContext);
                Intent intent = new Intent(getActivity(), BleHelperService.class);
                intent.putExtra("CMDS", new String[]{"cmd_stop_ble_service", "cmd_scan"});
                getActivity().startService(intent);
                Toast.makeText(getActivity(), R.string.switch_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.current_device_yes, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every title, so the list refreshes its current-device marks after a switch.
        loadDevices();
    }

    final void deleteDevice(int position) {
        DailyStatDao dailyStatDao = new DailyStatDao(getActivity());
        userInfo = appContext.loadUserInfo();
        DeviceItem device = devices.get(position);
        // Removing the current device also clears the saved current-device key.
        if (device.isCurrent()) {
            userInfo.setAutobot("");
            appContext.login(userInfo);
        }
        // The device's row is deleted here; the list is then rebuilt by swapping in a new
        // fragment instance.
        dailyStatDao.delete(userInfo.getUid(), device.getName());
        dailyStatDao.close();
        homeActivity.switchFragment(new DevicesFragment());
    }

    final void setupAdapter() {
        // A new adapter is made on each load, and the list's right offset is passed to it.
        adapter = new DeviceAdapter(homeActivity, devices, mDevicesLV.getRightOffset());
        adapter.setOnSwitchListener(new DeviceAdapter.OnSwitchListener() {
            // Both adapter callbacks receive a position in devices, the same list the adapter was
            // built from.
            @Override
            public void onSwitch(View v, int position) {
                switchDevice(position);
            }
        });
        adapter.setOnDeleteListener(new DeviceAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View v, int position) {
                deleteDevice(position);
            }
        });
        mDevicesLV.setOnItemClickListener(this);
        mDevicesLV.setAdapter(adapter);
    }

    private void stopBleService() {
        // Commands go only to a running service, since startService would otherwise start it just
        // to stop it.
        if (CommonUtils2.isServiceRunning(getActivity(), "com.quademex.autobot.service.BleHelperService")) {
            Intent intent = new Intent(getActivity(), BleHelperService.class);
            intent.putExtra("CMDS", new String[]{"cmd_stop_ble_service", "cmd_stop_scanner"});
            getActivity().startService(intent);
        }
    }

    @OnClick(R.id.rl_track)
    void toTrack() {
        startActivity(new Intent(appContext, TrackRecordActivity.class));
    }

    @OnClick(R.id.rl_navigation)
    void toNavigation() {
        startActivity(new Intent(appContext, DriveActivity.class));
    }

    @OnClick(R.id.iv_pic)
    void toWeb() {
        // Opens the shop page in whichever app handles web links.
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse("https://shop.vendor.example");
        intent.setData(uri);
        startActivity(intent);
    }

    @OnClick(R.id.rl_music)
    void toMusic() {
        startActivity(new Intent(appContext, MusicListActivity.class));
    }

    @OnClick(R.id.rl_phone)
    void toPhone() {
        // ACTION_DIAL with no number opens the dialer with nothing filled in.
        startActivity(new Intent(Intent.ACTION_DIAL));
    }

    /**
     * Turns parking, weather, start sound, track, report and photo-on-stop on, and over-speed,
     * drive and edog off.
     */
    void resetDefaultSettings() {
        SettingsPrefs.putBoolean2(appContext, "sp_setting_parking", true);
        SettingsPrefs.putBoolean2(appContext, "sp_setting_weather", true);
        SettingsPrefs.putBoolean2(appContext, "sp_setting_start_sound", true);
        SettingsPrefs.putBoolean2(appContext, "sp_setting_track", true);
        SettingsPrefs.putBoolean2(appContext, "sp_setting_over_speed", false);
        SettingsPrefs.putBoolean2(appContext, "sp_setting_drive", false);
        SettingsPrefs.putBoolean2(appContext, "sp_setting_edog", false);
        SettingsPrefs.putBoolean2(appContext, "sp_setting_report", true);
        SettingsPrefs.putBoolean2(appContext, "sp_setting_take_pic_when_stop", true);
    }
}
