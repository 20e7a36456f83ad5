/*
 * Reads a whole error body into memory and takes its message from one of two formats. A trimmed
 * body starting with "{" is treated as JSON and read from its "message" field. Any other body is
 * parsed as XML, and the text of the first element named "message" is used. The static parse is
 * the only way to build an instance, and both getters return the stored message. Parse failures
 * surface as IOException, and a body without a message gives a null message.
 */
package app.ads.api;

import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the message out of an API error body: the XML API's error element ("message" child) or a
 * JSON object's "message" field.
 */
public class ErrorBodyParser {
    private final String message;

    private ErrorBodyParser(String message) {
        this.message = message;
    }

    public static ErrorBodyParser parse(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new IOException("No error body");
        }
        // The stream can be read only once, so it is drained into bytes that serve both the JSON
        // check and the XML parser.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        // Trimming means leading whitespace still selects JSON; " {\"message\":\"x\"}" yields "x".
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                return new ErrorBodyParser(new JSONObject(body).optString("message", null));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(bytes.toByteArray()), "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
                    return new ErrorBodyParser(parser.nextText());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        // Reaching END_DOCUMENT without a "message" element gives a null message, not an error.
        return new ErrorBodyParser(null);
    }

    public String getMessage() {
        return message;
    }

    public String message() {
        return message;
    }
}
