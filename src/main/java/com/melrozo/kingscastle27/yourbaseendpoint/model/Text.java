package com.melrozo.kingscastle27.yourbaseendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for Text: a long string value sent to and from the YourBaseEndpoint API.
 */
@SuppressWarnings("javadoc")
public final class Text extends GenericJson {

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

	/**
	 * @param value
	 *            value or {@code null} for none
	 */
	public Text setValue(String value) {
		this.value = value;
		return this;
	}

	@Override
	public Text set(String fieldName, Object value) {
		return (Text) super.set(fieldName, value);
	}

	@Override
	public Text clone() {
		return (Text) super.clone();
	}

}
