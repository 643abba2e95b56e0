package com.torrato.www.manager;

import android.content.Context;
import android.os.Looper;

import com.torrato.www.activity.R;
import com.torrato.www.entry.ShareEntry;
import com.torrato.www.manager.controlstatistics.dbbeen.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A share records a Share row through the LitePal stand-in; the result the share screen reports
 * (the stand-in's user cancels) is written back to that row.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void shareIsRecordedAndItsResultWrittenToTheRow() {
        Context context = RuntimeEnvironment.getApplication();
        ShareEntry entry = new ShareEntry();
        entry.setId("1001");
        entry.setTitle("两会<br>特别报道");
        entry.setShare_url("http://m.news.example/1001.html");

        // Copying the link first does not use up the one share record of this screen.
        ShareManager manager = new ShareManager(context);
        manager.doShare(ShareManager.COPY_URL, entry, true);
        manager.doShare(ShareManager.PLATFORM_WECHAT, entry, true);
        shadowOf(Looper.getMainLooper()).idle();

        List<Share> rows = DataSupport.where("endtime = ?", ShareManager.SHARE_TIME).find(Share.class);
        assertEquals(1, rows.size());
        assertEquals("1001", rows.get(0).getNews_id());
        assertEquals("两会特别报道", rows.get(0).getTitle());
        assertEquals("TENCENT.WX", rows.get(0).getType());
        // Cancelled with ShareSDK's share action (2), replacing the "1" written when it began.
        assertEquals("2", rows.get(0).getState());
        assertEquals("2", ShareManager.SHARE_STATE);
        assertEquals(context.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }
}
