/*
 * Robolectric tests of DataPickerAct opened for week days, watching what it publishes on the
 * Facede bus. Before each test a recording command is registered under "CMD_PROJECT_PUBLIC" so
 * that `sent` collects every notification the picker sends, and it is removed after the test. One
 * test ticks two days and saves, then expects a single notification that carries the day list and
 * expects the screen to finish. The other saves with nothing ticked and expects no notification,
 * an open screen and the prompt toast.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.activity.common.DataPickerAct;
import com.telvelor.heart.model.AlarmModel;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.SimpleCmd;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataPickerActTest {
    /**
     * Filled only by the command registered in listen. JUnit 4 makes a new test instance for each
     * test method, so each test starts with an empty list.
     */
    final List<INotification> sent = new ArrayList<INotification>();

    @Before
    public void listen() {
        // The Facede instance is a singleton that outlives each test, so the command is registered
        // per test here and removed in stop. A command left registered would keep adding to a list
        // from an earlier test.
        Facede.getInstance().registerCommand(null, "CMD_PROJECT_PUBLIC", new SimpleCmd() {
            @Override
            public void excute(INotification notification) {
                sent.add(notification);
            }
        });
    }

    @After
    public void stop() {
        Facede.getInstance().removeCommand(null, "CMD_PROJECT_PUBLIC");
    }

    DataPickerAct open() {
        // The WEEK_DAY value under "key" selects the day picker, which the first test checks
        // through its 7 rows and its "Repeat" title.
        Intent intent = new Intent().putExtra("key", DataPickerAct.DataType.WEEK_DAY);
        return Robolectric.buildActivity(DataPickerAct.class, intent).setup().get();
    }

    @Test
    public void tickedDaysAreSentAndThePickerCloses() {
        DataPickerAct act = open();
        ListView list = act.findViewById(R.id.listView);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Repeat", ((TextView) act.findViewById(R.id.title)).getText().toString());

        // Rows 0 and 4 are toggled by position with no view passed. Row 1 is left unticked so the
        // test can check that the body also carries days that were not chosen.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 4, 4);
        act.findViewById(R.id.btnSave).performClick();

        assertEquals(1, sent.size());
        assertEquals(1048609, sent.get(0).getType());
        // Unchecked cast. The body holds the whole day list, so index 1 is present with isCheck
        // false, not left out.
        List<AlarmModel> days = (List<AlarmModel>) sent.get(0).getObj();
        assertTrue(days.get(0).isCheck() && days.get(4).isCheck());
        assertFalse(days.get(1).isCheck());
        assertTrue(act.isFinishing());
    }

    @Test
    public void saveWithNoDayStaysOpenWithItsPrompt() {
        DataPickerAct act = open();
        act.findViewById(R.id.btnSave).performClick();

        assertTrue(sent.isEmpty());
        assertFalse(act.isFinishing());
        // The prompt is compared with the string resource itself, so the check does not depend on
        // the locale's wording.
        assertEquals(act.getString(R.string.datapicker_act_plese_choosen), ShadowToast.getTextOfLatestToast());
    }
}
