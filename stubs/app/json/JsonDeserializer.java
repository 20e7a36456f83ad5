// Stand-in for the unserved video player SDK: turns a JSON object into one of the SDK's objects; the
// ad schedule event parses its "adschedule" object with it and casts the result.
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonDeserializer {
    Object parse(JSONObject json) throws JSONException;
}
