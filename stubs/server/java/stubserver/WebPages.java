// Part of the stand-in for the app's backend: the web pages the app opens.
package stubserver;

public final class WebPages {

	private WebPages() {
	}

	public static void register(StubServer s) {
	}
}
