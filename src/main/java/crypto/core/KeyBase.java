package crypto.core;

/**
 * Base of this package's keys (SingleKey, CombinedKey): the private or public half of a key, with
 * the parameters it was made for. Written from those two keys' own lines: they pass
 * isPrivate and their KeyParams to this constructor and read them back through getParams().
 */
public class KeyBase extends crypto.KeyBase {

    private final KeyParams params;

    public KeyBase(boolean isPrivate, KeyParams params) {
        super(isPrivate);
        this.params = params;
    }

    public KeyParams getParams() {
        return params;
    }
}
