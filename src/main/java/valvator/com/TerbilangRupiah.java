package valvator.com;

/**
 * Says an amount in Indonesian words, each followed by a space: 15500 gives
 * "lima belas ribu lima ratus ". The fraction is dropped and 0 gives "".
 */
public class TerbilangRupiah {

	private static final String[] angka = { "", "satu ", "dua ", "tiga ", "empat ", "lima ",
			"enam ", "tujuh ", "delapan ", "sembilan ", "sepuluh ", "sebelas " };

	public static String bilangx(double x) {
		long n = (long) x;
		if (n < 12) {
			return angka[(int) n];
		} else if (n < 20) {
			return bilangx(n - 10) + "belas ";
		} else if (n < 100) {
			return bilangx(n / 10) + "puluh " + bilangx(n % 10);
		} else if (n < 200) {
			return "seratus " + bilangx(n - 100);
		} else if (n < 1000) {
			return bilangx(n / 100) + "ratus " + bilangx(n % 100);
		} else if (n < 2000) {
			return "seribu " + bilangx(n - 1000);
		} else if (n < 1000000) {
			return bilangx(n / 1000) + "ribu " + bilangx(n % 1000);
		}
		return bilangx(n / 1000000) + "juta " + bilangx(n % 1000000);
	}
}
