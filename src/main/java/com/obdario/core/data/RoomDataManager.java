/*
 * The data of the chat room the user is in. The room screen only holds a reference to it; the
 * room's state itself lives on the screen.
 */
package com.obdario.core.data;

public class RoomDataManager {
}
