package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the PictureSelector library's picker screen: a grid of the images under the public Pictures folder
 * (newest first); the user ticks up to the maximum and confirms with "完成". Asked-for crops (centre, at the aspect
 * ratio) and compressed copies are written to the cache dir as JPEG.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MAX = "picture.max";
    static final String EXTRA_COMPRESS = "picture.compress";
    static final String EXTRA_CROP = "picture.crop";
    static final String EXTRA_ASPECT_X = "picture.aspectX";
    static final String EXTRA_ASPECT_Y = "picture.aspectY";
    static final String EXTRA_RESULT = "picture.result";
    private static final int MAX_SIDE = 1600;

    private final List<File> files = new ArrayList<>();
    private final List<Integer> picked = new ArrayList<>();
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX, 9);
        // Only image files found by walking the public Pictures folder and matching extensions are
        // listed, while the library reads the device's images from the media store, grouped into
        // albums.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> finishWithResult());
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        doneParams.gravity = Gravity.END;
        root.addView(done, doneParams);

        int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(PictureSelectorActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                    ImageView image = new ImageView(PictureSelectorActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    CheckBox check = new CheckBox(PictureSelectorActivity.this);
                    check.setClickable(false);
                    check.setFocusable(false);
                    cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                Glide.with(PictureSelectorActivity.this).load(files.get(position)).into((ImageView) cell.getChildAt(0));
                ((CheckBox) cell.getChildAt(1)).setChecked(picked.contains(position));
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (!picked.remove(Integer.valueOf(position))) {
                if (picked.size() >= max) {
                    Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                picked.add(position);
            }
            adapter.notifyDataSetChanged();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) collect(f);
            else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)")) files.add(f);
        }
    }

    private void finishWithResult() {
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent in = getIntent();
        boolean crop = in.getBooleanExtra(EXTRA_CROP, false);
        boolean compress = in.getBooleanExtra(EXTRA_COMPRESS, false);
        int aspectX = in.getIntExtra(EXTRA_ASPECT_X, 0);
        int aspectY = in.getIntExtra(EXTRA_ASPECT_Y, 0);
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (int index : picked) {
            LocalMedia media = new LocalMedia();
            String path = files.get(index).getAbsolutePath();
            String source = path;
            media.setPath(path);
            // The crop is worked out at once with no crop screen, while the library lets the user
            // frame the crop before it returns.
            if (crop) {
                String cut = writeJpeg(path, aspectX, aspectY, "crop");
                media.setCut(cut != null);
                media.setCutPath(cut != null ? cut : path);
                if (cut != null) source = cut;
            }
            String compressed = compress ? writeJpeg(source, 0, 0, "compress") : null;
            media.setCompressed(compressed != null);
            media.setCompressPath(compressed != null ? compressed : path);
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    /** Decodes through a plain stream: decodeFile's own close needs java.io opened to reflection on JDK 17. */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** A JPEG copy in the cache dir, scaled down to about MAX_SIDE and centre-cropped to aspectX:aspectY when given. */
    private String writeJpeg(String path, int aspectX, int aspectY, String prefix) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            int cw = w;
            int ch = h;
            if ((long) w * aspectY > (long) h * aspectX) cw = Math.max(1, h * aspectX / aspectY);
            else ch = Math.max(1, w * aspectY / aspectX);
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        File out = new File(getCacheDir(), prefix + "_" + System.nanoTime() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
