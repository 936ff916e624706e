/*
 * RecyclerView adapter that shows FaceScoreAddInfo entries from its public items list, each as a
 * circle image, a title and a score text.
 */
package com.melrovel.fu.business.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.bean.FaceValueScoreInfoBean;
import com.melrovel.ui.BYCircleImageView;

import java.util.ArrayList;

public class FaceValueScoreAdapter extends RecyclerView.Adapter<FaceValueScoreAdapter.FaceValueScoreHolder> {
    /**
     * Callers set this field directly. Assigning it does not notify, so the caller must call a
     * notify method afterwards. A null list counts as empty.
     */
    public ArrayList<FaceValueScoreInfoBean.FaceScoreAddInfo> items;
    private Context context;

    public FaceValueScoreAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public FaceValueScoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it itself.
        return new FaceValueScoreHolder(LayoutInflater.from(context).inflate(R.layout.item_face_value_score_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull FaceValueScoreHolder holder, int position) {
        FaceValueScoreInfoBean.FaceScoreAddInfo itemData = items.get(position);
        GlideUtil.loadImage(context,itemData.image,holder.image);
        holder.titleText.setText(itemData.title);
        // The score label shows the entry's subtitle field.
        holder.scoreText.setText(itemData.subtitle);
    }

    public static class FaceValueScoreHolder extends RecyclerView.ViewHolder{
        public BYCircleImageView image;
        public TextView titleText,scoreText;

        public FaceValueScoreHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.byCircleImageView);
            titleText = itemView.findViewById(R.id.tv_nameLabel);
            scoreText = itemView.findViewById(R.id.tv_scoreLabel);
        }
    }
}
