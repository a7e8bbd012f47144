/*
 * Holds one keyword entry as five strings, including the count and the time, which the adapter
 * puts straight into TextViews without parsing.
 */
package valvator.com;

public class DaftarKeywordModel {
	
	private String keyword, jenis_koleksi, filter, jumlah, waktu;
	
	public DaftarKeywordModel() {
		
	}
	
	/**
	 * Arguments come in the order keyword, collection type, filter, count, time; all are strings,
	 * so swapping two still compiles.
	 */
	public DaftarKeywordModel(String keyword,String jenis_koleksi,String filter, String jumlah,String waktu){
	         this.keyword = keyword;
	         this.jenis_koleksi = jenis_koleksi;
	         this.filter = filter;
	         this.jumlah = jumlah;
	         this.waktu = waktu;
	         
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getJenisKoleksi() {
		return jenis_koleksi;
	}

	public void setJenisKoleksi(String jenis_koleksi) {
		this.jenis_koleksi = jenis_koleksi;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	
	public String getJumlah() {
		return jumlah;
	}

	public void setJumlah(String jumlah) {
		this.jumlah = jumlah;
	}
	
	public String getWaktu() {
		return waktu;
	}

	public void setWaktu(String waktu) {
		this.waktu = waktu;
	}
	
	

}
