// Part of the stand-in for the app's backend: classes, teachers and students.
package stubserver;

public final class ClassApi {

	private ClassApi() {
	}

	public static void register(StubServer s) {
	}
}
