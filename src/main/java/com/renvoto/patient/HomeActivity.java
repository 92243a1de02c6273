package com.renvoto.patient;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.HomeNewTrainBean;
import com.renvoto.patient.bean.PatientBean;
import com.renvoto.patient.bean.PatientsBean;
import com.renvoto.patient.bean.TrainBean;
import com.renvoto.patient.bean.UpdeUrlBean;
import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.fragment.CyclopediaFragment;
import com.renvoto.patient.fragment.HomeNewFragment;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.BottomNavigationViewHelper;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.DownLoadService;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.utils.SoudPoolManager;
import com.renvoto.patient.view.BaseTitleBar;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen: a title bar, the tab fragments and the bottom navigation (home, doctors,
 * training, me). The tab fragments cast their host to this class and share the chosen patient
 * through its public fields.
 */
public class HomeActivity extends BaseFragmentActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_DOCTOR = 1;
    public static final int TAB_TRAIN = 2;
    public static final int TAB_MINE = 3;

    /**
     * The chosen patient, shared by the tabs; null or empty until a tab has loaded one.
     */
    public String patientId;
    public String patientTitleName;
    /**
     * Index of the chosen entry in the patient / body-part choice.
     */
    public int popIndex;
    /**
     * Index of the tab on show.
     */
    public int currentPosition = -1;
    /**
     * Set by the doctors tab while its list is loading.
     */
    public boolean isLoadingData;

    private BaseTitleBar titleBar;
    private BottomNavigationView navigationView;
    private final Fragment[] fragments = new Fragment[4];

    @Override
    public int setViewID() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.home_title_bar);
        navigationView = findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigationView);
        fragments[TAB_DOCTOR] = new CyclopediaFragment();
        fragments[TAB_HOME] = HomeNewFragment.newInstance("");
        fragments[TAB_TRAIN] = new NewTrainFragment();
        titleBar.getTextView().setOnClickListener(v -> choosePatient());
        fragments[TAB_MINE] = new com.renvoto.patient.fragment.SettingFragment();
        // A push message's patient (MipushActivity) becomes the chosen one.
        patientId = getIntent().getStringExtra("patient_id");
        // The screen size the angle dials take, stored as the log-in screen stores it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constant.width = dm.widthPixels;
        Constant.height = dm.heightPixels;
    }

    @Override
    public void setListener() {
        navigationView.setOnNavigationItemSelectedListener(item -> {
            Menu menu = navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == item.getItemId()) {
                    setChoiceItem(i);
                }
            }
            return true;
        });
    }

    @Override
    public void loadData() {
        setChoiceItem(TAB_HOME);
        checkUpdate();
    }

    /**
     * Asks UPDATA_URL whether a newer version of the app is out. If so, DownLoadService downloads
     * its APK and installs it once the signature checks out; when up to date, nothing shows. Also
     * asks GET_NEW_VERSION_URL for the straps' latest firmware, which MainActivity offers.
     */
    private void checkUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("version", BuildConfig.VERSION_NAME);
        params.put("mobile_type", "1");
        new LoadDataPresenter(new LoadDataContract.View() {
            @Override
            public <T> void showView(T object) {
                String url = ((UpdeUrlBean) object).getResult_data().getUrl();
                startService(new Intent(HomeActivity.this, DownLoadService.class).putExtra(DownLoadService.URL, url)
                        .putExtra(DownLoadService.FILE_NAME, url.substring(url.lastIndexOf('/') + 1)));
            }

            @Override
            public void showError(int code, String msg) {
            }

            @Override
            public void finishedLoad() {
            }
        }).getData(Url.UPDATA_URL, params, UpdeUrlBean.class);
        new LoadDataPresenter(new LoadDataContract.View() {
            @Override
            public <T> void showView(T object) {
                DeviceActivity.keepLatestFirmware((UpdeUrlBean) object);
            }

            @Override
            public void showError(int code, String msg) {
            }

            @Override
            public void finishedLoad() {
            }
        }).getData(Url.GET_NEW_VERSION_URL, null, UpdeUrlBean.class);
    }

    /**
     * Shows the tab fragment at index, adding it the first time, and hides the others.
     */
    public void setChoiceItem(int index) {
        currentPosition = index;
        titleBar.setTitleName(navigationView.getMenu().getItem(index).getTitle().toString());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (fragment == null) {
                continue;
            }
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.home_container, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Marks the navigation item at index as checked without reselecting its tab.
     */
    public void setNavigationViewItem(int index) {
        navigationView.getMenu().getItem(index).setChecked(true);
    }

    public void setTitleName(String titleName) {
        titleBar.setTitleName(titleName);
    }

    /**
     * Shows the chosen patient in the title (the older training tab's call).
     */
    public void showSelectPatientText(String text) {
        titleBar.setTitleName(text);
    }

    /**
     * Prompts for the first thing BLE training lacks, one per call, in this order: the location
     * service, Bluetooth, the location permission. Nothing happens when all three are there.
     */
    public void checkOptions() {
        if (!BluetoothUtil.isLocationEnabled(this)) {
            BluetoothUtil.openGPS(this);
        } else if (!BluetoothUtil.checkBleDevice(this)) {
            BluetoothUtil.openBluetooth(this);
        } else if (!BluetoothUtil.checkAccessLocation(this)) {
            BluetoothUtil.requestLocationPermission(this);
        }
    }

    /**
     * The patient choice of the training tab: a tap on the title lists the user's patients
     * (GET_PATIENT_LIST) in a drop-down below the title bar. Other tabs ignore the tap.
     */
    public void choosePatient() {
        if (currentPosition != TAB_TRAIN) {
            return;
        }
        new LoadDataPresenter(new LoadDataContract.View() {
            @Override
            public <T> void showView(T object) {
                List<PatientsBean> patients = ((PatientBean) object).getData().getPatients();
                if (patients == null || patients.isEmpty()) {
                    Toast.makeText(HomeActivity.this, "暂无患者", Toast.LENGTH_SHORT).show();
                } else if (!isFinishing()) {
                    showPatientPop(patients);
                }
            }

            @Override
            public void showError(int code, String msg) {
                Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finishedLoad() {
            }
        }).getData(Url.GET_PATIENT_LIST, null, PatientBean.class);
    }

    private void showPatientPop(List<PatientsBean> patients) {
        List<String> names = new ArrayList<>();
        int checked = popIndex < patients.size() ? popIndex : -1;
        for (int i = 0; i < patients.size(); i++) {
            names.add(patients.get(i).getPatientName());
            if (String.valueOf(patients.get(i).getPatientId()).equals(patientId)) {
                checked = i;
            }
        }
        ListView listView = new ListView(this);
        listView.setBackgroundResource(R.color.white);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        PopupWindow pop = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            pop.dismiss();
            selectPatient(position, patients.get(position));
        });
        pop.showAsDropDown(titleBar);
    }

    /**
     * Makes the patient at index of the list the chosen one: popIndex, patientId and the title
     * follow it, and the training tab reloads from its first body part with that patient's plan.
     */
    private void selectPatient(int index, PatientsBean patient) {
        popIndex = index;
        patientId = String.valueOf(patient.getPatientId());
        patientTitleName = patient.getPatientName();
        showSelectPatientText(patientTitleName);
        ((NewTrainFragment) fragments[TAB_TRAIN]).onRefresh();
    }

    /**
     * The strap service is bound while a home screen lives: the first connection initializes it
     * (handler, heartbeat) and puts it in BluetoothServiceSingleton for the other screens; the
     * last home screen to go clears it again (the service shuts down once unbound). The training
     * sounds are loaded here too.
     */
    private static int bleClients;
    private boolean bleBound;
    private final ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            bleBound = true;
            if (bleClients++ == 0) {
                BlueToothService service = ((BlueToothService.LocalBinder) binder).getService();
                service.initialize();
                BluetoothServiceSingleton.getInstance().blueToothService = service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, BlueToothService.class), bleConnection, BIND_AUTO_CREATE);
        SoudPoolManager.getInstance().initSoudpool();
        SoudPoolManager.getInstance().loadVoice(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(bleConnection);
        if (bleBound && --bleClients == 0) {
            BluetoothServiceSingleton.getInstance().blueToothService = null;
        }
    }

    /**
     * The doctors tab and the home tab start the QR scanner from here. A scanned doctor link is
     * requested as it is, as the doctor picker does (the request adds the doctor), and the doctors
     * list, once shown, is loaded again; a code that is no link is refused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String url = data == null ? null : data.getStringExtra("result_url");
        if (requestCode != CyclopediaFragment.REQUEST_CODE || url == null) {
            return;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        CyclopediaFragment doctors = (CyclopediaFragment) fragments[TAB_DOCTOR];
        new LoadDataPresenter(new LoadDataContract.View() {
            @Override
            public <T> void showView(T object) {
                if (doctors.getView() != null) {
                    doctors.onRefresh();
                }
            }

            @Override
            public void showError(int code, String msg) {
                Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void finishedLoad() {
            }
        }).getData(url, null, BaseBean.class);
    }

    /**
     * The doctors tab and the home tab ask for the camera from here, with the same code; once it
     * is granted, the scanner is opened (the doctors tab may not have been shown yet).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CyclopediaFragment.CAMERA_OK && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /**
     * The home tab's "scan code" button: scans a doctor's QR code to link the patient to that
     * doctor. The scan and its result go the way of the doctors tab's scan (same request codes,
     * handled by this activity), after the camera permission is granted.
     */
    public void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CyclopediaFragment.CAMERA_OK);
        } else {
            startActivityForResult(new Intent(this, CaptureActivity.class), CyclopediaFragment.REQUEST_CODE);
        }
    }

    /**
     * Hands the task chosen in the home tab's banner to the training tab (the caller has switched
     * to it): the training tab shows the home tab's patient (the tasks are that patient's) and,
     * when it already holds that patient's body parts, the tab of the task's body part, and
     * reloads.
     */
    public void homeGotoTran(HomeNewTrainBean.ResultDataBean.TaskListBean task) {
        String homePatientId = SPUtils.getString(this, "patientId");
        if (!TextUtils.isEmpty(homePatientId)) {
            patientId = homePatientId;
        }
        if (!(fragments[TAB_TRAIN] instanceof NewTrainFragment)) {
            return;
        }
        NewTrainFragment train = (NewTrainFragment) fragments[TAB_TRAIN];
        // Before its first show the training tab loads the patient by itself.
        if (train.newTrainBinding == null) {
            return;
        }
        TrainBean shown = train.newTrainBinding.getData();
        train.tag = 0;
        if (shown != null) {
            for (int i = 0; i < shown.getResult_data().size(); i++) {
                if (String.valueOf(shown.getResult_data().get(i).getPatientId()).equals(patientId)
                        && task.getBodypart().equals(shown.getResult_data().get(i).getBodypart())) {
                    train.tag = i;
                }
            }
        }
        train.loadData();
    }
}
