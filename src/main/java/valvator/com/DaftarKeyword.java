/*
 * Posts what=daftar to the keyword endpoint when its view is created, fills a list of
 * DaftarKeywordModel rows from the JSON array reply and then refreshes the adapter. The adapter
 * holds this same list object, so the ListView changes only because the list is cleared and
 * refilled in place before notifyDataSetChanged is called. Tapping a row maps its collection type
 * to a menu index through MainActivity.menuKoleksi. MainActivity.tampilkan then shows that screen
 * with the row's filter and keyword.
 */
package valvator.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the most searched keywords. A tap opens the search of that row's collection type with
 * its filter and keyword.
 */
public class DaftarKeyword extends Fragment {

	private static final String TAG = DaftarKeyword.class.getSimpleName();
	private String url = Config.LINK_URL + "keyword";
	private List<DaftarKeywordModel> mDaftarKeyword = new ArrayList<DaftarKeywordModel>();
	private DaftarKeywordAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.daftar_keyword, container, false);
		ListView listView = (ListView) v.findViewById(R.id.lv_daftar_keyword);
		// Built before daftar_keyword sends its request, so the reply always finds an adapter to
		// notify.
		adapter = new DaftarKeywordAdapter(getActivity(), mDaftarKeyword);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header is added to this list, so the tapped position is the row's index in
				// mDaftarKeyword.
				DaftarKeywordModel m = mDaftarKeyword.get(position);
				((MainActivity) getActivity()).tampilkan(
						MainActivity.menuKoleksi(m.getJenisKoleksi()), m.getFilter(), m.getKeyword());
			}
		});
		daftar_keyword();
		return v;
	}

	private void daftar_keyword() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("what", "daftar");
		JsonArrayPostRequest req = new JsonArrayPostRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				Log.d(TAG, response.toString());
				// Cleared first so that a repeated reply replaces the rows rather than adding to
				// them.
				mDaftarKeyword.clear();
				for (int i = 0; i < response.length(); i++) {
					// A row lacking any of the five fields is logged and skipped; the other rows
					// still show.
					try {
						JSONObject obj = response.getJSONObject(i);
						mDaftarKeyword.add(new DaftarKeywordModel(obj.getString("keyword"),
								obj.getString("jenis_koleksi"), obj.getString("filter"),
								obj.getString("jumlah"), obj.getString("waktu")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Not when the screen was left before the reply came.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "Gagal Menampilkan Data", Toast.LENGTH_SHORT).show();
				}
			}
		}, params);
		AppController.getInstance().addToRequestQueue(req);
	}
}
