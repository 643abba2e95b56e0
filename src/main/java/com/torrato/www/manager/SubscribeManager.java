/*
 * Keeps an in-memory list of subscriptions that mirrors a serialized file. The constructor loads
 * the file, and init and setOffLineSubscription write the whole list back through Syn. Entries
 * whose is_del is "0" count as active for the shown list, query and getAllId. Entries added
 * through setOffLineSubscription are flagged offline. A shared instance comes from getInstance,
 * and a preference flag tracks whether there is a government message.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.Subscription;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;

/**
 * 类功能说明：处理点击订阅以及订阅列表操作
 */
public class SubscribeManager {

    /**
     * Created on the first getInstance call. The field is public, so it can also be replaced
     * directly.
     */
    public static SubscribeManager subscribeManager = null;
    /**
     * Never null after construction, because setSubscibeList always leaves a list in place.
     */
    private ArrayList<Subscription> subscibeList;

    /**
     * Loads the saved list. A null result from the file read becomes an empty list.
     */
    public SubscribeManager() {
        setSubscibeList(getSyn());
    }

    /**
     * Clears memory only; the file keeps its contents until Syn runs or deleteFile removes it.
     */
    public void clear() {
        subscibeList.clear();
    }

    public static SubscribeManager getInstance() {
        if (subscribeManager == null) {
            subscribeManager = new SubscribeManager();
        }
        return subscribeManager;
    }

    private void setSubscibeList(ArrayList<Subscription> subscibeList) {
        // With null input, it creates a list or empties the existing one. A non-null list is
        // adopted by reference, so later changes here also change the caller's list.
        if (subscibeList == null) {
            if (this.subscibeList == null) {
                this.subscibeList = new ArrayList<Subscription>();
            } else {
                clear();
            }
        } else {
            this.subscibeList = subscibeList;
        }
    }

    /**
     * 获取订阅列表
     * 
     * @return ArrayList<Subscription>
     */
    public ArrayList<Subscription> getShowSubscibeList() {
        // Returns a new list holding only entries whose is_del is "0".
        ArrayList<Subscription> temp = new ArrayList<Subscription>();
        for (Subscription subscription : subscibeList) {
            if ("0".equals(subscription.getIs_del())) {
                temp.add(subscription);
            }
        }
        return temp;
    }

    /**
     * 初始化订阅列表
     * 
     * @param subscibeList
     */
    public void init(ArrayList<Subscription> subscibeList) {
        // Replaces the list first and then persists it, so the file matches the new list.
        setSubscibeList(subscibeList);
        Syn();
    }

    /**
     * 设置离线订阅
     * 
     * @param subscription
     */
    public void setOffLineSubscription(Subscription subscription) {
        // A null subscription or an empty org id does nothing. Otherwise it removes every entry
        // with that org id and steps i back after each removal so the next element is not skipped.
        // For [A,B,A] and id A, i=0 removes A to give [B,A], i becomes 0 again and keeps B, then
        // i=1 removes A. The subscription is then flagged offline, appended at the end and
        // persisted.
        if (subscription != null) {
            String orgId = subscription.getOrg_id();
            if (!CheckUtils.isEmptyStr(orgId)) {
                for (int i = 0; i < subscibeList.size(); i++) {
                    Subscription temp = subscibeList.get(i);
                    if (temp != null) {
                        String tempOrgId = temp.getOrg_id();
                        if (!CheckUtils.isEmptyStr(tempOrgId)
                                && tempOrgId.equals(orgId)) {
                            subscibeList.remove(i);
                            i--;
                        }
                    }
                }
                subscription.setOffLine(true);
                subscibeList.add(subscription);
                Syn();
            }
        }
    }

    /**
     * 获取离线订阅列表
     * 
     * @return ArrayList<Subscription>
     */
    public ArrayList<Subscription> getOffLineSubscriptionList() {
        ArrayList<Subscription> temp = new ArrayList<Subscription>();
        for (Subscription subscription : subscibeList) {
            // Filters on the offline flag alone, so entries marked deleted are included.
            if (subscription.isOffLine()) {
                temp.add(subscription);
            }
        }
        return temp;
    }

    /**
     * id是否已经存在于队列当中
     * 
     * @param orgId
     * 
     * @return boolean
     */
    public boolean query(String orgId) {
        // True only when an entry has the same non-empty org id and is_del "0". Any exception in
        // the loop is swallowed and the flag found so far is returned.
        boolean flag = false;
        if (CheckUtils.isNoEmptyStr(orgId) && subscibeList != null) {
            try {
                for (Subscription subscription : subscibeList) {
                    if (CheckUtils.isNoEmptyStr(subscription.getOrg_id())
                            && CheckUtils.isNoEmptyStr(orgId)
                            && subscription.getOrg_id().equals(orgId)) {
                        if ("0".equals(subscription.getIs_del())) {
                            flag = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return flag;
    }

    /**
     * 保存本地
     * 
     * @return boolean
     */
    public boolean Syn() {
        // Serializes the whole list to the subscribe file path. It returns false in every case.
        String path = FileUtils.getSubscribeFilePath();
        FileUtils.serializeObject(path, subscibeList);
        return false;
    }

    /**
     * 读取本地保存的订阅列表
     * 
     * @return ArrayList<Subscription>
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Subscription> getSyn() {
        // Returns whatever the file read yields, which the constructor treats as an empty list
        // when null.
        String path = FileUtils.getSubscribeFilePath();
        ArrayList<Subscription> list = (ArrayList<Subscription>) FileUtils
                .unserializeObject(path);
        return list;
    }

    /**
     * 获取订阅列表的所有Id
     * 
     * @return String
     */
    public String getAllId() {
        // Returns null for an empty list and "" when no active entry has an org id. Otherwise it
        // joins the ids with commas and drops the trailing comma, so active ids 5 and 7 give
        // "5,7".
        int size = subscibeList.size();
        String ids = null;
        if (size > 0) {
            ids = "";
            boolean isExist = false;
            for (int i = 0; i < size; i++) {
                Subscription subscription = subscibeList.get(i);
                if (subscription != null
                        && "0".equals(subscription.getIs_del())) {
                    String orgId = subscription.getOrg_id();
                    if (!CheckUtils.isEmptyStr(orgId)) {
                        ids += orgId + ",";
                        isExist = true;
                    }
                }
            }
            if (isExist) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }
        return ids;
    }

    /**
     * 删除记录
     */
    public void deleteFile() {
        // Deletes the file before clearing memory, so both copies end up empty.
        FileUtils.delFile(FileUtils.getSubscribeFilePath());
        clear();
    }

    /**
     * Defaults to true when the flag has never been saved.
     */
    public boolean isHasMessage() {
        return PreferenceUtils.getBoolPreference("gov_message",
                true, App.getInstance());
    }

    public void setHasMessage(boolean hasMessage) {
        PreferenceUtils.saveBoolPreference("gov_message",
                hasMessage, App.getInstance());

    }

    /**
     * Compares org ids only, so a non-null offlineitem must have a non-null org id. A null item or
     * an empty list returns false.
     */
    public boolean isIn(Subscription offlineitem, ArrayList<Subscription> items) {
        if (offlineitem == null || CheckUtils.isEmptyList(items)) {
            return false;
        }
        boolean isIn = false;
        for (Subscription item : items) {
            if (offlineitem.getOrg_id().equals(item.getOrg_id())) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }

}
