/*
 * Backs the question-and-answer feature. It fetches domain and list data, and keeps three local
 * records, persisted by FileUtils serialization: praised questions, praised subjects and
 * per-question follow flags. The records are loaded once when the singleton is built. Each network
 * action runs a NetTask with its own numeric tag. On success the task updates and re-saves the
 * matching local record before passing the result to the caller's callback; failure and no-network
 * events are only forwarded. It also builds the JSON state handed to the ask detail and topic web
 * pages.
 */
package com.torrato.www.manager;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskDetailData;
import com.torrato.www.entry.AskDomains;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.entry.AskSubjectData;
import com.torrato.www.entry.JSData;
import com.torrato.www.entry.Question;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.result.AskListResult;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.parser.json.AskDonmainsJsonParser;
import com.torrato.www.manager.parser.json.AskListResultJsonParser;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskManager extends BaseManager {
	/**
	 * Created lazily under the class lock in getInstance, so all callers share one set of
	 * in-memory records.
	 */
	private static AskManager manager = null;
	/**
	 * Question ids praised on this device, mirrored to the ask praise file; lookups are linear
	 * scans.
	 */
	private List<String> askSupport = null;
	private List<String> askSubjectSupport = null;
	/**
	 * Question id to follow flag. Unfollowing stores false instead of removing the key, so an
	 * absent key and false both read as not following.
	 */
	private HashMap<String, Boolean> follow = null;

	public static synchronized AskManager getInstance() {
		if (manager == null) {
			manager = new AskManager();
		}
		return manager;
	}

	public AskManager() {
		init();
	}

	/**
	 * A null result from unserializeObject, as when the file is absent or unreadable, starts that
	 * record empty, so the three fields are never null afterwards.
	 */
	private void init() {
		askSupport = (List<String>) FileUtils.unserializeObject(
				FileUtils.getAskPraiseFilePath());
		if (askSupport == null) {
			askSupport = new ArrayList<>();
		}

		askSubjectSupport = (List<String>) FileUtils.unserializeObject(
				FileUtils.getAskSubjectPraiseFilePath());
		if (askSubjectSupport == null) {
			askSubjectSupport = new ArrayList<>();
		}

		follow = (HashMap<String, Boolean>) FileUtils.unserializeObject(
				FileUtils.getAskFollowFilePath());
		if (follow == null) {
			follow = new HashMap<String, Boolean>();
		}
	}

	/**
	 * Delegates to BaseManager.getWebList with the domain parser; any exception reaches the caller
	 * unchanged.
	 */
	public List<AskDomains> getDomainsByWeb(String url, Map<String, String> params, String httpType)
			throws Exception {
		List<AskDomains> newsList = null;
		try {
			newsList = getWebList(url, params, httpType, new AskDonmainsJsonParser());
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}

	/**
	 * Page size is fixed at 20; maxId is passed through as the paging cursor.
	 */
	public AskListResult getAskListResultByWeb(String maxId) {
		return doGetAskListResultByWeb(20, maxId);
	}

	/**
	 * Any failure in the post or the parse is logged and yields null instead of an exception.
	 */
	public List<Question> getMyQuestion(String url, Map<String, String> paramMap) {
		String json = null;
		List<Question> list = null;
		try {
			json = HttpBot.getInstance().post(url, paramMap);
			list = HttpParseUtils.parseMyQuestion(json);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return list;
	}

	private AskListResult doGetAskListResultByWeb(int count, String maxId) {
		// MessageFormat formats the int with locale grouping, so 20 becomes "20" but 1000 would
		// become "1,000"; a null maxId is written as "null".
		String url = MessageFormat.format("http://api.newsapp.example/ask/list?count={0}&maxid={1}", count, maxId);
		AskListResult webObj = null;
		try {
			// Sent as a GET with no extra params; on failure the stack trace is printed and null
			// is returned.
			webObj = (AskListResult) getWebObj(url, null, "GET", new AskListResultJsonParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webObj;
	}

	/**
	 * Saved ids are normalized by formateQuestionId, but this compares the argument as given, so a
	 * "_ask_10000_"-prefixed id only matches if passed already stripped.
	 */
	public boolean isAskSupport(String askId) {
		return askSupport.contains(askId);
	}

	public boolean isAskSubjectSupport(String askSubjectId) {
		return askSubjectSupport.contains(askSubjectId);
	}

	public boolean isAskFollow(String askId) {
		return follow.get(askId) == null ? false : follow.get(askId).booleanValue();
	}

	/**
	 * Appends without a duplicate check and rewrites the whole list file on every call.
	 */
	public void saveAskSupport(String id) {
		id = formateQuestionId(id);
		askSupport.add(id);
		FileUtils.serializeObject(FileUtils.getAskPraiseFilePath(), askSupport);
	}

	public void saveAskTopicSupport(String id) {
		id = formateQuestionId(id);
		askSubjectSupport.add(id);
		FileUtils.serializeObject(FileUtils.getAskSubjectPraiseFilePath(), askSubjectSupport);
	}

	/**
	 * When the question already counts as praised, nothing is sent and the callback is never
	 * invoked. Otherwise tag 21 runs, and the id is saved only after the server reports success.
	 */
	public void supportAsk(final String askId, final Context cxt, final NetCallBack callBack) {
		if (!isAskSupport(askId)) {
			NetTask task = new NetTask(21, cxt, new NetCallBack() {

				@Override
				public void onSuccess(int tag, Object object, Result r) {
					saveAskSupport(askId);
					if (callBack != null) {
						callBack.onSuccess(tag, object, r);
					}
				}

				@Override
				public void onFailure(int tag, Throwable t, Result r) {
					if (callBack != null) {
						callBack.onFailure(tag, t, r);
					}
				}

				@Override
				public void onNetworkUnavailable(int tag) {
					if (callBack != null) {
						callBack.onNetworkUnavailable(tag);
					}
				}
			});
			task.execute(askId);
		}
	}

	/**
	 * Unlike supportAsk, there is no already-praised check, so each call sends tag 22 and, on
	 * success, appends the id again.
	 */
	public void supportAskTopic(final String subjectId, final Context cxt, final NetCallBack callBack) {
		NetTask task = new NetTask(22, cxt, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				saveAskTopicSupport(subjectId);
				if (callBack != null) {
					callBack.onSuccess(tag, object, r);
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				if (callBack != null) {
					callBack.onFailure(tag, t, r);
				}
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(tag);
				}
			}
		});
		task.execute(subjectId);
	}

	/**
	 * A null or empty map wipes every follow flag. Otherwise the entries are merged in,
	 * overwriting matching keys and keeping all others, and the result is persisted.
	 */
	public void saveFollow(HashMap<String, Boolean> map) {
		if (map == null || map.size() == 0) {
			follow.clear();
		} else {
			follow.putAll(map);
		}
		FileUtils.serializeObject(FileUtils.getAskFollowFilePath(), follow);
	}

	/**
	 * Tag 23; the normalized id is marked true and the file rewritten only on server success.
	 */
	public void followAsk(final String askId, final Context cxt, final NetCallBack callBack) {
		NetTask task = new NetTask(23, cxt, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				String questionId = formateQuestionId(askId);
				follow.put(questionId, true);
				FileUtils.serializeObject(FileUtils.getAskFollowFilePath(), follow);

				if (callBack != null) {
					callBack.onSuccess(tag, object, r);
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				if (callBack != null) {
					callBack.onFailure(tag, t, r);
				}
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(tag);
				}
			}
		});
		task.execute(askId);
	}

	/**
	 * Tag 24; on success the normalized id is stored as false rather than removed.
	 */
	public void unFollowAsk(final String askId, final Context cxt, final NetCallBack callBack) {
		NetTask task = new NetTask(24, cxt, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				String questionId = formateQuestionId(askId);
				follow.put(questionId, false);
				FileUtils.serializeObject(FileUtils.getAskFollowFilePath(), follow);

				if (callBack != null) {
					callBack.onSuccess(tag, object, r);
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				if (callBack != null) {
					callBack.onFailure(tag, t, r);
				}
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(tag);
				}
			}
		});
		task.execute(askId);
	}

	/**
	 * Tag 29 with no local state change; results are only forwarded.
	 */
	public void urgeQuestion(String questionId, Context context, final NetCallBack callBack) {
		NetTask task = new NetTask(29, context, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				if (callBack != null) {
					callBack.onSuccess(tag, object, r);
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				if (callBack != null) {
					callBack.onFailure(tag, t, r);
				}
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(tag);
				}
			}
		});
		task.execute(questionId);
	}

	/**
	 * Tag 30; the arguments reach the task in this fixed order, which the task's handling of tag
	 * 30 depends on.
	 */
	public void submitEvaluate(Context context, String askId, String step, String evaluate, String content,
			File uploadfile, final NetCallBack callBack) {
		NetTask task = new NetTask(30, context, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result r) {
				if (callBack != null) {
					callBack.onSuccess(tag, object, r);
				}
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				if (callBack != null) {
					callBack.onFailure(tag, t, r);
				}
			}

			@Override
			public void onNetworkUnavailable(int tag) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(tag);
				}
			}
		});
		task.execute(askId, step, evaluate, content, uploadfile);
	}

	/**
	 * Null or empty becomes "". The 11-character "_ask_10000_" prefix is stripped, so
	 * "_ask_10000_123" becomes "123"; any other id is returned as is.
	 */
	public String formateQuestionId(String qustionId) {
		if (CheckUtils.isEmptyStr(qustionId)) {
			qustionId = "";
		} else if (qustionId.startsWith("_ask_10000_")) {
			qustionId = qustionId.substring(11);
		}
		return qustionId;
	}

	/**
	 * Keeps the text after the last underscore: "_ask_10000_123" gives "123" and "abc" stays
	 * "abc". String.split drops trailing empty parts, so "abc_" gives "abc", and "_" gives an
	 * empty array and is returned unchanged.
	 */
	public String cutQuestionId(String qustionId) {
		if (qustionId == null) {
			qustionId = "";
		} else {
			String[] strs = qustionId.split("_");
			if (strs.length > 0) {
				qustionId = strs[strs.length - 1];
			}
		}
		return qustionId;
	}

	/**
	 * The question id goes to isAskSupport unnormalized. Integer.valueOf throws
	 * NumberFormatException if like_num is not numeric. webInOs is always 2 here.
	 */
	public String getAskDetailJsData(AskDetailData askDetailData) {
		JSData jsData = new JSData();
		jsData.setPraise(NewsDetailManager.getInstance().getPraises(askDetailData.getQuestion_id()));
		jsData.setParaisArticle(getInstance().isAskSupport(askDetailData.getQuestion_id()));
		jsData.setPraise_num(Integer.valueOf(askDetailData.getLike_num()));
		jsData.setFontSize(SettingManager.getFontSize(App.getInstance()));
		jsData.setAsk_status(askDetailData.getStatus());
		jsData.setWebInOs(2);
		return HttpParseUtils.getGsonInstance().toJson(jsData);
	}

	public String getAskTopicJsData(AskSubjectData askSubjectData) {
		JSData jsData = new JSData();
		if (askSubjectData.getQuestion() != null) {
			String supportRecord = "";
			// Builds a comma list of the praised question ids, with the trailing comma trimmed, so
			// praised ids 5 and 7 give "5,7". When the question list is null, ask_praised is left
			// unset.
			for (AskListQuestion q : askSubjectData.getQuestion()) {
				if (getInstance().isAskSupport(q.getQuestion_id())) {
					supportRecord += q.getQuestion_id() + ",";
				}
			}
			if (supportRecord.endsWith(",")) {
				supportRecord = supportRecord.substring(0, supportRecord.length() - 1);
			}
			jsData.setAsk_praised(supportRecord);
		}
		// Assumes getSubject() is non-null; the praise count comes from the subject's
		// false_zan_num, parsed as an integer.
		jsData.setPraise(NewsDetailManager.getInstance().getPraises(askSubjectData.getSubject().getId()));
		jsData.setParaisArticle(getInstance().isAskSubjectSupport(askSubjectData.getSubject().getId()));
		jsData.setPraise_num(Integer.valueOf(askSubjectData.getSubject().getFalse_zan_num()));
		jsData.setFontSize(SettingManager.getFontSize(App.getInstance()));
		jsData.setWebInOs(2);
		return HttpParseUtils.getGsonInstance().toJson(jsData);
	}

	/**
	 * Deletes the follow, ask-praise and subject-praise files and empties the collections in memory.
	 */
	public void deleteAll() {
		FileUtils.delFile(FileUtils.getAskFollowFilePath());
		FileUtils.delFile(FileUtils.getAskPraiseFilePath());
		FileUtils.delFile(FileUtils.getAskSubjectPraiseFilePath());
		askSupport.clear();
		askSubjectSupport.clear();
		follow.clear();
	}
}
