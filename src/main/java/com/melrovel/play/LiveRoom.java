/*
 * Wraps the shared RoomManager singleton for one live room, forwarding gifts, signals, chat
 * messages, entry and exit to it while keeping some local state. A RoomReceiver must be set with
 * setReceiver before enterRoom, which passes that receiver to the manager along with the room id
 * and name. The started flag becomes true when setStatus is called and false on leaveRoom. The
 * chat and gift flags are only stored here for callers to read; no method in this class checks
 * them before sending.
 */
package com.melrovel.play;

import android.content.Context;

import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.play.room.RoomReceiver;
import com.melrovel.play.room.RoomManager;

public class LiveRoom {

    /**
     * Context used to look up the logged-in user when sending chat; enterRoom uses its own context
     * argument instead.
     */
    private Context context;
    private RoomManager roomManager;
    private RoomReceiver receiver;

    // 房间id和名称
    private long roomId;
    private String roomName;
    // 房间状态
    private int status;
    //直播房间是否已经开始
    private boolean started;

    private boolean chatEnabled;
    private boolean giftEnabled;

    public LiveRoom(Context context) {
        this.context = context;
        roomManager = RoomManager.getInstance();

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        this.started = true;
    }

    /**
     * 发送礼物
     */
    public void sendGift(long giftId, long receiverId, String receiverName, long count) {
        roomManager.sendGift(giftId, receiverId, receiverName, count);
    }

    /**
     * 发送自定义信令消息
     */
    public void sendSignal(long subCmd, String extend) {
        roomManager.sendSignal(subCmd, extend);
    }

    /**
     * Throws before touching any state if no receiver is set, so roomId and roomName keep their
     * previous values when that check fails.
     */
    public void enterRoom(Context context, long roomId, String roomName) {
        if (receiver == null) {
            throw new IllegalArgumentException("先设置receiver");
        }

        this.roomId = roomId;
        this.roomName = roomName;
        roomManager.enterRoom(context, roomName, roomId, receiver);
    }

    public void setReceiver(RoomReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * 发送消息
     */
    public void sendUserMessage(String content) {
        // When no user is logged in, the message is dropped silently and no error is reported.
        if (LoginUser.getInstance(context).isLoggedIn()) {
            UserInfo userInfo = LoginUser.getInstance(context).getUserInfo();
            roomManager.sendUserMessage(userInfo.userID, userInfo.nickname, userInfo.avaterUrl, content);
        }
    }

    public void setChatEnabled(boolean enabled) {
        chatEnabled = enabled;
    }

    /**
     * 离开房间
     */
    public void leaveRoom() {
        started = false;
        if (roomManager != null) {
            roomManager.leaveRoom();
        }

    }

    public void setGiftEnabled(boolean enabled) {
        giftEnabled = enabled;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }
}
