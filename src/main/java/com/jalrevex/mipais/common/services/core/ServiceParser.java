package com.jalrevex.mipais.common.services.core;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementacion generica de clase que hereda de {@link DefaultHandler} para parsear respuestas de servicios
 * que devuelven XMLs
 * 
 * @param <R>
 */

public abstract class ServiceParser<R extends ServiceResult> extends DefaultHandler {
	protected static final String TAG_ROOT = "root";

	protected R result;

	private final Class<R> clazz;

	protected StringBuilder builder;
	protected boolean buffering;

	/**
	 * clazz needs an accessible no-argument constructor. Otherwise startDocument fails with a
	 * SAXException.
	 */
	public ServiceParser(Class<R> clazz)
	{
		this.clazz = clazz;
	}

	/**
	 * Gets the result.
	 * 
	 * 
	 * @return the result
	 */
	public R getResult() {
		return result;
	}

	/**
	 * Starts parsing the document.
	 * 
	 * @throws SAXException
	 *             the sAX exception
	 */
	@Override
	public final void startDocument() throws SAXException
	{
		try
		{
			// A new result is created for every document, so one parser can be reused across
			// parses.
			result = clazz.newInstance();
		}
		catch (IllegalAccessException e)
		{
			throw new SAXException(e);
		}
		catch (InstantiationException e)
		{
			throw new SAXException(e);
		}

		builder = new StringBuilder();
		buffering = false;
	}

	/**
	 * Finishes parsing the document.
	 * 
	 * @throws SAXException
	 *             the sAX exception
	 */
	@Override
	public final void endDocument() throws SAXException
	{
		buffering = false;
	}

	/**
	 * Buffers characters from the document
	 * 
	 * @param ch
	 * @param start
	 * @param length
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {
		// SAX may split one element's text across several calls, hence the appending.
		if (buffering)
			builder.append(new String(ch, start, length));
	};

	/**
	 * Starts processing an element.
	 * 
	 * @param namespaceURI
	 *            the namespace URI
	 * @param localName
	 *            the local name
	 * @param qName
	 *            the q name
	 * @param atts
	 *            the processing directives
	 */
	@Override
	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// This matches on localName, so the SAX parser must be namespace-aware for names to be
		// reported.
		List<String> tags = getTagsValues();
		
		// Listed tags are text nodes and every other tag is an entity. Only one text node is
		// buffered at a time, and the first endElement after buffering starts closes it.
		if (tags != null && !tags.isEmpty() && tags.contains(localName))
			buffering = true;
		else
			initEntityNode(localName);
		
	}

	protected abstract void initEntityNode(String nodeName);
	protected abstract void loadEntityNode(String nodeName);
	
	protected abstract void loadTextNode(String nodeName, String value);
	protected abstract List<String> getTagsValues();
	
	/**
	 * Finishes processing an element
	 * 
	 * @param namespaceURI
	 *            the namespace URI
	 * @param localName
	 *            the local name
	 * @param qName
	 *            the q name
	 */
	@Override
	public final void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (!buffering)
			loadEntityNode(localName);
		else
		{
			// loadTextNode receives null rather than "" for an element with no text.
			// Whitespace-only text is passed through as is.
			String value = builder.toString();
			if (value != null && value.equals(""))
				value = null;
			
			loadTextNode(localName, value);
			buffering = false;
			// A fresh buffer keeps text from leaking into the next text node.
			builder = new StringBuilder();
		}
	}
}
