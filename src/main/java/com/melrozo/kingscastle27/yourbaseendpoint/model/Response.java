package com.melrozo.kingscastle27.yourbaseendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for Response: the string answer of attemptLogin and checkVersion.
 */
@SuppressWarnings("javadoc")
public final class Response extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String value;

	/**
	 * @return value or {@code null} for none
	 */
	public String getValue() {
		return value;
	}

	@Override
	public Response set(String fieldName, Object value) {
		return (Response) super.set(fieldName, value);
	}

	@Override
	public Response clone() {
		return (Response) super.clone();
	}

}
