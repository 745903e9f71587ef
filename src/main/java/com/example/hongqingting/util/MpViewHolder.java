/*
 * Caches the insert-time and status text views of one row, found once by id so
 * SimpAdapterForMianpao can bind rows without searching the view again.
 */
package com.example.hongqingting.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hongqingting.R;

class MpViewHolder extends RecyclerView.ViewHolder {

    TextView time;
    TextView status;

    public MpViewHolder(View itemView) {
        super(itemView);
        time = (TextView) itemView.findViewById(R.id.tv_inserttime);
        status = (TextView) itemView.findViewById(R.id.mianpao_status);
    }
}
