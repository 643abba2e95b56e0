/*
 * Downloads one day's paper for offline reading on a background thread and reports progress to a
 * UI Handler. getData starts a DownLoadThread. The thread fetches pages sized to the screen, saves
 * them through SavePaperByFile, then walks each page and item to cache page images, item images,
 * news detail JSON and media images. Each progress value is written into the shared history list
 * entry at the given position and also posted to the handler. A finished run records the date as
 * downloaded in a history-down file.
 */
package com.torrato.www.activity.controller.paper;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.action.file.SavePaperByFile;
import com.torrato.www.action.file.SavePaperHistoryByFile;
import com.torrato.www.activity.act.PaperFragmentAct;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.entry.Media;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.PaperData;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.entry.PaperItem;
import com.torrato.www.entry.PaperPackageItem;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperDownLoadController {
	
	private FragmentActivity context;

	private int[] metrics;

	private HttpRequestUtils httpRequest;

	private NewsDetailManager detailManager;
	
	public PaperDownLoadController(PaperFragmentAct act) {
		this.context = act.getContext();
		this.metrics = act.getMetrics();
		detailManager = NewsDetailManager.getInstance();
		httpRequest = new HttpRequestUtils();
	}

	/**
	 * params must hold "position", "date", "key", "pDir", "type", "tagId" and "handler". position
	 * must index SystemManager's history list, because every progress step writes into it.
	 */
	public void getData(Map<String, Object> params) {
		new DownLoadThread(params).start();
	}
	
	public class DownLoadThread extends Thread {

		private Map<String, Object> map;

		public DownLoadThread(Map<String, Object> params) {
			super();
			this.map = params;
		}

		@Override
		public void run() {
			int position = (Integer) map.get("position");
			String date = (String) map.get("date");
			String key = (String) map.get("key");
			String pDir = (String) map.get("pDir");
			String type = (String) map.get("type");
			String tagId = (String) map.get("tagId");
			Handler handler = (Handler) map.get("handler");
			try {
				sendMessage(1, position, handler);
				// Connectivity is checked again before each page, item and media image. Losing the
				// network ends the run with -100 instead of letting every remaining download fail.
				if (!CommonUtils.isNetworkConnected(App.getInstance())) {
					sendMessage(-100, position, handler);
					return;
				}
				PaperData paperData = httpRequest.getPaper(date, metrics[0] + "x" + metrics[1]);
				if (paperData != null && paperData.getData() != null && CheckUtils.isNoEmptyList(paperData.getData())) {
					Map<String, Object> result = new HashMap<>();
					result.put("type", type);
					result.put("tag_id", tagId);
					// The key and the directory both get the date appended, so each day's pages
					// are saved under their own entry.
					result.put("key", key + date);
					result.put("date", date);
					result.put("path_dir", pDir + date);
					result.put("paper_by_web", packageData(paperData.getData()));
					ActionController.postFile(context, SavePaperByFile.class, result, null);
					int size = paperData.getData().size();
					// halfSize drives the intermediate progress. With 8 pages halfSize is 4, so on
					// the first page items 2 and 3 post progress 2 and 3, and pages 1 to 5 post 5
					// through 9, all before the final 100.
					int halfSize = size / 2;
					SystemManager.getInstance().setItemNewsInterval(key + date, System.currentTimeMillis());
					for (int i = 0; i < size; i++) {
						if (!CommonUtils.isNetworkConnected(App.getInstance())) {
							sendMessage(-100, position, handler);
							return;
						}
						ImageUtils.downLoadImageUrl(paperData.getData().get(i).getPage_pic(), null);
						ArrayList<PaperItem> item = paperData.getData().get(i).getItems();
						int length = item.size();
						for (int j = 0; j < length; j++) {
							String newsId = item.get(j).getId();
							if (!CommonUtils.isNetworkConnected(App.getInstance())) {
								sendMessage(-100, position, handler);
								return;
							}
							if (CheckUtils.isNoEmptyList(item.get(j).getImage()) && CheckUtils.isNoEmptyStr(item.get(j).getImage().get(0))) {
								ImageUtils.downLoadImageUrl(item.get(j).getImage().get(0), null);
							}
							String json = detailManager.getNewsJson(newsId, "7", "0", tagId);
							detailManager.saveNewsDetailJson(json, newsId);
							NewsDetail detail;
							try {
								detail = detailManager.getNewsDetailObj(json);
								// A detail that is null or fails to parse skips its media
								// downloads and its downloaded mark, but its JSON has already been
								// saved above.
								if (detail == null) {
									continue;
								}
							} catch (Exception e) {
								continue;
							}
							List<Media> medias = detail.getMedias();
							if (CheckUtils.isNoEmptyList(medias)) {
								int mediasSize = medias.size();
								for(int k = 0; k < mediasSize; k++) {
									Media media = medias.get(k);
									String img = media.getImg_url();
									if (CheckUtils.isNoEmptyStr(img)) {
										if (!CommonUtils.isNetworkConnected(App.getInstance())) {
											sendMessage(-100, position, handler);
											return;
										}
										ImageUtils.downLoadImageUrl(img, newsId);
									}
								}
							}
							if (detail != null) {
								NewsDetailManager.getInstance().savePaperDownloadDetail(detail.getId());
							}
							if (i == 0 && j < halfSize && j > 1) {
								sendMessage(j, position, handler);
							}
						}
						if (i < 6 && i > 0) {
							sendMessage(halfSize + i, position, handler);
						}
					}
				}
				// This is also reached when the response has no pages, so an empty paper still
				// ends with 100 and is marked downloaded.
				sendMessage(100, position, handler);
				downloadFinish(map);
			} catch (Exception e) {
				// Other failures also send -100 as the final progress, whether online or offline.
				sendMessage(-100, position, handler);
			}
		}
		
		/**
		 * Groups each page's items into display packages by pairing an item with the next one when
		 * both share a row number. Row numbers 1,1,2,3,3 give three packages; 1,1,1 give a pair
		 * then a single, since a package holds at most two items. Pages are changed in place and
		 * the same list is returned.
		 */
		private ArrayList<Paper> packageData(ArrayList<Paper> list) {
			for (Paper paper : list) {
				if (paper != null && CheckUtils.isNoEmptyList(paper.getItems())) {
					ArrayList<PaperPackageItem> pItems = new ArrayList<>();
					for (int i = 0; i < paper.getItems().size(); i++) {
						PaperPackageItem item = new PaperPackageItem();
						ArrayList<PaperItem> items = new ArrayList<>();
						items.add(paper.getItems().get(i));
						if (i < paper.getItems().size() - 1 && paper.getItems().get(i).getRow_num().equals(paper.getItems().get(i + 1).getRow_num())) {
							items.add(paper.getItems().get(i + 1));
							i += 1;
						}
						item.setList(items);
						pItems.add(item);
					}
					paper.setPackageItems(pItems);
				}
			}
			return list;
		}
		
		/**
		 * Reads "pDir", not "path_dir", from the request map. It saves the shared history list to
		 * the pDir plus HISTORY file. It then loads the date-to-status map from the pDir plus
		 * HISTORY_DOWN file, creating the map when absent, and stores "100" under the date
		 * converted from yyyy-MM-dd to yyyyMMdd. Any failure is ignored.
		 */
		private void downloadFinish(Map<String, Object> result) {
			if (result != null) {
				try {
					String key = (String) result.get("key");
					String pDir = (String) result.get("pDir");
					String date = (String) result.get("date");
					Map<String, Object> map = new HashMap<>();
					map.put("key", key);
					map.put("path_dir", pDir + PaperHistoryController.HISTORY);
					map.put("news_list_by_web", SystemManager.getInstance().getHistoryList());
					ActionController.postFile(context, SavePaperHistoryByFile.class, map, null);
					String newsPath = FileUtils.getFileUrl(pDir + PaperHistoryController.HISTORY_DOWN, key);
					Map<String, String> downs = (HashMap<String, String>) FileUtils.unserializeObject(newsPath);
					if(downs == null) {
						downs = new HashMap<>();
					}
					String d = CommonUtils.getFormatDate(date, "yyyy-MM-dd", "yyyyMMdd");
					downs.put(d, "100");
					FileUtils.serializeObject(newsPath, downs);
				} catch (Exception e) {
					
				}
			}
		}
		
	}
	
	/**
	 * Called from the download thread; the handler delivers the message on its own looper. what
	 * holds the progress value, obj holds the same value as text, and arg1 holds the history
	 * position.
	 */
	private void sendMessage(int arg, int position, Handler handler) {
		SystemManager.getInstance().getHistoryList().get(position).setDownLoad(arg + "");
		Message msg = handler.obtainMessage();
		msg.obj = arg + "";
		msg.what = arg;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

}
