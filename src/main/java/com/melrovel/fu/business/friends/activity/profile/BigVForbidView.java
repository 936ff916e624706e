/*
 * Shows a two-column grid of users fetched from the server, with a header row across the top, or a
 * fallback view when the list is empty or the request fails. Every call to setVisibility with
 * VISIBLE posts a request to API.bigVList, and the response decides which of recyclerView and
 * forbidView is shown. Tapping a user posts API.friendIdentityCheck, and whatever the outcome the
 * list is then fetched again. The back image calls onBackPressed on the context, which is cast to
 * Activity.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.FriendIdentityCheckModel;
import com.melrovel.fu.business.friends.bean.myfriends.BigVListModel;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

public class BigVForbidView extends FrameLayout {

    /**
     * Constructor context, used for inflation, image loading, toasts and the Activity casts in the
     * back and router calls.
     */
    private Context context;

    private RecyclerView recyclerView;
    private View forbidView;
    private MyAdapter adapter;
    private ImageView backImage;

    public BigVForbidView(@NonNull Context context) {
        this(context, null);

    }

    public BigVForbidView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigVForbidView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // initView must run first, because initRecyclerView and initBackListener use the
        // recyclerView and backImage it looks up.
        initView();
        initRecyclerView();
        initBackListener();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_big_v_forbid, this);

        backImage = findViewById(R.id.imgForbidBack);

        forbidView = findViewById(R.id.llForbid);
        recyclerView = findViewById(R.id.rv);


    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Each call with VISIBLE starts a fresh load, even when the view is already visible; other
        // values only change visibility.
        if (visibility == VISIBLE) {
            refresh();
        }
    }

    private void refresh() {
        loadBigVList();
    }

    private void loadBigVList() {

        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.bigVList, params, new GsonCallback2<BigVListModel>(BigVListModel.class) {

            @Override
            public void onSuccess(BigVListModel data) {
                // A non-empty friendList shows the grid and hides forbidView; a null or empty list
                // does the opposite, as does onFail.
                List<BigVListModel.BigVModel> list = data.friendList;
                if (list != null && list.size() > 0) {
                    // The adapter keeps this list reference and redraws all rows.
                    adapter.setItems(data.friendList);

                    recyclerView.setVisibility(VISIBLE);
                    forbidView.setVisibility(GONE);
                } else {
                    recyclerView.setVisibility(GONE);
                    forbidView.setVisibility(VISIBLE);
                }

            }

            @Override
            public void onFail(BYError error) {
                recyclerView.setVisibility(GONE);
                forbidView.setVisibility(VISIBLE);
            }
        }, getContext());
    }

    private void initRecyclerView() {

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Position 0 is the header and spans both columns; every other position takes one column,
        // so users fill two per row beneath it.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initBackListener() {
        backImage.setOnClickListener((v) -> {
            ((Activity) context).onBackPressed();
        });
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null until the first non-empty load; the header row is still reported while it is null.
         */
        private List<BigVListModel.BigVModel> items;

        public void setItems(List<BigVListModel.BigVModel> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra row for the header at position 0; with no items only the header is shown.
            return items != null ? items.size() + 1 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolderItem) {
                ViewHolderItem dealHolder = (ViewHolderItem) holder;

                // Minus one because the header occupies position 0, so adapter position 1 maps to
                // items index 0.
                BigVListModel.BigVModel model = items.get(position - 1);

                GlideUtil.loadCircleImage(context, model.avaterUrl, dealHolder.avatarView, R.mipmap.icon_personal_center_avatar_default);
                dealHolder.nicknameView.setText(model.nickName);
                dealHolder.subNameView.setText(model.subName);
                // The badge image shows only when userIdentity equals "2"; it is set both ways
                // because holders are recycled.
                if ("2".equals(model.userIdentity)) {
                    dealHolder.bigVView.setVisibility(VISIBLE);
                } else {
                    dealHolder.bigVView.setVisibility(GONE);
                }

                holder.itemView.setOnClickListener((v) -> {
                    // A tap goes through only when ReClickHelper.canClick() allows it, and each
                    // accepted tap posts one identity check.
                    if (!ReClickHelper.canClick()) {
                        return;
                    }

                    checkFriendIdentity(model);
                });

                // Margins are converted from dp to pixels; top and bottom both use the small
                // value.
                int bigW = BYSystemHelper.dpToPx(12.0F);
                int smallW = BYSystemHelper.dpToPx(3.0F);

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                lp.topMargin = smallW;
                lp.bottomMargin = smallW;

                // Odd positions are the left column and even ones the right, because the header
                // takes position 0. Position 1 gets 12 dp left and 3 dp right, position 2 gets 3
                // dp left and 12 dp right, so outer edges get 12 dp and the gap between columns is
                // 6 dp.
                if (position % 2 == 0) {
                    lp.leftMargin = smallW;
                    lp.rightMargin = bigW;
                } else {
                    lp.leftMargin = bigW;
                    lp.rightMargin = smallW;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Type 1 is the header as returned by getItemViewType; any other type inflates a user
            // item. Inflating with parent and false takes layout params from the parent without
            // attaching.
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_big_v_forbid_header, parent, false);
                holder = new ViewHolderHeader(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_big_v_list, parent, false);
                holder = new ViewHolderItem(view);
            }
            return holder;

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * Holds the header layout; it needs no binding, so onBindViewHolder skips it.
         */
        private class ViewHolderHeader extends RecyclerView.ViewHolder {

            private ViewHolderHeader(View itemView) {
                super(itemView);
            }
        }

        private class ViewHolderItem extends RecyclerView.ViewHolder {

            private ImageView avatarView;
            public TextView nicknameView;
            private TextView subNameView;
            private ImageView bigVView;

            private ViewHolderItem(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.imgAvatar);
                nicknameView = itemView.findViewById(R.id.tvNickname);
                subNameView = itemView.findViewById(R.id.tvSubName);
                bigVView = itemView.findViewById(R.id.imgBigV);
            }
        }
    }

    /**
     * Sends the tapped user's friendId, and userIdentity as identityType. On success an optional
     * toast is shown and routerUrl is opened; on failure the error message is shown when
     * non-empty. Both paths call refresh, so the grid is reloaded after every check.
     */
    private void checkFriendIdentity(BigVListModel.BigVModel model) {
        if (model == null) {
            return;
        }

        TextSignParams params = new TextSignParams();
        params.put("friendId", model.friendId);
        params.put("identityType", model.userIdentity);

        Net.postWithTag(API.friendIdentityCheck, params, new GsonCallback2<FriendIdentityCheckModel>(FriendIdentityCheckModel.class) {
            @Override
            public void onSuccess(FriendIdentityCheckModel data) {

                if (!TextUtils.isEmpty(data.toastStr)) {
                    BYMyToast.makeShortToast(context, data.toastStr).show();
                }
                Utils.getRouterUtils().openUrl((Activity) context, data.routerUrl);

                refresh();

            }

            @Override
            public void onFail(BYError error) {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(context, error.getMessage()).show();
                }

                refresh();
            }
        }, context);
    }
}
