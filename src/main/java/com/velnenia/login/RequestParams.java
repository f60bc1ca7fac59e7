package com.velnenia.login;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters of one request, kept sorted by name; sent URL-encoded as a query string (GET)
 * or as a form body (POST).
 */
public class RequestParams {
	public static String DEFAULT_ENCODING = "UTF-8";

	private final TreeMap<String, String> params = new TreeMap<String, String>();

	public RequestParams(Map<String, String> map) {
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				put(e.getKey(), e.getValue());
			}
		}
	}

	/** A null key or value is left out. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public String get(String key) {
		return params.get(key);
	}

	public List<BasicNameValuePair> getParamList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return list;
	}

	public HttpEntity toEntity() {
		try {
			return new UrlEncodedFormEntity(getParamList(), DEFAULT_ENCODING);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String toString() {
		List<NameValuePair> list = new ArrayList<NameValuePair>(getParamList());
		return URLEncodedUtils.format(list, DEFAULT_ENCODING);
	}
}
