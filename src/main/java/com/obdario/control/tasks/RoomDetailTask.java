/*
 * A live room's details under the name the room fragment uses: the same request as
 * LiveRoomInfoTask (arguments room id, anchor id, extra), answered under resultStr with code 102.
 */
package com.obdario.control.tasks;

import com.obdario.callback.ResultCallback;
import com.obdario.stream.task.LiveRoomInfoTask;

public class RoomDetailTask extends LiveRoomInfoTask {

    public RoomDetailTask(ResultCallback listener) {
        super(listener);
    }
}
