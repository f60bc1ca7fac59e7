/*
 * Builds a simple in-memory tree from an XML stream and looks up attributes on its nodes. parse
 * walks pull-parser events with a stack of open elements. Each start tag creates a node, attaches
 * it to the element on top of the stack or makes it the root, and pushes it; each end tag pops,
 * and text is stored on the innermost open element. On a parse error the partly built tree is
 * returned, and null when no element was read.
 */
package com.velnenia.enterance.Fragment;

import android.util.Xml;

import com.velnenia.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public final class XmlNode {
    String tagName = "";
    private String text = "";
    /**
     * Children in document order; package-visible so parse can attach new nodes directly.
     */
    ArrayList<XmlNode> children = new ArrayList<>();
    private ArrayList<XmlAttribute> attributes = new ArrayList<>();
    private Object userData = null;

    public static XmlNode parse(InputStream ins) {
        XmlNode root = null;
        Stack<XmlNode> stack = new Stack<>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            // The encoding is fixed to UTF-8 here rather than left for the parser to detect.
            parser.setInput(ins, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                XmlAttribute attr;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        XmlNode node = new XmlNode();
                        node.tagName = parser.getName();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            // Attribute names and values are trimmed, so " x " is stored and
                            // matched as "x".
                            String name = parser.getAttributeName(i).trim();
                            String value = parser.getAttributeValue(i).trim();
                            attr = node.new XmlAttribute(name, value);
                            node.attributes.add(attr);
                        }
                        if (stack.size() > 0) {
                            stack.peek().children.add(node);
                        } else {
                            root = node;
                        }
                        stack.push(node);
                        break;
                    case XmlPullParser.END_TAG:
                        if (stack.size() > 0) {
                            stack.pop();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (stack.size() > 0) {
                            XmlNode openNode = stack.peek();
                            // Each TEXT event replaces the text instead of appending, so for
                            // <a>x<b/>y</a> node a keeps only "y"; whitespace-only text becomes
                            // "".
                            openNode.text = parser.getText().trim();
                            // &amp; is replaced after &lt; and &gt;, so "&amp;lt;" becomes "&lt;"
                            // and is not decoded twice.
                            openNode.text = openNode.text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&quot;", "\"").replace("&apos;", "'");
                        }
                        break;
                }
                eventType = parser.next();
            }
            stack.clear();
            return root;
        } catch (Exception e) {
            // 解析出错时返回已解析出的部分
            stack.clear();
            return root;
        }
    }

    /**
     * Returns "" when nothing matches or on error, and null when the stored value is null; "&amp;"
     * becomes "&".
     */
    public final String getAttrValue(String name) {
        try {
            if (this.attributes != null) {
                for (int i = 0; i < this.attributes.size(); i++) {
                    XmlAttribute attribute = this.attributes.get(i);
                    // The match is exact and case-sensitive; with duplicate names the first
                    // attribute wins.
                    if (name.compareTo(attribute.name) == 0) {
                        String ret = attribute.value;
                        if (ret == null || !ret.contains("&amp;")) {
                            return ret;
                        }
                        return ret.replaceAll("&amp;", "&");
                    }
                }
            }
            return "";
        } catch (Exception e) {
            LogUtils.error("GetAttrValue=" + e.toString());
            return "";
        }
    }

    /**
     * Inner non-static class, so instances are created through an owning node as node.new
     * XmlAttribute.
     */
    public final class XmlAttribute {
        String name = "";
        String value = "";

        public XmlAttribute(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
