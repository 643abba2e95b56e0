package com.torrato.www.action.web;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.PaperData;
import com.torrato.www.entry.PaperItem;
import com.torrato.www.entry.PaperPackageItem;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取某天（params的date）的报纸，版面列表放在"paper_by_web"，其余参数原样留在结果里
 */
public class GetPaperByWeb extends BaseWebAction {

	@Override
	public void onExecute(final Context context, final Map<String, Object> params,
			final IResultListener resultListener) {
		new GetPaperTask(0, context, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				params.put("paper_by_web", object);
				params.put("time_response", r.getResponseTimestamp());
				resultListener.onFinish(params);
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				resultListener.onFail(r == null ? -4 : r.getErrorCode());
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				resultListener.onFail(-99);
			}
		}).execute(params);
	}

	/**
	 * 同一行（row_num相同）的两条新闻合成一个PaperPackageItem，列表按它显示
	 */
	private static void packageData(ArrayList<Paper> list) {
		if (list == null) {
			return;
		}
		for (Paper paper : list) {
			if (paper != null && CheckUtils.isNoEmptyList(paper.getItems())) {
				ArrayList<PaperPackageItem> pItems = new ArrayList<PaperPackageItem>();
				for (int i = 0; i < paper.getItems().size(); i++) {
					PaperPackageItem item = new PaperPackageItem();
					ArrayList<PaperItem> items = new ArrayList<PaperItem>();
					items.add(paper.getItems().get(i));
					if (i < paper.getItems().size() - 1 && paper.getItems().get(i).getRow_num() != null
							&& paper.getItems().get(i).getRow_num().equals(paper.getItems().get(i + 1).getRow_num())) {
						items.add(paper.getItems().get(i + 1));
						i += 1;
					}
					item.setList(items);
					pItems.add(item);
				}
				paper.setPackageItems(pItems);
			}
		}
	}

	private class GetPaperTask extends NetTaskBase {

		public GetPaperTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
			super(mTag, mContext, mNetCallBack);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, Object> paramsMap = (Map<String, Object>) params[0];
			int[] metrics = (int[]) paramsMap.get("metrics");
			String size = metrics == null ? "" : metrics[0] + "x" + metrics[1];
			PaperData data = new HttpRequestUtils().getPaper((String) paramsMap.get("date"), size);
			if (data != null) {
				packageData(data.getData());
			}
			return data;
		}
	}
}
