/*
 * Supplies empty strings for both script name and namespace.
 */
package js.bridge;

public final class EmptyStringSource implements StringSource {
	@Override
	public String getScriptName() {
		return "";
	}

	@Override
	public String getScriptNamespace() {
		return "";
	}
}
