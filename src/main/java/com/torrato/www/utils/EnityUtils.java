/*
 * Converts between the app's entry objects. It picks article ids for count requests, builds list
 * entries and share entries from details or list items, groups cities, and filters detail images
 * that have an address. Methods taking lists return an empty result for a null list and skip null
 * items inside it. The image helpers share isViewable, so getBigDetailImage and
 * getBigDetailImagePosition agree on which images count, and a position from one indexes into the
 * list from the other.
 */
package com.torrato.www.utils;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.entry.CityEntry;
import com.torrato.www.entry.DetailImage;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.LocalCity;
import com.torrato.www.entry.LocalCityData;
import com.torrato.www.entry.Media;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.ShareEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between the entry classes.
 */
public class EnityUtils {

    /**
     * "id|type", the form in which an article is asked for its counts.
     */
    private static String idWithType(GroupData data) {
        // String concatenation writes a null type as the text "null".
        return data.getId() + "|" + data.getType();
    }

    /**
     * The articles of count groups from the first visible one on (0 when none is visible), each
     * as "id|type".
     */
    public static List<String> formatArticleIds(List<NewsGroup> groups, int firstVisible, int count) {
        List<String> ids = new ArrayList<String>();
        if (groups == null) {
            return ids;
        }
        // Example: firstVisible 3 and count 2 read groups 3 and 4, fewer when the list ends
        // sooner; a count of 0 or less reads none.
        int start = Math.max(0, firstVisible);
        for (int i = start; i < groups.size() && i < start + count; i++) {
            NewsGroup group = groups.get(i);
            if (group != null && group.getGroup_data() != null) {
                for (GroupData data : group.getGroup_data()) {
                    // Items without an id are left out, so a group can add fewer ids than it has
                    // items.
                    if (data != null && CheckUtils.isNoEmptyStr(data.getId())) {
                        ids.add(idWithType(data));
                    }
                }
            }
        }
        return ids;
    }

    /**
     * The articles from the first visible one on (0 when none is visible), each as "id|type".
     */
    public static List<String> formatDataArticleIds(List<GroupData> datas, int firstVisible) {
        List<String> ids = new ArrayList<String>();
        if (datas == null) {
            return ids;
        }
        // There is no count here, so every item from the start to the end of the list is read.
        for (int i = Math.max(0, firstVisible); i < datas.size(); i++) {
            GroupData data = datas.get(i);
            if (data != null && CheckUtils.isNoEmptyStr(data.getId())) {
                ids.add(idWithType(data));
            }
        }
        return ids;
    }

    /**
     * The list entry of an audio article, for its player.
     */
    public static GroupData detailToList(NewsDetail detail) {
        // Only the fields the player uses are copied; the rest stay at GroupData's defaults.
        GroupData data = new GroupData();
        data.setId(detail.getId());
        data.setType(detail.getType());
        data.setCategory_id(detail.getCategory_id());
        data.setShort_title(detail.getTitle());
        data.setNews_link(detail.getNews_link());
        // The audio address comes from the detail's medias list, and is "" when that list holds no
        // usable audio.
        data.setAudio_link(getAudio64FormMedia(detail.getMedias()));
        data.setMedias_times(detail.getMedias_times());
        return data;
    }

    /**
     * The address of the first audio medium, or "" when there is none.
     */
    public static String getAudio64FormMedia(List<Media> medias) {
        if (medias != null) {
            for (Media media : medias) {
                // The type must be exactly "audio", and an audio entry without a source_url is
                // passed over in favour of the next one.
                if (media != null && "audio".equals(media.getType()) && CheckUtils.isNoEmptyStr(media.getSource_url())) {
                    return media.getSource_url();
                }
            }
        }
        return "";
    }

    private static String getImgType(String type) {
        // Only "government" gets the government image style; every other type, null included, gets
        // the normal one.
        return "government".equals(type) ? ShareEntry.SHARE_TYPE_IMG_GOV_NEWS : ShareEntry.SHARE_TYPE_IMG_NORMAL_NEWS;
    }

    private static String getMediaType(String type) {
        if ("audio".equals(type)) {
            return ShareEntry.SHARE_TYPE_MEDIA_AUDIO;
        } else if ("video".equals(type)) {
            return ShareEntry.SHARE_TYPE_MEDIA_VIDEO;
        }
        // A type that is neither audio nor video gives "", so the share entry carries no media
        // type.
        return "";
    }

    /**
     * Applied to each copied field, so those fields of the share entry hold "" instead of null.
     */
    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    public static ShareEntry NewsDetailToShareEntry(NewsDetail detail) {
        ShareEntry entry = new ShareEntry();
        entry.setId(notNull(detail.getId()));
        entry.setTitle(notNull(detail.getTitle()));
        // Falls back to the introduction when the slogan is null or empty, and notNull turns a
        // missing introduction into "".
        entry.setDesc(notNull(CheckUtils.isNoEmptyStr(detail.getShare_slogan()) ? detail.getShare_slogan()
                : detail.getIntroduction()));
        entry.setShare_url(notNull(detail.getShare_url()));
        entry.setShare_logo(notNull(detail.getShare_logo()));
        entry.setImg_url(notNull(detail.getCover()));
        entry.setShare_type_img(getImgType(detail.getType()));
        entry.setShare_type_media(getMediaType(detail.getType()));
        // music_url is set only for audio, so other types leave it at ShareEntry's default.
        if ("audio".equals(detail.getType())) {
            entry.setMusic_url(getAudio64FormMedia(detail.getMedias()));
        }
        return entry;
    }

    public static ShareEntry GroupDataToShareEntry(GroupData data) {
        ShareEntry entry = new ShareEntry();
        entry.setId(notNull(data.getId()));
        entry.setTitle(notNull(data.getShort_title()));
        entry.setDesc(notNull(data.getDescription()));
        entry.setShare_url(notNull(data.getShare_url()));
        entry.setShare_logo(notNull(data.getShare_logo()));
        // Only the first image is shared; with no images img_url stays at ShareEntry's default,
        // whereas the detail version always sets it, to "" at least.
        if (CheckUtils.isNoEmptyList(data.getImage())) {
            entry.setImg_url(notNull(data.getImage().get(0)));
        }
        entry.setShare_type_img(getImgType(data.getType()));
        entry.setShare_type_media(getMediaType(data.getType()));
        if ("audio".equals(data.getType())) {
            // For an item built by detailToList, this audio_link was already taken from the
            // detail's medias.
            entry.setMusic_url(notNull(data.getAudio_link()));
        }
        return entry;
    }

    /**
     * All the cities as children, and those with is_hot "1" again as hot cities.
     */
    public static LocalCity swapToCity(List<CityEntry> cities) {
        List<CityEntry> children = new ArrayList<CityEntry>();
        List<CityEntry> hot = new ArrayList<CityEntry>();
        if (cities != null) {
            for (CityEntry city : cities) {
                if (city != null) {
                    children.add(city);
                    // Only the exact string "1" marks a city as hot, and a hot city is added to
                    // both lists, so the same object appears twice in the result.
                    if ("1".equals(city.getIs_hot())) {
                        hot.add(city);
                    }
                }
            }
        }
        LocalCityData data = new LocalCityData();
        data.setChildren(children);
        data.setHot_city(hot);
        LocalCity localCity = new LocalCity();
        localCity.setData(data);
        return localCity;
    }

    /**
     * The single rule for which images open large: not null and with a non-empty img_url.
     */
    private static boolean isViewable(DetailImage image) {
        return image != null && CheckUtils.isNoEmptyStr(image.getImg_url());
    }

    /**
     * Whether the image at position can be opened large: it has an address.
     */
    public static boolean canViewImage(List<DetailImage> images, int position) {
        // Bounds are checked before get, so any out-of-range position gives false instead of an
        // exception.
        return images != null && position >= 0 && position < images.size() && isViewable(images.get(position));
    }

    /**
     * The images that can be opened large, in order.
     */
    public static ArrayList<DetailImage> getBigDetailImage(List<DetailImage> images) {
        ArrayList<DetailImage> result = new ArrayList<DetailImage>();
        if (images != null) {
            for (DetailImage image : images) {
                if (isViewable(image)) {
                    result.add(image);
                }
            }
        }
        return result;
    }

    /**
     * Where the image at position stands among those getBigDetailImage gives; -1 when it is not
     * one of them.
     */
    public static int getBigDetailImagePosition(List<DetailImage> images, int position) {
        // Example: for [A, null, B, C] where C has no address, position 2 counts only A before it
        // and gives 1, B's index in getBigDetailImage's [A, B]; position 3 gives -1.
        if (!canViewImage(images, position)) {
            return -1;
        }
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (isViewable(images.get(i))) {
                index++;
            }
        }
        return index;
    }
}
