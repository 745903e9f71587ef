/*
 * Binds MianpaoItem records to rows of a RecyclerView. Each row shows the record's insert time as
 * a date and its status as colored text. replaceAll swaps in a new backing list and redraws all
 * rows. Row clicks are wired to listeners that do nothing.
 */
package com.example.hongqingting.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hongqingting.R;
import com.example.hongqingting.bean.MianpaoItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SimpAdapterForMianpao extends RecyclerView.Adapter<MpViewHolder> {
    private List<MianpaoItem> mdataItems;
    private Context mcontext;
    private LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public SimpAdapterForMianpao(Context context, List<MianpaoItem> dataItems) {
        this.mcontext = context;
        this.mdataItems = dataItems;
        layoutInflater = LayoutInflater.from(context);
    }

    public void replaceAll(List<MianpaoItem> dataItems) {
        this.mdataItems = dataItems;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mdataItems.size();
    }

    @Override
    public void onBindViewHolder(final MpViewHolder holder, final int pos) {
        // getInserttime must be whole seconds since the epoch. stampToDate converts it to
        // milliseconds and formats it, so "86400" becomes 1970-01-02 00:00:00 UTC, shifted into
        // the device's time zone.
        String date = stampToDate(mdataItems.get(pos).getInserttime());
        // On each bind, this replaces the listener set in onCreateViewHolder, which is equally
        // empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        String status = mdataItems.get(pos).getStatus();
        int color = 0;
        holder.time.setText(date);
        // Status 0 is shown as pending review in black, 1 as approved in green, 2 as rejected in
        // red and 9 as withdrawn in gray. Any other value is shown as raw text with color 0.
        if (status.equals("0")) {
            status = "审核中";
            color = 0xff000000;
        } else if (status.equals("1")) {
            status = "已通过";
            color = 0xff00ff00;
        } else if (status.equals("2")) {
            status = "已拒绝";
            color = 0xffff0000;
        } else if (status.equals("9")) {
            status = "已撤销";
            color = 0xff888888;
        }
        holder.status.setText(status);
        holder.status.setTextColor(color);

    }

    //点击时跳转
    public interface OnItemClickListener {
        void onClick(String startTime, String endTime);
    }

    //将mOnItemClickListener赋值为外部传入的对象onItemClickListener
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.mianpaolist, parent, false);
        MpViewHolder mpViewHolder = new MpViewHolder(view);
        mpViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return mpViewHolder;
    }

    //---为了显示而转换格式---//
    public static String stampToDate(String s) {
        String res;
        // yyyy-MM-dd HH:mm:ss 可根据需求改为自己需要的格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Throws NumberFormatException if s is null or not a whole number.
        long lt = new Long(s);
        Date date = new Date(lt * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    //---end---//
}
