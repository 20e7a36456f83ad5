// Stand-in server for the app's backend: a small streaming XML writer for the XML API answers,
// plus the namespace prefixes those answers use and a lenient reader for XML request bodies.
package stubserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

final class Xml {

    /** Prefix -> namespace of the XML API documents. The app's parsers match on the prefixed names. */
    static final String[][] NAMESPACES = {
            {"ad", "http://www.marketplace.example/schema/ad/v1"},
            {"cat", "http://www.marketplace.example/schema/category/v1"},
            {"loc", "http://www.marketplace.example/schema/location/v1"},
            {"attr", "http://www.marketplace.example/schema/attribute/v1"},
            {"types", "http://www.marketplace.example/schema/types/v1"},
            {"pic", "http://www.marketplace.example/schema/picture/v1"},
            {"user", "http://www.marketplace.example/schema/user/v1"},
            {"feat", "http://www.marketplace.example/schema/feature/v1"},
    };

    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    private final Deque<String> open = new ArrayDeque<>();
    private boolean startTagPending;

    Xml(String root) {
        open(root);
    }

    /** Root element carrying every namespace declaration. */
    static Xml doc(String root) {
        Xml x = new Xml(root);
        for (String[] ns : NAMESPACES) x.attr("xmlns:" + ns[0], ns[1]);
        return x;
    }

    Xml open(String name) {
        finishStartTag();
        sb.append('<').append(name);
        open.push(name);
        startTagPending = true;
        return this;
    }

    Xml attr(String name, Object value) {
        if (value == null) return this;
        if (!startTagPending) throw new IllegalStateException("attribute after content: " + name);
        sb.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
        return this;
    }

    Xml text(Object value) {
        if (value == null) return this;
        finishStartTag();
        sb.append(escape(String.valueOf(value)));
        return this;
    }

    /** Element with text content; skipped when the value is null. */
    Xml leaf(String name, Object value) {
        if (value == null) return this;
        return open(name).text(value).close();
    }

    /** Element whose only child is a value element, e.g. ad:ad-type/ad:value. */
    Xml valueLeaf(String name, String valueName, Object value) {
        if (value == null) return this;
        return open(name).leaf(valueName, value).close();
    }

    Xml close() {
        String name = open.pop();
        if (startTagPending) {
            sb.append("/>");
            startTagPending = false;
        } else {
            sb.append("</").append(name).append('>');
        }
        return this;
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) close();
        return sb.toString();
    }

    private void finishStartTag() {
        if (startTagPending) {
            sb.append('>');
            startTagPending = false;
        }
    }

    static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<' -> out.append("&lt;");
                case '>' -> out.append("&gt;");
                case '&' -> out.append("&amp;");
                case '"' -> out.append("&quot;");
                case '\'' -> out.append("&apos;");
                default -> out.append(c);
            }
        }
        return out.toString();
    }

    // ---- reading request bodies (namespace prefixes are ignored; matching is by local name) ----

    static Element parse(byte[] body) {
        if (body == null || body.length == 0) return null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            return d.getDocumentElement();
        } catch (Exception e) {
            throw new Router.HttpError(400, "Malformed XML body: " + e.getMessage());
        }
    }

    static String local(String name) {
        int i = name.indexOf(':');
        return i < 0 ? name : name.substring(i + 1);
    }

    static List<Element> children(Element parent, String localName) {
        List<Element> out = new ArrayList<>();
        if (parent == null) return out;
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element e && local(e.getTagName()).equals(localName)) out.add(e);
        }
        return out;
    }

    static Element child(Element parent, String localName) {
        List<Element> l = children(parent, localName);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Text of a direct child, or null. */
    static String childText(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? null : e.getTextContent().trim();
    }

    /** Text of the first descendant element with this local name, or null. */
    static String deepText(Element parent, String localName) {
        if (parent == null) return null;
        NodeList nl = parent.getElementsByTagName("*");
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            if (local(e.getTagName()).equals(localName)) return e.getTextContent().trim();
        }
        return null;
    }

    /** Attribute ignoring any prefix, or null. */
    static String attr(Element e, String localName) {
        if (e == null) return null;
        if (e.hasAttribute(localName)) return e.getAttribute(localName);
        var attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (local(a.getNodeName()).equals(localName)) return a.getNodeValue();
        }
        return null;
    }
}
