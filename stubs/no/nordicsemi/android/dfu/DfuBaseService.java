// Stand-in for the Nordic DFU library's service (its package is served only with dependencies this
// registry lacks, and it broadcasts through another LocalBroadcastManager than the app listens on).
// There is no radio here: it reads the extras the app sends, reads the firmware file in packets as
// an upload would, and reports the phases, the percentage and errors through the support
// LocalBroadcastManager the app registers.
package no.nordicsemi.android.dfu;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DfuBaseService extends Service {
    private static final String EXTRA = "no.nordicsemi.android.dfu.extra.";
    private static final String BROADCAST = "no.nordicsemi.android.dfu.broadcast.";
    /** Phases sent as progress; any other progress value is a percentage. */
    private static final int CONNECTING = -1, STARTING = -2, COMPLETED = -6, ABORTED = -7;
    /** Errors are sent with this bit set; no.nordicsemi.android.error.GattError.parse gives their text. */
    static final int ERROR = 0x1000, FILE_NOT_FOUND = ERROR | 1, FILE_ERROR = ERROR | 2, INVALID_ADDRESS = ERROR | 3;
    private static final int PACKET = 20;

    private volatile boolean stopped;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Each start gets its own thread, so two starts upload at once, unlike the library's
        // service, which handles its intents one after another.
        new Thread() {
            @Override
            public void run() {
                upload(intent);
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void upload(Intent intent) {
        String address = intent.getStringExtra(EXTRA + "EXTRA_DEVICE_ADDRESS");
        File file = new File(String.valueOf(intent.getStringExtra(EXTRA + "EXTRA_FILE_PATH")));
        progress(CONNECTING);
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            error(INVALID_ADDRESS);
            return;
        }
        if (!file.isFile()) {
            error(FILE_NOT_FOUND);
            return;
        }
        progress(STARTING);
        long size = Math.max(file.length(), 1);
        long sent = 0;
        int percent = -1;
        byte[] packet = new byte[PACKET];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(packet)) > 0; ) {
                if (stopped) {
                    progress(ABORTED);
                    return;
                }
                sent += n;
                if (sent * 100 / size != percent) {
                    percent = (int) (sent * 100 / size);
                    progress(percent);
                }
            }
        } catch (IOException e) {
            error(FILE_ERROR);
            return;
        }
        progress(COMPLETED);
    }

    private void progress(int value) {
        send(BROADCAST + "BROADCAST_PROGRESS", value);
    }

    private void error(int code) {
        send(BROADCAST + "BROADCAST_ERROR", code);
    }

    private void send(String action, int data) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action).putExtra(EXTRA + "EXTRA_DATA", data));
    }
}
