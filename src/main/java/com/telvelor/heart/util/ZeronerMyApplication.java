/*
 * Starts the app: onCreate stores this object for getInstance, registers framework commands with
 * the Facade, triggers the database check and starts the time and weather services. It also lazily
 * holds shared objects. The FinalDb on Sport.db and the Session, read from SharedPrefs and written
 * back by saveSession, are each created on first use under the object's lock, so concurrent first
 * calls make only one. DeviceState and AppState are holders whose volatile fields make one
 * thread's writes visible to others.
 */
package com.telvelor.heart.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.telvelor.heart.command.DatabaseCheckCmd;
import com.telvelor.heart.command.UpdateIwownCmd;
import com.telvelor.heart.command.UpdateUserInfoCmd;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.receiver.SmsContentObserver;
import com.telvelor.heart.service.BleService;
import com.telvelor.heart.service.ProjectPublicCmd;
import com.telvelor.heart.service.TimeService;
import com.telvelor.heart.service.WeatherService;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.controller.database.FinalDb;
import org.belveto.framework.controller.util.imp.FrameworkApplication;
import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * The application: the session, the bracelet's connection state, test mode and the database
 * (Sport.db), which it checks once at start.
 */
public class ZeronerMyApplication extends FrameworkApplication {
    private static ZeronerMyApplication instance;

    /** Whether the bracelet is connected; kept by the app. */
    public static class DeviceState {
        private volatile boolean connect;

        public boolean isConnect() {
            return connect;
        }

        public void setConnect(boolean connect) {
            this.connect = connect;
        }
    }

    /** What the band last asked of the phone. */
    public static class AppState {
        private volatile boolean findPhone;
        private volatile boolean selfOpenCamera;

        public void setFindPhone(boolean findPhone) {
            this.findPhone = findPhone;
        }

        public void setSelfOpenCamera(boolean selfOpenCamera) {
            this.selfOpenCamera = selfOpenCamera;
        }
    }

    private final DeviceState deviceState = new DeviceState();
    private final AppState appState = new AppState();
    private Session session;
    private FinalDb db;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, so the commands and services set up below can reach the app
        // through getInstance. Before onCreate, getInstance returns null.
        instance = this;
        Facede.getInstance().registerCommand(null, "CMD_CHECK_DATABASE", new DatabaseCheckCmd());
        // The database check is registered and then triggered at once, before the other commands
        // and services are set up.
        Facede.getInstance().sendNotification(new Notification("CMD_CHECK_DATABASE", "", null));
        // The bracelet link: the SDK callback, the device command and the reconnect ticks.
        new BleService(this);
        // StringUtils.sendNotification sends its band alerts under this command name.
        Facede.getInstance().registerCommand(null, "CMD_PROJECT_PUBLIC", new ProjectPublicCmd(this));
        startService(new Intent(this, TimeService.class));
        // SMS alerts for the band; the SMS store can be read only with READ_SMS.
        if (checkPermission(Manifest.permission.READ_SMS, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                    new SmsContentObserver(this, new Handler(Looper.getMainLooper())));
        }
        Facede.getInstance().registerCommand(null, "CMD_UPDATE_IWOWN", new UpdateIwownCmd());
        Facede.getInstance().registerCommand(null, "CMD_UPDATE_USER_INFO", new UpdateUserInfoCmd());
        startService(new Intent(this, WeatherService.class));
    }

    /**
     * Opened on first call rather than in onCreate.
     */
    public synchronized FinalDb getDb() {
        if (db == null) {
            db = FinalDb.create(this, "Sport.db");
        }
        return db;
    }

    public static ZeronerMyApplication getInstance() {
        return instance;
    }

    /** The session stored under PARAM_SESSION, or a new one. */
    public synchronized Session getSession() {
        // The stored session is null both when none was saved and when it can't be read back. A
        // new Session is then kept only in memory until saveSession stores it.
        if (session == null) {
            session = (Session) SharedPrefs.getObject(this, "PARAM_SESSION");
            if (session == null) {
                session = new Session();
            }
        }
        return session;
    }

    public AppState getAppState() {
        return appState;
    }

    /**
     * The in-memory session is replaced even if serializing fails, since putObject only prints
     * such errors.
     */
    public synchronized void saveSession(Session session) {
        this.session = session;
        SharedPrefs.putObject(this, "PARAM_SESSION", session);
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    public boolean isBluetoothEnabled() {
        // Devices without Bluetooth have no default adapter, which reads as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isTestMode() {
        // Stored in the global preferences, not per bracelet, and off until set.
        return SharedPrefs.getBoolean(this, "test_mode", false);
    }

    public void setTestMode(boolean testMode) {
        SharedPrefs.putBoolean(this, "test_mode", testMode);
    }
}
