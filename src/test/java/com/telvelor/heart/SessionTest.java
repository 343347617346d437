package com.telvelor.heart;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void sessionSurvivesARestart() throws Exception {
        ZeronerMyApplication app = ZeronerMyApplication.getInstance();
        Session session = app.getSession();
        session.setBluetoothDeviceId("AA:BB");
        session.setUid(42);
        app.saveSession(session);

        ZeronerMyApplication restarted = new ZeronerMyApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, app.getBaseContext());
        restarted.onCreate();
        Session read = ZeronerMyApplication.getInstance().getSession();

        assertEquals("AA:BB", read.getBluetoothDeviceId());
        assertEquals(42, read.getUid());
    }
}
