package com.torrato.www.activity.fragment;

/**
 * 机构详情页里的机构主页，与政务大厅同为显示"institution_url"的网页。
 */
public class LocalDetailFragment extends MyLocalWebViewFragment {
}
