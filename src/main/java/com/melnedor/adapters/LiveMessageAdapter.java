/*
 * Binds live chat messages to rows of one layout. Each row shows the sender's head image, name and
 * nickname, time and text, and optionally a picture, a video button and an audio button. Clicks on
 * those three widgets are forwarded to the ListItemClickHelp given by the screen, together with
 * the row, the widget, the position and the widget id. The list is shared with the screen by
 * reference, so appended messages appear after notifyDataSetChanged.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.Interface.ListItemClickHelp;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.ChatMsgEntity;
import com.torrato.www.activity.R;

import java.util.List;

/**
 * 直播消息列表：每行是发言人的头像、身份和昵称、时间、文字，以及有时才有的图片、视频和语音。
 * 点图片、视频或语音按钮时把行、控件、位置和控件id交给ListItemClickHelp。
 */
public class LiveMessageAdapter extends BaseAdapter {

	private Context context;
	private List<ChatMsgEntity> list_ChatMsgEntity;
	private ListItemClickHelp callback;

	public LiveMessageAdapter(Context context, List<ChatMsgEntity> list_ChatMsgEntity,
			ListItemClickHelp callback) {
		this.context = context;
		this.list_ChatMsgEntity = list_ChatMsgEntity;
		this.callback = callback;
	}

	/** 适配器显示的列表，加载下一页时往里追加 */
	public List<ChatMsgEntity> getlist_ChatMsgEntity() {
		return list_ChatMsgEntity;
	}

	@Override
	public int getCount() {
		return list_ChatMsgEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return list_ChatMsgEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated without a parent, so the layout's own root layout parameters are
			// not applied. A recycled row is reused as is.
			convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_text_left, null);
		}
		// The row is captured as final, so the listener below reports the row it was bound to,
		// together with this call's position.
		final View item = convertView;
		ChatMsgEntity entity = list_ChatMsgEntity.get(position);
		((TextView) convertView.findViewById(R.id.tv_sendtime)).setText(entity.getDate());
		((TextView) convertView.findViewById(R.id.tv_username)).setText(entity.getName() + " " + entity.getNickName());
		((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(entity.getText());
		// Pictures load through the shared loader that initCache creates. This adapter needs the
		// welcome screen setup to have run first.
		POQDConstant.finalBitmap.display((ImageView) convertView.findViewById(R.id.iv_userhead), entity.getHimgurl());
		convertView.findViewById(R.id.skbProgress).setVisibility(View.GONE);

		// One listener is built per bind and shared by the three widgets. The screen tells them
		// apart by the id passed as the last argument.
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(item, v, position, v.getId());
			}
		};
		ImageView pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		if (isEmpty(entity.getRurl())) {
			pic.setVisibility(View.GONE);
		} else {
			pic.setVisibility(View.VISIBLE);
			POQDConstant.finalBitmap.display(pic, entity.getRurl());
			pic.setOnClickListener(onClick);
		}
		View video = convertView.findViewById(R.id.iv_video);
		video.setVisibility(isEmpty(entity.getRvideo()) ? View.GONE : View.VISIBLE);
		// The video and audio listeners are set even when their widget is hidden, so the widget id
		// is always the only thing that decides the action.
		video.setOnClickListener(onClick);
		View audio = convertView.findViewById(R.id.button);
		audio.setVisibility(isEmpty(entity.getRaudio()) ? View.GONE : View.VISIBLE);
		audio.setOnClickListener(onClick);
		return convertView;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
