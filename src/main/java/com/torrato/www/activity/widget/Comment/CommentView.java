/*
 * A ListView of comment blocks, drawn by a CommentsAdapter, that also stores the current reply and
 * share target, which CommentPopWindow reads when its buttons are tapped. addComment appends a
 * comment the user just wrote to the local list, either as a new top-level block or as a reply
 * under the block whose id matches parentCommentId, then refreshes the adapter. onMeasure makes
 * the list measure at its full content height.
 */
package com.torrato.www.activity.widget.Comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.R;
import com.torrato.www.entry.Comment;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentUser;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.MLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentView extends ListView {

    /**
     * 回复功能
     */
    public interface CommentCallback {
        /**
         * Called with the article id, the block being replied to, the specific comment replied to,
         * and that comment's user id and name.
         */
        void replyComments(String articleId, String parentId, String recommentId, String repUserId, String repUserName);

        void share(String articleId, String parentId, String content, String repUserName, String url);
    }

    /**
     * Set only by the three-argument constructor; the other constructors leave it null when the
     * adapter is created.
     */
    private String articleid;

    private Context context;
    private CommentsAdapter adapter;

    private ArrayList<CommentBlock> commentBlocks;

    private CommentCallback commentCallback;

    private String parentCommentId;//文章/评论的ID

    private String recommentId;//被回复的evaluate的ID

    private String repUserid;//被回复的ID

    /**
     * Attached as reply_to on replies added by addCommentsComment.
     */
    private String replyToName;

    private String share_url;

    private String share_content;

    private String mainCommentName;

    private String userName;

    /**
     * Display name for locally added comments when the stored user name is empty.
     */
    public static final String DEFAULT_NAME = "网友";

    public CommentView(Context context, CommentCallback commentCallback, String articleid) {
        super(context);
        this.context = context;
        this.commentCallback = commentCallback;
        this.articleid = articleid;
        // Only this constructor resolves userName; with the other two it stays null.
        userName = CheckUtils.isNoEmptyStr(UserCenterManager.getUserName(context)) ? UserCenterManager.getUserName(context) : DEFAULT_NAME;
        // init builds the adapter from commentCallback and articleid, so both must be assigned
        // before it runs.
        init();
    }

    public CommentView(Context context, AttributeSet attrs, CommentCallback commentCallback) {
        super(context, attrs);
        this.context = context;
        this.commentCallback = commentCallback;
        init();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyle, CommentCallback commentCallback) {
        super(context, attrs, defStyle);
        this.context = context;
        this.commentCallback = commentCallback;
        init();
    }

    private void init() {
        adapter = new CommentsAdapter(context, commentCallback, articleid, this);
        setDividerHeight(0);
        setSelector(R.drawable.trans);
        if (StyleManager.getInstance().isNightMode()) { //夜间模式
            setBackgroundResource(R.drawable.bg_night);
        } else {
            setBackgroundResource(R.drawable.bg_day);
        }
        setAdapter(adapter);
    }

    public ArrayList<CommentBlock> getCommentBlocks() {
        return commentBlocks;
    }

    /**
     * Keeps the same list object that addComment later adds to, then redraws.
     */
    public void setCommentBlocks(ArrayList<CommentBlock> commentBlocks) {
        this.commentBlocks = commentBlocks;
        adapter.setComments(commentBlocks);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same as the public setter, but also passes the adapter the id of the block just replied to.
     */
    private void setCommentBlocks(ArrayList<CommentBlock> commentBlocks, String parentCommentId) {
        this.commentBlocks = commentBlocks;
        adapter.setComments(commentBlocks, parentCommentId);
        adapter.notifyDataSetChanged();
    }


    /**
     * The target comes from the parentCommentId field, not from addComment's argument. Each block
     * with a matching id receives its own new reply; if none matches, the list is unchanged but
     * still redrawn.
     */
    private void addCommentsComment(String content) {
        String parentCommentId = getParentCommentId();
        MLog.s("commentParent::addChildComment:parentCommentId" + parentCommentId);
        for (CommentBlock item : commentBlocks) {
            if (item.getComment_id().equals(parentCommentId)) {
                Comment comment = new Comment();
                // Ids, avatar and user type are left empty for a locally created comment.
                comment.setComment_id("");
                comment.setContent(content);
                comment.setTime(getTime());
                CommentUser user = new CommentUser();
                user.setName(userName);
                user.setAvatar("");
                user.setUser_id("");
                user.setUser_type("");
                comment.setUser(user);
                comment.setReply_to(getReplyToName());
                ArrayList<Comment> comments = item.getReply_comment();
                // A block with no replies yet gets an empty list so the add below has a list to go
                // into.
                if (comments == null) {
                    ArrayList<Comment> comments1 = new ArrayList<Comment>();
                    item.setReply_comment(comments1);
                }
                item.getReply_comment().add(comment);
            }
        }
        setCommentBlocks(commentBlocks, parentCommentId);

    }

    /**
     * Appends a new top-level comment at the end with empty id, area, like count and reply_to,
     * creating the list if none was set yet.
     */
    private void addArticleComment(String content) {
        CommentBlock item = new CommentBlock();
        item.setContent(content);
        item.setComment_id("");
        item.setTime(getTime());
        item.setArea("");
        item.setLike_num("");
        CommentUser user = new CommentUser();
        user.setName(userName);
        user.setUser_id("");
        user.setAvatar("");
        user.setUser_type("");
        item.setUser(user);
        item.setReply_to("");
        if (commentBlocks == null) {
            commentBlocks = new ArrayList<CommentBlock>();
        }
        commentBlocks.add(item);
        setCommentBlocks(commentBlocks);
    }

    /**
     * commentId 为空时 对这篇文章的评论，为这篇文章添加评论
     * commentId 为评论的Id时 为评论添加评论
     *
     * @param commentId
     * @param content
     */
    public void addComment(String commentId, String content) {
        // The commentId argument only picks the branch: empty means a top-level comment, anything
        // else means a reply placed by parentCommentId.
        if (CheckUtils.isEmptyStr(commentId)) {
            addArticleComment(content);
        } else {
            addCommentsComment(content);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 (536870911)
        // fits in the size bits. AT_MOST with that bound lets the list report the height of all
        // its rows instead of scrolling within a fixed height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private String getTime() {
        // A new formatter per call, giving the device's local time as year-month-day
        // hour:minute:second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        return time;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public String getRecommentId() {
        return recommentId;
    }

    public void setRecommentId(String recommentId) {
        this.recommentId = recommentId;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getRepUserid() {
        return repUserid;
    }

    public void setRepUserid(String repUserid) {
        this.repUserid = repUserid;
    }

    public void setMyComment() {
        // Turns on the adapter's my-comment flag; no method here sets it back to false.
        adapter.setMyComment(true);
    }

    public String getMainCommentName() {
        return mainCommentName;
    }

    public void setMainCommentName(String mainCommentName) {
        this.mainCommentName = mainCommentName;
    }
}
