package com.melrovel.play.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.play.LiveRoom;
import com.melrovel.play.LiveVideo;
import com.melrovel.play.data.model.answer.AnswerItem;
import com.melrovel.play.data.model.answer.Question;
import com.melrovel.play.model.answer.AnswerRecord;
import com.melrovel.play.model.answer.card.AnswerCardData;
import com.melrovel.play.model.answer.card.AnswerQuestion;
import com.melrovel.play.protocol.PbAnswerQuestion;
import com.melrovel.play.protocol.PbJoinLiveRoom;
import com.melrovel.play.protocol.PbLiveRoomStatus;
import com.melrovel.play.protocol.PbNotification;
import com.melrovel.play.protocol.PbResponse;
import com.melrovel.play.protocol.PbShowAnswerNotification;
import com.melrovel.play.protocol.PbShowQuestionNotification;
import com.melrovel.play.room.RoomManager;
import com.melrovel.play.room.RoomReceiver;
import com.melrovel.play.utils.ShareUtils;
import com.melrovel.play.view.RedPacketsRainDialog;
import com.melrovel.play.view.answer.AnswerCardDialog;
import com.melrovel.play.view.answer.AnswerLeaveDialog;
import com.melrovel.play.view.answer.AnswerOutDialog;
import com.melrovel.play.view.answer.AnswerSuccessDialog;
import com.melrovel.play.view.answer.BaseStateDialog;
import com.melrovel.play.view.answer.QuestionCardDialog;
import com.melrovel.play.view.live_room.BarrageView;
import com.melrovel.play.view.live_room.LiveTitleBar;
import com.melrovel.play.view.live_room.LiveVideoView;
import com.melrovel.play.view.result.ActivityResultDialog;
import com.melrovel.play.view.result.RedPacketsRainResultDialog;
import com.melrovel.share.ShareResultListener;
import com.melrovel.ui.BYMyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The live quiz room: the live video, the title bar, the comment stream and the question and
 * answer cards. It joins the room through LiveRoom and RoomManager, shows each question pushed by
 * the room server, sends the chosen answer, then shows the answer card and, when the game is over
 * for the player, the out or success dialog. Extras: activityId (long), roomName.
 */
public class PlayActivity extends BYBaseActivity implements RoomReceiver, ShareResultListener {

    public static final String EXTRA_ACTIVITY_ID = "activityId";
    public static final String EXTRA_ROOM_NAME = "roomName";

    private long activityId;
    private String roomName;
    private LiveRoom liveRoom;
    private LiveVideo liveVideo;

    private FrameLayout container;
    private LiveVideoView videoView;
    private LiveTitleBar titleBar;
    private BarrageView barrageView;

    // 当前题目及作答
    private PbShowQuestionNotification.ShowQuestionNotification currentQuestion;
    private long selectedAnswer = -1;
    private boolean inGame = true;

    public static void start(Activity activity, long activityId, String roomName) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_ID, activityId);
        intent.putExtra(EXTRA_ROOM_NAME, roomName);
        activity.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        container = new FrameLayout(this);
        videoView = new LiveVideoView(this);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar = new LiveTitleBar(this);
        container.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        barrageView = new BarrageView(this);
        container.addView(barrageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The comment input the barrage button opens; the keyboard's send key sends it.
        EditText barrageInput = new EditText(this);
        barrageInput.setSingleLine(true);
        barrageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        barrageInput.setHint("说点什么");
        FrameLayout inputPanel = new FrameLayout(this);
        inputPanel.setBackgroundColor(Color.WHITE);
        inputPanel.setVisibility(View.GONE);
        inputPanel.addView(barrageInput);
        container.addView(inputPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        barrageView.bindInput(barrageInput, inputPanel);
        setContentView(container);
    }

    @Override
    protected void setGlobalData() {
        activityId = getIntent().getLongExtra(EXTRA_ACTIVITY_ID, 0);
        roomName = getIntent().getStringExtra(EXTRA_ROOM_NAME);
        if (TextUtils.isEmpty(roomName)) {
            roomName = String.valueOf(activityId);
        }
        liveVideo = LiveVideo.create(this, videoView.txVideoView);
        liveRoom = new LiveRoom(this);
        liveRoom.setReceiver(this);
        liveRoom.enterRoom(this, activityId, roomName);
    }

    @Override
    protected void setEvent() {
        titleBar.getBackButton().setOnClickListener(v -> onBackPressed());
        titleBar.getShareView().setOnClickListener(v -> ShareUtils.getInstance().share(this, currentUserId(), 1, this));
        barrageView.setOnBarrageListener(new BarrageView.BarrageListener() {
            @Override
            public void onBarrageButtonClick() {
                barrageView.showInput();
            }

            @Override
            public void onBarrageSend(String text) {
                liveRoom.sendUserMessage(text);
                barrageView.sendSelfBarrage();
            }

            @Override
            public void onBarrageStateChanged(boolean isShow) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (BaseStateDialog.dismissIfShowing(this)) {
            return;
        }
        if (inGame && liveRoom.isStarted()) {
            AnswerLeaveDialog.create(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        liveRoom.leaveRoom();
        if (liveVideo != null) {
            liveVideo.stop();
        }
        super.onDestroy();
    }

    private String currentUserId() {
        LoginUser loginUser = LoginUser.getInstance(this);
        UserInfo userInfo = loginUser.isLoggedIn() ? loginUser.getUserInfo() : null;
        return userInfo == null ? "" : userInfo.userID;
    }

    // ---- RoomReceiver ----

    @Override
    public void onEnterRoom(boolean success, String message) {
        if (!success) {
            BYMyToast.makeShortToast(this, "进入直播间失败").show();
        }
    }

    @Override
    public void onResponse(PbResponse.Response response) {
        if (!response.getSuccess()) {
            if (response.hasError() && !TextUtils.isEmpty(response.getError().getErrorMessage())) {
                BYMyToast.makeShortToast(this, response.getError().getErrorMessage()).show();
            }
            return;
        }
        if (response.hasJoinLiveRoom()) {
            onJoined(response.getJoinLiveRoom());
        }
        if (response.hasAnswerQuestion()) {
            PbAnswerQuestion.AnswerQuestionResponse answer = response.getAnswerQuestion();
            liveRoom.setStatus(answer.getLiveRoomStatusValue());
        }
        if (response.hasGrabRedBag()) {
            RedPacketsRainDialog.addAmountTo(container, response.getGrabRedBag().getRedBagAmount());
        }
    }

    private void onJoined(PbJoinLiveRoom.JoinLiveRoomResponse join) {
        liveRoom.setStatus(join.getLiveRoomStatusValue());
        liveRoom.setChatEnabled(join.getCanComment());
        barrageView.setAllCanBarrage(join.getCanComment());
        titleBar.setRecoverCardNum(join.getResurgenceCardCount());
        // A player joining after the game started only watches.
        inGame = join.getLiveRoomStatus() != PbLiveRoomStatus.LiveRoomStatus.STARTED || join.getIsUseResurgenceCard();
        if (!TextUtils.isEmpty(join.getVideoStreamUrl())) {
            try {
                liveVideo.setUrl(join.getVideoStreamUrl());
                liveVideo.play();
            } catch (IllegalArgumentException e) {
                BYMyToast.makeShortToast(this, "直播地址无效").show();
            }
        }
    }

    @Override
    public void onNotification(PbNotification.Notification notification) {
        if (notification.hasShowQuestion()) {
            showQuestion(notification.getShowQuestion());
        }
        if (notification.hasShowAnswer()) {
            showAnswer(notification.getShowAnswer());
        }
        if (notification.hasComment()) {
            barrageView.addBarrages(BarrageView.toBarrageBeans(notification.getComment().getCommentItemsList()));
        }
        if (notification.hasSetCommentStatus()) {
            boolean enabled = notification.getSetCommentStatus().getIsCommentEnabled();
            liveRoom.setChatEnabled(enabled);
            barrageView.setAllCanBarrage(enabled);
        }
        if (notification.hasResurgenceCard()) {
            titleBar.setRecoverCardNum(notification.getResurgenceCard().getResurgenceCardCount());
        }
        if (notification.hasGrabRedBag()) {
            // The rain's callback fires on the taps its chance lets through; each sends a grab.
            RedPacketsRainDialog.show(container, notification.getGrabRedBag().getActivityId(), 0, new RedPacketsRainDialog.RainCallback() {
                @Override
                public void onRainEnd() {
                }

                @Override
                public void onPacketMissed(long packetId) {
                    RoomManager.getInstance().grabRedBag(packetId);
                }
            });
        }
        if (notification.hasShowRedBagResult()) {
            RedPacketsRainResultDialog.create(container, notification.getShowRedBagResult());
        }
        if (notification.hasShowActivityResult()) {
            ActivityResultDialog.create(container, notification.getShowActivityResult());
        }
    }

    @Override
    public void onDisconnected() {
        BYMyToast.makeShortToast(this, "直播间连接已断开").show();
    }

    // ---- questions and answers ----

    private void showQuestion(PbShowQuestionNotification.ShowQuestionNotification notification) {
        currentQuestion = notification;
        selectedAnswer = -1;
        Question question = new Question();
        question.roundId = notification.getActivityId();
        question.questionId = notification.getQuestionId();
        question.title = notification.getQuestion();
        question.countDown = notification.getCountdownSeconds();
        question.answers = new ArrayList<>();
        for (String text : notification.getAnswerItemsList()) {
            AnswerItem item = new AnswerItem();
            item.content = text;
            question.answers.add(item);
        }
        // Types 3 and 4 may answer; a player out of the game only watches (type 1).
        int cardType = inGame ? 3 : 1;
        QuestionCardDialog.show(container, cardType, question, (roundId, questionId, answer) -> {
            selectedAnswer = answer;
            RoomManager.getInstance().answerQuestion(questionId, answer, currentUserId());
        });
    }

    private void showAnswer(PbShowAnswerNotification.ShowAnswerNotification notification) {
        boolean answeredThis = currentQuestion != null && currentQuestion.getQuestionId() == notification.getQuestionId()
                && selectedAnswer > 0;
        List<PbShowAnswerNotification.ShowAnswerNotification.AnswerItem> items = notification.getAnswerItemList();
        boolean right = answeredThis && selectedAnswer <= items.size() && items.get((int) selectedAnswer - 1).getIsCorrectAnswer();

        AnswerRecord record = new AnswerRecord();
        record.isWatching = !inGame;
        record.answered = answeredThis;
        record.right = right;
        record.currentQuestion = notification.getQuestionNumber() - 1;
        AnswerQuestion question = new AnswerQuestion();
        question.title = notification.getQuestion();
        question.record = record;
        AnswerCardData data = new AnswerCardData();
        data.question = question;
        AnswerCardDialog.create(container, inGame ? 2 : 1, data, new AnswerCardDialog.ActionListener() {
            @Override
            public void onHintShown(String hint) {
            }

            @Override
            public void onTextChosen(String answerText) {
            }

            @Override
            public void onRecordChosen(AnswerRecord selectedRecord) {
            }

            @Override
            public void onResurrect() {
                titleBar.useRecoverCard();
            }
        });

        if (inGame) {
            if (right) {
                if (!TextUtils.isEmpty(notification.getAmount())) {
                    AnswerSuccessDialog.create(this, notification.getAmount());
                }
            } else {
                inGame = false;
                AnswerOutDialog.create(this, record);
            }
        }
        currentQuestion = null;
    }

    // ---- ShareResultListener ----

    @Override
    public void onShareResult(int code) {
        BYMyToast.makeShortToast(this, "分享成功").show();
    }
}
