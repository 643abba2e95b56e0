/*
 * Runs form article 4001 from dispatch to stored submission. DetailsDispatcher turns the
 * "collection" item into a FlexibleFormActivity intent. The test waits for the six form views
 * built from server data and submits twice with fields missing, checking each refusal toast. It
 * then fills the rest, returns a real PNG as the gallery result and submits again. It polls the
 * server's "form" records for this run's submission and compares its uploaded bytes with the file
 * the app wrote to its cache.
 */
package com.torrato.www.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.base.App;
import com.torrato.www.entry.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import newsserver.Server;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A form article (4001 in the example data) opened as a news item of type "collection" opens it:
 * loaded, refused while a required field or the required picture is missing, then filled, a
 * picture picked and submitted, and kept with the picture by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlexibleFormActivityTest {

    @Test
    public void formIsFilledSubmittedAndKept() throws Exception {
        // The returned server is kept so its recorded submissions can be read at the end.
        final Server server = TestServer.start();
        // The id "1|4001" with type "collection" is what routes this item to FlexibleFormActivity.
        Intent intent = DetailsDispatcher.getDetailIntent(App.getInstance(), "1", "1|4001", "collection",
                "绿道骑行报名", null, false);
        assertEquals(FlexibleFormActivity.class.getName(), intent.getComponent().getClassName());
        FlexibleFormActivity form = Robolectric.buildActivity(FlexibleFormActivity.class, intent).setup().get();
        final ViewGroup fields = (ViewGroup) form.findViewById(R.id.top_banner);
        // The six children are used below as follows: 0 the first label, 1 and 3 the text inputs,
        // 4 the picture grid and 5 the submit view.
        waitFor(() -> fields.getChildCount() == 6);
        assertEquals("绿道骑行报名", ((TextView) form.findViewById(R.id.find_password_succeed_tips)).getText().toString());
        assertEquals("姓名 *", ((TextView) fields.getChildAt(0)).getText().toString());
        View submit = fields.getChildAt(5);

        // The server keeps every submission, so a nanoTime suffix lets the final poll find this
        // run's record.
        final String name = "李雷" + System.nanoTime();
        ((EditText) fields.getChildAt(1)).setText(name);
        submit.performClick();
        // Validation stops at the first missing required field, here the phone, and the form stays
        // open.
        assertEquals("请填写手机", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) fields.getChildAt(3)).setText("13800000001");
        submit.performClick();
        // With both text fields filled, the missing required picture is the next refusal.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        // The "+" cell opens the gallery; the picked picture comes back as its result.
        ((GridView) fields.getChildAt(4)).performItemClick(null, 0, 0);
        // A real 8×8 PNG is written so the upload reads an actual file from disk.
        File picture = new File(form.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Photo photo = new Photo();
        photo.setPath(picture.getPath());
        ArrayList<Photo> picked = new ArrayList<Photo>();
        picked.add(photo);
        // The gallery intent started by the "+" click is answered with RESULT_OK and a one-photo
        // list under "selected_photo".
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selected_photo", picked));
        submit.performClick();
        // The form finishes as soon as the valid submit is accepted; the upload is checked
        // afterwards by polling.
        assertTrue(form.isFinishing());
        Map<String, Object>[] kept = new Map[1];
        // Records are matched on the name inside their serialized items; the array holder lets the
        // lambda keep the match.
        waitFor(() -> (kept[0] = server.rec("form").stream().filter(f -> String.valueOf(f.get("items")).contains(name))
                .findFirst().orElse(null)) != null);
        assertEquals("4001", kept[0].get("id"));
        assertTrue(String.valueOf(kept[0].get("items")).contains("\"value\":\"13800000001\""));
        // The first file in the cache's upload directory is compared byte for byte with what the
        // server received as "uploadfile".
        File uploaded = new File(form.getCacheDir(), "upload").listFiles()[0];
        assertArrayEquals(Files.readAllBytes(uploaded.toPath()), ((Map<String, byte[]>) kept[0].get("_files")).get("uploadfile"));
    }
}
