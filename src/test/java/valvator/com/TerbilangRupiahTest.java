/*
 * Checks that TerbilangRupiah.bilangx spells a number in Indonesian words, each word followed by a
 * space and zero giving an empty string. Ten, eleven, one hundred and one thousand take the se-
 * forms.
 */
package valvator.com;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TerbilangRupiahTest {

	@Test
	public void unitsTeensAndTens() {
		assertEquals("", TerbilangRupiah.bilangx(0));
		assertEquals("tujuh ", TerbilangRupiah.bilangx(7));
		assertEquals("sepuluh ", TerbilangRupiah.bilangx(10));
		assertEquals("sebelas ", TerbilangRupiah.bilangx(11));
		assertEquals("lima belas ", TerbilangRupiah.bilangx(15));
		assertEquals("dua puluh ", TerbilangRupiah.bilangx(20));
		assertEquals("sembilan puluh sembilan ", TerbilangRupiah.bilangx(99));
	}

	@Test
	public void hundredsThousandsAndMillions() {
		assertEquals("seratus sebelas ", TerbilangRupiah.bilangx(111));
		assertEquals("dua ratus lima puluh ", TerbilangRupiah.bilangx(250));
		assertEquals("seribu lima ratus ", TerbilangRupiah.bilangx(1500));
		assertEquals("lima belas ribu lima ratus ", TerbilangRupiah.bilangx(15500));
		// The fraction .75 leaves no trace in the words.
		assertEquals("seratus dua belas ribu ", TerbilangRupiah.bilangx(112000.75));
		assertEquals("satu juta dua ratus ribu tiga ", TerbilangRupiah.bilangx(1200003));
		assertEquals("dua puluh juta ", TerbilangRupiah.bilangx(20000000));
	}
}
