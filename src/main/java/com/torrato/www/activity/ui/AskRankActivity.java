/*
 * Shows a three-level ranking screen whose mode comes from the "rank_type" extra: root rankings,
 * branch rankings, or a question list. onCreate reads the extras and fills in defaults, then
 * starts one NetTask keyed by gid. Its success callback hands the result to RankAdapter, which
 * getCenterView creates and attaches to the list. RankAdapter reads the activity's rankType to
 * decide which of its two lists to serve and which row layout to build. Tapping a root or branch
 * row opens a new instance of this same activity one level down, so drilling in builds a stack of
 * these screens.
 */
package com.torrato.www.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.entry.AskQuestionRankData;
import com.torrato.www.entry.AskRank;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AskRankActivity extends MActivity {

    /**
     * Values of the "rank_type" extra. Each one selects which request onCreate sends, which list
     * RankAdapter serves and which row builder getView calls.
     */
    public static final String RANK_ROOT = "rank_root";
    public static final String RANK_BRANCH = "rank_branch";
    public static final String RANK_QUESTION = "rank_question";

    private ListView listView = null;
    private RankAdapter adapter = null;

    /**
     * Replaced in onCreate by the extra, or by RANK_ROOT when the extra is empty, so the equals
     * calls below never see null.
     */
    private String rankType = RANK_ROOT;
    private String gid = "";
    private String topBarTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null for an absent extra; the checks below replace null or empty
        // values with defaults.
        rankType = getIntent().getStringExtra("rank_type");
        gid = getIntent().getStringExtra("gid");
        topBarTitle = getIntent().getStringExtra("title");

        if (CheckUtils.isEmptyStr(rankType)) {
            rankType = RANK_ROOT;
        }
        // Normalised to "" so execute always receives a non-null string; the root level is
        // requested with an empty gid.
        if (CheckUtils.isEmptyStr(gid)) {
            gid = "";
        }
        if (CheckUtils.isEmptyStr(topBarTitle)) {
            // Used only when the caller passed no title. ClickRankListener always passes the
            // tapped rank's name.
            topBarTitle = "省市回复排行";
        }
        setTitle(topBarTitle);
        hideNextBtn();

        // The progress indicator is hidden by every callback path, except a success that arrives
        // while the activity is finishing.
        showProgress();
        // Question mode expects an AskQuestionRankData result; every other mode expects a list of
        // AskRank. Both requests send the same gid.
        if (rankType.equals(RANK_QUESTION)) {
            new NetTask(27, this, new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result result) {
                    // A response that arrives after the user has left does not touch the adapter.
                    if (!isFinishing()) {
                        // This callback uses adapter directly, so getCenterView must already have
                        // created it when a response arrives.
                        AskQuestionRankData askQuestionRankData = (AskQuestionRankData) object;
                        adapter.setQuestionDatas(askQuestionRankData);
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(int tag, Throwable throwable, Result result) {
                    hideProgress();
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                    hideProgress();
                }
            }).execute(gid);
        } else {
            new NetTask(26, this, new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result result) {
                    if (!isFinishing()) {
                        // Unchecked cast; it relies on the task for this tag delivering a List of
                        // AskRank.
                        List<AskRank> ranks = (List<AskRank>) object;
                        adapter.setRankDatas(ranks);
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(int tag, Throwable throwable, Result result) {
                    hideProgress();
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                    hideProgress();
                }
            }).execute(gid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding question rows re-reads support state from AskManager in getView, so a question
        // supported elsewhere shows as supported on return.
        if (rankType.equals(RANK_QUESTION)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Intentionally empty; the next button is hidden in onCreate.
     */
    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        // This creates the adapter that the onCreate network callbacks write into.
        View view = getLayoutInflater().inflate(R.layout.activity_ask_rank, null);
        adapter = new RankAdapter(this);
        listView = (ListView) view.findViewById(R.id.scroll_to_top);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    /**
     * Serves rows from rankDatas or questionDatas depending on the outer rankType, and maps each
     * position to one of six view types so recycled rows keep matching layouts.
     */
    private class RankAdapter extends BaseAdapter {

        //分支项副标题的模板
        private static final String BRANCH_SUB_TITLE_TEMPLATE = "年度公开回复%s条";

        /**
         * 排行树形结构的各级类型.
         */
        private static final int TYPE_ROOT = 0;
        /**
         * Values 0 to 5 must stay below getViewTypeCount's 6, because ListView uses the type as an
         * index into its recycle pools.
         */
        private static final int TYPE_BRANCH_TOP = 1;
        private static final int TYPE_BRANCH_NORMAL = 2;
        private static final int TYPE_QUESTION_TITLE = 3;
        private static final int TYPE_QUESTION = 4;
        private static final int TYPE_QUESTION_DIVIDER = 5;
        /**
         * These title strings also act as markers inside questionDatas; getItemViewType compares
         * by equals to tell headings from the divider marker.
         */
        private static final String RANK_QUESTION_TITLE_HOT = "热门问题";
        private static final String RANK_QUESTION_TITLE_NEW = "最新问题";
        /**
         * Divider marker. Any String in questionDatas that matches neither title becomes a divider
         * row.
         */
        private static final String RANK_QUESTION_DIVIDER = "question_divider";

        /**
         * Both lists change only through the setters, which clear before adding, so a reload never
         * duplicates rows.
         */
        private List<AskRank> rankDatas = new ArrayList<>();
        private List<Object> questionDatas = new ArrayList<>();
        private Activity act = null;
        /**
         * Resolved once in the constructor from StyleManager and applied to every root and branch
         * row.
         */
        private int itemBgColor = 0;
        private int itemStrokeColor = 0;
        private int itemTextColor = 0;

        public RankAdapter(Activity act) {
            this.act = act;
            itemBgColor = StyleManager.getInstance().getThemeColor(act, 2);
            itemStrokeColor = StyleManager.getInstance().getThemeColor(act, 14);
            itemTextColor = StyleManager.getInstance().getThemeColor(act, 11);
        }

        public void setRankDatas(List<AskRank> datas) {
            // A null result leaves the current rows in place; an empty list clears them.
            if (datas != null) {
                rankDatas.clear();
                rankDatas.addAll(datas);
                notifyDataSetChanged();
            }
        }

        /**
         * Flattens both groups into one mixed list of heading strings, divider marker and
         * questions. Example: 2 hot and 3 new questions give 8 rows: 0 hot title, 1-2 questions, 3
         * divider, 4 new title, 5-7 questions. With no hot questions the list starts with the
         * divider.
         */
        public void setQuestionDatas(AskQuestionRankData data) {
            if (data != null) {
                questionDatas.clear();
                if (data.getHot_question() != null && data.getHot_question().size() > 0) {
                    questionDatas.add(RANK_QUESTION_TITLE_HOT);
                    questionDatas.addAll(data.getHot_question());
                }
                if (data.getNew_question() != null && data.getNew_question().size() > 0) {
                    // The divider is added before the new group whenever that group is non-empty,
                    // even when there was no hot group above it.
                    questionDatas.add(RANK_QUESTION_DIVIDER);
                    questionDatas.add(RANK_QUESTION_TITLE_NEW);
                    questionDatas.addAll(data.getNew_question());
                }

                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Chooses the list by rankType, as getItem does, so counts and positions always refer
            // to the same list.
            if (RANK_QUESTION.equals(rankType)) {
                return questionDatas.size();
            } else {
                return rankDatas.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (RANK_QUESTION.equals(rankType)) {
                return questionDatas.get(position);
            } else {
                return rankDatas.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; BaseAdapter's default hasStableIds is false, so ListView
            // does not rely on these ids.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the six TYPE_ constants. The ListView reads this once when the adapter is
            // set.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            // Default used by branch rows beyond the first two.
            int type = TYPE_BRANCH_NORMAL;
            if (RANK_ROOT.equals(rankType)) {
                type = TYPE_ROOT;
            } else if (RANK_BRANCH.equals(rankType)) {
                // The first two branch rows get the distinct top layout: positions 0 and 1 are
                // TYPE_BRANCH_TOP, position 2 onward is TYPE_BRANCH_NORMAL.
                if (position < 2) {
                    type = TYPE_BRANCH_TOP;
                }
            } else if (RANK_QUESTION.equals(rankType)) {
                // In question mode the type comes from the item itself: heading strings, divider
                // string or AskListQuestion.
                Object object = getItem(position);
                if (object instanceof String) {
                    String tmp = (String) object;
                    if (RANK_QUESTION_TITLE_HOT.equals(tmp) || RANK_QUESTION_TITLE_NEW.equals(tmp)) {
                        type = TYPE_QUESTION_TITLE;
                    } else {
                        type = TYPE_QUESTION_DIVIDER;
                    }
                } else {
                    type = TYPE_QUESTION;
                }
            } else {
                // A rankType matching none of the three constants falls back to BaseAdapter's
                // default type, 0.
                type = super.getItemViewType(position);
            }
            return type;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Any rankType other than root or branch is rendered by the question builder.
            if (RANK_ROOT.equals(rankType)) {
                return createRootRankItemView(position, convertView, parent);
            } else if (RANK_BRANCH.equals(rankType)) {
                return createBranchRankItemView(position, convertView, parent);
            } else {
                return createQuestionRankItemView(position, convertView, parent);
            }
        }

        private View createQuestionRankItemView(final int position, View convertView, final ViewGroup parent) {
            // The type is resolved first because ListView recycles convertView only within the
            // same view type, so the tag cast below matches the inflated holder.
            int type = getItemViewType(position);
            if (TYPE_QUESTION_TITLE == type) {
                ViewHolderQuestionRankTitle viewHolderQuestionRankTitle;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_mycomment, parent, false);
                    viewHolderQuestionRankTitle = new ViewHolderQuestionRankTitle();
                    viewHolderQuestionRankTitle.title = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(viewHolderQuestionRankTitle);
                } else {
                    viewHolderQuestionRankTitle = (ViewHolderQuestionRankTitle) convertView.getTag();
                }

                // Heading rows show the marker string itself as their text.
                String title = (String) getItem(position);
                viewHolderQuestionRankTitle.title.setText(title);
            } else if (TYPE_QUESTION_DIVIDER == type) {
                // The divider row binds no data; its holder exists only so recycling has a tag to
                // read.
                ViewHolderQuestionDivider holder;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_card_view, parent, false);
                    holder = new ViewHolderQuestionDivider();
                    holder.view = convertView.findViewById(R.id.status_timeline);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderQuestionDivider) convertView.getTag();
                }
            } else {
                //初始化
                ViewHolderQuestion viewHolderQuestion;
                // Regular question row. All holder views are looked up once and cached in the tag,
                // so rebinding avoids repeated findViewById calls.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.ask_list_question_item, parent, false);
                    viewHolderQuestion = new ViewHolderQuestion();
                    viewHolderQuestion.container = convertView.findViewById(R.id.follow);
                    viewHolderQuestion.img = (MyImageView) convertView.findViewById(R.id.divider);
                    viewHolderQuestion.title = (TextView) convertView.findViewById(R.id.title);
                    viewHolderQuestion.say = (TextView) convertView.findViewById(R.id.ask_pro_type);
                    viewHolderQuestion.follow = (TextView) convertView.findViewById(R.id.ask_pro_date);
                    viewHolderQuestion.support = (TextView) convertView.findViewById(R.id.ask_pro_government);
                    viewHolderQuestion.commentCount = (TextView) convertView.findViewById(R.id.tab_line);
                    viewHolderQuestion.divider = convertView.findViewById(R.id.status_timeline);
                    convertView.setTag(viewHolderQuestion);
                } else {
                    viewHolderQuestion = (ViewHolderQuestion) convertView.getTag();
                }

                //初始化数据
                final AskListQuestion question = (AskListQuestion) getItem(position);

                //图片
                if (CheckUtils.isEmptyStr(question.getImage())) {
                    viewHolderQuestion.img.setVisibility(View.GONE);
                } else {
                    viewHolderQuestion.img.setVisibility(View.VISIBLE);
                    ImageUtils.loadBitmapOnlyWifi(question.getImage(), viewHolderQuestion.img, App.isOnlyWifiForList, 0);
                }
                //标题
                viewHolderQuestion.title.setText(question.getTitle());

                //状态为3时才显示回复的官员
                if (Integer.valueOf(question.getStatus()) == 3) {
                    //回复的官员
                    viewHolderQuestion.say.setText(question.getRep_user_name());

                    //回复官员相关图标
                    int iconRes = R.drawable.icon_unagree;
                    // setBounds is needed because setCompoundDrawables, unlike the
                    // WithIntrinsicBounds variant, draws the drawable at the bounds it already
                    // has.
                    if (StyleManager.getInstance().isNightMode()) {
                        viewHolderQuestion.say.setTextColor(Color.parseColor("#87a7b7"));
                        iconRes = R.drawable.icon_unagree_night;
                    } else {
                        viewHolderQuestion.say.setTextColor(Color.parseColor("#666666"));
                    }
                    viewHolderQuestion.say.setVisibility(View.VISIBLE);
                    Drawable drawable = act.getResources().getDrawable(iconRes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolderQuestion.say.setCompoundDrawables(drawable, null, null, null);
                } else {
                    viewHolderQuestion.say.setVisibility(View.GONE);
                }

                //点赞
                setLikeNum(viewHolderQuestion.support, question.getLike_num());
                // The tag carries the question id, so the asynchronous support callback can tell
                // whether this recycled view still shows the same question.
                viewHolderQuestion.support.setTag(question.getQuestion_id());
                int stateRes = 0;
                // A supported question gets the highlighted style and a null listener, which
                // blocks a second support request and clears any listener left by a recycled row.
                // Otherwise a click listener sends the request.
                if (AskManager.getInstance().isAskSupport(question.getQuestion_id())) {
                    if (StyleManager.getInstance().isNightMode()) {
                        viewHolderQuestion.support.setTextColor(Color.parseColor("#ea6969"));
                        stateRes = R.drawable.icon_position_gry;
                    } else {
                        viewHolderQuestion.support.setTextColor(Color.parseColor("#cc3333"));
                        stateRes = R.drawable.icon_pic_number;
                    }
                    viewHolderQuestion.support.setOnClickListener(null);
                } else {
                    if (StyleManager.getInstance().isNightMode()) {
                        viewHolderQuestion.support.setTextColor(Color.parseColor("#707f90"));
                        stateRes = R.drawable.icon_phone_night;
                    } else {
                        viewHolderQuestion.support.setTextColor(Color.parseColor("#666666"));
                        stateRes = R.drawable.icon_phone;
                    }
                    viewHolderQuestion.support.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            AskManager.getInstance().supportAsk(question.getQuestion_id(), act, new NetCallBack() {
                                @Override
                                public void onSuccess(int tag, Object object, Result result) {
                                    // The count is recorded with the old like_num, then like_num
                                    // is bumped locally: empty becomes "1", and "41" becomes "42".
                                    DataCountsUtils.getInstance().addCount(question.getQuestion_id(), question.getLike_num(), DataCount.TYPE_LIKE, 1);
                                    if (CheckUtils.isEmptyStr(question.getLike_num())) {
                                        question.setLike_num("1");
                                    } else {
                                        question.setLike_num(String.valueOf(Integer.valueOf(question.getLike_num()) + 1));
                                    }
                                    // If the row has been rebound to another question, only the
                                    // model is updated. The next bind then shows the new count
                                    // through isAskSupport and like_num.
                                    String qId = (String) v.getTag();
                                    if (qId.equals(question.getQuestion_id())) {
                                        TextView tv = (TextView) v;
                                        setLikeNum(tv, question.getLike_num());
                                        int stateRes = 0;
                                        if (StyleManager.getInstance().isNightMode()) {
                                            tv.setTextColor(Color.parseColor("#ea6969"));
                                            stateRes = R.drawable.icon_position_gry;
                                        } else {
                                            tv.setTextColor(Color.parseColor("#cc3333"));
                                            stateRes = R.drawable.icon_pic_number;
                                        }
                                        Drawable drawable = act.getResources().getDrawable(stateRes);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tv.setCompoundDrawables(drawable, null, null, null);
                                        // Removing the listener stops repeat taps once the support
                                        // has succeeded.
                                        tv.setOnClickListener(null);
                                    }
                                }

                                @Override
                                public void onFailure(int tag, Throwable throwable, Result result) {

                                }

                                @Override
                                public void onNetworkUnavailable(int tag) {

                                }
                            });
                        }
                    });
                }
                // stateRes is always set by one of the four branches above before it is used here.
                Drawable drawable = act.getResources().getDrawable(stateRes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolderQuestion.support.setCompoundDrawables(drawable, null, null, null);

                //评论
                viewHolderQuestion.commentCount.setText(CommonUtils.getNumberFormat(question.getComment_num()) + "评");
                // Opens the discussion screen for this question, passing its id as "ask_id" and
                // its title.
                viewHolderQuestion.commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        Intent intent = new Intent(act, AskDiscussActivity.class);
                        intent.putExtra("ask_id", question.getQuestion_id());
                        intent.putExtra("title", question.getTitle());
                        act.startActivity(intent);
                    }
                });

                //item夜间模式
                if (StyleManager.getInstance().isNightMode()) {
                    viewHolderQuestion.title.setTextColor(Color.parseColor("#8ed7f8"));
                    viewHolderQuestion.divider.setBackgroundColor(Color.parseColor("#303d4c"));
                    viewHolderQuestion.container.setBackgroundColor(Color.parseColor("#465568"));
                } else {
                    viewHolderQuestion.title.setTextColor(Color.parseColor("#333333"));
                    viewHolderQuestion.divider.setBackgroundColor(Color.parseColor("#d9d9d9"));
                    viewHolderQuestion.container.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // The divider is reset to visible on each bind, because a recycled row may have
                // been made invisible. It is hidden only when the next row is the divider marker;
                // INVISIBLE keeps its space. Example: row 2 is followed by divider row 3, so row
                // 2's line is hidden. The last row keeps its line because the position check
                // fails.
                viewHolderQuestion.divider.setVisibility(View.VISIBLE);
                if (position < getCount() - 1) {
                    if (getItemViewType(position + 1) == TYPE_QUESTION_DIVIDER) {
                        viewHolderQuestion.divider.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolderQuestion.divider.setVisibility(View.VISIBLE);
                    }
                }

                //容器的点击事件
                viewHolderQuestion.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTrace.onClickEvent(view);
                        DetailsDispatcher.doJump(act, "", question.getNews_link(), question.getView_type(),
                                question.getTitle(), null);
                    }
                });
            }
            return convertView;
        }

        private View createBranchRankItemView(int position, View convertView, ViewGroup parent) {
            // In branch mode getItem reads rankDatas, so this cast holds for both branch row
            // types.
            final AskRank rank = (AskRank) getItem(position);
            int type = getItemViewType(position);
            // Top and normal branch rows bind the same fields and click behaviour; they differ
            // only in the layout that is inflated.
            if (TYPE_BRANCH_TOP == type) {
                ViewHolderBranchTop viewHolderBranchTop;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_question_divider, parent, false);
                    viewHolderBranchTop = new ViewHolderBranchTop();
                    viewHolderBranchTop.container = convertView.findViewById(R.id.follow);
                    viewHolderBranchTop.title = (TextView) convertView.findViewById(R.id.title);
                    viewHolderBranchTop.subTitle = (TextView) convertView.findViewById(R.id.lay_code);
                    convertView.setTag(viewHolderBranchTop);
                } else {
                    viewHolderBranchTop = (ViewHolderBranchTop) convertView.getTag();
                }

                viewHolderBranchTop.title.setText(rank.getName());
                viewHolderBranchTop.subTitle.setText(String.format(BRANCH_SUB_TITLE_TEMPLATE, rank.getReply_num()));
                // The cast assumes the layout's background is a GradientDrawable. Its fill and a
                // 1dp stroke are reapplied on every bind with the theme colors.
                GradientDrawable gradientDrawable = (GradientDrawable) viewHolderBranchTop.container.getBackground();
                gradientDrawable.setColor(itemBgColor);
                gradientDrawable.setStroke(DeviceParameter.dip2px(act, 1), itemStrokeColor);

                // A new listener replaces the one from any earlier bind of this recycled view.
                viewHolderBranchTop.container.setOnClickListener(new ClickRankListener(rank));
            } else if (TYPE_BRANCH_NORMAL == type) {
                ViewHolderBranch viewHolderBranch;
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_list_root, parent, false);
                    viewHolderBranch = new ViewHolderBranch();
                    viewHolderBranch.container = convertView.findViewById(R.id.follow);
                    viewHolderBranch.title = (TextView) convertView.findViewById(R.id.title);
                    viewHolderBranch.subTitle = (TextView) convertView.findViewById(R.id.lay_code);
                    convertView.setTag(viewHolderBranch);
                } else {
                    viewHolderBranch = (ViewHolderBranch) convertView.getTag();
                }

                viewHolderBranch.title.setText(rank.getName());
                viewHolderBranch.subTitle.setText(String.format(BRANCH_SUB_TITLE_TEMPLATE, rank.getReply_num()));
                GradientDrawable gradientDrawable = (GradientDrawable) viewHolderBranch.container.getBackground();
                gradientDrawable.setColor(itemBgColor);
                gradientDrawable.setStroke(DeviceParameter.dip2px(act, 1), itemStrokeColor);

                viewHolderBranch.container.setOnClickListener(new ClickRankListener(rank));
            }
            return convertView;
        }

        private View createRootRankItemView(int position, View convertView, ViewGroup parent) {
            // Root rows use a single layout, so the tag cast below always matches.
            final AskRank rank = (AskRank) getItem(position);
            ViewHolderRoot viewHolderRoot;
            if (convertView == null) {
                viewHolderRoot = new ViewHolderRoot();
                convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_question_title, parent, false);
                viewHolderRoot.container = convertView.findViewById(R.id.follow);
                viewHolderRoot.leftPlaceHolder = convertView.findViewById(R.id.interview_room_listView);
                viewHolderRoot.name = (TextView) convertView.findViewById(R.id.content_layout);
                viewHolderRoot.replyCount = (TextView) convertView.findViewById(R.id.username);
                viewHolderRoot.arrow = (ImageView) convertView.findViewById(R.id.like);
                convertView.setTag(viewHolderRoot);
            } else {
                viewHolderRoot = (ViewHolderRoot) convertView.getTag();
            }

            GradientDrawable gradientDrawable = (GradientDrawable) viewHolderRoot.container.getBackground();
            gradientDrawable.setColor(itemBgColor);
            gradientDrawable.setStroke(DeviceParameter.dip2px(act, 1), itemStrokeColor);
            viewHolderRoot.name.setText(rank.getName());
            // Formatted with thousands grouping: 12345 becomes "12,345", followed by the suffix.
            viewHolderRoot.replyCount.setText(new DecimalFormat("#,###").format(Long.valueOf(rank.getReply_num())) + "个回复");
            // Reset on each bind because positions from 3 onward set the badge INVISIBLE, and
            // recycled views would otherwise keep that state.
            viewHolderRoot.leftPlaceHolder.setVisibility(View.VISIBLE);
            final int ORDER_COLOR1 = Color.parseColor("#e74c3c");
            final int ORDER_COLOR2 = Color.parseColor("#f39c12");
            final int ORDER_COLOR3 = Color.parseColor("#f8d967");
            // Positions 0, 1 and 2 get fixed rank colors for both the badge and the name. Later
            // rows use the theme text color and hide the badge, which keeps its space so names
            // stay aligned.
            int color = itemTextColor;
            if (position == 0) {
                color = ORDER_COLOR1;
            } else if (1 == position) {
                color = ORDER_COLOR2;
            } else if (2 == position) {
                color = ORDER_COLOR3;
            } else {
                viewHolderRoot.leftPlaceHolder.setVisibility(View.INVISIBLE);
            }
            // The badge background is a LayerDrawable whose first layer is a GradientDrawable; it
            // is recolored even for rows that hide the badge.
            LayerDrawable orderBg = (LayerDrawable) viewHolderRoot.leftPlaceHolder.getBackground();
            GradientDrawable gradientDrawableOrderDrawable = (GradientDrawable) orderBg.getDrawable(0);
            gradientDrawableOrderDrawable.setColor(color);
            gradientDrawableOrderDrawable.setStroke(DeviceParameter.dip2px(act, 1), itemStrokeColor);
            viewHolderRoot.name.setTextColor(color);

            // The arrow image is chosen from the isNightMode field, while the question rows ask
            // StyleManager.
            if (isNightMode) {
                viewHolderRoot.arrow.setImageResource(R.drawable.arrows);
            } else {
                viewHolderRoot.arrow.setImageResource(R.drawable.arrow_down_night);
            }

            // Tapping a root row drills down through ClickRankListener.
            viewHolderRoot.container.setOnClickListener(new ClickRankListener(rank));

            return convertView;
        }

        /**
         * Shared by the initial bind and the support success callback, so both show the count in
         * the same format.
         */
        private void setLikeNum(TextView tv, String like) {
            tv.setText(CommonUtils.getNumberFormat(like));
        }

    }

    /**
     * Each holder class pairs with one view type. It is stored in convertView's tag at inflation
     * and cast back when the view is recycled.
     */
    static class ViewHolderRoot {
        View container;
        View leftPlaceHolder;
        TextView name;
        TextView replyCount;
        ImageView arrow;
    }

    static class ViewHolderBranch {
        View container;
        TextView title;
        TextView subTitle;
    }

    static class ViewHolderBranchTop {
        View container;
        TextView title;
        TextView subTitle;
    }

    static class ViewHolderQuestion {
        View container;
        MyImageView img;
        TextView title;
        TextView say;
        TextView follow;
        TextView support;
        TextView commentCount;
        View divider;
    }

    static class ViewHolderQuestionRankTitle {
        TextView title;
    }

    static class ViewHolderQuestionDivider {
        View view;
    }

    /**
     * Starts a new AskRankActivity one level down. A rank with children opens in branch mode, and
     * a leaf opens in question mode. The rank's id becomes the gid of the next request and its
     * name becomes the title.
     */
    class ClickRankListener implements View.OnClickListener {

        private AskRank rank = null;

        public ClickRankListener(AskRank rank) {
            this.rank = rank;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            Intent intent = new Intent(AskRankActivity.this, AskRankActivity.class);
            intent.putExtra("rank_type", rank.hasChild() ? RANK_BRANCH : RANK_QUESTION);
            intent.putExtra("gid", rank.getId());
            intent.putExtra("title", rank.getName());
            startActivity(intent);
        }
    }

    /**
     * Sends a follow request for the question. On success it updates the tapped view only if the
     * view's tag still equals the question id. The view must be a TextView with a GradientDrawable
     * background, because those casts are made here.
     */
    class ClickFollowListener implements View.OnClickListener {

        private AskListQuestion question = null;

        public ClickFollowListener(final AskListQuestion question) {
            this.question = question;
        }

        @Override
        public void onClick(final View v) {
            NBSEventTrace.onClickEvent(v);
            // A question AskManager already reports as followed makes the click do nothing.
            if (!AskManager.getInstance().isAskFollow(question.getQuestion_id())) {
                AskManager.getInstance().followAsk(question.getQuestion_id(), AskRankActivity.this, new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result result) {
                        String qId = (String) v.getTag();
                        if (qId.equals(question.getQuestion_id())) {
                            TextView tv = (TextView) v;
                            // Only the text, color and stroke change; the listener stays attached,
                            // and the AskManager check above stops repeat requests.
                            tv.setText("已关注");
                            tv.setTextColor(Color.parseColor("#4882ae"));
                            GradientDrawable drawable = (GradientDrawable) tv.getBackground();
                            drawable.setStroke(DeviceParameter.dip2px(AskRankActivity.this, 1), Color.parseColor("#4882ae"));
                        }
                    }

                    @Override
                    public void onFailure(int tag, Throwable throwable, Result result) {

                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {

                    }
                });
            }
        }
    }

}
