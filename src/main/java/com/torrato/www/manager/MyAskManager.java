/*
 * Keeps three lists in memory: the user's asks, their own questions and the questions they follow.
 * Each list is mirrored to its own serialized file through FileUtils. The single instance loads
 * the question and followed lists from disk when first built, while asks only arrive through init
 * or addAll. Each setter turns empty input into a fresh empty list or into null, depending on what
 * was held before, so getters can return null. Setting the followed list also pushes an id-to-true
 * map of it into AskManager, which keeps that manager's follow record in step.
 */
package com.torrato.www.manager;

import android.text.TextUtils;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.entry.Ask;
import com.torrato.www.entry.Question;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyAskManager {
    public static MyAskManager manager;
    private List<Ask> asks;

    // 我的提问
    private List<Question> questionList;

    // 我关注的
    private List<Question> attentionList;

    public static MyAskManager getInstance() {
        if (manager == null) {
            manager = new MyAskManager();
        }
        return manager;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public List<Question> getAttentionList() {
        return attentionList;
    }

    /**
     * Reads both question files before anything else, so building the instance also calls
     * AskManager.getInstance().saveFollow through setMyAttention.
     */
    public MyAskManager() {
        setMyQuestion(getQuestionSyn());
        setMyAttention(getAttentionSyn());
    }

    public void clear() {
        asks = null;
    }

    public void clearQuestionList() {
        questionList = null;
    }
    public void clearAttentionList() {
        attentionList = null;
    }

    /**
     * Empty input gives a new empty list when the held list already counts as empty, but sets the
     * field to null when it held items. Non-empty input is kept by reference, not copied.
     */
    private void setMyAsk(List<Ask> asks) {
        if (CheckUtils.isEmptyList(asks)) {
            if (CheckUtils.isEmptyList(this.asks)) {
                this.asks = new ArrayList<Ask>();
            } else {
                clear();
            }
        } else {
            this.asks = asks;
        }
    }

    /**
     * Same rule as setMyAsk. For example, passing an empty list while three questions are held
     * leaves questionList null.
     */
    public void setMyQuestion(List<Question> asks) {
        if (CheckUtils.isEmptyList(asks)) {
            if (CheckUtils.isEmptyList(this.questionList)) {
                this.questionList = new ArrayList<Question>();
            } else {
                clearQuestionList();
            }
        } else {
            this.questionList = asks;
        }
    }

    public void setMyAttention(List<Question> asks) {
        if (CheckUtils.isEmptyList(asks)) {
            if (CheckUtils.isEmptyList(this.attentionList)) {
                this.attentionList = new ArrayList<Question>();
            } else {
                clearAttentionList();
            }
        } else {
            this.attentionList = asks;
        }

        // 使用关注的列表同时更新关注记录
        AskManager.getInstance().saveFollow(toMap());
    }

    /**
     * Builds the follow record handed to AskManager: one entry per followed question, keyed by
     * AskManager.formateQuestionId of its id and always mapped to true. A null list gives an empty
     * map, and duplicate ids collapse to one key.
     */
    private HashMap<String , Boolean> toMap() {
        HashMap<String , Boolean> map = new HashMap<String, Boolean>();
        if (this.attentionList != null) {
            for (Question question : this.attentionList) {
                map.put(AskManager.getInstance().formateQuestionId(question.getId()), true);
            }
        }

        return map;
    }

    /**
     * Installs the given asks, then writes the current in-memory lists to disk.
     */
    public void init(List<Ask> asks) {
        // Only the asks change here; the question and followed files are rewritten from whatever
        // the fields hold, which may be null after a clear.
        setMyAsk(asks);
        syn();
        synQuestionList();
        synAttentionList();
    }

    /**
     * When nothing is held yet, the incoming list itself becomes the field, so later appends also
     * land in the caller's list. Empty input writes nothing.
     */
    public void addAll(List<Ask> temps) {
        if (!CheckUtils.isEmptyList(temps)) {
            if (CheckUtils.isEmptyList(asks)) {
                asks = temps;
            } else {
                asks.addAll(temps);
            }
            syn();
        }
    }

    /**
     * Writes asks, even when null, to the same path getSyn reads. The return value is false in
     * every case.
     */
    public boolean syn() {
        String path = FileUtils.getFileUrl("Ask_user", "ask_user_1");
        FileUtils.serializeObject(path, asks);
        return false;
    }

    public void synQuestionList() {
        String pathQuestion = FileUtils.getFileUrl("MyQuestion", "ask_question");
        FileUtils.serializeObject(pathQuestion, questionList);
    }

    public void synAttentionList() {
        String pathAttention = FileUtils.getFileUrl("MyAttention", "ask_attention");
        // An empty list is written too, so the file always matches the in-memory list.
        FileUtils.serializeObject(pathAttention, attentionList);
    }

    /**
     * Linear scan by exact id; a null list or an empty id gives false without scanning.
     */
    public boolean isInAttention(String id) {
        boolean is = false;
        if (attentionList != null && !TextUtils.isEmpty(id)) {
            for (Question temp : attentionList) {
                if (id.equals(temp.getId())) {
                    return true;
                }
            }
        }
        return is;
    }

    /**
     * Any exception thrown while reading is swallowed, so callers get null for both a missing file
     * and an unreadable one.
     */
    public List<Ask> getSyn() {
        List<Ask> temp = null;
        try {
            String path = FileUtils.getFileUrl("Ask_user", "ask_user_1");
            temp = (List<Ask>) FileUtils.unserializeObject(path);
        } catch (Exception e) {
        }
        return temp;
    }

    public List<Question> getQuestionSyn() {
        List<Question> temp = null;
        try {
            String path = FileUtils.getFileUrl("MyQuestion", "ask_question");
            temp = (List<Question>) FileUtils.unserializeObject(path);
        } catch (Exception e) {
        }
        return temp;
    }

    public List<Question> getAttentionSyn() {
        List<Question> temp = null;
        try {
            String path = FileUtils.getFileUrl("MyAttention", "ask_attention");
            temp = (List<Question>) FileUtils.unserializeObject(path);
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * Tells AskManager to drop its data first, then nulls all three lists. Only the file at
     * getMyQuestionFilePath is deleted here.
     */
    public void deleteFile() {
        AskManager.getInstance().deleteAll();
        clear();
        clearQuestionList();
        clearAttentionList();
        FileUtils.delFile(FileUtils.getMyQuestionFilePath());
    }

}
