/*
 * Serializable bag of custom fields carried inside a notification, all held as strings.
 * content_type is a numeric code in string form whose meanings are listed beside it, tagId carries
 * the device tag, and nid, aid, url and newslink identify or link the target content. Every field
 * starts as null and has a plain getter and setter.
 */
package com.torrato.www.entry;

import java.io.Serializable;

public class NotifyCustomContent implements Serializable {
    private static final long serialVersionUID = -8915364759356214894L;
    private String content_type;//1：新闻，2：问政，3：直播，4：订阅，5：意见，6：视频，7：音频,  "8"： /topnews、wechat、weibo
    private String tagId; //用户标签 唯一设备号  解决个性化推送
    private String rt;           // 动态透传自定义参数 rt  "interact" 动态化调度
    private String newslink;  //动态透传自定义参数 新闻链接
    /**
     * toString prints this field under the label articleid, not aid.
     */
    private String aid;
    //    bzlj://start?content_type=1&tagId=xx&routetag=interact
    //   动态类接口  /newnews 参数类型 1:详情 2：评论 3：分享  4:直播   5:直播回复
    private String nid;
    private String url; // wap链接
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getNid() {
        return nid;
    }
    public String getRt() {
        return rt;
    }
    public void setRt(String rt) {
        this.rt = rt;
    }
    public void setNid(String nid) {
        this.nid = nid;
    }
    public String getContent_type() {
        return content_type;
    }
    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
    public String getTagId() {
        return tagId;
    }
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
    public String getNewslink() {
        return newslink;
    }
    public void setNewslink(String newslink) {
        this.newslink = newslink;
    }
    public String getAid() {
        return aid;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    /**
     * Field order here differs from the declaration order, and null fields print as the text null
     * inside quotes.
     */
    @Override
    public String toString() {
        return "NotifyCustomContent{" +
                "nid='" + nid + '\'' +
                ", content_type='" + content_type + '\'' +
                ", tagId='" + tagId + '\'' +
                ", rt='" + rt + '\'' +
                ", url='" + url + '\'' +
                ", newslink='" + newslink + '\'' +
                ", articleid='" + aid + '\'' +
                '}';
    }
}
