/*
 * Builds the rights detail screen as a ListView with up to four row kinds. These are a header
 * bound to the whole model, a row holding a horizontal product strip, a section title for pickup
 * records, and one row per friend record. getCount adds rows for whichever parts of the model are
 * non-empty, and getItemViewType maps positions back to kinds by the same layout. getView creates
 * each row fresh. The product strip reuses one RightsDetailRightsProductAdapter, built from
 * model.goods in the constructor.
 */
package com.melrovel.fu.adapter.rights;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.rights.RightsDetailActivity;
import com.melrovel.fu.adapter.rights.view.RightsDetailHeader;
import com.melrovel.fu.model.rights.RightsDetailModel;
import com.melrovel.ui.BYCircleImageView;

public class RightsDetailAdapter extends BaseAdapter {

    /**
     * Row kind constants, returned by getItemViewType and switched on in getView.
     */
    private static final int HEADER_TYPE = 0;
    private static final int FRIENDS_GET = 1;
    private static final int FRIENDS_GET_RECORD = 2;
    private static final int RIGHTS_GET_RECORD = 3;

    private Context context;

    private LayoutInflater inflater;

    private RightsDetailModel model;

    /**
     * Built once from model.goods; stays null when the adapter is created with a null model.
     */
    private RightsDetailRightsProductAdapter productAdapter;

    public RightsDetailAdapter(Context context, RightsDetailModel model) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.model = model;
        initProductAdapter();
    }

    private void initProductAdapter() {
        if (model != null) {
            productAdapter = new RightsDetailRightsProductAdapter(context, model.goods);
        }
    }

    public void setLeftNumHint(String leftNumHint) {
        // The hint is replaced only when the model already holds a non-null one. A model without a
        // hint is left unchanged and no rebind happens.
        if (model != null && model.rights != null && model.rights.leftNumHint != null) {
            model.rights.leftNumHint = leftNumHint;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (model == null) {
            return 0;
        }
        // With 2 goods and 3 friend records the count is 1 + 1 + 1 + 3 = 6. With no goods and no
        // records it is 1, the header alone.
        int count = 1;   // HEADER
        if (model.goods != null && model.goods.size() > 0) {
            count++;   // FRIENDS_GET
        }
        if (model.getFriendsRecord() != null && model.getFriendsRecord().size() > 0) {
            count++;   // FRIENDS_GET_RECORD
            count += model.getFriendsRecord().size();      // RIGHTS_GET_RECORD
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return HEADER_TYPE;
            case 1:
                // Position 1 is the product strip when goods exist. Without goods, it is the
                // record section title if friends exist.
                if (model.goods != null && model.goods.size() > 0) {
                    return FRIENDS_GET;
                } else if (model.friends != null && model.friends.size() > 0) {
                    return FRIENDS_GET_RECORD;
                }
                return HEADER_TYPE;
            case 2:
                // Position 2 is the section title only when both goods and friends exist;
                // otherwise it is already the first record row.
                if (model.goods != null && model.goods.size() > 0
                        && model.friends != null && model.friends .size() > 0) {
                    return FRIENDS_GET_RECORD;
                } else {
                    return RIGHTS_GET_RECORD;
                }
            default:
                return RIGHTS_GET_RECORD;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case HEADER_TYPE:
                view = new RightsDetailHeader(context);
                ViewHolderHeader header = new ViewHolderHeader(view);
                // context must be a RightsDetailActivity, which receives the header's click
                // callbacks. Any other Context throws ClassCastException here.
                header.header.setRightsDetailHeaderClick((RightsDetailActivity)context);
                header.header.setData(model);
                return view;
            case FRIENDS_GET:
                view = inflater.inflate(R.layout.layout_rights_detail_friends_get, parent, false);
                ViewHolderFriendsGet friendsGet = new ViewHolderFriendsGet(view);
                // Horizontal scrolling is turned off, so the product strip shows only what fits in
                // the row width.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                friendsGet.recyclerView.setLayoutManager(layoutManager);
                friendsGet.recyclerView.setAdapter(productAdapter);
                return view;
            case FRIENDS_GET_RECORD:
                view = inflater.inflate(R.layout.layout_rights_detail_rights_get_record, parent, false);
                return view;
            case RIGHTS_GET_RECORD:
                view = inflater.inflate(R.layout.item_rights_detail_rights_get_record, parent, false);

                ViewHolderRightsGetRecord getRecord = new ViewHolderRightsGetRecord(view);

                // The offset skips the rows above the records. With goods, position 3 is record 0
                // and position 4 is record 1; without goods, position 2 is record 0.
                int friendsPosition = model.goods != null && model.goods.size() > 0 ?
                        position - 3 : position - 2;

                // The cast assumes getFriendsRecord holds RightsDetailModel.Friends entries.
                RightsDetailModel.Friends friend = (RightsDetailModel.Friends) model.getFriendsRecord().get(friendsPosition);

                GlideUtil.loadImageWithPlaceholder(context, friend.avaterUrl, getRecord.avatarView, R.drawable.base_bg_default_image);

                getRecord.nicknameView.setText(friend.nickname);

                getRecord.timeView.setText(friend.time);

                return view;
        }

        return view;
    }

    public class ViewHolderHeader {
        RightsDetailHeader header;

        public ViewHolderHeader(View view) {
            header = (RightsDetailHeader)view;
        }
    }

    public class ViewHolderFriendsGet {
        RecyclerView recyclerView;

        public ViewHolderFriendsGet(View view) {
            recyclerView = view.findViewById(R.id.rv);
        }
    }

    public class ViewHolderRightsGetRecord {
        public BYCircleImageView avatarView;

        public TextView nicknameView;

        public TextView timeView;

        public ViewHolderRightsGetRecord(View view) {
            avatarView = view.findViewById(R.id.imgIcon);
            nicknameView = view.findViewById(R.id.tvNickname);
            timeView = view.findViewById(R.id.tvTime);
        }
    }
}
