/*
 * Supplies a script name and namespace as two plain strings.
 */
package js.bridge;

public interface StringSource {
	 String getScriptName();
	 String getScriptNamespace();
}
