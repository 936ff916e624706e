// Stand-in for the live quiz room server: speaks the room's socket protocol on this machine, answers joins, answers and red bag grabs, logs each frame.
package com.melrovel.stubserver;

import com.google.protobuf.Int64Value;
import com.google.protobuf.MessageLite;
import com.melrovel.play.protocol.PbAnswerQuestion;
import com.melrovel.play.protocol.PbGrabRedBag;
import com.melrovel.play.protocol.PbJoinLiveRoom;
import com.melrovel.play.protocol.PbLiveRoomStatus;
import com.melrovel.play.protocol.PbNotification;
import com.melrovel.play.protocol.PbResponse;
import com.melrovel.play.protocol.PbRoomMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain room server on 127.0.0.1. Each frame, both ways, is one type byte and a length-delimited
 * protobuf message (player to server: 1 join, 2 answer, 3 user message, 4 gift, 5 signal; server to
 * player: 1 response, 2 notification). A join is answered with the room's status, comment switch,
 * resurrection cards and video address; an answer with the room's status. Notifications
 * (questions, answers, comments, results) are pushed with push(...). Every frame received is logged as "join 7 uid=10001", "answer 7 q=1 selected=2", ...
 *
 * Point the app at it with the system property melrovel.quiz.server = getAddress().
 * Run alone: java com.melrovel.stubserver.QuizStubServer [port]
 */
public class QuizStubServer {

    private final int port;
    private final List<Socket> players = new CopyOnWriteArrayList<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private Thread acceptThread;

    private PbLiveRoomStatus.LiveRoomStatus status = PbLiveRoomStatus.LiveRoomStatus.NOT_STARTED;
    private boolean canComment = true;
    private int resurgenceCards;
    private String videoStreamUrl = "";
    private String redBagAmount = "";

    public QuizStubServer(int port) {
        this.port = port;
    }

    /** The room as a joining player finds it. */
    public QuizStubServer room(PbLiveRoomStatus.LiveRoomStatus status, boolean canComment, int resurgenceCards,
            String videoStreamUrl) {
        this.status = status;
        this.canComment = canComment;
        this.resurgenceCards = resurgenceCards;
        this.videoStreamUrl = videoStreamUrl;
        return this;
    }

    /** The amount each grab of a red bag wins. */
    public QuizStubServer redBag(String amount) {
        this.redBagAmount = amount;
        return this;
    }

    public synchronized void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread(this::acceptLoop, "quiz-stub-server");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** Closes the server and every player's connection, and waits for its threads to end. */
    public void stop() throws InterruptedException {
        Thread accepting;
        synchronized (this) {
            close(server);
            accepting = acceptThread;
        }
        for (Socket player : players) {
            close(player);
        }
        if (accepting != null) {
            accepting.join(2000);
        }
    }

    public String getAddress() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The frames received so far, oldest first. */
    public List<String> getLog() {
        return new ArrayList<>(log);
    }

    /** How many players are connected. */
    public int players() {
        return players.size();
    }

    /** Sends a notification to every connected player. */
    public void push(PbNotification.Notification notification) throws IOException {
        for (Socket player : players) {
            write(player, 2, notification);
        }
    }

    private void acceptLoop() {
        while (true) {
            Socket player;
            try {
                player = server.accept();
            } catch (IOException closed) {
                return;
            }
            players.add(player);
            Thread reader = new Thread(() -> serve(player), "quiz-stub-player");
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void serve(Socket player) {
        try {
            InputStream in = new BufferedInputStream(player.getInputStream());
            for (int type = in.read(); type >= 0; type = in.read()) {
                if (type == 1) {
                    PbJoinLiveRoom.JoinLiveRoomRequest join = PbJoinLiveRoom.JoinLiveRoomRequest.parseDelimitedFrom(in);
                    log.add("join " + join.getActivityId() + " uid=" + join.getUid());
                    write(player, 1, PbResponse.Response.newBuilder().setSuccess(true)
                            .setJoinLiveRoom(PbJoinLiveRoom.JoinLiveRoomResponse.newBuilder()
                                    .setLiveRoomStatus(status)
                                    .setCanComment(canComment)
                                    .setResurgenceCardCount(resurgenceCards)
                                    .setVideoStreamUrl(videoStreamUrl))
                            .build());
                } else if (type == 2) {
                    PbAnswerQuestion.AnswerQuestionRequest answer = PbAnswerQuestion.AnswerQuestionRequest.parseDelimitedFrom(in);
                    log.add("answer " + answer.getActivityId() + " q=" + answer.getQuestionId()
                            + " selected=" + answer.getSelectedAnswerNumber() + " uid=" + answer.getUid());
                    write(player, 1, PbResponse.Response.newBuilder().setSuccess(true)
                            .setAnswerQuestion(PbAnswerQuestion.AnswerQuestionResponse.newBuilder()
                                    .setLiveRoomStatus(status))
                            .build());
                } else if (type == 3) {
                    PbRoomMessage.UserMessage message = PbRoomMessage.UserMessage.parseDelimitedFrom(in);
                    log.add("message uid=" + message.getUid() + " " + message.getContent());
                } else if (type == 4) {
                    PbRoomMessage.GiftMessage gift = PbRoomMessage.GiftMessage.parseDelimitedFrom(in);
                    log.add("gift " + gift.getGiftId() + " x" + gift.getCount());
                } else if (type == 5) {
                    PbRoomMessage.SignalMessage signal = PbRoomMessage.SignalMessage.parseDelimitedFrom(in);
                    log.add("signal " + signal.getSubCmd());
                } else if (type == 6) {
                    long activityId = Int64Value.parseDelimitedFrom(in).getValue();
                    log.add("grab " + activityId);
                    write(player, 1, PbResponse.Response.newBuilder().setSuccess(true)
                            .setGrabRedBag(PbGrabRedBag.GrabRedBagResponse.newBuilder()
                                    .setActivityId(activityId).setRedBagAmount(redBagAmount))
                            .build());
                } else {
                    break;
                }
            }
        } catch (IOException | RuntimeException ended) {
            // the player left or sent a broken frame
        }
        players.remove(player);
        close(player);
    }

    private static void write(Socket player, int type, MessageLite message) throws IOException {
        synchronized (player) {
            OutputStream out = new BufferedOutputStream(player.getOutputStream());
            out.write(type);
            message.writeDelimitedTo(out);
            out.flush();
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        QuizStubServer quiz = new QuizStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9530);
        quiz.start();
        System.out.println("[quiz-stub-server] serving at " + quiz.getAddress());
        Thread.currentThread().join();
    }
}
