/*
 * Binds the collection list shared with DaftarKoleksi to rows of daftar_koleksi_item, loading each
 * cover through the Volley ImageLoader from AppController. Each row carries three actions: the
 * info button opens DetailKoleksi, the link button opens DaftarKoleksiTerkait with the item's
 * code, subject and type, and tapping the cover opens a dialog with the enlarged image. The
 * fragment changes the list in place and calls notifyDataSetChanged, while this adapter only reads
 * it.
 */
package valvator.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class DaftarKoleksiAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<DaftarKoleksiModel> koleksiItems;
	/**
	 * Taken from AppController when the adapter is built; getView fetches it again if it was null
	 * then.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();


	public DaftarKoleksiAdapter(Activity activity,
			List<DaftarKoleksiModel> koleksiItems) {
		this.activity = activity;
		this.koleksiItems = koleksiItems;
	}

	@Override
	public int getCount() {
		return koleksiItems.size();
	}

	@Override
	public Object getItem(int location) {
		return koleksiItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// Reused rows keep their old listeners; they are all replaced below, each capturing the
		// current m, so a recycled row acts on the item it now shows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.daftar_koleksi_item, null);
		}

		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
		}

		TextView judul = (TextView) convertView.findViewById(R.id.tv_judul);
		TextView no = (TextView) convertView.findViewById(R.id.tv_no);
		TextView penulis1 = (TextView) convertView
				.findViewById(R.id.tv_penulis1);
		TextView penulis2 = (TextView) convertView
				.findViewById(R.id.tv_penulis2);
		TextView penulis3 = (TextView) convertView
				.findViewById(R.id.tv_penulis3);
		TextView jenis_koleksi = (TextView) convertView
				.findViewById(R.id.tv_jenis_koleksi);
		TextView penerbit = (TextView) convertView
				.findViewById(R.id.tv_penerbit);
		TextView th_terbit = (TextView) convertView
				.findViewById(R.id.tv_tahun_terbit);

		ImageButton btn_info = (ImageButton) convertView
				.findViewById(R.id.btn_info_koleksi);
		ImageButton btn_terkait = (ImageButton) convertView
				.findViewById(R.id.btn_link_koleksi);

		TextView kota = (TextView) convertView.findViewById(R.id.tv_kota);

		NetworkImageView cover = (NetworkImageView) convertView
				.findViewById(R.id.iv_cover);

		// getting collection data for the row
		final DaftarKoleksiModel m = koleksiItems.get(position);
		
		judul.setText(m.getJudul());
		no.setText(m.getNo());
		penulis1.setText(m.getPenulis1());
		penulis2.setText(m.getPenulis2());
		penulis3.setText(m.getPenulis3());

		// Shows jns_buku from the server, not the fixed jenis_koleksi value the fragment sets.
		jenis_koleksi.setText(m.getJnsBuku());
		kota.setText(m.getKota());
		penerbit.setText(m.getPenerbit());
		th_terbit.setText(m.getThnTerbit());
		
		// NetworkImageView drops its pending load when given a new URL, so a recycled row does not
		// end up with the previous item's cover.
		cover.setImageUrl(m.getUrlImgCover(), imageLoader);

		btn_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Intent intent = new Intent().setClass(activity,DetailKoleksi.class);
				

				intent.putExtra("kd_buku", m.getKdBuku());
				intent.putExtra("kd_jns_buku", m.getKdJnsBuku());
				intent.putExtra("terbitan_berseri", m.getTerbitanBerseri());
				intent.putExtra("id", m.getId());
				intent.putExtra("judul", m.getJudul());
				intent.putExtra("url_img_cover", m.getUrlImgCover());
				
				v.getContext().startActivity(intent);

			}
		});
		btn_terkait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(activity,DaftarKoleksiTerkait.class);
				// This is the value the fragment fixed to Buku for every item.
				intent.putExtra("jenis_koleksi", m.getJenisKoleksi());
				intent.putExtra("kd_buku", m.getKdBuku());
				intent.putExtra("judul", m.getJudul());
				intent.putExtra("subyek", m.getSubyek());
				intent.putExtra("judul", m.getJudul());
				intent.putExtra("url_img_cover", m.getUrlImgCover());

				v.getContext().startActivity(intent);
			}
		});


		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new Dialog is built on each tap and is tied to the adapter's Activity rather
				// than the clicked view's context.
				final Dialog dialog = new Dialog(activity);

				dialog.setContentView(R.layout.image);
				dialog.setTitle("Cover");
				NetworkImageView image = (NetworkImageView) dialog.findViewById(R.id.iv_image_zoom);


				// Uses the same loader as the row, so a cover already fetched for the list can
				// come from its cache.
				image.setImageUrl(m.getUrlImgCover(), imageLoader);

				Button dialogButton = (Button) dialog.findViewById(R.id.bt_zoom_keluar);

				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});
		

		return convertView;
	}

}
