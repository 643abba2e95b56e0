/*
 * Abstract base for list controllers: holds the fragment they drive and an optional listener for
 * file-cache completion.
 */
package com.torrato.www.activity.controller.base;

import com.torrato.www.activity.controller.BaseController;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;

public abstract class BaseRecyclerController extends BaseController {


    protected BaseRecyclerFragment fragment;
    protected OnFileCacheListener fileCacherListener;

}
