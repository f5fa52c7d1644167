/*
 * Robolectric tests for shared rules. Course study records stay listed as pending until marked
 * uploaded and can be deleted as a list. Live records are fetched by room number. The Constants
 * expiry and date helpers read timestamps as seconds. The stored user falls back to a uid 0 guest.
 */
package com.ixneren.dxkt.base;

import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.database.CourseStudyRecordDBHlper;
import com.ixneren.dxkt.component.database.LiveStudyRecordDBHlper;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveStudyRecordBean;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Before
    public void setUp() {
        // The exact counts asserted below, such as a single pending row, assume the record tables
        // hold no rows from earlier tests.
        Ui.resetDbHelpers();
    }

    @Test
    public void studyRecordsNotYetUploadedAreListedThenDeleted() {
        CourseStudyRecordDBHlper courses = CourseStudyRecordDBHlper.getIntance();
        CourseStudyRecordBean pending = new CourseStudyRecordBean();
        pending.setKid(7);
        pending.setStudytime("100");
        CourseStudyRecordBean uploaded = new CourseStudyRecordBean();
        // An already uploaded record is inserted next to the pending one, which shows that
        // getUnUploadList filters on the upload flag rather than returning every row.
        uploaded.setIsupload(true);
        courses.insertRecord(pending);
        courses.insertRecord(uploaded);

        ArrayList<CourseStudyRecordBean> unUploaded = courses.getUnUploadList();
        assertEquals(1, unUploaded.size());
        assertEquals(7, unUploaded.get(0).getKid());
        // deleteList removes only the rows it is given: afterwards nothing is pending, but the
        // uploaded row remains, so listAll returns 1.
        assertTrue(courses.deleteList(unUploaded));
        assertEquals(0, courses.getUnUploadList().size());
        assertEquals(1, courses.listAll().size());

        LiveStudyRecordDBHlper lives = LiveStudyRecordDBHlper.getIntance();
        LiveStudyRecordBean live = new LiveStudyRecordBean();
        live.setNumber("room1");
        live.setStudytime("30");
        lives.insert(live);
        // The live record is read back by its number, with the studytime 30 it was stored with,
        // and a new live record counts as not yet uploaded.
        assertEquals("30", lives.getBean("room1").getStudytime());
        assertEquals(1, lives.getUnUploadList().size());
    }

    @Test
    public void expiryAndDateRules() {
        // Timestamps here are in seconds; the check that now + 3600 is not yet expired holds only
        // if the helpers read them as seconds.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Constants.isExpireNew(String.valueOf(now - 60)));
        assertFalse(Constants.isExpireNew(String.valueOf(now + 3600)));
        // "0" is special-cased by isExpireNew as no expiry, rather than being read as an instant
        // long past.
        assertFalse("0 means no expiry", Constants.isExpireNew("0"));
        // isExpire counts the current day as expired, so a timestamp equal to now already returns
        // true, while one three days ahead returns false.
        assertTrue("expires on the day itself", Constants.isExpire(String.valueOf(now)));
        assertFalse(Constants.isExpire(String.valueOf(now + 3 * 86400)));
        // compare_date returns 1 when the first date is earlier than the second, here the first of
        // May against the second.
        assertEquals(1, Constants.compare_date("2018-05-01", "2018-05-02"));
    }

    @Test
    public void userIsKeptAndGuestIsUidZero() {
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        // With no user stored, getUser still returns an object, with uid 0 and uid string "0",
        // rather than null.
        assertEquals(0, prefs.getUser().getUid());
        assertEquals("0", prefs.getUser().getUidString());
        User user = new User();
        user.setUid(1001);
        user.setToken("t");
        prefs.setUser(user);
        assertEquals("1001", prefs.getUser().getUidString());
        assertEquals("t", prefs.getUser().getToken());
        // Storing null clears the saved user, which brings back the uid 0 guest.
        prefs.setUser(null);
        assertEquals(0, prefs.getUser().getUid());
    }
}
