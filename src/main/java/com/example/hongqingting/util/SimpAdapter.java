/*
 * Binds a list of RunDataItem records to run-list rows in a RecyclerView. Each row shows the start
 * date, distance, formatted duration and a colored upload status. Tapping a row passes that item's
 * begin and end times to the listener given to setOnItemClickListener, so the listener must be set
 * before the user can tap. replaceAll swaps in a new list and redraws every row.
 */
package com.example.hongqingting.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.hongqingting.R;
import com.example.hongqingting.bean.RunDataItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SimpAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private List<RunDataItem> mdataItems;
    private Context mcontext;
    private LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public SimpAdapter(Context context, List<RunDataItem> dataItems) {
        this.mcontext = context;
        this.mdataItems = dataItems;
        layoutInflater = LayoutInflater.from(context);
    }

    public void replaceAll(List<RunDataItem> dataItems) {
        this.mdataItems = dataItems;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mdataItems.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        String date = stampToDate(mdataItems.get(pos).getBegintime());
        String time = mdataItems.get(pos).getTime();
        //点击时回调开始和结束时间
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String end = mdataItems.get(pos).getEndtime();
                String begintime = mdataItems.get(pos).getBegintime();
                mOnItemClickListener.onClick(begintime, end);
            }
        });
        // Drops the last two characters of the duration and reads the rest as whole seconds, so
        // what remains must be a plain integer.
        time = HourMinSec(time.substring(0, time.length() - 2));
        String status = mdataItems.get(pos).getStatus();
        int color = 0;
        holder.time.setText(date);
        holder.distance.setText(mdataItems.get(pos).getDistance());
        holder.total_time.setText(time);
        // Statuses 0 to 4 map to fixed labels and colors. Any other value keeps its raw text and
        // color 0.
        if (status.equals("0")) {
            status = "未上传";
            color = 0xffff0000;
        } else if (status.equals("1")) {
            status = "已上传";
            color = 0xff00ff00;
        } else if (status.equals("2")) {
            status = "路程未达标";
            color = 0xff888888;
        } else if (status.equals("3")) {
            status = "速度过快";
            color = 0xff888888;
        } else if (status.equals("4")) {
            status = "速度过慢";
            color = 0xff888888;
        }
        holder.status.setText(status);
        holder.status.setTextColor(color);

    }

    //点击时跳转
    public interface OnItemClickListener {
        void onClick(String startTime, String endTime);
    }

    //将mOnItemClickListener赋值为外部传入的对象onItemClickListener,
    //点击条目时回调它
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.runlist, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return myViewHolder;
    }

    //---为了显示而转换格式---//
    public static String stampToDate(String s) {
        String res;
        // yyyy-MM-dd HH:mm:ss 可根据需求改为自己需要的格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Throws NumberFormatException unless s is a whole number of seconds since the epoch.
        // Multiplying by 1000 gives milliseconds, so "0" formats as 1970-01-01 00:00:00 UTC,
        // shifted into the device's default time zone.
        long lt = new Long(s);
        Date date = new Date(lt * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String HourMinSec(String str) {
        int temp = Integer.parseInt(str);
        StringBuffer sb = new StringBuffer();
        // Splits total seconds into hours, minutes and seconds and pads each value below 10 with a
        // zero, so 3725 gives 01:02:05. Hours are not capped, so 360000 gives 100:00:00.
        int h = temp / 3600;
        sb.append(h < 10 ? "0" + h + ":" : h + ":");
        int m = temp % 3600 / 60;
        sb.append(m < 10 ? "0" + m + ":" : m + ":");
        int s = temp % 3600 % 60;
        sb.append(s < 10 ? "0" + s : "" + s);
        return sb.toString();
    }
    //---end---//
}
