/*
 * Binds activity entries to rows with a title, a short description and a picture. Each title is
 * cut at the first _sv_ marker, using a regex check and Pattern.split. The picture is requested
 * from BitmapCache with an ImageLoadCallback: a bitmap returned at once is scaled to the row
 * width, otherwise a default background of the same width is shown and the callback can later
 * scale a loaded bitmap into the same ImageView. Both paths use showScaledBitmap.
 */
package com.velnenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LogUtils;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @FileName: HuodongAdapter.java
 * @Description: 活动适配器,异步加载并缓存图片
 */
public final class HuodongAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<NewHuoDongList.NewHuoDongListItem> items = null;
    /**
     * Working copy of the current row's title, overwritten at the start of each bind.
     */
    private String activityName = "";

    public HuodongAdapter(Context context, List<NewHuoDongList.NewHuoDongListItem> huodongItems) {
        this.context = context;
        items = huodongItems;
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("NewApi")
    public static void showScaledBitmap(View view, Bitmap map, int width) {
        if (view == null || map == null || width <= 0)
            return;
        try {
            int h = width * map.getHeight() / map.getWidth();
            view.setLayoutParams(new LinearLayout.LayoutParams(width, h));
            view.setBackgroundDrawable(new BitmapDrawable(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        HuodongItemHolder itemHolder;
        if (view == null) {// 界面初始化
            itemHolder = new HuodongItemHolder();
            view = inflater.inflate(R.layout.list_item_huodong, null);
            itemHolder.title = (TextView) view.findViewById(R.id.tv_huodong_title);
            itemHolder.picture = (ImageView) view.findViewById(R.id.iv_huodong_picture);
            itemHolder.content = (TextView) view.findViewById(R.id.tv_huodong_content);
            view.setTag(itemHolder);
        } else {// 界面重用
            itemHolder = (HuodongItemHolder) view.getTag();
        }
        // Any failure in the bind is printed, and the row is returned as it stands.
        try {
            // 先得到当前项
            NewHuoDongList.NewHuoDongListItem huoDongItem = items.get(position);
            // 设置界面标题
            activityName = huoDongItem.getActivityname();
            // ======================处理活动名称中含有特殊符号,只显示特殊符号前的文本========<开始>=======================
            if (activityName != null && activityName.length() != 0) {//非空
                if (activityName.contains("_sv_")) {
                    // The regex requires the name to start with word characters and to have at
                    // least one more character after the optional markers; only names that match
                    // may be split in this first block.
                    String regex = "[\\w]+(_sv_)?[0-9]?(_sv_)?[\\s\\S]+";
                    Matcher m = Pattern.compile(regex).matcher(activityName);
                    Pattern p = Pattern.compile("_sv_");//正则表达式
                    if (!activityName.startsWith("_")) {//控制不是"_"打头的串
                        if (m.matches()) {
                            // Splitting on _sv_ and keeping piece 0 drops the marker and
                            // everything after it: Sale_sv_2_sv_x splits into Sale, 2 and x, and
                            // becomes Sale. A name that splits into more than three pieces stays
                            // unchanged.
                            String[] sArray = p.split(activityName);
                            switch (sArray.length) {//对拆分的字符数组进行处理
                                case 1:
                                case 2:
                                case 3:
                                    activityName = sArray[0];
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Catches names the first block skipped, such as ones that start with an
                    // underscore: _sv_abc splits into an empty first piece and abc, so the title
                    // becomes empty.
                    if (activityName.contains("_sv_")) {//避免出现特殊没拆分出来的字符
                        String[] sArray = p.split(activityName);
                        switch (sArray.length) {//对拆分的字符数组进行处理
                            case 1:
                            case 2:
                            case 3:
                                activityName = sArray[0];
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // A null name becomes an empty string, so setText never receives null.
                activityName = "";
            }
            // =======================处理活动名称中含有特殊符号,只显示特殊符号前的文本<结束>==========================
            itemHolder.title.setText(activityName);// 设置标题
            itemHolder.content.setText(huoDongItem.getShortdesc());// 设置摘要
            final String picturePath = huoDongItem.getShowpicture(); // 得到活动的图片的URL
            ImageView imageView = itemHolder.picture;
            try {
                Bitmap btmp = null;
                // The target width is the screen width less a 50-unit margin adapted by
                // ViewAdapter.
                int width = ViewAdapter.getScreenWidth() - ViewAdapter.toAdaptedWidth(50);
                if (picturePath != null && picturePath.length() != 0 && imageView != null) {
                    //============================含有缓存===============================
                    btmp = BitmapCache.getInstance().getBitmap(picturePath, new ImageLoadCallback(this, imageView, width), 2);
                    if (btmp != null) {// 说明在相关文件或者缓存中找到了，而且有值bm
                        showScaledBitmap(imageView, btmp, width);
                    } else {// 说明还是没得到图片，用默认的图片
                        // The placeholder uses a 666:310 ratio: a width of 1000 gives 1000 * 310 /
                        // 666 = 465.
                        int h = width * 310 / 666;
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, h));
                        imageView.setBackgroundResource(R.drawable.find_defaultbg);
                    }
                }
            } catch (Exception e) {
                LogUtils.error("" + e.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    final class HuodongItemHolder {
        TextView title;
        ImageView picture;
        TextView content;
    }
}
