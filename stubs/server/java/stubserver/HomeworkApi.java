// Part of the stand-in for the app's backend: books, units, lessons, topics, homework and statistics.
package stubserver;

public final class HomeworkApi {

	private HomeworkApi() {
	}

	public static void register(StubServer s) {
	}
}
