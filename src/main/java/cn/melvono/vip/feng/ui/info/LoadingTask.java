/*
 * Downloads an app list in the background and turns at most maxCount entries into LoadingTask
 * records. It hands the list to MainActivity.dispatcher and, when asked, shows it in a dialog. One
 * instance is the running task; it owns apps, the running flag and the showDialog switch. The
 * records are separate instances filled through setters. doInBackground calls fetchApps, which
 * builds the URL and calls parseResponse; onPostExecute then calls onResult, which opens the
 * dialog only after a successful parse with showDialog set before execute.
 */
package cn.melvono.vip.feng.ui.info;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.utils.BitmapLoader;
import cn.melvono.vip.feng.utils.DensityUtil;
import cn.melvono.vip.feng.utils.DevConstants;
import cn.melvono.vip.feng.utils.DevLog;
import cn.melvono.vip.feng.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoadingTask extends AsyncTask<Void, Void, Boolean> {
    Context context;
    /**
     * These helpers have package visibility so AppListAdapter can reach them through its outer
     * reference.
     */
    DensityUtil displayUtil;
    BitmapLoader imageLoader;
    private String title;
    private Bitmap logo;
    private String downloadUrl;
    private String recommend;
    private String packageName;
    private int viewCount;
    /**
     * Set through setShowDialog before execute; onResult reads it on the UI thread.
     */
    private boolean showDialog;
    private List apps;
    /**
     * fetchApps skips the network call while this is true; parseResponse clears it after
     * dispatching the last entry.
     */
    private boolean running;
    /**
     * The upper bound on entries read from data. The constructor stores 0 for any non-positive
     * argument.
     */
    private int maxCount;
    /**
     * Holds this instance so setShowDialog can return it for chaining, for example new
     * LoadingTask(ctx, 5).setShowDialog(true).execute().
     */
    private LoadingTask self;
    private String nullValue;
    private int appId;
    private int signControl;
    private int signMark;
    private String signId;
    private String signMsg;
    private int signStatus;
    private int state;

    public LoadingTask(Context context, int maxCount) {
        this.nullValue = "Null";

        this.displayUtil = DensityUtil.getInstance();

        this.context = context;

        this.self = this;

        this.appId = 0;

        this.title = null;
        this.logo = null;
        this.downloadUrl = null;
        this.recommend = null;
        this.viewCount = 0;
        this.packageName = null;
        this.showDialog = false;
        this.running = false;
        // For example, maxCount -2 stores 0. parseResponse then reads no entries, dispatches
        // nothing and still returns true with an empty list.
        if (maxCount <= 0)
            this.maxCount = 0;
        else {
            this.maxCount = maxCount;
        }

        this.apps = new ArrayList();

        this.imageLoader = BitmapLoader.getInstance();
    }

    protected Boolean fetchApps(Void[] params) {
        boolean result = false;

        // If a fetch is already marked running, the method returns false without a network call.
        if (!this.running) {
            this.running = true;
            // The URL is the server base for MainActivity.appId, then the app list path, then the
            // shared suffix, each from a new PrefsHelper.
            String url = new PrefsHelper().getServerUrl(MainActivity.appId) + new PrefsHelper().getAppListPath() + DevConstants.URL_SUFFIX;
            String content = new PrefsHelper().fetchContent(this.context, url, null, null);

            result = parseResponse(content);
        }
        return result;
    }

    private boolean parseResponse(String content) {
        try {
            log("content:" + content);
            if ((content == null) || content.equals(this.nullValue)
                    || (content.trim().length() <= 0)) {
                throw new Exception("服务器返回数据为空 content:" + content);
            }
            JSONObject result = new JSONObject(content);
            int status = result.getInt("status");
            log("status:" + status);
            // Any status other than 1 throws, and the catch below turns that into a false result.
            if (status != 1) {
                throw new Exception("这批应用都被下载完 status:" + status);
            }

            // Earlier results are cleared only after the status check passes. If a later entry
            // fails, the entries already added stay in apps.
            this.apps.clear();

            JSONObject datas = new JSONObject(result.getString("data"));

            int dataLen = datas.length();
            // This caps the entries read: with 8 entries and maxCount 5, only keys "1" to "5" are
            // parsed.
            if (dataLen > this.maxCount) {
                dataLen = this.maxCount;
            }

            for (int i = 1; i <= dataLen; i++) {
                JSONObject data = new JSONObject(datas.getString(String.valueOf(i)));

                // Each record is a new LoadingTask with the same context and maxCount; it is
                // filled through setters and never executed here.
                LoadingTask app = new LoadingTask(this.context, this.maxCount);
                app.setAppId(data.getInt("appid"));
                app.setTitle(data.getString("title"));
                app.setDownloadUrl(data.getString("download"));
                app.setRecommend(data.getString("recommend"));
                app.setPackageName(data.getString("packagename"));
                // The logo URL is turned into a bitmap right away, on the worker thread, through
                // the shared BitmapLoader.
                app.loadIcon(data.getString("logo"));
                // The sign keys are optional. Absent keys default to signcontrol 0, signmark 3,
                // empty signid and signmsg, and signstatus 0.
                int signControl = data.has("signcontrol") ? data.getInt("signcontrol") : 0;
                int signMark = data.has("signmark") ? data.getInt("signmark") : 3;
                String signId = data.has("signid") ? data.getString("signid") : "";
                String signMsg = data.has("signmsg") ? data.getString("signmsg") : "";
                int signStatus = data.has("signstatus") ? data.getInt("signstatus") : 0;
                app.setSignId(signId);
                app.setSignMsg(signMsg);
                app.setSignMark(signMark);
                app.setSignControl(signControl);
                app.setSignStatus(signStatus);
                this.apps.add(app);
                // After the last capped entry is added, the whole list is dispatched once and
                // running is cleared. This happens on the worker thread, before onPostExecute
                // runs.
                if (i == dataLen) {
                    MainActivity.dispatcher.dispatch(this.apps);
                    this.running = false;

                }
            }
            return true;
        } catch (Exception e) {
            // Parse and status errors are printed and logged, and the method falls through to
            // return false, so onResult shows no dialog.
            e.printStackTrace();
            log("analysisJsonException");
        }
        return false;
    }

    /**
     * Runs on the UI thread. Errors thrown while building or showing the dialog are printed, not
     * rethrown.
     */
    protected void onResult(Boolean result) {
        if ((result.booleanValue()) && (this.showDialog))
            try {
                showDialog(this.apps);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    protected void updateProgress(Void[] params) {
        super.onProgressUpdate(params);
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * A null or empty list shows nothing. The dialog
     * cannot be dismissed by touching outside it.
     */
    public void showDialog(List apps) {
        // The dialog background is a nine-patch asset looked up by file name.
        Drawable bgDrawable = this.imageLoader.getDrawable(this.context, "ge_info_bg.9.png", null);
        ListView listView = new ListView(this.context);
        listView.setBackgroundDrawable(bgDrawable);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // No dividers and a transparent cache color hint keep the nine-patch background visible
        // while the list scrolls.
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        if ((apps != null) && (apps.size() > 0)) {
            // The adapter and the item listener both receive this task, so they can reach its
            // helpers.
            listView.setAdapter(new AppListAdapter(this, this.context, apps));
            listView.setOnItemClickListener(new ItemClickListener(this, apps));
            AlertDialog dialog = new AlertDialog.Builder(this.context).create();
            // Zero spacing on all sides lets the list fill the dialog's content area.
            dialog.setView(listView, 0, 0, 0, 0);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public LoadingTask setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this.self;
    }

    /**
     * Runs on the worker thread; the network fetch and the logo loading all happen inside this
     * call.
     */
    protected Boolean doInBackground(Void[] params) {
        return fetchApps(params);
    }

    protected void onPostExecute(Boolean result) {
        onResult(result);
    }

    protected void onProgressUpdate(Void[] values) {
        updateProgress(values);
    }

    public int getAppId() {
        return this.appId;
    }

    /**
     * Each setter of this form returns the value it just stored.
     */
    public int setAppId(int appId) {
        this.appId = appId;
        return this.appId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String setPackageName(String packageName) {
        this.packageName = packageName;
        return this.packageName;
    }

    public String getTitle() {
        return this.title;
    }

    public String setTitle(String title) {
        this.title = title;
        return this.title;
    }

    /**
     * Returns the loaded logo, or null when none was loaded.
     */
    public Bitmap getBitmap() {
        if (this.logo != null) {
            return this.logo;
        }
        return null;
    }

    /**
     * The bitmap is kept in logo for getBitmap, and the URL is returned unchanged.
     */
    public String loadIcon(String logoURL) {
        this.logo = this.imageLoader.getBitmap(null, null, logoURL);
        return logoURL;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this.downloadUrl;
    }

    public String getRecommend() {
        return this.recommend;
    }

    public String setRecommend(String recommend) {
        this.recommend = recommend;
        return this.recommend;
    }

    public int getState() {
        return this.state;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public int getSignControl() {
        return this.signControl;
    }

    public int getSignStatus() {
        return this.signStatus;
    }

    public String getSignId() {
        return this.signId;
    }

    public String getSignMsg() {
        return this.signMsg;
    }

    public int getSignMark() {
        return this.signMark;
    }

    public void setSignControl(int signControl) {
        this.signControl = signControl;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setSignMsg(String signMsg) {
        this.signMsg = signMsg;
    }

    public void setSignMark(int signMark) {
        this.signMark = signMark;
    }

    /**
     * Debug output is written under its tag only while MainActivity.allowAd is true.
     */
    private void log(String msg) {
        if (MainActivity.allowAd)
            DevLog.debug("GEDumutiple", msg);
    }
}
