/*
 * Serializable question record used for list items and detail views. It keeps string codes for
 * progress step, review status, follow state and press state, along with display and sharing
 * fields. getLike_num is the only accessor with logic: it merges the server like count with a
 * locally recorded count, looked up by the question id after AskManager formats that id. Every
 * other member is a plain getter or setter.
 */
package com.torrato.www.entry;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.datacounts.DataCountsUtils;

import java.io.Serializable;

/**
 * <br>ClassName:com.torrato.www.entry.Question
 * <br>Description: 问政条目父类,目前用于问政主界面的history 的 item，问政详情
 */
public class Question implements Serializable {
    /**
     * Step codes run "0" to "3", from not started to finished, and are stored as strings, so
     * compare them with equals against step.
     */
    public static final String STEP_NO = "0"; //STEP 未开始
    public static final String STEP_FIRST = "1"; //STEP 第一步
    public static final String STEP_SECOND = "2"; //STEP 第二步
    public static final String STEP_OVER = "3"; //STEP 已完成
    //status请参考status,字段会变动，请根据下面注释来理解和调整
    public static final String STATUS_UNKNOW = "0"; //正在审核。 0一审 未发表 一审中  此外会涉及的步骤  又发表了
    /**
     * Status codes are strings "0" to "4"; the field comment on status lists other values, so
     * check incoming data against these constants before branching on them.
     */
    public static final String STATUS_CHECKSUSCESS = "1"; //通过审核。 1一审 已发表 二审中 通过     （问政部门中涉及到此字段） 已提交给审核
    public static final String STATUS_COMMITGOV = "2"; //通过审核。普通显示就是通过审核 2二审    已发表
    public static final String STATUS_REPLYED = "3"; //3已受理   正在处理 -1 第二步中  表明二审之后后台流转失败 是错误流程 请按照0的流程进行后续商议
    public static final String STATUS_UNPASS = "4"; //没有通过审核 审核打回的也需要弃用，例如一审时候
    /**
     * 新闻详情跳转，最新回复，最近回复
     */
    public static final String CONCERNED = "1"; //已关注
    /**
     * CONCERNED and UNCONCERNED are the two values expected in isConcerned, which starts as an
     * empty string rather than either code.
     */
    public static final String UNCONCERNED = "0"; //关注
    /**
     * 按压问政单位的标识
     */
    public static final String ISPRESSED = "1";  //已经按压了问政单位了
    /**
     * ISPRESSED and ISNOTPRESSED pair with ispress, which starts as a single space and not as "0".
     */
    public static final String ISNOTPRESSED = "0";  //没有按压了问政单位了
    private static final long serialVersionUID = -1186617809986177934L;
    /**
     * Most string fields up to step default to a single space rather than an empty string or null,
     * so an unset field is not empty when displayed or tested for length.
     */
    private String returnCode = " ";    //发起问政调用错误码 -1 失败  0   参数不全
    private String count = " ";        //记录个数
    private String updateTime = " ";  //最新时间
    private String status = " ";     //0 正在审核；-1 ： 正在受理 -2 一审通过 -3 二审通过 其他值未处理。 4 一审预览失败 5 二审预览失败。（答案过长导致失败），
    private String commentsNum = " "; //评论数量
    private String ispress = " ";     //是否点赞 1 点赞  0 没有点赞
    private String type = " ";        //问政分类 //TODO 分类是否手写？，问政列表有暂无数据显示
    private String id = " ";        //文章id
    private String title = " ";
    /**
     * 问政主界面  最新回复组件使用
     */
    private String questionTime = " ";//问政时间
    private String governmentName = " ";     //问政政府机关名字
    private String organization = " ";     //存在于问政详情中   // TODO 问政详情中存在组织这个字段
    private String governmentId = " ";     //政府机构id
    private String userName = " ";     //评论人
    private String reply = " ";     //本质上可代替 replyContent  后面弃用 replyContent
    private String step = " ";
    /**
     * From here on, defaults are empty strings, except share_logo and share_slogan, which start as
     * null.
     */
    private String like_num = "";    //点赞数
    private String img_url = "";    //分享图片
    private String replyContent = "";    //回复内容 1t cha署人
    private String secReplyContent = "";    //回复内容 2th 签署人
    private String isConcerned = "";    //0  不是关注 1是关注 默认是0
    private String share_url = "";
    private String news_link = "";
    private String share_logo;// 分享图片Url
    private String share_slogan;
    /**
     * @hide
     * @return
     */
    public String getShare_slogan() {
        return share_slogan;
    }
    /**
     * @hide
     */
    public void setShare_slogan(String share_slogan) {
        this.share_slogan = share_slogan;
    }
    /**
     * @hide
     */
    public String getReturnCode() {
        return returnCode;
    }
    /**
     * @hide
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
    /**
     * @hide
     */
    public String getCount() {
        return count;
    }
    /**
     * @hide
     */
    public void setCount(String count) {
        this.count = count;
    }
    /**
     * @hide
     */
    public String getUpdateTime() {
        return updateTime;
    }
    /**
     * @hide
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * @hide
     */
    public String getStatus() {
        return status;
    }
    /**
     * @hide
     */
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * @hide
     */
    public String getCommentsNum() {
        return commentsNum;
    }
    /**
     * @hide
     */
    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
    }
    /**
     * @hide
     */
    public String getIspress() {
        return ispress;
    }
    /**
     * @hide
     */
    public void setIspress(String ispress) {
        this.ispress = ispress;
    }
    /**
     * @hide
     */
    public String getType() {
        return type;
    }
    /**
     * @hide
     */
    public void setType(String type) {
        this.type = type;
    }
    /**
     * @hide
     */
    public String getId() {
        return id;
    }
    /**
     * @hide
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @hide
     */
    public String getTitle() {
        return title;
    }
    /**
     * @hide
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * @hide
     */
    public String getQuestionTime() {
        return questionTime;
    }
    /**
     * @hide
     */
    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }
    /**
     * @hide
     */
    public String getGovernmentName() {
        return governmentName;
    }
    /**
     * @hide
     */
    public void setGovernmentName(String governmentName) {
        this.governmentName = governmentName;
    }
    /**
     * @hide
     */
    public String getOrganization() {
        return organization;
    }
    /**
     * @hide
     */
    public void setOrganization(String organization) {
        this.organization = organization;
    }
    /**
     * @hide
     */
    public String getGovernmentId() {
        return governmentId;
    }
    /**
     * @hide
     */
    public void setGovernmentId(String governmentId) {
        this.governmentId = governmentId;
    }
    /**
     * @hide
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @hide
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * @hide
     */
    public String getReply() {
        return reply;
    }
    /**
     * @hide
     */
    public void setReply(String reply) {
        this.reply = reply;
    }
    /**
     * @hide
     */
    public String getStep() {
        return step;
    }
    /**
     * @hide
     */
    public void setStep(String step) {
        this.step = step;
    }
    /**
     * 获取点赞数
     * 本地记录的点赞数大于服务端数值时返回本地记录
     */
    public String getLike_num() {
        // The local count is looked up under the formatted id, not the raw id, so local records
        // must be stored under the same formatted key.
        String askid = AskManager.getInstance().formateQuestionId(id);
        int checkNum = DataCountsUtils.getInstance().getLikeCount(askid);
        // With no server value, any non-zero local count wins. For example, like_num "" and a
        // local count of 4 gives "4", while a local count of 0 returns the original like_num.
        if (!CheckUtils.isNoEmptyStr(like_num)) {
            if (checkNum != 0) {
                return "" + checkNum;
            }
        } else {
            // A larger local count replaces the server value. For example, like_num "5" with a
            // local count of 7 gives "7", but like_num "9" with 7 stays "9". A like_num that is
            // not a plain integer makes Integer.valueOf throw NumberFormatException.
            if (checkNum > Integer.valueOf(like_num)) {
                return "" + checkNum;
            }
        }
        // Ties and smaller local counts keep the server string unchanged.
        return like_num;
    }
    /**
     * @hide
     */
    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }
    /**
     * @hide
     */
    public String getShare_url() {
        return share_url;
    }
    /**
     * @hide
     */
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
    /**
     * @hide
     */
    public String getReplyContent() {
        return replyContent;
    }
    /**
     * @hide
     */
    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
    /**
     * @hide
     */
    public String getSecReplyContent() {
        return secReplyContent;
    }
    /**
     * @hide
     */
    public void setSecReplyContent(String secReplyContent) {
        this.secReplyContent = secReplyContent;
    }
    /**
     * @hide
     */
    public String getIsConcerned() {
        return isConcerned;
    }
    /**
     * @hide
     */
    public void setIsConcerned(String isConcerned) {
        this.isConcerned = isConcerned;
    }
    /**
     * @hide
     */
    public String getNews_link() {
        return news_link;
    }
    /**
     * @hide
     */
    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }
    /**
     * @hide
     */
    public String getImg_url() {
        return img_url;
    }
    /**
     * @hide
     */
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    /**
     * @hide
     */
    public String getShare_logo() {
        return share_logo;
    }
    /**
     * @hide
     */
    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }
}
