package valvator.com;

/**
 * One year that has loans, as the most-borrowed screen's year spinner shows it.
 */
public class TahunModel {

	private String tahun;

	public String getTahun() {
		return tahun;
	}

	public void setTahun(String tahun) {
		this.tahun = tahun;
	}
}
