package com.melrovel.play.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.Int64Value;
import com.google.protobuf.MessageLite;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.play.protocol.PbAnswerQuestion;
import com.melrovel.play.protocol.PbJoinLiveRoom;
import com.melrovel.play.protocol.PbNotification;
import com.melrovel.play.protocol.PbResponse;
import com.melrovel.play.protocol.PbRoomMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one connection to the live quiz room server. Each frame, both ways, is one type byte
 * followed by a length-delimited protobuf message. Player to server: 1 JoinLiveRoomRequest,
 * 2 AnswerQuestionRequest, 3 UserMessage, 4 GiftMessage, 5 SignalMessage, 6 grab red bag (the
 * rain's activity id as an Int64Value; the Response carries GrabRedBagResponse). Server to player:
 * 1 Response, 2 Notification. The server address is the system property
 * "melrovel.quiz.server" (host:port), by default this machine on port 9530.
 */
public class RoomManager {

    public static final String SERVER_PROPERTY = "melrovel.quiz.server";
    private static final String DEFAULT_SERVER = "127.0.0.1:9530";
    private static final int CONNECT_TIMEOUT_MS = 5000;

    static final int FRAME_JOIN = 1;
    static final int FRAME_ANSWER = 2;
    static final int FRAME_USER_MESSAGE = 3;
    static final int FRAME_GIFT = 4;
    static final int FRAME_SIGNAL = 5;
    static final int FRAME_GRAB_RED_BAG = 6;
    static final int FRAME_RESPONSE = 1;
    static final int FRAME_NOTIFICATION = 2;

    private static volatile RoomManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile OutputStream output;
    private volatile RoomReceiver receiver;
    private volatile long roomId;

    public static RoomManager getInstance() {
        if (instance == null) {
            synchronized (RoomManager.class) {
                if (instance == null) {
                    instance = new RoomManager();
                }
            }
        }
        return instance;
    }

    static String[] serverAddress() {
        String value = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        int colon = value.lastIndexOf(':');
        if (colon <= 0) {
            return new String[]{value, "9530"};
        }
        return new String[]{value.substring(0, colon), value.substring(colon + 1)};
    }

    /**
     * Opens the connection and sends the join request with the logged-in user's id, nickname and
     * avatar. A room already open is left first.
     */
    public void enterRoom(Context context, String roomName, final long roomId, RoomReceiver receiver) {
        leaveRoom();
        this.receiver = receiver;
        this.roomId = roomId;
        PbJoinLiveRoom.JoinLiveRoomRequest.Builder join = PbJoinLiveRoom.JoinLiveRoomRequest.newBuilder()
                .setActivityId(roomId);
        LoginUser loginUser = LoginUser.getInstance(context);
        UserInfo userInfo = loginUser.isLoggedIn() ? loginUser.getUserInfo() : null;
        if (userInfo != null) {
            join.setUid(nonNull(userInfo.userID))
                    .setNickName(nonNull(userInfo.nickname))
                    .setAvatarUrl(nonNull(userInfo.avaterUrl));
        }
        final PbJoinLiveRoom.JoinLiveRoomRequest request = join.build();
        final RoomReceiver target = receiver;
        Thread connectThread = new Thread(() -> {
            String[] address = serverAddress();
            Socket newSocket = new Socket();
            try {
                newSocket.connect(new InetSocketAddress(address[0], Integer.parseInt(address[1])), CONNECT_TIMEOUT_MS);
                synchronized (RoomManager.this) {
                    if (RoomManager.this.receiver != target) {
                        newSocket.close();
                        return;
                    }
                    socket = newSocket;
                    output = new BufferedOutputStream(newSocket.getOutputStream());
                }
                writeFrame(FRAME_JOIN, request);
                post(() -> deliver(target, () -> target.onEnterRoom(true, null)));
                readLoop(newSocket, target);
            } catch (IOException | NumberFormatException e) {
                closeQuietly(newSocket);
                synchronized (RoomManager.this) {
                    if (socket == newSocket) {
                        socket = null;
                        output = null;
                    }
                }
                if (RoomManager.this.receiver == target) {
                    post(() -> target.onEnterRoom(false, e.getMessage()));
                }
            }
        }, "live-room-" + roomName);
        connectThread.setDaemon(true);
        connectThread.start();
    }

    private void readLoop(Socket readSocket, RoomReceiver target) {
        try {
            InputStream input = new BufferedInputStream(readSocket.getInputStream());
            while (true) {
                int type = input.read();
                if (type < 0) {
                    break;
                }
                if (type == FRAME_RESPONSE) {
                    final PbResponse.Response response = PbResponse.Response.parseDelimitedFrom(input);
                    if (response == null) {
                        break;
                    }
                    post(() -> deliver(target, () -> target.onResponse(response)));
                } else if (type == FRAME_NOTIFICATION) {
                    final PbNotification.Notification notification = PbNotification.Notification.parseDelimitedFrom(input);
                    if (notification == null) {
                        break;
                    }
                    post(() -> deliver(target, () -> target.onNotification(notification)));
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            // Falls through to the disconnect below.
        }
        closeQuietly(readSocket);
        synchronized (this) {
            if (socket == readSocket) {
                socket = null;
                output = null;
                post(() -> deliver(target, target::onDisconnected));
            }
        }
    }

    /**
     * Delivers only while the receiver is still the current one, so nothing arrives after
     * leaveRoom or after another room was entered.
     */
    private void deliver(RoomReceiver target, Runnable call) {
        if (receiver == target) {
            call.run();
        }
    }

    public void answerQuestion(long questionId, long selectedAnswerNumber, String uid) {
        send(FRAME_ANSWER, PbAnswerQuestion.AnswerQuestionRequest.newBuilder()
                .setActivityId(roomId)
                .setQuestionId(questionId)
                .setUid(nonNull(uid))
                .setSelectedAnswerNumber(selectedAnswerNumber)
                .build());
    }

    public void grabRedBag(long activityId) {
        send(FRAME_GRAB_RED_BAG, Int64Value.newBuilder().setValue(activityId).build());
    }

    public void sendUserMessage(String uid, String nickName, String avatarUrl, String content) {
        send(FRAME_USER_MESSAGE, PbRoomMessage.UserMessage.newBuilder()
                .setUid(nonNull(uid))
                .setNickName(nonNull(nickName))
                .setAvatarUrl(nonNull(avatarUrl))
                .setContent(nonNull(content))
                .build());
    }

    public void sendGift(long giftId, long receiverId, String receiverName, long count) {
        send(FRAME_GIFT, PbRoomMessage.GiftMessage.newBuilder()
                .setGiftId(giftId)
                .setReceiverId(receiverId)
                .setReceiverName(nonNull(receiverName))
                .setCount(count)
                .build());
    }

    public void sendSignal(long subCmd, String extend) {
        send(FRAME_SIGNAL, PbRoomMessage.SignalMessage.newBuilder()
                .setSubCmd(subCmd)
                .setExtend(nonNull(extend))
                .build());
    }

    public boolean isConnected() {
        return socket != null;
    }

    /**
     * Closes the connection; the receiver hears nothing more.
     */
    public synchronized void leaveRoom() {
        receiver = null;
        Socket old = socket;
        socket = null;
        output = null;
        closeQuietly(old);
    }

    private void send(final int type, final MessageLite message) {
        sendExecutor.execute(() -> {
            try {
                writeFrame(type, message);
            } catch (IOException e) {
                Socket broken = socket;
                closeQuietly(broken);
            }
        });
    }

    private void writeFrame(int type, MessageLite message) throws IOException {
        OutputStream out = output;
        if (out == null) {
            return;
        }
        synchronized (out) {
            out.write(type);
            message.writeDelimitedTo(out);
            out.flush();
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String nonNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
