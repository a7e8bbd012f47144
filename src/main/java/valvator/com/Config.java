package valvator.com;

/**
 * Shared base address of the mobile service; it ends with a slash.
 */
public class Config {

	public static final String LINK_URL = "http://opac.iain-surakarta.ac.id/libsys_iain_surakarta/mservice/index.php/";
}
