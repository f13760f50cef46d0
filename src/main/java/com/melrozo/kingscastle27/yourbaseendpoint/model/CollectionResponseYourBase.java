package com.melrozo.kingscastle27.yourbaseendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for CollectionResponseYourBase.
 * 
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into
 * the JSON that is transmitted over HTTP when working with the YourBaseEndpoint
 * API.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseYourBase extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private List<YourBase> items;

	static {
		// hack to force ProGuard to consider YourBase used, since otherwise it
		// would be stripped out
		Data.nullOf(YourBase.class);
	}

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String nextPageToken;

	/**
	 * @return value or {@code null} for none
	 */
	public List<YourBase> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            items or {@code null} for none
	 */
	public CollectionResponseYourBase setItems(List<YourBase> items) {
		this.items = items;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getNextPageToken() {
		return nextPageToken;
	}

	/**
	 * @param nextPageToken
	 *            nextPageToken or {@code null} for none
	 */
	public CollectionResponseYourBase setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
		return this;
	}

	@Override
	public CollectionResponseYourBase set(String fieldName, Object value) {
		// Narrows the return type for chaining; known @Key names set the field, other names go to
		// the unknown-key map.
		return (CollectionResponseYourBase) super.set(fieldName, value);
	}

	@Override
	public CollectionResponseYourBase clone() {
		// Narrows the return type only; the copy is made by GenericJson.
		return (CollectionResponseYourBase) super.clone();
	}

}
