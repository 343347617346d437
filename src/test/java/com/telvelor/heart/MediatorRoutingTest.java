/*
 * Checks how notifications are routed between screens that share command names. Each Screen
 * activity registers a CMD_ECHO command whose result comes back as RES_ECHO, addressed by the
 * screen's mediatorName, and it records every notification it is handed together with the thread
 * that delivered it. The first test sends CMD_ECHO from one of two screens and expects the answer
 * only there, on the main looper's thread. The second sends a public event through the Facede
 * singleton and expects it at a live screen but not at a destroyed one.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.activity.common.IWOWNBaseAct;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MediatorRoutingTest {

    /** A screen that registers its own answering command under a shared name. */
    public static class Screen extends IWOWNBaseAct {
        /**
         * Filled by handNotification, in the order of delivery.
         */
        final List<INotification> received = new ArrayList<INotification>();
        /**
         * Parallel to received: entry i is the thread that delivered notification i.
         */
        final List<Thread> threads = new ArrayList<Thread>();
        /**
         * Prefix for the echo. Each test sets it so that it can tell which screen's command
         * produced an answer.
         */
        String answer = "";

        @Override
        public void initView(View view, Bundle savedInstanceState) {
        }

        @Override
        public void registNotifications() {
            // Every Screen instance registers under the same name, CMD_ECHO, so the tests show
            // whether a send reaches only the sender's own command.
            registNotification("CMD_ECHO", new ComplexCmd() {
                @Override
                public void excute(final INotification n) {
                    // The lambda's result is answer plus the notification's payload: for screen a
                    // with answer a: and payload x, it yields a:x, which is handed to
                    // handleCompleted.
                    doRunNewThread(n, obj -> answer + ((INotification) obj).getObj());
                }

                @Override
                public void handleCompleted(Object result) {
                    // The reply is addressed with mediatorName, and the first test shows it
                    // reaching only the screen that sent CMD_ECHO.
                    addComplexResult(new Notification("RES_ECHO", mediatorName, result));
                }
            });
        }

        @Override
        public String[] listNotificationInterests() {
            // A screen is handed only notifications named here: the echo reply and the public
            // event of the second test.
            return new String[]{"RES_ECHO", "RES_PROJECT_PUBLIC"};
        }

        @Override
        public void handNotification(INotification notification) {
            received.add(notification);
            threads.add(Thread.currentThread());
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each time so
     * that results posted to it are delivered. It returns without failing if the size is never
     * reached, leaving the asserts to report it.
     */
    static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void commandAnswersOnlyItsOwnMediatorOnTheMainThread() throws Exception {
        Screen a = Robolectric.buildActivity(Screen.class).setup().get();
        Screen b = Robolectric.buildActivity(Screen.class).setup().get();
        a.answer = "a:";
        b.answer = "b:";

        a.sendNotification(new Notification("CMD_ECHO", a.mediatorName, "x"));
        waitFor(a.received, 1);
        // Waits a little past the first delivery so that a stray second answer, or one meant for
        // b, would have time to show up.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, a.received.size());
        assertEquals("a:x", a.received.get(0).getObj());
        // The work may run elsewhere, but delivery must happen on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), a.threads.get(0));
        assertTrue(b.received.isEmpty());
    }

    @Test
    public void publicEventReachesEveryLiveScreenAndNoDestroyedOne() {
        Screen a = Robolectric.buildActivity(Screen.class).setup().get();
        ActivityController<Screen> gone = Robolectric.buildActivity(Screen.class).setup();
        // Takes the second screen through its full teardown, so any registration it made should be
        // gone before the event is sent.
        gone.pause().stop().destroy();

        // An empty mediator name sends the event to every screen interested in RES_PROJECT_PUBLIC.
        // The type and payload are only checked as passed through.
        Facede.getInstance().sendNotification(new Notification("RES_PROJECT_PUBLIC", "", 1048598, "20261212"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, a.received.size());
        assertEquals(1048598, a.received.get(0).getType());
        // The destroyed screen's list stays empty even though its object is still reachable.
        assertTrue(gone.get().received.isEmpty());
    }
}
