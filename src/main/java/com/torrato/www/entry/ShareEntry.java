/*
 * Data carrier for a share action: an id, title, description, share link, an extra link, image and
 * audio URLs, a logo, and two type strings. Four constants name image-share kinds and two name
 * media-share kinds. Every field starts as an empty string, so getters return "" rather than null
 * until a setter runs, unless a setter is passed null.
 */
package com.torrato.www.entry;

public class ShareEntry {




    /**
     * Image-share kinds. The setters do not check values against these constants, so callers must
     * pass one of them when the receiver branches on share_type_img.
     */
    public static final String SHARE_TYPE_IMG_NORMAL_NEWS="share_normal_news";
    public static final String SHARE_TYPE_IMG_COMMENT="share_comment";
    public static final String SHARE_TYPE_IMG_GOV_NEWS="share_gov_news";
    public static final String SHARE_TYPE_IMG_GOV_INSTITUTION="share_gov_institution";

    /**
     * Media-share kinds, meant for share_type_media; like the image kinds, they are not enforced
     * anywhere in this class.
     */
    public static final String SHARE_TYPE_MEDIA_AUDIO = "share_type_media_audio";
    public static final String SHARE_TYPE_MEDIA_VIDEO="share_type_media_video";


    /**
	"id": "11111",
	"title": "标题1",
	"desc": "描述1",
	"share_url": "http://baidu.com/share.html",
	"img_url": "id1.jpg",
	"music_url": "url1.mp3"
*/
    private String id="";
	private String title="";
	private String desc="";
	private String share_url="";
    /**
     * A second link kept alongside share_url; nothing here picks one of the two, so the consumer
     * decides which to use.
     */
    private String extenson_url = "";//追加一个v2的url
	private String img_url="";
	private String music_url="";
    /**
     * Both type strings default to empty, which matches none of the constants above.
     */
    private String share_type_img = "";
    private String share_type_media = "";
    private String share_logo = "";

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtenson_url() {
        return extenson_url;
    }

    public void setExtenson_url(String extenson_url) {
        this.extenson_url = extenson_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getShare_type_img() {
        return share_type_img;
    }

    public void setShare_type_img(String share_type_img) {
        this.share_type_img = share_type_img;
    }

    public String getShare_type_media() {
        return share_type_media;
    }

    public void setShare_type_media(String share_type_media) {
        this.share_type_media = share_type_media;
    }
}
