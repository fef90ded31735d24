package com.obdario.model.entity;

import java.io.Serializable;

/**
 * One user's settings: message reception, sounds, do-not-disturb, invisibility switches, video
 * chat and message price. Stored by UserSetDao in ext1_table_4 (column per field) and sent to the
 * server by UserSetApi. Int switches use 1 for on; string switches "1" for on.
 */
public class UserSet implements Serializable {
	private static final long serialVersionUID = 1L;

	public String m_UserId;
	/** Receive messages (1) or not (0). */
	public int m_receive_message = 1;
	/** Receive messages from users without a message history. */
	public int m_receive_message_nomessage = 1;
	public int m_system_sound = 1;
	public int m_shake = 1;
	public int m_background_music;
	public String m_sound_of_start;
	public String m_sound_of_end;
	/** Do-not-disturb start and end times, "HH:mm". */
	public String m_not_disturb_start;
	public String m_not_disturb_end;
	public int Sound_Of_Start_Boolean;
	public int Not_Disturb_Start_Boolean;
	/** Do-not-disturb for the whole day. */
	public int m_not_disturb_all;
	public String hidden_position;
	public String invisible;
	public String live_invisible;
	public String chatroom_invisible;
	public String ranking_invisible;
	public String msg_style;
	public String anonymous;
	public int video_switch;
	public String msg_price_enable;
	public String badge_invisible;
	public String user_count_invisible;
	public String user_gift_invisible;
	/** Notify voice and video calls. */
	public int voice_video_notice = 1;
	/** Family messages do-not-disturb, kept on the device only: "1" on. */
	private String localFamilyNotDisturb;

	public String getLocalFamilyNotDisturb() {
		return localFamilyNotDisturb;
	}

	public void setLocalFamilyNotDisturb(String localFamilyNotDisturb) {
		this.localFamilyNotDisturb = localFamilyNotDisturb;
	}
}
