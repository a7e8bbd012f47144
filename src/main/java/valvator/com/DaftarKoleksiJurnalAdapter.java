/*
 * Binds each DaftarKoleksiModel in the fragment's list to a row showing title, number, up to three
 * authors, type, publisher, year, city and a network-loaded cover. The list is held by reference,
 * so the fragment's clear-and-refill plus notifyDataSetChanged is all the adapter needs. Each
 * row's info button opens DetailKoleksi with the item's codes, and tapping the cover opens a
 * dialog with the cover shown larger.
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

public class DaftarKoleksiJurnalAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<DaftarKoleksiModel> koleksiItems;
    /**
     * Shared image loader from AppController, used for both the row cover and the zoom dialog;
     * getView fetches it again if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * The list is stored without copying, so changes the fragment makes to it show up here.
     */
    public DaftarKoleksiJurnalAdapter(Activity activity, List<DaftarKoleksiModel> koleksiItems) {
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
        // The row id is just the position, so it does not stay with an item when the list contents
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused as they are. Every field and both click listeners are set again
        // on each bind, so a reused row shows nothing from its previous item.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.daftar_koleksi_jurnal_item, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        TextView judul = (TextView) convertView.findViewById(R.id.tv_judul_ju);
        TextView no = (TextView) convertView.findViewById(R.id.tv_no_ju);
        TextView penulis1 = (TextView) convertView.findViewById(R.id.tv_penulis1_ju);
        TextView penulis2 = (TextView) convertView.findViewById(R.id.tv_penulis2_ju);
        TextView penulis3 = (TextView) convertView.findViewById(R.id.tv_penulis3_ju);
        TextView jenis_koleksi = (TextView) convertView.findViewById(R.id.tv_jenis_koleksi_ju);
        TextView penerbit = (TextView) convertView.findViewById(R.id.tv_penerbit_ju);
        TextView th_terbit = (TextView) convertView.findViewById(R.id.tv_tahun_terbit_ju);
        TextView kota = (TextView) convertView.findViewById(R.id.tv_kota_ju);
        NetworkImageView cover = (NetworkImageView) convertView.findViewById(R.id.iv_cover_ju);
        ImageButton btn_info = (ImageButton) convertView.findViewById(R.id.btn_info_koleksi_ta_ju);

        // getting collection data for the row
        final DaftarKoleksiModel m = koleksiItems.get(position);

        // judul
        judul.setText(m.getJudul());
        
        // nomer urut
        no.setText(m.getNo());
        
     // penulis1
        penulis1.setText(m.getPenulis1());
        
     // penulis2
        penulis2.setText(m.getPenulis2());
        
     // penulis3
        penulis3.setText(m.getPenulis3());

     // jenis koleksi
        jenis_koleksi.setText(m.getJnsBuku());
        
     // kota
        kota.setText(m.getKota());
        
     // penerbit
        penerbit.setText(m.getPenerbit());
        
     // th_terbit
        th_terbit.setText(m.getThnTerbit());
        
     // Cover image
     cover.setImageUrl(m.getUrlImgCover(), imageLoader);

     // detail koleksi
        btn_info.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Passes the item's codes, id, title and cover URL as extras, and starts the
            	// activity from the clicked view's context.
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
        
     // zoom cover
        cover.setOnClickListener(
        new View.OnClickListener() 
        {
        	@Override
        	public void onClick(View v) 
        	{
        		// A new dialog is built on each tap. setContentView runs before findViewById so
        		// the zoom image and close button exist.
        		final Dialog dialog = new Dialog(activity);
        		dialog.setContentView(R.layout.image);
        		dialog.setTitle("Cover");

        		NetworkImageView image = (NetworkImageView)
        		dialog.findViewById(R.id.iv_image_zoom);

        		image.setImageUrl(m.getUrlImgCover(), imageLoader);

        		// The close button only dismisses this dialog; its own listener is separate from
        		// the row's listeners.
        		Button dialogButton = (Button) dialog.findViewById(R.id.bt_zoom_keluar);
        		dialogButton.setOnClickListener(
        		new View.OnClickListener() {
        			@Override
        			public void onClick(View v) 
        			{
        				dialog.dismiss();
        			}
        		});
        		dialog.show();
        	}
        });            	
        
        return convertView;
    }
}
