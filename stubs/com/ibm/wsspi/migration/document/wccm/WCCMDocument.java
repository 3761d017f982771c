// Stand-in for the migration tool's WCCM document: reads a config document into the model objects of
// com.ibm.websphere.models.config and writes them back on close() when opened writable. The tag or xmi:type
// prefix:Type names the class prefix.Type; attributes go through the setters, child elements into the list
// of that name; an untyped "entries" is a VariableSubstitutionEntry. Attributes with no setter (xmi:id,
// namespaces) are kept and written back as they were.
package com.ibm.wsspi.migration.document.wccm;

import com.ibm.wsspi.migration.document.Document;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.common.util.BasicEList;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WCCMDocument extends Document {
	private static final String MODEL = "com.ibm.websphere.models.config.";
	private static final String XMI = "xmi:XMI";
	/** The type of an untyped child of an "entries" list, which is then written back untyped. */
	private static final String ENTRY = "variables:VariableSubstitutionEntry";
	private static final Map<Object, Map<String, String>> KEPT = Collections.synchronizedMap(new WeakHashMap<>());

	private final List list = new BasicEList();
	private final Map<String, String> rootAttributes = new LinkedHashMap<>();

	public WCCMDocument(File file, boolean writable) throws Exception {
		super(file, writable);
		if (file.isFile()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			if (root.getTagName().equals(XMI)) {
				NamedNodeMap attributes = root.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					rootAttributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
				}
				for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						list.add(read((Element) n, null));
					}
				}
			} else {
				list.add(read(root, null));
			}
		}
	}

	public List getList() {
		return list;
	}

	public void close() throws Exception {
		if (!writable) {
			return;
		}
		org.w3c.dom.Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		TreeSet<String> prefixes = new TreeSet<>(Collections.singleton("xmi"));
		Element root;
		if (list.size() == 1 && rootAttributes.isEmpty()) {
			root = write(dom, list.get(0), null, prefixes);
		} else {
			root = dom.createElement(XMI);
			rootAttributes.forEach(root::setAttribute);
			for (Object o : list) {
				root.appendChild(write(dom, o, null, prefixes));
			}
		}
		for (String prefix : prefixes) {
			if (!root.hasAttribute("xmlns:" + prefix)) {
				root.setAttribute("xmlns:" + prefix, prefix.equals("xmi") ? "http://www.omg.org/XMI" : "http:///" + prefix + ".xmi");
			}
		}
		if (!root.hasAttribute("xmi:version")) {
			root.setAttribute("xmi:version", "2.0");
		}
		dom.appendChild(root);
		file.getParentFile().mkdirs();
		Transformer out = TransformerFactory.newInstance().newTransformer();
		out.setOutputProperty(OutputKeys.INDENT, "yes");
		out.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		out.transform(new DOMSource(dom), new StreamResult(file));
	}

	private static Object read(Element e, String listName) throws Exception {
		String type = e.getAttribute("xmi:type");
		if (type.isEmpty()) {
			type = listName == null ? e.getTagName() : listName.equals("entries") ? ENTRY : "";
		}
		Object o = Class.forName(MODEL + type.replace(':', '.')).getConstructor().newInstance();
		Map<String, String> kept = new LinkedHashMap<>();
		NamedNodeMap attributes = e.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr a = (Attr) attributes.item(i);
			Method setter = setter(o.getClass(), a.getName());
			if (setter != null) {
				Class t = setter.getParameterTypes()[0];
				setter.invoke(o, t == boolean.class ? Boolean.valueOf(a.getValue()) : t == int.class ? Integer.valueOf(a.getValue()) : a.getValue());
			} else if (!a.getName().equals("xmi:type")) {
				kept.put(a.getName(), a.getValue());
			}
		}
		KEPT.put(o, kept);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				String name = ((Element) n).getTagName();
				((List) o.getClass().getMethod("get" + capital(name)).invoke(o)).add(read((Element) n, name));
			}
		}
		return o;
	}

	private static Element write(org.w3c.dom.Document dom, Object o, String listName, TreeSet<String> prefixes) throws Exception {
		String type = o.getClass().getName().substring(MODEL.length());
		type = type.substring(0, type.lastIndexOf('.')) + ":" + o.getClass().getSimpleName();
		prefixes.add(type.substring(0, type.indexOf(':')));
		Element e = dom.createElement(listName == null ? type : listName);
		if (listName != null && !(listName.equals("entries") && type.equals(ENTRY))) {
			e.setAttribute("xmi:type", type);
		}
		KEPT.getOrDefault(o, Collections.emptyMap()).forEach(e::setAttribute);
		Method[] getters = o.getClass().getMethods();
		Arrays.sort(getters, Comparator.comparing(Method::getName));
		for (Method getter : getters) {
			String name = getter.getName().replaceFirst("^(get|is)", "");
			if (getter.getParameterCount() != 0 || getter.getDeclaringClass() == Object.class || name.equals(getter.getName())) {
				continue;
			}
			Object value = getter.invoke(o);
			if (value instanceof List) {
				for (Object child : (List) value) {
					e.appendChild(write(dom, child, decapital(name), prefixes));
				}
			} else if (value != null && setter(o.getClass(), decapital(name)) != null) {
				e.setAttribute(decapital(name), String.valueOf(value));
			}
		}
		return e;
	}

	private static Method setter(Class c, String property) {
		for (Method m : c.getMethods()) {
			if (m.getName().equals("set" + capital(property)) && m.getParameterCount() == 1) {
				return m;
			}
		}
		return null;
	}

	private static String capital(String s) {
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	private static String decapital(String s) {
		return Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}
}
