/*
 * Fills a list in which each row holds a title and a grid of module tiles. Each entry string is
 * split on commas into a parent id and a title. getView asks MainActivity.db for the modules under
 * that parent id, builds one map per tile and gives the grid a SimpAdapterForGrid. Tapping a tile
 * starts H5Activity with that module's ip value. The grid_view and dataList fields are reassigned
 * on each getView, so they hold only the row built last.
 */
package com.example.hongqingting.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.hongqingting.H5Activity;
import com.example.hongqingting.MainActivity;
import com.example.hongqingting.Pedometer;
import com.example.hongqingting.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpAdapterForList extends BaseAdapter {
    private List<String> mdataItems;
    private Context mcontext;
    private LayoutInflater layoutInflater;
    private GridView grid_view;
    private ArrayList<Map<String, Object>> dataList;

    public SimpAdapterForList(Context context, List<String> dataItems) {
        this.mcontext = context;
        this.mdataItems = dataItems;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mdataItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mdataItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, but its grid still gets a new adapter and listener on
        // each call, so its content always matches the current position.
        View view = convertView;//优化效率
        if (view == null) {
            view = layoutInflater.inflate(R.layout.fragment_discover_grid, null);
        }

        TextView tv_name = (TextView) view.findViewById(R.id.tv_title);
        grid_view = (GridView) view.findViewById(R.id.gridViewforMokuai);
        // A fresh list per row; the click listener reads the grid that was clicked.
        dataList = new ArrayList<Map<String, Object>>();

        // Each entry needs at least one comma, or reading index 1 throws. Any text after a second
        // comma is ignored.
        String parentid = mdataItems.get(position).split(",")[0];
        String name = mdataItems.get(position).split(",")[1];
        initDataList(parentid);
        SimpAdapterForGrid adapter = new SimpAdapterForGrid(Pedometer.instance, dataList,
                R.layout.layout_gridview_item, new String[]{"image", "text"},
                new int[]{R.id.imageView_ItemImage, R.id.textView_ItemText});
        tv_name.setText(name);
        grid_view.setAdapter(adapter);
        grid_view.setSelector(new ColorDrawable(Color.TRANSPARENT));//反光去掉
        grid_view.setOnItemClickListener(new gridView1OnClickListener());
        return view;
    }


    private void initDataList(String parentid) {
        // Must run after getView has assigned dataList, because it fills that field in place.
        dataList.clear();
        List<String> mokuaiList = MainActivity.db.serachMokuaiforid(parentid);
        Map<String, Object> map;
        for (String str : mokuaiList) {
            map = new HashMap<String, Object>();
            byte[] datas = MainActivity.db.serachMokuaiforImage(str);
            BitmapFactory.decodeByteArray(datas, 0, datas.length);
            String name = MainActivity.db.serachMokuaiforName(str);
            String ip = MainActivity.db.serachMokuaiforip(str);
            // Every tile gets the same drawable resource. The keys image and text are the ones
            // named in the from array given to SimpAdapterForGrid, while ip is read by the click
            // handler.
            map.put("image", R.drawable.banjiguanli);
            map.put("text", name);
            map.put("ip", ip);
            dataList.add(map);
        }
    }

    class gridView1OnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            String ip = (String) ((Map<?, ?>) item).get("ip");
            Intent intent = new Intent(Pedometer.instance, H5Activity.class);
            // The module's ip travels to H5Activity under the extra key name.
            intent.putExtra("name", ip);
            mcontext.startActivity(intent);
        }
    }

    /**
     * Leaves every field null. Only getBitmap works without them.
     */
    public SimpAdapterForList() {
    }

    /**
     * Downloads and decodes an image on the calling thread, so it cannot run on Android's main
     * thread. Any failure is printed and null is returned.
     */
    public Bitmap getBitmap(String imageUrl) {
        Bitmap mBitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            mBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }
}
