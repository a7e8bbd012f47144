/*
 * Feeds news rows to a ListView from a list it does not own: the caller fills that list and
 * notifies, and getCount and getView read it live. Each row view is inflated once and reused
 * through convertView. Its four texts and cover are then set from the DaftarNewsModel at that
 * position, the cover loaded through the shared ImageLoader and its memory cache.
 */
package valvator.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * Binds news rows from DaftarNews's list, which is held rather than copied.
 */
public class DaftarNewsAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<DaftarNewsModel> newsItems;
	/**
	 * Read from AppController when the adapter is built, so the application's onCreate must
	 * already have run.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	public DaftarNewsAdapter(Activity activity, List<DaftarNewsModel> newsItems) {
		this.activity = activity;
		this.newsItems = newsItems;
	}

	@Override
	public int getCount() {
		return newsItems.size();
	}

	@Override
	public Object getItem(int location) {
		return newsItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Looked up on the first getView, not in the constructor.
		if (inflater == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.daftar_news_item, null);
		}

		TextView no = (TextView) convertView.findViewById(R.id.tv_no);
		TextView judul = (TextView) convertView.findViewById(R.id.tv_judul);
		TextView info = (TextView) convertView.findViewById(R.id.tv_info);
		TextView tgl_input = (TextView) convertView.findViewById(R.id.tv_tgl_input);
		NetworkImageView cover = (NetworkImageView) convertView.findViewById(R.id.iv_cover);

		DaftarNewsModel m = newsItems.get(position);
		no.setText(m.getNo());
		judul.setText(m.getJudul());
		info.setText(m.getInfo());
		tgl_input.setText(m.getTglInput());
		cover.setImageUrl(m.getUrlImgCover(), imageLoader);

		return convertView;
	}
}
