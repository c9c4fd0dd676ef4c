/*
 * Reads every image file path from MediaStore into paths once, in onCreate, and the grid is served
 * from that list; chosen holds the paths checked on this visit. Item taps toggle chosen, then
 * refresh the grid and the button label. The 完成 handler turns chosen into ImageItems with
 * thumbnails from Bimp.getThumbnail. Bimp.tempSelectBitmap is static and shared, so pictures
 * picked earlier count against PublicWay.num and outlive this screen.
 */
package com.selvotra.f2app.com.king.photo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.com.king.photo.util.Bimp;
import com.selvotra.f2app.com.king.photo.util.ImageItem;
import com.selvotra.f2app.com.king.photo.util.PublicWay;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册: a grid of the pictures on the phone, newest first. Tapping a picture checks or unchecks it,
 * as long as the pictures already picked plus the checked ones stay within PublicWay.num. "完成"
 * appends the checked pictures to Bimp.tempSelectBitmap and finishes with result code 18;
 * "取消" finishes with result code 30 and picks nothing.
 */
public class AlbumActivity extends Activity implements View.OnClickListener {

    /**
     * Grid position i shows paths.get(i); the list is built once and is not refreshed while the
     * screen is open.
     */
    private final ArrayList<String> paths = new ArrayList<String>();
    /**
     * Keeps tap order; nothing reaches Bimp.tempSelectBitmap until 完成 is pressed.
     */
    private final ArrayList<String> chosen = new ArrayList<String>();
    private TextView album_ok;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves paths empty and the grid blank.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        album_ok = (TextView) findViewById(R.id.album_ok);
        album_ok.setOnClickListener(this);
        findViewById(R.id.album_cancel).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        // Rows are reused, so getView sets the checkbox from chosen on every call rather than
        // trusting the old row's state.
        adapter = new BaseAdapter() {
            public int getCount() {
                return paths.size();
            }

            public Object getItem(int position) {
                return paths.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_album_grid, parent, false);
                }
                Glide.with(AlbumActivity.this).load(new File(paths.get(position))).centerCrop()
                        .into((ImageView) convertView.findViewById(R.id.album_image));
                ((CheckBox) convertView.findViewById(R.id.album_check)).setChecked(chosen.contains(paths.get(position)));
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (chosen.contains(path)) {
                    chosen.remove(path);
                } else if (Bimp.tempSelectBitmap.size() + chosen.size() >= PublicWay.num) {
                    Toast.makeText(AlbumActivity.this, "最多选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    chosen.add(path);
                }
                // The label counts earlier picks too, showing 完成(9/9) in that case; until the
                // first tap it keeps the layout's text.
                album_ok.setText("完成(" + (Bimp.tempSelectBitmap.size() + chosen.size()) + "/" + PublicWay.num + ")");
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_ok) {
            for (String path : chosen) {
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                item.setImageName(new File(path).getName());
                try {
                    // If decoding fails, the item keeps a null bitmap but is still added below.
                    item.setBitmap(Bimp.getThumbnail(getContentResolver(), Uri.fromFile(new File(path))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bimp.tempSelectBitmap.add(item);
            }
            // Only a code is returned, with no data Intent. Leaving with Back bypasses onClick, so
            // the result stays RESULT_CANCELED.
            setResult(18);
        } else {
            setResult(30);
        }
        finish();
    }
}
