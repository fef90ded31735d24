package com.obdario.chat.entity;

/**
 * One cached entry of the chat's media menu (MediaMenuCache keys them by position).
 */
public class MediaMenuInfo {
}
