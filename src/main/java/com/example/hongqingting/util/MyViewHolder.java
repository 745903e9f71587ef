/*
 * Caches the four text views of one run-list row (start time, distance, total time and upload
 * status). They are found once by id when the row is created, so SimpAdapter can refill them on
 * every bind without searching again.
 */
package com.example.hongqingting.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.hongqingting.R;

class MyViewHolder extends RecyclerView.ViewHolder {

    TextView time;
    TextView distance;
    TextView status;
    TextView total_time;

    public MyViewHolder(View itemView) {
        super(itemView);
        time = (TextView) itemView.findViewById(R.id.tv_start_time);
        distance = (TextView) itemView.findViewById(R.id.tv_distance);
        total_time = (TextView) itemView.findViewById(R.id.tv_total_time);
        status = (TextView) itemView.findViewById(R.id.tv_upload_status);
    }
}
