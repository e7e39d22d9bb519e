/*
 * Fetches one app's details from a server in the background and shows them in a dialog with a
 * download button. doInBackground calls requestInfo, which builds the URL and fetches it through
 * PrefsHelper, then hands the text to parseJson. When the status is 1, parseJson fills a fresh
 * RefreshTask with the app fields, logo and screenshots, keeps it as result and registers it with
 * MainActivity.dispatcher. onPostExecute shows that result only when setAutoShow(true) was called,
 * and update() shows an instance's own data from any thread by posting to the main looper. The
 * class is thus both the fetching task and the data holder it produces.
 */
package cn.melvono.vip.feng.ui.info;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvono.vip.feng.ui.MainActivity;
import cn.melvono.vip.feng.ui.listener.TextLongClickListener;
import cn.melvono.vip.feng.utils.BitmapLoader;
import cn.melvono.vip.feng.utils.DensityUtil;
import cn.melvono.vip.feng.utils.DevConstants;
import cn.melvono.vip.feng.utils.DevLog;
import cn.melvono.vip.feng.utils.PrefsHelper;

import org.json.JSONObject;

public class RefreshTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * A response body equal to this text is treated like an empty one, so parseJson returns false
	 * for it.
	 */
	private String			nullText	= "Null";
	Context					context;
	/**
	 * Points at this instance; the chaining setters return it, and update and showDialog hand it
	 * on to the Runnable and the download listener.
	 */
	private RefreshTask				self;
	/**
	 * The instance built by the last successful parse; it stays null until then, and handleResult
	 * reads it only when updated is true.
	 */
	private RefreshTask				result;
	private int				appId;	// 当前应用appid
	private String			title;	// 应用标题
	private Bitmap			bitmap;	// 应用图片
	private String			logo;	// 应用图标地址
	private String			download, recommend, versionName;
	private String			softSize;
	private int				state;
	private String			content;
	private String			packageName;
	private String			imgType;
	private boolean			autoShow, loadImages;
	private String[]		imageUrls;
	private Drawable[]		imageDrawables;
	/**
	 * Set when requestInfo starts and cleared only after a successful parse; after a failed parse
	 * it stays true, so any later requestInfo call on this instance returns false without
	 * fetching.
	 */
	private boolean			running;
	private BitmapLoader	imageLoader;
	/**
	 * Filled from optional JSON keys; parseJson defaults signControl and signStatus to 0, signMark
	 * to 3, and signId and signMsg to empty text.
	 */
	private int				signControl, signMark, signStatus;// 激活类, id,msg,status
	private String			signId, signMsg;

	public RefreshTask(Context context) {
		this.context = context;
		self = this;
		appId = 0;
		title = null;
		bitmap = null;
		logo = null;
		download = null;
		recommend = null;
		versionName = null;
		softSize = null;
		state = 0;
		content = null;
		packageName = null;
		autoShow = false;
		loadImages = false;
		// Both arrays hold two slots because parseJson always passes two screenshot URLs and
		// getImageDrawables reads only indices 0 and 1; loadImages would overrun imageDrawables
		// with more than two URLs.
		imageUrls = new String[2];
		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = null;
		}
		imageDrawables = new Drawable[2];
		for (int i = 0; i < imageDrawables.length; i++) {
			imageDrawables[i] = null;
		}
		running = false;
		imageLoader = BitmapLoader.getInstance();
	}

	public int getAppId() {
		return appId;
	}

	/**
	 * Returns the stored value rather than this, so unlike setAutoShow and setLoadImages it cannot
	 * be chained.
	 */
	public int setAppId(int appId) {
		this.appId = appId;
		return appId;
	}

	/**
	 * Decides whether onPostExecute opens the dialog for the parsed result.
	 */
	public RefreshTask setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
		return self;
	}

	/*
	 * 在后台请求应用信息并解析
	 */
	protected Boolean requestInfo(Void... command) {
		Boolean updated = false;
		if (running == false) {
			running = true;
			String urlContent = null;
			String url;
			// The URL is the server address for MainActivity.appId, then the URL parameters, then
			// INFO_PATH, joined in that order and trimmed before fetching.
			url = new StringBuilder(String.valueOf(new PrefsHelper().getServerUrl(MainActivity.appId)))
					.append(new PrefsHelper().getUrlParams()).append(DevConstants.INFO_PATH).toString();
			urlContent = new PrefsHelper().fetchContent(context, url.trim(), null, null);
			updated = parseJson(urlContent);
		}
		return updated;
	}

	private boolean parseJson(String content) {
		try {
			log("content:" + content);
			// A null, "Null" or blank body goes to the exception path, which only logs, and the
			// method returns false.
			if (content != null && !content.equals(nullText) && content.trim().length() > 0) {
				JSONObject jsonObject = new JSONObject(content);
				// A missing or non-numeric status throws JSONException; the catch below turns it
				// and every other failure into a false return.
				int status = jsonObject.getInt("status");
				log("status:" + status);
				// 判断状态是否为1
				if (status == 1) {
					// The app sits under key "1" of the "data" object; each level is read with
					// getString and parsed again, which accepts a nested object as well as one
					// sent as a JSON string.
					JSONObject data = new JSONObject(jsonObject.getString("data"));
					JSONObject app = new JSONObject(data.getString("1"));

					// The data goes into a new instance rather than this one; it inherits
					// loadImages before loadImages is called, since that call reads the flag to
					// decide whether to download the screenshots.
					RefreshTask info = new RefreshTask(context);
					info.setLoadImages(loadImages);

					info.setAppId(app.getInt("appid"));
					info.setTitle(app.getString("title"));
					info.setDownload(app.getString("download"));
					info.setRecommend(app.getString("recommend"));
					info.setVersionName(app.getString("versionname"));
					// get plus valueOf accepts softsize as a number or as a string; for example
					// 12.5 becomes "12.5", which the dialog shows as "12.5M".
					info.setSoftSize(String.valueOf(app.get("softsize")));
					info.setContent(app.getString("content"));
					info.setPackageName(app.getString("packagename"));
					info.setLogo(app.getString("logo"));
					// Runs after setLogo on the background thread, so the logo bitmap is already
					// stored when the dialog is built later.
					info.loadBitmap(info.getLogo());
					info.setImgType(app.getString("imgtype"));
					JSONObject appImage = new JSONObject(app.getString("appimage"));
					// Both img1 and img2 are required; if either key is missing, getString throws
					// and the whole parse returns false.
					String[] screenshotUrls = new String[] { appImage.getString("img1"), appImage.getString("img2") };
					info.loadImages(screenshotUrls);

					// These keys are optional; has() guards each read so a missing key keeps its
					// default instead of failing the parse.
					int signControl = 0;
					if (app.has("signcontrol")) {
						signControl = app.getInt("signcontrol");
					}
					int signMark = 3;
					if (app.has("signmark")) {
						signMark = app.getInt("signmark");
					}
					String signId = "";
					if (app.has("signid")) {
						signId = app.getString("signid");
					}
					String signMsg = "";
					if (app.has("signmsg")) {
						signMsg = app.getString("signmsg");
					}
					int signStatus = 0;
					if (app.has("signstatus")) {
						signStatus = app.getInt("signstatus");
					}

					info.setSignId(signId);
					info.setSignMsg(signMsg);
					info.setSignMark(signMark);
					info.setSignControl(signControl);
					info.setSignStatus(signStatus);
					// The result is published and passed to the dispatcher before running is
					// cleared, so true is returned only after all fields are set.
					this.result = info;
					MainActivity.dispatcher.addCallback(result);// 回调
					running = false;
					return true;
				} else {
					// Any status other than 1 is thrown as an exception, so it is only logged and
					// the method returns false.
					throw new Exception("此应用已被下载过 status:" + status);
				}
			} else {
				throw new Exception("服务器返回数据为空 content:" + content);
			}
		} catch (Exception e) {
			log("analysisJsonException-" + e.toString());
		}
		return false;
	}

	/**
	 * Returns the URL, not the bitmap. If the loader yields null, getBitmap returns null and
	 * showDialog falls back to the default icon.
	 */
	public String loadBitmap(String logo) {
		bitmap = imageLoader.getBitmap(null, null, logo);
		return logo;
	}

	/**
	 * Builds the whole view tree in code, so it must run on the main thread. The outer layout asks
	 * for half the screen in each direction; on a 1080×1920 screen that is 540×960 px.
	 */
	public void showDialog(final RefreshTask info) {
		DensityUtil density = DensityUtil.getInstance();

		// 设置最外层
		final LinearLayout llyt_main = new LinearLayout(context);
		llyt_main.setOrientation(LinearLayout.VERTICAL);
		llyt_main.setLayoutParams(new LayoutParams((int) (density.getScreenWidth(context) * 0.5),
				(int) (density.getScreenHeight(context) * 0.5)));

		// 设置标题外层
		RelativeLayout rlyt_main = new RelativeLayout(context);
		rlyt_main.setBackgroundDrawable(BitmapLoader.getInstance().getDrawable(context, "ge_info_head.9.png", null));
		rlyt_main.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 设置标题右边下载按钮
		final Button btn_down = new Button(context);
		// The fixed ids 50502, 50503 and 50504 link the RelativeLayout rules below: the title sits
		// right of the logo and left of the button, and the size row sits below the title and
		// right of the logo.
		btn_down.setId(50502);
		btn_down.setPadding(5, 5, 5, 5);

		Drawable pressed = BitmapLoader.getInstance().getDrawable(context, "ge_info_down_pressed.png", null);
		Drawable normal = BitmapLoader.getInstance().getDrawable(context, "ge_info_down.png", null);
		btn_down.setBackgroundDrawable(BitmapLoader.getInstance().createSelector(pressed, normal));

		btn_down.setText("免费下载");
		btn_down.setTextColor(Color.BLACK);
		btn_down.setTextSize(17);
		RelativeLayout.LayoutParams relyt_lyprmts3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		relyt_lyprmts3.rightMargin = density.dip2px(context, 5);
		relyt_lyprmts3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		relyt_lyprmts3.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rlyt_main.addView(btn_down, relyt_lyprmts3);

		// 标题图标logo
		final ImageView lymg_logo = new ImageView(context);
		lymg_logo.setId(50503);
		lymg_logo.setContentDescription("示例科技");
		lymg_logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams rlyt_bimg = new RelativeLayout.LayoutParams(density.dip2px(context, 60),
				density.dip2px(context, 60));// 宽高
		rlyt_bimg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);// 标题居左方
		rlyt_bimg.setMargins(5, 10, 0, 10);
		rlyt_bimg.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		rlyt_main.addView(lymg_logo, rlyt_bimg);

		// 标题
		TextView tvw_title = new TextView(context);
		tvw_title.setId(50504);
		tvw_title.setText(info.getTitle() + " V" + info.getVersionName());
		// 同一时间只能有一个标题获得焦点
		tvw_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end; the focusable and single-line settings
		// below are what let it scroll.
		tvw_title.setMarqueeRepeatLimit(-1);
		tvw_title.setSingleLine(true);
		tvw_title.setFocusable(true);
		tvw_title.setFocusableInTouchMode(true);
		tvw_title.setHorizontallyScrolling(true);
		tvw_title.setTextSize(20);
		tvw_title.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams relyt_lytprmts1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		relyt_lytprmts1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relyt_lytprmts1.addRule(RelativeLayout.RIGHT_OF, 50503);
		relyt_lytprmts1.addRule(RelativeLayout.LEFT_OF, 50502);
		relyt_lytprmts1.setMargins(5, 10, 5, 0);
		rlyt_main.addView(tvw_title, relyt_lytprmts1);

		// 标题左下提示大小
		LinearLayout llyt_sys_size = new LinearLayout(context);
		llyt_sys_size.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams relyt_lyprmts2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		relyt_lyprmts2.addRule(RelativeLayout.BELOW, 50504);
		relyt_lyprmts2.addRule(RelativeLayout.RIGHT_OF, 50503);
		relyt_lyprmts2.setMargins(5, 2, 0, 5);
		rlyt_main.addView(llyt_sys_size, relyt_lyprmts2);

		final TextView tvw_size = new TextView(context);
		tvw_size.setTextColor(Color.WHITE);
		tvw_size.setTextSize(15);
		tvw_size.setText("大小：");
		LinearLayout.LayoutParams llyt_lytprmts1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvw_size.setLayoutParams(llyt_lytprmts1);
		llyt_sys_size.addView(tvw_size);

		final TextView tvw_os = new TextView(context);
		tvw_os.setText(info.getSoftSize() + "M");
		tvw_os.setTextColor(Color.WHITE);
		tvw_os.setTextSize(15);
		LinearLayout.LayoutParams llyt_lytprmts3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvw_os.setLayoutParams(llyt_lytprmts3);
		llyt_sys_size.addView(tvw_os);
		llyt_main.addView(rlyt_main);

		// 主内容区域
		final ScrollView sv_main = new ScrollView(context);
		sv_main.setBackgroundColor(Color.WHITE);
		sv_main.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		llyt_main.addView(sv_main);

		LinearLayout llyt_main1 = new LinearLayout(context);
		llyt_main1.setOrientation(LinearLayout.VERTICAL);
		llyt_main1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		sv_main.addView(llyt_main1);

		// 一句话推荐区域
		LinearLayout llyt_recommend = new LinearLayout(context);
		llyt_recommend.setOrientation(LinearLayout.VERTICAL);
		llyt_recommend.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		llyt_main1.addView(llyt_recommend);
		// recommend_text
		TextView tv_recommend = new TextView(context);
		tv_recommend.setTextColor(Color.BLACK);
		tv_recommend.setGravity(Gravity.CENTER);
		tv_recommend.setText(info.getRecommend());
		// Long-pressing the recommendation text is handled by TextLongClickListener.
		tv_recommend.setOnLongClickListener(new TextLongClickListener(context));
		LinearLayout.LayoutParams llyt_lyprmts = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llyt_lyprmts.setMargins(10, 10, 0, 10);
		llyt_recommend.addView(tv_recommend, llyt_lyprmts);

		// 内容简介
		LinearLayout llyt_content_introduction = new LinearLayout(context);
		llyt_content_introduction.setBackgroundColor(Color.GRAY);
		llyt_content_introduction.setOrientation(LinearLayout.VERTICAL);
		llyt_content_introduction.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		llyt_main1.addView(llyt_content_introduction);
		// 内容简介-title
		TextView tvw_content_introduction = new TextView(context);
		tvw_content_introduction.setTextSize(17);
		tvw_content_introduction.setTextColor(Color.BLACK);
		tvw_content_introduction.setText("内容简介");
		tvw_content_introduction.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llyt_lytprmts4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llyt_lytprmts4.setMargins(0, 5, 0, 5);
		llyt_lytprmts4.gravity = Gravity.CENTER_HORIZONTAL;
		llyt_content_introduction.addView(tvw_content_introduction, llyt_lytprmts4);
		// 内容简介-text
		TextView tv_content_introduction = new TextView(context);
		tv_content_introduction.setTextColor(Color.BLACK);
		tv_content_introduction.setText(info.getContent());
		LinearLayout.LayoutParams llyt_lytprmts2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llyt_lytprmts2.setMargins(10, 10, 10, 10);
		llyt_main1.addView(tv_content_introduction, llyt_lytprmts2);

		// 截图
		LinearLayout llyt_screenshots = new LinearLayout(context);
		llyt_screenshots.setBackgroundColor(Color.GRAY);
		llyt_screenshots.setOrientation(LinearLayout.VERTICAL);
		llyt_screenshots.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		llyt_main1.addView(llyt_screenshots);
		// 截图-text
		TextView tvw_screenshots = new TextView(context);
		tvw_screenshots.setGravity(Gravity.CENTER);
		tvw_screenshots.setTextColor(Color.BLACK);
		tvw_screenshots.setTextSize(17);
		tvw_screenshots.setText("截图");
		LinearLayout.LayoutParams llyt_lytprmt3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llyt_lytprmt3.gravity = Gravity.CENTER_HORIZONTAL;
		llyt_lytprmt3.setMargins(0, 5, 0, 5);
		tvw_screenshots.setLayoutParams(llyt_lytprmt3);
		llyt_screenshots.addView(tvw_screenshots);

		LinearLayout llyt_img1 = new LinearLayout(context);
		llyt_img1.setOrientation(LinearLayout.HORIZONTAL);
		llyt_img1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		llyt_main1.addView(llyt_img1);

		// All four screenshot views start hidden; only the pair chosen by imgType is made visible
		// further down.
		final ImageView lymg_shot1 = new ImageView(context);
		lymg_shot1.setVisibility(View.GONE);
		lymg_shot1.setContentDescription("示例科技");
		LinearLayout.LayoutParams llyt_lytprmts6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		llyt_lytprmts6.setMargins(10, 10, 10, 10);
		llyt_img1.addView(lymg_shot1, llyt_lytprmts6);

		final ImageView lymg_shot2 = new ImageView(context);
		lymg_shot2.setVisibility(View.GONE);
		lymg_shot2.setContentDescription("示例科技");
		LinearLayout.LayoutParams llyt_lytprmts7 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		llyt_lytprmts7.setMargins(0, 10, 10, 10);
		llyt_img1.addView(lymg_shot2, llyt_lytprmts7);

		LinearLayout llyt_img2 = new LinearLayout(context);
		llyt_img2.setOrientation(LinearLayout.VERTICAL);
		llyt_img2.setGravity(Gravity.CENTER_HORIZONTAL);
		llyt_img2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		llyt_main1.addView(llyt_img2);

		final ImageView lymg_shot3 = new ImageView(context);
		lymg_shot3.setVisibility(View.GONE);
		lymg_shot3.setContentDescription("示例科技");
		LinearLayout.LayoutParams llyt_lytprmts8 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		llyt_lytprmts8.setMargins(10, 10, 10, 0);
		llyt_img2.addView(lymg_shot3, llyt_lytprmts8);

		final ImageView lymg_shot4 = new ImageView(context);
		lymg_shot4.setVisibility(View.GONE);
		lymg_shot4.setContentDescription("示例科技");
		LinearLayout.LayoutParams llyt_lytprmts9 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		llyt_lytprmts9.setMargins(10, 10, 10, 10);
		llyt_img2.addView(lymg_shot4, llyt_lytprmts9);

		// getImageDrawables returns null when neither screenshot loaded, which skips the drawable
		// assignment below.
		Drawable[] screenshots = info.getImageDrawables();
		Bitmap bLogo = info.getBitmap();
		ImageView shot1 = lymg_shot1;
		ImageView shot2 = lymg_shot2;
		String imgType = info.getImgType();
		// "1" uses the side-by-side row and "2" uses the stacked column; any other type shows no
		// screenshots.
		if (imgType.equals("1")) {
			shot1 = lymg_shot1;
			shot2 = lymg_shot2;
		} else if (imgType.equals("2")) {
			shot1 = lymg_shot3;
			shot2 = lymg_shot4;
		} else {
			shot1 = null;
			shot2 = null;
		}
		// If one drawable is missing, both views show the other; for example, with only img2
		// loaded, shot1 and shot2 both get screenshots[1].
		if (screenshots != null && shot1 != null) {
			if (screenshots[0] != null) {
				shot1.setBackgroundDrawable(screenshots[0]);
			} else if (screenshots[1] != null) {
				shot1.setBackgroundDrawable(screenshots[1]);
			}
			if (screenshots[1] != null) {
				shot2.setBackgroundDrawable(screenshots[1]);
			} else if (screenshots[0] != null) {
				shot2.setBackgroundDrawable(screenshots[0]);
			}
		}
		// A null bitmap means the logo did not load, so the bundled default icon is used instead.
		if (bLogo == null) {
			lymg_logo.setBackgroundDrawable(context.getResources().getDrawable(DevConstants.DEFAULT_ICON));
		} else {
			lymg_logo.setImageBitmap(bLogo);
		}
		// The chosen pair is shown even when no screenshot drawables were set; they then appear
		// without a background.
		if (shot1 != null) {
			shot1.setVisibility(View.VISIBLE);
			shot2.setVisibility(View.VISIBLE);
		}
		// The listener takes self for its Context and info for the app data, together with the
		// logo bitmap read above, which may be null.
		btn_down.setOnClickListener(new DetailClickListener(self, bLogo, info));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.create();
		// The view is set with zero spacing on all sides, and a touch outside the dialog does not
		// close it.
		dialog.setView(llyt_main, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * Shows this app in the detail dialog. Called from the fetch's background thread, so the
	 * dialog is built on the main thread.
	 */
	public void update() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				showDialog(self);
			}
		});
	}

	/**
	 * Runs on the main thread through onPostExecute and shows result, not this; exceptions while
	 * building or showing the dialog are printed and not rethrown.
	 */
	protected void handleResult(Boolean updated) {
		if (updated == true && autoShow == true) {
			try {
				showDialog(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String[] loadImages(String[] urls) {
		// The URLs are always stored, but drawables are fetched only when loadImages is true;
		// either way the same array is returned.
		imageUrls = urls;
		if (loadImages == true) {
			for (int i = 0; i < urls.length; i++) {
				log(urls[i]);
				// Each index must be 0 or 1, the only slots imageDrawables has.
				imageDrawables[i] = imageLoader.getDrawable(null, null, urls[i]);
			}
			return urls;
		}
		return urls;
	}

	public RefreshTask setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
		return self;
	}

	public String getImgType() {
		return imgType;
	}

	public void setSignControl(int signControl) {
		this.signControl = signControl;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	protected void updateProgress(Void... progress) {
		// Forwards to the base AsyncTask implementation and adds no behaviour of its own.
		super.onProgressUpdate(progress);
	}

	public Bitmap getBitmap() {
		// Returns null when no logo was loaded, so callers must handle a missing bitmap.
		if (bitmap != null) {
			return bitmap;
		} else {
			return null;
		}
	}

	public void setSignMark(int signMark) {
		this.signMark = signMark;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public String setDownload(String download) {
		this.download = download;
		return download;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public String getDownload() {
		return download;
	}

	public String setRecommend(String recommend) {
		this.recommend = recommend;
		return recommend;
	}

	public String getRecommend() {
		return recommend;
	}

	public String setVersionName(String versionName) {
		this.versionName = versionName;
		return versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	public String setSoftSize(String softSize) {
		this.softSize = softSize;
		return softSize;
	}

	public String getSoftSize() {
		return softSize;
	}

	public String setContent(String content) {
		this.content = content;
		return content;
	}

	public int getState() {
		return state;
	}

	public String setPackageName(String packageName) {
		this.packageName = packageName;
		return packageName;
	}

	public String getContent() {
		return content;
	}

	public String setTitle(String title) {
		this.title = title;
		return title;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public Drawable[] getImageDrawables() {
		// Returns the array when at least one of the two slots is filled; with both empty it logs
		// and returns null, so callers check for null rather than for empty slots.
		if (imageDrawables[0] != null || imageDrawables[1] != null) {
			return imageDrawables;
		} else {
			log("示例科技:获取自定义图片失败");
			return null;
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public void setSignMsg(String signMsg) {
		this.signMsg = signMsg;
	}

	public String getTitle() {
		return title;
	}

	public int getSignControl() {
		return signControl;
	}

	public int getSignMark() {
		return signMark;
	}

	public String getSignId() {
		return signId;
	}

	public String getSignMsg() {
		return signMsg;
	}

	public int getSignStatus() {
		return signStatus;
	}

	private void log(String msg) {
		// Logging happens only while MainActivity.allowAd is true, under the tag "GESingleInfo".
		if (MainActivity.allowAd) {
			DevLog.debug("GESingleInfo", msg);
		}
	};

	/** AsyncTask START */
	// 1
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	// 2
	@Override
	protected Boolean doInBackground(Void... arg0) {
		// Runs on a worker thread, so the network fetch and the image loads in parseJson stay off
		// the main thread.
		return requestInfo(arg0);
	}

	// 3
	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}

	// 4
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	// 5
	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the main thread with the value from doInBackground; it is false when a fetch was
		// skipped or the parse failed.
		handleResult(result);
	}

	/** AsyncTask END */

}
