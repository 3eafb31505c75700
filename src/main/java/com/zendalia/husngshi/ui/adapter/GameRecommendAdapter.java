/*
 * Lists recommended games and runs their APK downloads from the list rows. Each row's
 * GameViewHolder carries its download state (flag, target file, handler), and the names list
 * records which games are mid-download; the listener classes in this package read and change both.
 * A tap flows from GameClickListener to download(), whose DownloadCallback updates the row, while
 * the close button leads through promptDownload to either ConfirmDismissListener or
 * CancelDownloadListener. Views are kept per position, so this row state survives scrolling.
 */
package com.zendalia.husngshi.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.GameInfoBean;
import com.zendalia.husngshi.ui.view.dialog.WifeDialog;
import com.zendalia.husngshi.util.FileUtils;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellerex.clashroyale.gl.wx.R;

import java.io.File;
import java.util.ArrayList;

public class GameRecommendAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<GameInfoBean> games;
	private HttpUtils httpUtils;
	public ArrayList<File> images = new ArrayList<File>();

	/**
	 * Names of games whose download has started and not yet failed, succeeded or been cancelled.
	 */
	public ArrayList<String> names = new ArrayList<String>();
	/**
	 * Shared keep-downloading prompt; null when the adapter was built without an activity, which
	 * is why every use first checks activity.
	 */
	WifeDialog dialog;
	/**
	 * Inflated row views keyed by position; once stored, getView returns the same view for that
	 * position.
	 */
	public SparseArray<View> views = new SparseArray<View>();
	Logger logger = Logger.getLogger("Game_RecomAdapter");

	public GameRecommendAdapter(Activity activity, ArrayList<GameInfoBean> games) {
		super();
		this.activity = activity;
		this.games = games;
		httpUtils = new HttpUtils("Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
		// Pool size is twice the core count plus one, e.g. 4 cores give 9 parallel requests.
		httpUtils.configRequestThreadPoolSize(Runtime.getRuntime()
				.availableProcessors() * 2 + 1);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.configTimeout(3000);
		if (this.activity != null) {
			dialog = new WifeDialog(this.activity);
		}
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are cached by position instead of being recycled.
		convertView = views.get(position);
		// Binding happens only on first creation; later calls return the cached view unchanged,
		// along with its holder's download state.
		if (convertView == null) {
			try {
				convertView = View.inflate(MyApplication.getAppContext(),
						R.layout.game_recommend_adapter, null);
				GameViewHolder holder = GameViewHolder.from(convertView);
				GameInfoBean info = games.get(position);
				// A null bean leaves the inflated layout unbound and uncached, so the next call
				// for this position inflates again.
				if (info != null) {
					try {
						ImageLoader.getInstance().displayImage(info.getIcon(),
								holder.icon, ImageLoaderHelper.EXIF_OPTIONS);
					} catch (Exception e) {
						holder.icon.setImageResource(R.drawable.default_icon);
					}
					holder.nameText.setText(info.getName());
					// Type and size are joined with a space and an M suffix, e.g. type "RPG" and
					// size 85 show "RPG 85M".
					holder.typeText.setText(info.getType() + " "
							+ info.getSize() + "M");
					holder.layout.setOnClickListener(new GameClickListener(this, info,
							holder));
					views.put(position, convertView);
				}
			} catch (Exception e) {
				// Any failure while inflating or binding yields an empty TextView so the list
				// still gets a view.
				convertView = new TextView(MyApplication.getAppContext());
			}
		}
		return convertView;
	}

	/**
	 * Starts or guards a download for one row. A row already downloading this game gets the
	 * keep-or-cancel prompt instead of a second request. Otherwise the row is flagged, given a new
	 * target file and a close-button handler, and the request goes to httpUtils with a
	 * DownloadCallback.
	 */
	public void download(GameInfoBean info, GameViewHolder holder) {
		if (holder.downloading && names.contains(info.getName())) {
			promptDownload(holder, info);
			notifyDataSetChanged();
		} else {
			holder.downloading = true;
			final File file = FileUtils.createApkFile();
			// The file is stored on the holder so a cancel can delete it.
			holder.file = file;
			holder.closeButton.setOnClickListener(new DownloadClickListener(this, holder,
							info));
			holder.downloadText.setText("等待");
			String url = info.getDownload_url().trim();
			if (file == null) {
				logger.debug("tempFile == null");
				// 文件建不成就不会下载, 这一行回到可以下载的样子并提示
				holder.downloading = false;
				holder.downloadText.setText("下载");
				ToastUtils.show(MyApplication.getAppContext(), "下载失败！");
			} else {
				// The returned handler is what CancelDownloadListener cancels and what the close
				// button checks for.
				holder.downloadHandler = httpUtils.download(url,
						file.getAbsolutePath(), true, true,
						new DownloadCallback(this, info, holder, file));
			}

		}
	}

	/**
	 * Shows the shared dialog offering to keep or cancel the row's download. It reuses that one
	 * dialog, so it does nothing while the dialog is already showing, and any exception is
	 * swallowed.
	 */
	void promptDownload(GameViewHolder holder, GameInfoBean info) {
		try {
			if (activity != null && !dialog.isShowing()) {
				dialog.setTitle(ResourceUtils.getString(R.string.download_hint));
				dialog.setMessage(ResourceUtils
						.getString(R.string.download_keep_message));
				dialog.setConfrim(new ConfirmDismissListener(this));
				dialog.setCancel(new CancelDownloadListener(this, holder, info));
				dialog.show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Asks before downloading off Wi-Fi using a fresh dialog per call; the guard checks the shared
	 * dialog, so no prompt appears while the keep-or-cancel prompt is visible.
	 */
	public void showWifiDialog(final GameInfoBean info, final GameViewHolder holder) {
		try {
			if (activity != null && !dialog.isShowing()) {
				WifeDialog dialog = new WifeDialog(activity);
				dialog.setConfrim(new ConfirmDownloadListener(this, info, holder, dialog));
				dialog.setCancel(new CancelDialogListener(this, dialog));
				dialog.show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Per-row views plus the mutable download state; the package-visible fields are read and
	 * written by the listener classes.
	 */
	static class GameViewHolder {
		private RelativeLayout layout;
		private ImageView icon;
		ImageView closeButton;
		private TextView nameText;
		private TextView typeText;
		TextView downloadText;
		ProgressBar progressBar;
		boolean downloading = false;
		File file;
		HttpHandler<File> downloadHandler;

		public GameViewHolder(View convertView) {
			layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_gameinfo1);
			icon = (ImageView) convertView.findViewById(R.id.iv_recommed_icon);
			closeButton = (ImageView) convertView
					.findViewById(R.id.iv_recommend_close);
			nameText = (TextView) convertView
					.findViewById(R.id.tv_recommend_game_name);
			typeText = (TextView) convertView
					.findViewById(R.id.tv_recommend_game_type);
			downloadText = (TextView) convertView
					.findViewById(R.id.tv_recommend_download);
			progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_recommend_progress);
		}

		/**
		 * Returns the holder stored in the view's tag, creating and tagging one on first use so
		 * the id lookups happen once per view.
		 */
		public static GameViewHolder from(View convertView) {
			GameViewHolder holder = (GameViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new GameViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
