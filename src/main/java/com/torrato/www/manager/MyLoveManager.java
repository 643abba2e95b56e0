/*
 * Holds the user's love record and a list of recommended groups, each loaded from its own file
 * when the single instance is built. Each is written back after init, initRecom or addAll. The
 * record wraps a list of GroupData that getMyLoveList exposes, and addAll appends new items to
 * that inner list before saving. syn writes only the record and synRecom only the recommended
 * list, so refreshing one never rewrites the other's file.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.LoveQuantity;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱心管理类
 *
 */
public class MyLoveManager {
    public static MyLoveManager loveManager;
    private LoveQuantity myLove;
    private List<GroupData> recomLoveList;

    public static MyLoveManager getInstance() {
        if (loveManager == null) {
            loveManager = new MyLoveManager();
        }
        return loveManager;
    }

    public LoveQuantity getMyLove() {
        return myLove;
    }

    public List<GroupData> getMyLoveList() {
        return myLove != null ? myLove.getData() : null;
    }

    public List<GroupData> getRecomLoveList() {
        return recomLoveList;
    }

    public MyLoveManager() {
        setMyLove(getSynLove());
        setLoveRecom(getSynRecom());
    }

    public void clearMyLove() {
        myLove = null;
    }

    /**
     * A null argument gives a new empty LoveQuantity when nothing is held, but clears to null when
     * a record is held, so getMyLove can return null.
     */
    private void setMyLove(LoveQuantity data) {
        if (data == null) {
            if (myLove == null) {
                myLove = new LoveQuantity();
            } else {
                clearMyLove();
            }
        } else {
            myLove = data;
        }
    }

    /**
     * Unlike setMyLove, empty input never drops a held list. A non-empty list stays as it is, and
     * only an empty one is replaced with a new empty list.
     */
    private void setLoveRecom(List<GroupData> data) {
        if (CheckUtils.isEmptyList(data)) {
            if (CheckUtils.isEmptyList(recomLoveList)) {
                recomLoveList = new ArrayList<GroupData>();
            }
        } else {
            recomLoveList = data;
        }
    }

    public void init(LoveQuantity data) {
        setMyLove(data);
        syn();
    }

    public void initRecom(List<GroupData> data) {
        setLoveRecom(data);
        synRecom();
    }

    /**
     * Input without data items is ignored and nothing is written. Otherwise the items go into the
     * held record's list, or the whole record is adopted if none is held. For example, a held
     * record with 10 items plus one with 5 gives 15, and syn then saves it.
     */
    public void addAll(LoveQuantity temps) {
        if (temps != null && !CheckUtils.isEmptyList(temps.getData())) {
            if (myLove == null) {
                myLove = temps;
            } else {
                if (CheckUtils.isEmptyList(myLove.getData())) {
                    myLove.setData(temps.getData());
                } else {
                    myLove.getData().addAll(temps.getData());
                }
            }
            syn();
        }
    }

    public boolean syn() {
        String path = FileUtils.getMyLoveFilePath();
        FileUtils.serializeObject(path, this.myLove);
        return false;
    }

    public boolean synRecom() {
        String path2 = FileUtils.getLoveRecomFilePath();
        FileUtils.serializeObject(path2, this.recomLoveList);
        return false;
    }

    /**
     * No exception is caught here, so a failure from reading or from the cast reaches the caller,
     * including the constructor.
     */
    public LoveQuantity getSynLove() {
        String path = FileUtils.getMyLoveFilePath();
        LoveQuantity temp = (LoveQuantity) FileUtils.unserializeObject(path);

        return temp;
    }

    public List<GroupData> getSynRecom() {
        String path = FileUtils.getLoveRecomFilePath();
        List<GroupData> temp = (List<GroupData>) FileUtils.unserializeObject(path);

        return temp;
    }

    /**
     * Only the love record is cleared and deleted; the recommended list and its file stay.
     */
    public void deleteFile() {
        clearMyLove();
        FileUtils.delFile(FileUtils.getMyLoveFilePath());
    }

}
