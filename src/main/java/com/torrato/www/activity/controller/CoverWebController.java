/*
 * Fetches the cover page from the web and saves the whole result to file storage under the fixed
 * key "cover_key2" and directory "cover_dir2", without showing anything itself.
 */
package com.torrato.www.activity.controller;

import com.torrato.www.action.file.SaveCoverByFile;
import com.torrato.www.action.web.GetCoverPageByWeb;
import com.torrato.www.activity.ui.HomeActivity;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;

import java.util.Map;

public class CoverWebController {

    private HomeActivity context;
    private String key = "cover_key2";
    private String pDir = "cover_dir2";

    public CoverWebController(HomeActivity context){
        this.context = context;
    }

    public void getData(){
        ConnectResultListener resultListener = new ConnectResultListener();
        new GetCoverPageByWeb().execute(context, null, resultListener);
    }


    /**
     * Adds the key and directory to the same result map it received and posts it with a null
     * listener, so the outcome of the save is not observed.
     */
    private void saveData(Map<String, Object> result) {
        result.put("key" , key);
        result.put("path_dir" , pDir);
        ActionController.postFile(context, SaveCoverByFile.class, result, null);
    }


    class ConnectResultListener implements IResultListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {
            saveData(result);
        }

        /**
         * Failures skip saveData, so whatever was saved before stays in place.
         */
        @Override
        public void onFail(int state) {

        }

        @Override
        public void isHasMoreData(boolean isHasMoreData) {

        }

    }

}
