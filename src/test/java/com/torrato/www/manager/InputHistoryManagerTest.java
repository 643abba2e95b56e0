/*
 * Feeds six keywords through the shared InputHistoryManager, then reads them back through a fresh
 * instance. The check therefore covers what reached the file, not just the list held in memory.
 */
package com.torrato.www.manager;

import com.torrato.www.entry.KeyEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The search history, kept in a file: newest first, one entry per keyword, four at most.
 */
@RunWith(RobolectricTestRunner.class)
public class InputHistoryManagerTest {

    /**
     * Keeps the order of the entries, so the comparison below checks order as well as content.
     */
    private static List<String> keywords(List<KeyEntry> entries) {
        List<String> words = new ArrayList<String>();
        for (KeyEntry entry : entries) {
            words.add(entry.getKeyword());
        }
        return words;
    }

    @Test
    public void historyIsKeptInItsFileNewestFirst() {
        // Trace: the second 两会 moves to the front instead of adding a copy, giving 绿道, 地铁, 高考, 两会,
        // 天气 newest first, and the cap of four drops 天气.
        for (String word : new String[]{"两会", "天气", "两会", "高考", "地铁", "绿道"}) {
            KeyEntry entry = new KeyEntry();
            entry.setKeyword(word);
            InputHistoryManager.getInstance().addSyn(entry);
        }
        // A new manager reads the history back from the file.
        assertEquals(Arrays.asList("绿道", "地铁", "高考", "两会"),
                keywords(new InputHistoryManager().getInputHistory()));
    }
}
