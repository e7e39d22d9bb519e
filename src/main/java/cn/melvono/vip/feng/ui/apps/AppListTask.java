/*
 * Fetches a JSON list of apps from a server URL assembled from PrefsHelper values, and parses each
 * entry into a new AppListTask used as a plain record. doInBackground calls fetchApps, which
 * builds the URL, fetches the body and passes it to parseResponse. parseResponse appends the
 * records to appList and returns whether parsing finished. onPostExecute hands that Boolean to
 * onResult. Each record's image and logo bitmaps are requested from BitmapLoader while parsing, so
 * that work also runs on the background thread.
 */
package cn.melvono.vip.feng.ui.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.utils.BitmapLoader;
import cn.melvono.vip.feng.utils.DevConstants;
import cn.melvono.vip.feng.utils.DevLog;
import cn.melvono.vip.feng.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The same class is both the task that runs the fetch and the record for each parsed app; records
 * are built with the constructor and then filled only through setters.
 */
public class AppListTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private int appId;
    private int retryCount;
    private String title;
    private String downloadUrl;
    private String extraText;
    private List<Bitmap> appImages;
    private List<Bitmap> appLogos;
    private String packageName;
    private int signControl;
    private int signMark;
    private String signId;
    private String signMsg;
    private int signStatus = -1;
    private String recommend;
    private List<AppListTask> appList;
    /**
     * A response body equal to this literal text is rejected like an empty one.
     */
    private String nullValue = "Null";

    /**
     * Strings start as null, ids and counters at 0 and the sign fields at -1; both lists start
     * empty, so the add methods need no null check.
     */
    public AppListTask(Context context) {
        this.context = context;
        this.appId = 0;
        this.retryCount = 0;
        this.title = null;
        this.downloadUrl = null;
        this.extraText = null;
        this.appImages = new ArrayList<Bitmap>();
        this.appLogos = new ArrayList<Bitmap>();
        this.packageName = null;
        this.recommend = null;
        this.signId = null;
        this.signMsg = null;
        this.signMark = -1;
        this.signControl = -1;
        this.signStatus = -1;
        this.appList = new ArrayList<AppListTask>();
    }

    /**
     * Returns true only when the body is non-empty, parses as JSON, has status 1, and every entry
     * from 1 to n parses. A missing key or bad JSON throws, is logged under the DevPop tag, and
     * yields false. Records added before the failure stay in appList.
     */
    private boolean parseResponse(String content) {
        try {
            // Null, the literal Null text and whitespace-only bodies are stopped here, so they get
            // their own message instead of a JSON parse error.
            if (content == null || content.equals(nullValue) || content.trim().length() <= 0) {
                throw new Exception("Service return null" + content);
            }
            JSONObject result = new JSONObject(content);
            int status = result.getInt("status");
            if (status != 1) {
                throw new Exception("status:" + status + ",请检查网络或者插屏广告已被安装完。");
            }
            // The data value is read as text and parsed again into its own object.
            JSONObject datas = new JSONObject(result.getString("data"));

            // entries in "data" are keyed "1".."n"
            int dataLen = datas.length();
            // With a length of 3, the keys "1", "2" and "3" are read. A gap such as "1", "2", "4"
            // makes getString("3") throw, and the whole parse returns false.
            for (int i = 1; i <= dataLen; i++) {
                JSONObject data = new JSONObject(datas.getString(String.valueOf(i)));
                AppListTask app = new AppListTask(context);
                app.setAppId(data.getInt("appid"));
                app.setTitle(data.getString("title"));
                app.setDownloadUrl(data.getString("download"));
                app.setPackageName(data.getString("packagename"));
                // Each URL is turned into a bitmap at once, adding one element to each of the
                // record's two lists.
                app.addAppImage(data.getString("appimage"));
                app.addLogo(data.getString("logo"));
                app.setRecommend(data.getString("recommend"));
                // The sign keys are optional. Absent keys default to signcontrol 0, signmark 3,
                // empty signid and signmsg, and signstatus 0, not to the -1 the constructor uses.
                int signcontrol = data.has("signcontrol") ? data.getInt("signcontrol") : 0;
                int signMark = data.has("signmark") ? data.getInt("signmark") : 3;
                String signId = data.has("signid") ? data.getString("signid") : "";
                String signMsg = data.has("signmsg") ? data.getString("signmsg") : "";
                int signStatus = data.has("signstatus") ? data.getInt("signstatus") : 0;
                app.setSignId(signId);
                app.setSignMsg(signMsg);
                app.setSignMark(signMark);
                app.setSignControl(signcontrol);
                app.setSignStatus(signStatus);
                appList.add(app);
            }

            return true;
        } catch (Exception e) {
            DevLog.error("DevPop", e.getMessage());
            return false;
        }
    }


    protected Boolean fetchApps(Void... params) {
        // Each call makes a fresh PrefsHelper. The URL is the server base for MainActivity.appId,
        // then the pop-apps path, then the shared suffix.
        String url = new PrefsHelper().getServerUrl(MainActivity.appId) + new PrefsHelper().getPopAppsPath() + DevConstants.URL_SUFFIX;
        // Whatever fetchContent returns goes straight to parseResponse, which rejects null and
        // blank bodies.
        String content = new PrefsHelper().fetchContent(context, url, null, null);

        return parseResponse(content);

    }

    protected void onResult(Boolean result) {

    }

    /**
     * Reached from onProgressUpdate; it calls the base handler directly, so the override does not
     * call itself again.
     */
    protected void updateProgress(Void... params) {
        super.onProgressUpdate(params);
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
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
     * Runs on the AsyncTask worker thread, so the network fetch and the bitmap requests made
     * during parsing stay off the UI thread.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchApps(params);
    }

    /**
     * Runs on the UI thread after doInBackground returns; result is the value from parseResponse.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        onResult(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Only the URL is passed to the shared loader, and its return value is stored as is.
     */
    public void addAppImage(String url) {
        Bitmap appImage = BitmapLoader.getInstance().getBitmap(null, null, url);
        this.appImages.add(appImage);
    }

    public void addLogo(String url) {
        Bitmap logo = BitmapLoader.getInstance().getBitmap(null, null, url);
        this.appLogos.add(logo);
    }
}
