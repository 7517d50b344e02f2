package Global;

public class GlobalConfig {

	/** The app's IronSource app key, from the IronSource dashboard. */
	private static final String IRONSOURCE_APP_KEY = "your-ironsource-app-key";

	public static String getIronSourceAppKey() {
		return IRONSOURCE_APP_KEY;
	}
}
