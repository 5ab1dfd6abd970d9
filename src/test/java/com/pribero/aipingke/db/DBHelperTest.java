/*
 * One Robolectric test stores three download records in table T. Two of them share vid v1 and two
 * share uu u1, so the test can show that queries and deletes match on both columns together. The
 * v1/u2 row must survive the delete, and a vid full of quotes must match nothing.
 */
package com.pribero.aipingke.db;

import static org.junit.Assert.*;

import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download records the video download dialog writes and the download lists read back by (vid, uu). */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private static final String T = "com_my_le_downloadInfo";

    private static MyLeDownloadInfo info(String vid, String uu, String description) {
        MyLeDownloadInfo i = new MyLeDownloadInfo();
        i.setVid(vid);
        i.setUu(uu);
        i.setDescription(description);
        return i;
    }

    @Test
    public void insertQueryAndDeleteByVideo() {
        DBHelper<MyLeDownloadInfo> db = new DBHelper<MyLeDownloadInfo>(RuntimeEnvironment.getApplication());
        // insertSelective must return a positive value for a stored row.
        assertTrue(db.insertSelective(info("v1", "u1", "发球教学"), T) > 0);
        db.insertSelective(info("v2", "u1", "接发球"), T);
        db.insertSelective(info("v1", "u2", "别的账号"), T);

        List<MyLeDownloadInfo> got = db.getMyDownloadData(MyLeDownloadInfo.class, "v1", "u1", T);
        assertEquals(1, got.size());
        assertEquals("发球教学", got.get(0).getDescription());
        // A field not set at insert comes back null.
        assertNull(got.get(0).getImage());
        // If this vid were pasted into the SQL text it would match every row, so an empty result
        // shows it is compared as one literal value.
        assertTrue(db.getMyDownloadData(MyLeDownloadInfo.class, "v1' OR '1'='1", "u1", T).isEmpty());

        // Exactly one row, the v1/u1 one, must be removed.
        assertEquals(1, db.deleteMyLeDownload(T, "v1", "u1"));
        assertTrue(db.getMyDownloadData(MyLeDownloadInfo.class, "v1", "u1", T).isEmpty());
        assertEquals(1, db.getMyDownloadData(MyLeDownloadInfo.class, "v1", "u2", T).size());
    }
}
