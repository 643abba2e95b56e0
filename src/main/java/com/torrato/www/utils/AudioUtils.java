/*
 * Turns news items (a NewsDetail or GroupData) into Music entries for the DDAudioManager player.
 * Each entry's media path comes from MediaDownLoadManager. The class also checks whether a Music
 * is in the player's current list and where. A static list-type string is held here for callers to
 * set and read.
 */
package com.torrato.www.utils;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.manager.MediaDownLoadManager;

import java.util.ArrayList;
import java.util.List;

public class AudioUtils {
	public static final String PRE_TEXT_LISTEN_NORMAL="listen_normal_";
	private static final String COMMON="_";
	private static String musicListType;
	/**
	 * Builds a one-element list. Unlike getMusic, the Url here is set to the local media path for
	 * the link that EnityUtils picks from the medias, and Path is left unset.
	 */
	public static ArrayList<Music> getMusicList(NewsDetail detail) {
		String audio_link = EnityUtils.getAudio64FormMedia(detail.getMedias());
		// The music id is the news id unchanged, since getMusicId returns its input.
		String musicId=getMusicId(detail.getId());
		String newsId=detail.getId();
		String newsTagId=detail.getCategory_id();
		String musicName=detail.getTitle();
		String type=detail.getType();
		String newsLink=detail.getNews_link();
		Music music = new Music();
		music.setMusicId(musicId);
		music.setNewsId(newsId);
		music.setNewsTagId(newsTagId);
		music.setMusicName(musicName);
		music.setNewsLink (newsLink);
		music.setNewsType(type);
		music.setUrl(MediaDownLoadManager.getInStance(10)
				.getMediaPath(audio_link, "audio"));
		ArrayList<Music> list = new ArrayList<Music>();
		list.add(music);
		return list;
	}
	public static ArrayList<Music> getMusicList(GroupData data){
		ArrayList<Music> list=new ArrayList<Music>();
		// A null data gives a list holding one null element, because getMusic returns null for it.
		list.add(getMusic(data));
		return list;
	}
	public static ArrayList<Music> getMusicList(List<GroupData> datas) {
		ArrayList<Music> musicList = new ArrayList<Music>();
		// An exception stops the loop and the entries built so far are returned. For example, a
		// null list yields an empty list.
		try {
			for (GroupData data : datas) {
				Music music = getMusic(data);
				musicList.add(music);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return musicList;
	}
	public static ArrayList<Music> getMusicList(List<GroupData> datas,String newsLink) {
		MLog.i("getMusicList newsLink="+newsLink);
		ArrayList<Music> musicList = new ArrayList<Music>();
		// Unlike the overload above, nothing is caught here, and every entry's news link is
		// replaced by the given newsLink.
		for (GroupData data : datas) {
			Music music = getMusic(data);
			music.setNewsLink(newsLink);
			musicList.add(music);
		}
		return musicList;
	}


	public static String getMusicId(String id) {
		return id;
	}
	/**
	 * Returns null for null input. Otherwise Url keeps the remote audio link, and Path holds the
	 * local path MediaDownLoadManager gives for it.
	 */
	public static Music getMusic(GroupData data){
		Music music;
		if(data==null){
			music=null;
		}else{
			music=new Music ();
			music.setMusicId(getMusicId(data.getId()));
			music.setNewsId(data.getId());
			music.setMusicName(data.getShort_title());
			music.setNewsType(data.getType());
			music.setNewsLink(data.getNews_link());
			music.setUrl(data.getAudio_link());
			music.setPath(MediaDownLoadManager.getInStance(10)
					.getMediaPath(data.getAudio_link(), "audio"));
			music.setNewsTagId(data.getCategory_id());
		}
		return music;
	}
	/**
	 * 判断当前首页播放队列是否含有此Music
	 * @param music
	 * @return
     */
	public static boolean isContainMusic(Music music){
		ArrayList<Music> tempList=DDAudioManager.getInstance(App.getInstance()).getMusicList();
		if(tempList==null||music==null){
			return false;
		}else{
			try {
				// The match depends on how Music defines equality.
				if(tempList.contains(music)){
					return true;
				}else{
					return false;
				}
			}catch (Exception e){
				e.printStackTrace();
				return false;
			}
		}
	}

	/**获取第一次进入全局播放列表时，当前播放文章的index
	 * @param context
	 * @return
     */
	public static int getCurrentMusicPositionFromNewList(Context context,Music music){
		// The index starts at 0, so a Music that is not found gives the same 0 as the first entry.
		// Example: ids [a, b, c] with music b gives 1; with d it gives 0.
		int index=0;
		ArrayList<Music> list=DDAudioManager.getInstance(context).getMusicList();
		Music temp;
		if(CheckUtils.isNoEmptyList(list)){
			for(int i=0;i<list.size();i++){
				temp=list.get(i);
				// Null entries are skipped; ids are compared with equals.
				if(temp!=null&&list.get(i).getMusicId().equals(music.getMusicId())){
					index=i;
					break;
				}
			}
		}
		return index;
	}
	public static void setMusicListType(String musicListType) {
		// Stored in a static field, so the value is shared by every caller in the process.
		AudioUtils.musicListType = musicListType;
	}
	public static String getMusicListType(){
		return musicListType;
	}
}
