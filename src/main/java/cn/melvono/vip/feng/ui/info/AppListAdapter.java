/*
 * Supplies the rows of a ListView, one per LoadingTask record, building every row's views in code.
 * Each row shows the record's logo as an icon, its title, and its recommendation text, over a
 * background selector. Sizes are given in dp and converted through the owning LoadingTask's
 * DensityUtil, and the drawables come from that task's BitmapLoader. A click on a row goes to a
 * DownloadClickListener built from this adapter and that row's record.
 */
package cn.melvono.vip.feng.ui.info;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
    Context context;
    /**
     * This is a raw list. getView casts each element to LoadingTask, so an element of any other
     * type throws ClassCastException when its row is drawn.
     */
    private List items;
    /**
     * The owning task; the adapter reads only its displayUtil and imageLoader.
     */
    final LoadingTask outer;

    public AppListAdapter(LoadingTask outer, Context context, List items) {
        this.outer = outer;
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position is used as the id, so ids follow list order, not the records.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * The recycled view argument is not used; a new row hierarchy and new drawables are built on
     * every call.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LoadingTask item = (LoadingTask) this.items.get(position);
        int appImgWH = 48;

        int radius = 7;
        int padding = 5;
        // The 48 dp icon side, the 7 dp margin and the 5 dp text padding are converted to pixels
        // before any layout params use them.
        appImgWH = this.outer.displayUtil.dip2px(this.context, appImgWH);
        radius = this.outer.displayUtil.dip2px(this.context, radius);
        padding = this.outer.displayUtil.dip2px(this.context, padding);
        RelativeLayout layout = new RelativeLayout(this.context);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        LinearLayout linearLayout = new LinearLayout(this.context);
        // icon on the left, text column on the right
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The two nine-patch assets are looked up by file name and combined into one selector
        // drawable for the row background.
        Drawable unpressed = this.outer.imageLoader.getDrawable(this.context, "ge_list_bg_unpressed.9.png", null);
        Drawable pressed = this.outer.imageLoader.getDrawable(this.context, "ge_list_bg_pressed.9.png", null);
        linearLayout.setBackgroundDrawable(this.outer.imageLoader.createSelector(pressed, unpressed));

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The converted radius value serves as an equal margin on all four sides of the row.
        lParams.setMargins(radius, radius, radius, radius);

        linearLayout.setLayoutParams(lParams);
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription("示例工作室");
        // The icon bitmap is set as the background, and its on-screen size comes from the fixed
        // square layout params below.
        imageView.setBackgroundDrawable(new BitmapDrawable(item.getBitmap()));
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(appImgWH,
                appImgWH);

        iconLayoutParams.leftMargin = this.outer.displayUtil.dip2px(this.context, 8);
        iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        linearLayout.addView(imageView, iconLayoutParams);
        LinearLayout textColumn = new LinearLayout(this.context);
        // title above recommendation
        textColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Only the left and top get padding, which separates the text from the icon and the row's
        // top edge.
        textColumnParams.setMargins(padding, padding, 0, 0);
        linearLayout.addView(textColumn, textColumnParams);
        TextView textView = new TextView(this.context);
        // The title and the recommendation are each kept to one line, so long text does not make a
        // row taller.
        textView.setSingleLine(true);
        textView.setText(item.getTitle());
        textView.setTextSize(17.0F);
        textView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams textLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLayoutParams1);
        textColumn.addView(textView);
        TextView recommendView = new TextView(this.context);
        recommendView.setText(item.getRecommend());
        recommendView.setTextColor(Color.BLACK);
        recommendView.setSingleLine(true);
        recommendView.setPadding(0, this.outer.displayUtil.dip2px(context, 2), 0, 0);
        LinearLayout.LayoutParams textLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recommendView.setLayoutParams(textLayoutParams2);
        textColumn.addView(recommendView);
        layout.addView(linearLayout);
        linearLayout.setFocusable(false);
        // Row clicks are handled by this listener, which gets the adapter and the row's record.
        linearLayout.setOnClickListener(new DownloadClickListener(this, item));

        return layout;
    }
}
