/*
 * Fetches the list of past paper issues from the web, shows them as dates in a two-column grid
 * inside a dialog, and caches them. getData copies the dialog, grid, adapter and fragment from the
 * given PaperFragmentAct into fields, then starts GetPaperHistoryByWeb with no parameters and a
 * listener. When the listener gets a non-empty list, showListView fills the adapter and shows the
 * dialog. saveData then merges finished-download marks from a local file into the list, posts the
 * result to be written to file and stores the list in SystemManager. getData must run before any
 * callback, because the callbacks read the fields it sets.
 */
package com.torrato.www.activity.controller.paper;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.action.file.SavePaperHistoryByFile;
import com.torrato.www.action.web.GetPaperHistoryByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.PaperFragmentAct;
import com.torrato.www.activity.adapter.PageGridAdapter;
import com.torrato.www.activity.fragment.PaperFragment;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取期次列表
 */
public class PaperHistroyWebController {

    private ArrayList<PaperHistory> newsList;
    private Dialog dlg;
    private LinearLayout dlgLayout;
    private GridView gridView;
    private PageGridAdapter gAdapter;
    private FragmentActivity context;
    private PaperFragment fragment;
    private PaperFragmentAct act;

    public void getData(PaperFragmentAct act) {
        dlg = act.getDlg();
        dlgLayout = act.getDlgLayout();
        gridView = act.getGridView();
        gAdapter = act.getgAdapter();
        context = act.getContext();
        this.act = act;
        fragment = act.getFragment();
        ShowHistoryResultListener resultListener = new ShowHistoryResultListener();
        GetPaperHistoryByWeb getPaperByWeb = new GetPaperHistoryByWeb();
        getPaperByWeb.execute(context, null, resultListener);

    }

    /**
     * 保存数据
     *
     * @param result 请求结果
     */
    private void saveData(Map<String, Object> result) {
        // Download states are kept in a separate file, named from the fragment's directory plus
        // "_history_down" and the fragment key, as a map from issue date to a status string.
        String key = fragment.getKey();
        String newsPath = FileUtils.getFileUrl(fragment.getpDir() + "_history_down", key);
        Map<String, String> downs = (HashMap<String, String>) FileUtils.unserializeObject(newsPath);
        // If no map is read, the list is saved as it was fetched.
        if (downs != null) {
            int size = newsList.size();
            for (int i = 0; i < size; i++) {
                String downStr = downs.get(newsList.get(i).getDate());
                if (CheckUtils.isNoEmptyStr(downStr)) {
                    // Only the status "100" is copied onto the issue; any other stored value
                    // leaves the entry's own download field unchanged.
                    if ("100".equals(downStr)) {
                        newsList.get(i).setDownLoad(downStr);
                    }
                }
            }
        }
        // The result map, which holds the fetched list, gets the key and the "_history" directory
        // name so that SavePaperHistoryByFile can write it.
        result.put("key", key);
        result.put("path_dir", fragment.getpDir() + "_history");
        ActionController.postFile(context, SavePaperHistoryByFile.class, result, null);
        // PaperWebController.getData reads this list and indexes it by App's date page to choose
        // which issue to request.
        SystemManager.getInstance().setHistoryList(newsList);

    }

    /**
     * 显示列表
     */
    private void showListView() {
        int size = newsList.size();
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < size; i++) {
            String date = newsList.get(i).getDate();
            String isDownLoad = newsList.get(i).isDownLoad();
            HashMap<String, String> map = new HashMap<String, String>();
            // The yyyyMMdd date is shown as MM-dd, e.g. 20240501 as 05-01. The full date stays
            // under "d".
            map.put("date", CommonUtils.getFormatDate(date, "yyyyMMdd", "MM-dd"));
            map.put("download", isDownLoad);
            map.put("d", newsList.get(i).getDate());
            list.add(map);
        }

        gridView.setNumColumns(2);
        // The page stored in App marks the selected cell; PaperWebController uses the same index
        // into the history list.
        int pageId = App.getInstance().getDatePage();
        gAdapter.setFlag(1);
        gAdapter.setItems(list);
        // The keys follow the order the maps were filled: shown date, download state, full date.
        gAdapter.setKeys(new String[]{"date", "download", "d"});
        gAdapter.setSelectedPageId(pageId);
        gAdapter.notifyDataSetChanged();
        dlg.show();
    }

    class ShowHistoryResultListener implements IResultListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {
            // Entries come under "paper_history_web"; an empty or missing list leaves the grid and
            // the cache untouched.
            newsList = (ArrayList<PaperHistory>) result.get("paper_history_web");
            if (!CheckUtils.isEmptyList(newsList)) {
                showListView();
                saveData(result);
            }
        }

        @Override
        public void onFail(int statusCode) {
            // Status 2000 shows one message, and every other status shows the other string
            // resource.
            if (2000 == statusCode) {
                Toast.makeText(context, R.string.evaluate_dissatify, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.people_login_username_hint, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {

        }
    }

}
