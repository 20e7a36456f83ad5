// Stand-in for the unserved simpleplist library: the checked exception its parser throws on bad plist data.
package ch.nth.simpleplist.parser;

public class PlistParseException extends Exception {
    public PlistParseException(String message) {
        super(message);
    }

    public PlistParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public PlistParseException(Throwable cause) {
        super(cause);
    }
}
