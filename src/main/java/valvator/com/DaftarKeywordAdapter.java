/*
 * Shows a list of keyword entries, filling each row of daftar_keyword_item from one
 * DaftarKeywordModel and picking the row's icon from its collection type. The list passed in is
 * kept by reference, so whoever owns it must call notifyDataSetChanged after changing it.
 */
package valvator.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class DaftarKeywordAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<DaftarKeywordModel> keywordItems;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	/**
	 * Icons by position: 0 for Buku, 1 for Tugas Akhir, 2 for Jurnal, 3 for any other type;
	 * getView indexes this array directly, so it must keep four entries.
	 */
	Integer[] imgid = { R.drawable.keyword1, R.drawable.keyword2,
			R.drawable.keyword3, R.drawable.keyword4


	};

	public DaftarKeywordAdapter(Activity activity,
			List<DaftarKeywordModel> keywordItems) {
		this.activity = activity;
		this.keywordItems = keywordItems;
	}

	@Override
	public int getCount() {
		return keywordItems.size();
	}

	@Override
	public Object getItem(int location) {
		return keywordItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// A recycled row still holds the texts and icon of its previous item; every field below is
		// set again so nothing from that item shows through.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.daftar_keyword_item, null);
		}

		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
		}

		ImageView image = (ImageView) convertView
		.findViewById(R.id.image_view_keyword);
		
		TextView keyword = (TextView) convertView.findViewById(R.id.tv_keyword);
		TextView jumlah = (TextView) convertView.findViewById(R.id.tv_jumlah);
		TextView jenis_koleksi = (TextView) convertView.findViewById(R.id.tv_jenis_koleksi);
		TextView filter = (TextView) convertView.findViewById(R.id.tv_filter);
		TextView waktu = (TextView) convertView.findViewById(R.id.tv_waktu);

		DaftarKeywordModel m = keywordItems.get(position);

		String jk = m.getJenisKoleksi();
		
		keyword.setText(m.getKeyword());
		jumlah.setText(m.getJumlah());
		jenis_koleksi.setText(m.getJenisKoleksi());
		filter.setText(m.getFilter());
		waktu.setText(m.getWaktu());
				
		// Exact, case-sensitive match: "buku" or "Jurnal " falls through to the last branch and
		// gets imgid[3].
		if (jk.equals("Buku")) {
			image.setBackgroundResource(imgid[0]);
		} else if(jk.equals("Tugas Akhir")) {
			image.setBackgroundResource(imgid[1]);
		} else if(jk.equals("Jurnal")) {
			image.setBackgroundResource(imgid[2]);
		} else {
			image.setBackgroundResource(imgid[3]);
		}
				

		return convertView;
	}

}
