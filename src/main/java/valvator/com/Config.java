package valvator.com;

/**
 * Shared base address of the mobile service; it ends with a slash. The system property
 * mservice.url points the app at another server.
 */
public class Config {

	public static final String LINK_URL = System.getProperty("mservice.url",
			"http://opac.iain-surakarta.ac.id/libsys_iain_surakarta/mservice/index.php/");
}
