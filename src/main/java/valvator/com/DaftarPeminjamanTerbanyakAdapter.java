/*
 * Binds each DaftarKoleksiModel in a list to a row view for a ListView and loads its cover through
 * the shared Volley ImageLoader from AppController. The list is kept by reference, so the row
 * count and contents follow whatever the owner has put in it by the next refresh. Each row offers
 * two actions: an info button that opens DetailKoleksi with the item's identifiers, and a tap on
 * the cover that shows it enlarged in a dialog.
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

public class DaftarPeminjamanTerbanyakAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Taken from AppController when the adapter is created; getView asks again if it was null
	 * then.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();	
	private List<DaftarKoleksiModel> koleksiItems;

	public DaftarPeminjamanTerbanyakAdapter(Activity activity, List<DaftarKoleksiModel> koleksiItems) {
		this.activity = activity;
		this.koleksiItems = koleksiItems;
	}

	@Override
	public int getCount() {
		// Reads the live size of the shared list, so a clear followed by a refresh shows no rows.
		return koleksiItems.size();
	}

	@Override
	public Object getItem(int location) {
		return koleksiItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is refilled.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// The inflater is looked up once, on the first row drawn.
		if (inflater == null)
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as is; every text, the image and both click listeners are set
		// again below, so nothing from its previous item remains.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.daftar_peminjaman_terbanyak_item, null);}

		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();
		
		TextView judul = (TextView) convertView.findViewById(R.id.tv_judul);
		TextView no = (TextView) convertView.findViewById(R.id.tv_no);
		TextView penulis1 = (TextView) convertView.findViewById(R.id.tv_penulis1);
		TextView penulis2 = (TextView) convertView.findViewById(R.id.tv_penulis2);
		TextView penulis3 = (TextView) convertView.findViewById(R.id.tv_penulis3);
		TextView jenis_koleksi = (TextView) convertView.findViewById(R.id.tv_jenis_koleksi);
		TextView penerbit = (TextView) convertView.findViewById(R.id.tv_penerbit);
		TextView th_terbit = (TextView) convertView.findViewById(R.id.tv_tahun_terbit);
		TextView jumlah_peminjaman = (TextView) convertView.findViewById(R.id.tv_jumlah_peminjaman);
		ImageButton btn_info = (ImageButton) convertView.findViewById(R.id.btn_info_koleksi);		
		TextView kota = (TextView) convertView.findViewById(R.id.tv_kota);
		NetworkImageView cover = (NetworkImageView) convertView.findViewById(R.id.iv_cover);
		// Kept final so the click listeners set below act on this row's item; rebinding a recycled
		// row replaces those listeners.
		final DaftarKoleksiModel m = koleksiItems.get(position);

		judul.setText(m.getJudul());
		no.setText(m.getNo());
		penulis1.setText(m.getPenulis1());
		penulis2.setText(m.getPenulis2());
		penulis3.setText(m.getPenulis3());
		jenis_koleksi.setText(m.getJnsBuku());
		kota.setText(m.getKota());
		penerbit.setText(m.getPenerbit());
		th_terbit.setText(m.getThnTerbit());
		jumlah_peminjaman.setText(m.getJumlahPeminjaman());
		cover.setImageUrl(m.getUrlImgCover(), imageLoader);		
		
		btn_info.setOnClickListener(new View.OnClickListener() {  
      	  @Override
      	  public void onClick(View v) {
      		// Passes the identifiers, title and cover URL of the tapped row's item to the detail
      		// screen as extras.
      		Intent intent = new Intent().setClass(activity, DetailKoleksi.class);
      		intent.putExtra("kd_buku", m.getKdBuku());
      		intent.putExtra("kd_jns_buku", m.getKdJnsBuku());
      		intent.putExtra("terbitan_berseri", m.getTerbitanBerseri());
      		intent.putExtra("id", m.getId());
      		intent.putExtra("judul", m.getJudul());
      		intent.putExtra("url_img_cover", m.getUrlImgCover());
      		v.getContext().startActivity(intent);        		
	        }
		});
		
		cover.setOnClickListener(new View.OnClickListener() {  
          	  @Override
          	  public void onClick(View v) {
          		// A new dialog is built on each tap and shows the same cover URL through the
          		// shared image loader.
          		final Dialog dialog = new Dialog(activity);
          		dialog.setContentView(R.layout.image);
          		dialog.setTitle("Cover");
          		
          		final NetworkImageView image = (NetworkImageView) dialog.findViewById(R.id.iv_image_zoom);
          		image.setImageUrl(m.getUrlImgCover(), imageLoader);
          		
          		 Button dialogButton = (Button) dialog.findViewById(R.id.bt_zoom_keluar);
      	        // if button is clicked, close the custom dialog
      	        dialogButton.setOnClickListener(new View.OnClickListener() {
      				@Override
      				public void onClick(View v) {
      					// Only this dialog is dismissed; the list and its rows are unchanged.
      					dialog.dismiss();
      				}
      			});
      	 
      	        dialog.show();
	        }
		});

		return convertView;
	}
}
