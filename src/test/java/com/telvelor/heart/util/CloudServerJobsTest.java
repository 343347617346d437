/*
 * Tests the app's server jobs against a CloudServer on port 5001: fetching the uid through the
 * weather service, checking and downloading firmware into the dfu disk cache, uploading records,
 * replying to update commands on the bus, and carrying weather from a phone location to the band.
 * Before each test WeatherCacheManager.instance is reset and server_host points at a new server,
 * which @After stops. Work finishes off the main thread and posts back through the main looper, so
 * the tests alternate real sleeps with looper idling. Some tests point server_host at raw sockets
 * that send part of a response, then break off or stall.
 */
package com.telvelor.heart.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3HeartRateModel;
import com.telvelor.heart.model.TbV3SleepModel;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.service.WeatherService;
import com.iwown.android_iwown_ble.bluetooth.StandInBand;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CloudServerJobsTest {
    ZeronerMyApplication app;
    CloudServer server;

    @Before
    public void startServer() throws Exception {
        app = ZeronerMyApplication.getInstance();
        // Clears the cached weather singleton, so a test does not reuse the state of a previous
        // test.
        WeatherCacheManager.instance = null;
        server = new CloudServer(5001);
        SharedPrefs.putString(app, "server_host", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Unlike until in FirmwareUpdateTest, this one returns after 500 tries without asserting, so
     * each caller follows it with its own assertion.
     */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The service the app started, created and started as the system would. */
    void startWeatherService() {
        // Walks the started-service queue up to the weather service's intent, which assumes the
        // app started that service. A null intent ends the loop with an exception.
        Intent started = shadowOf(app).getNextStartedService();
        while (!WeatherService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The service is created and started by hand, and idling runs what its start posted.
        Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newInstallGetsItsUidAndRetriesLaterWhileTheServerIsDown() throws Exception {
        // With the server down, the uid request fails and the session keeps a uid of 0.
        server.stop();
        startWeatherService();
        Thread.sleep(3000); // past the 3 s between two tries
        assertEquals(0, app.getSession().getUid());

        // A new server on the same port, with the host set again; 30 minutes of looper time bring
        // the next try forward.
        server = new CloudServer(5001);
        SharedPrefs.putString(app, "server_host", server.url());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // The server hands out uid 5001 here. It is checked in the live session and also in the
        // saved PARAM_SESSION object.
        until(() -> app.getSession().getUid() == 5001);

        assertEquals(5001, app.getSession().getUid());
        assertEquals(5001, ((Session) SharedPrefs.getObject(app, "PARAM_SESSION")).getUid());
    }

    static BluetoothDeviceModel band(String model, String version) {
        // Sets only the model and the version, the two fields these firmware tests vary.
        BluetoothDeviceModel band = new BluetoothDeviceModel();
        band.setDeviceModel(model);
        band.setDeviceVersion(version);
        return band;
    }

    @Test
    public void newerFirmwareIsDownloadedIntoTheDfuCacheAndTheSameVersionIsNot() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] image = "firmware 1.2.0".getBytes();
        // An I7S2 band at 1.1.9 is offered I72 firmware 1.2.0, the server's model name for it. V6
        // is served 2.0.0, the same version the second band reports.
        server.firmware("I72", "1.2.0", image);
        server.firmware("V6", "2.0.0", "firmware 2.0.0".getBytes());
        final List<Object> done = new ArrayList<>();
        // Collects msg.obj on the main looper, which is how checkFirmwareAsync reports a finished
        // download.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done.add(msg.obj);
            }
        };

        HttpUtil.getInstance().checkFirmwareAsync(band("I7S2", "1.1.9"), handler);
        until(() -> !done.isEmpty());

        // true reports the download as done, and the session records the new version.
        assertEquals(true, done.get(0));
        assertEquals("1.2.0", app.getSession().getFirmware());
        File file = new File(HttpUtil.getInstance().getFirmwarePath(null));
        // The firmware path points into the dfu disk cache, and the file holds the served bytes.
        assertEquals(BitmapUtils.getDiskCacheDir(app, "dfu"), file.getParentFile());
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));

        HttpUtil.getInstance().checkFirmwareAsync(band("V6", "2.0.0"), handler);
        // The same version leads to a check but no download. The test waits for the second check
        // to reach the server, then allows 200 ms for any message to arrive.
        until(() -> server.received("firmware_check").size() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // There is still one message and one file, and the firmware path is unchanged.
        assertEquals(1, done.size());
        assertEquals(1, BitmapUtils.getDiskCacheDir(app, "dfu").list().length);
        assertEquals(file.getPath(), HttpUtil.getInstance().getFirmwarePath(null));
    }

    /** A server whose firmware download sends its first bytes, then breaks off or stalls. */
    static ServerSocket startOfAFile(final boolean breaksOff) throws Exception {
        // Backlog 1 with one accepted client. The request is read once, then a chunked 200 arrives
        // with the single four-byte chunk "firm" and no final zero-size chunk, so the body never
        // completes.
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = socket.accept()) {
                client.getInputStream().read(new byte[4096]);
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nfirm\r\n".getBytes());
                // When breaksOff is false, the thread blocks in a second accept and holds the
                // first connection open until close ends that accept with an exception. When it is
                // true, the try closes the client at once.
                if (!breaksOff) {
                    socket.accept(); // until the test closes it
                }
            } catch (Exception e) {
            }
        }).start();
        return socket;
    }

    final List<Object> downloaded = new ArrayList<>();
    /**
     * Shared by the download tests: every message that downloadFirmware posts lands in downloaded.
     */
    final Handler downloads = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            downloaded.add(msg.obj);
        }
    };

    @Test
    public void aFirmwareDownloadThatBreaksOffIsNotReportedDoneAndLeavesNoFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServerSocket broken = startOfAFile(true);
        // The host preference names the broken socket, while the path passed keeps the real
        // server's url.
        SharedPrefs.putString(app, "server_host", "http://127.0.0.1:" + broken.getLocalPort());

        // Called on the test thread, so it returns only after the connection has broken off.
        HttpUtil.downloadFirmware(server.url() + "/firmware/I72/1.2.0/I72.bin", downloads);
        shadowOf(Looper.getMainLooper()).idle();
        broken.close();

        // There is no done message and no partial file left in the dfu cache.
        assertTrue(downloaded.isEmpty());
        assertEquals(0, BitmapUtils.getDiskCacheDir(app, "dfu").list().length);
    }

    @Test
    public void aDownloadCutShortByTheAppEndingIsFetchedWholeByTheNextCheck() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final String path = server.url() + "/firmware/I72/1.2.0/I72.bin";
        ServerSocket stalled = startOfAFile(false);
        SharedPrefs.putString(app, "server_host", "http://127.0.0.1:" + stalled.getLocalPort());
        // Runs on its own thread because against the stalling socket the call does not return; the
        // 500 ms let it write the first bytes.
        new Thread(() -> HttpUtil.downloadFirmware(path, downloads)).start();
        Thread.sleep(500);

        byte[] image = "firmware 1.2.0".getBytes();
        server.firmware("I72", "1.2.0", image);
        SharedPrefs.putString(app, "server_host", server.url());
        // The second call goes to the real server and must fetch the whole file, even though the
        // first call left a partial file of the same name.
        HttpUtil.downloadFirmware(path, downloads);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the second call reports done, and only once, because the stalled call never
        // returns.
        assertEquals(Arrays.asList((Object) true), downloaded);
        // toShortFileName gives the cached file's name for the path.
        File file = new File(BitmapUtils.getDiskCacheDir(app, "dfu"), HttpUtil.toShortFileName(path));
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        stalled.close();
    }

    /** The main frame's download held open after its first bytes while the bracelet tab's completes. */
    @Test
    public void twoDownloadsOfOneFirmwareAtOnceBothLeaveTheWholeFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final String path = server.url() + "/firmware/I72/1.2.0/I72.bin";
        final byte[] image = "firmware 1.2.0".getBytes();
        server.firmware("I72", "1.2.0", image);
        final CountDownLatch rest = new CountDownLatch(1);
        final ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = held.accept()) {
                client.getInputStream().read(new byte[4096]);
                // The held server sends the full Content-Length and the first four bytes, then
                // waits on the latch before sending the rest, which keeps the first download open
                // midway.
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + image.length + "\r\n\r\nfirm").getBytes());
                rest.await();
                client.getOutputStream().write(image, 4, image.length - 4);
            } catch (Exception e) {
            }
        }).start();
        SharedPrefs.putString(app, "server_host", "http://127.0.0.1:" + held.getLocalPort());
        Thread first = new Thread(() -> HttpUtil.downloadFirmware(path, downloads));
        first.start();
        final File dfu = BitmapUtils.getDiskCacheDir(app, "dfu");
        // Waits until the first download has left a four-byte file in the dfu cache.
        until(() -> dfu.listFiles() != null && dfu.listFiles().length == 1 && dfu.listFiles()[0].length() == 4);

        SharedPrefs.putString(app, "server_host", server.url());
        File file = new File(dfu, HttpUtil.toShortFileName(path));
        // downloadFile writes the whole image to that same file while the first download still
        // holds it open.
        HttpUtil.downloadFile(path, file.getPath());
        // Releasing the latch lets the first download finish, join waits for it, and idle delivers
        // its message.
        rest.countDown();
        first.join();
        shadowOf(Looper.getMainLooper()).idle();
        held.close();

        // One done message, from downloadFirmware alone, and the cache holds a single file with
        // the whole image.
        assertEquals(Arrays.asList((Object) true), downloaded);
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        assertEquals(1, dfu.list().length);
    }

    JSONObject sent(String method) throws Exception {
        // The server records requests by method name, and content is the JSON text of the first
        // request.
        return new JSONObject(server.received(method).get(0).get("content"));
    }

    @Test
    public void eachUploadSendsItsRecordsFields() throws Exception {
        Session session = app.getSession();
        // The session's device name must reach each upload as device_name.
        session.setBluetoothDeviceName("Band 7");
        app.saveSession(session);
        TbV3SportTotalModel day = new TbV3SportTotalModel();
        day.setBluetoothDeviceId("D1");
        day.setDate(20240307L);
        day.setSportType(1);
        day.setSportSteps(8000);
        day.setSportCalories(300);
        day.setSportDistances(6.5);
        day.setCount(4);

        // Heart rate from 600 to 660 is sent as time 600 and period 60.
        HttpUtil.uploadHeartRate(new TbV3HeartRateModel(2, "D1", "7", 600, 660, 42f, 1, 2, 3, 4, 5,
                1f, 2f, 3f, 4f, 5f, 90, 100, 110, 120, 130, 10, 2024, 3, 7, 20240307L));
        // Sleep from 1380 to 1860 is sent as time 1380 and period 480.
        HttpUtil.uploadSleep(new TbV3SleepModel("7", 3, "D1", 4, "band", 2024, 3, 7, 10, 1380, 1860, "0", "", 20240307L));
        // Sport from 480 to 510 is sent with period 30. Activity, distance and steps come out of
        // the JSON detail string as 25, 2.5 and 3000.
        HttpUtil.uploadSport(new TbV3SportModel("7", 7, "D1", "band", 55f, 80f, 2024, 3, 7, 10, 480, 510,
                "{\"activity\":25,\"distance\":2.5,\"step\":3000}", "0", "", 20240307L));
        HttpUtil.uploadSportDay(day);
        // The four uploads finish off the test thread, so the test waits until all four have
        // reached the server.
        until(() -> server.received("upload_heart_rate").size() + server.received("upload_sleep").size()
                + server.received("upload_sport").size() + server.received("upload_sport_day").size() == 4);

        JSONObject heart = sent("upload_heart_rate");
        // imei carries the app's device id from DeviceIdProvider.
        assertEquals(DeviceIdProvider.getInstance().getDeviceId(app), heart.getString("imei"));
        assertEquals("D1", heart.getString("device"));
        assertEquals("Band 7", heart.getString("device_name"));
        assertEquals("600 60 2 42.0", heart.getString("time") + " " + heart.getString("period") + " "
                + heart.getString("hr_type") + " " + heart.getString("energy"));
        assertEquals("3.0 3.0 110.0 2.0", heart.getString("r_time") + " " + heart.getString("r_energy") + " "
                + heart.getString("r_hr") + " " + heart.getString("r_type"));
        JSONObject sleep = sent("upload_sleep");
        assertEquals("D1 1380 480 3 4", sleep.getString("device") + " " + sleep.getString("time") + " "
                + sleep.getString("period") + " " + sleep.getString("sleep_type") + " " + sleep.getString("activity"));
        JSONObject sport = sent("upload_sport");
        assertEquals("480 30 7 55.0 25 2.5 3000", sport.getString("time") + " " + sport.getString("period") + " "
                + sport.getString("sport_type") + " " + sport.getString("calorie") + " " + sport.getString("activity")
                + " " + sport.getString("distance") + " " + sport.getString("steps"));
        JSONObject daily = sent("upload_sport_day");
        // The day's fields are sent as they were set; the integer calories of 300 arrive as 300.0.
        assertEquals("20240307 1 8000 6.5 300.0 4", daily.getString("date") + " " + daily.getString("type") + " "
                + daily.getString("steps") + " " + daily.getString("distance") + " " + daily.getString("calorie")
                + " " + daily.getString("count"));
    }

    @Test
    public void updateCommandsAnswerSuccessOnCodeZeroAndTheServersReasonOtherwise() throws Exception {
        // The server refuses update_user_info with this reason and answers update_iwown normally.
        server.refuse("update_user_info", "nickname taken");
        final List<INotification> replies = new ArrayList<>();
        Facede.getInstance().registerMediator("profile", new Facede.Mediator() {
            @Override
            public String[] listNotificationInterests() {
                return new String[]{"RES_UPDATE_IWOWN", "RES_UPDATE_USER_INFO"};
            }

            @Override
            public void handNotification(INotification notification) {
                replies.add(notification);
            }
        });

        Facede.getInstance().sendNotification(new Notification("CMD_UPDATE_IWOWN", "profile",
                new JSONObject().put("method", "update_iwown").put("content", new JSONObject().put("height", 180))));
        // Each command waits for its reply before the next is sent, so replies keeps their order.
        until(() -> replies.size() == 1);
        Facede.getInstance().sendNotification(new Notification("CMD_UPDATE_USER_INFO", "profile",
                new JSONObject().put("method", "update_user_info").put("content", new JSONObject().put("name", "Ann"))));
        until(() -> replies.size() == 2);
        // The mediator is removed before the asserts, so a failed assertion cannot leave it on the
        // bus for later tests.
        Facede.getInstance().removeMediator("profile");

        assertEquals("RES_UPDATE_IWOWN", replies.get(0).getName());
        assertEquals(true, ((Map<?, ?>) replies.get(0).getObj()).get("SUCCESS"));
        // The content sent is the inner JSON object as text.
        assertEquals("{\"height\":180}", server.received("update_iwown").get(0).get("content"));
        assertEquals("RES_UPDATE_USER_INFO", replies.get(1).getName());
        // The refused command gets SUCCESS false and the server's reason under STATUS.
        assertEquals(false, ((Map<?, ?>) replies.get(1).getObj()).get("SUCCESS"));
        assertEquals("nickname taken", ((Map<?, ?>) replies.get(1).getObj()).get("STATUS"));
    }

    /** A band connected through the app's own device command. */
    StandInBand connectedBand() {
        // Connects through the same bus command as connectBand in FirmwareUpdateTest, but without
        // saving the address in the session.
        StandInBand band = new StandInBand(app, "B1", "C0:11:22:33:44:66");
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_id", "C0:11:22:33:44:66");
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048597, params));
        // The main looper is idled before the connection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getDeviceState().isConnect());
        return band;
    }

    /**
     * Longitude comes first in the parameter list, before latitude; the fix is stamped with the
     * current time.
     */
    static Location at(double lon, double lat) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void thePhonesLocationGivesTheCityAndItsForecastReachesTheBand() throws Exception {
        StandInBand band = connectedBand();
        // The fix at 11.1, 48.2 lies nearer Southtown at 11.0, 48.0 than Northtown at 10.0, 50.0,
        // and C200 is the expected city.
        server.city(10.0, 50.0, "Northtown", "C100");
        server.city(11.0, 48.0, "Southtown", "C200");
        server.forecast("C200", 305, 12, 21);
        // Permission is granted before the service starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startWeatherService();

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(11.1, 48.2));
        // Waits until the band has received data under type 0x2A.
        until(() -> band.received(0x2A) != null);

        assertEquals("C200", app.getSession().getCityId());
        // unit type 0, 16 degrees (the mean of 12 and 21), pm 0 in two bytes, weather code 3 (rain, 305)
        assertArrayEquals(new byte[]{0, 16, 0, 0, '3'}, band.received(0x2A));
    }

    @Test
    public void withoutLocationOrNetworkTheBandIsLeftAlone() throws Exception {
        StandInBand band = connectedBand();
        server.city(11.0, 48.0, "Southtown", "C200");
        server.forecast("C200", 305, 12, 21);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location is disabled while the service starts and the first fix arrives.
        shadowOf(locations).setLocationEnabled(false);
        startWeatherService();
        shadowOf(locations).simulateLocation(at(11.1, 48.2));

        shadowOf(locations).setLocationEnabled(true);
        // Location is turned back on and the network removed, and 30 minutes of looper time leave
        // two location listeners registered.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(2, shadowOf(locations).getLocationUpdateListeners().size());
        shadowOf(locations).simulateLocation(at(11.1, 48.2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // After a fix with no network, the listeners are removed and neither a city nor weather
        // follows.
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
        assertNull(app.getSession().getCityId());
        assertNull(band.received(0x2A));
    }

    @Test
    public void withoutPermissionNoFixIsAskedAndWithItTheLastKnownFixGivesTheCity() throws Exception {
        server.city(11.0, 48.0, "Southtown", "C200");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A last known GPS fix exists, but without permission the service asks for no location
        // updates.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(11.1, 48.2));
        startWeatherService();
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, 30 minutes of looper time bring the next attempt, which takes the city
        // C200 from the last known fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        until(() -> "C200".equals(app.getSession().getCityId()));
        assertEquals("C200", app.getSession().getCityId());
    }
}
