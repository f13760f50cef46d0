package com.melrozo.kingscastle27.yourbaseendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base request for the YourBaseEndpoint API.
 */
public abstract class YourbaseendpointRequest<T> extends
		AbstractGoogleJsonClientRequest<T> {

	/**
	 * @param client
	 *            Google client
	 * @param method
	 *            HTTP Method
	 * @param uriTemplate
	 *            URI template for the request path
	 * @param content
	 *            A POJO that can be serialized into JSON or {@code null} for
	 *            none
	 * @param responseClass
	 *            response class to parse into
	 */
	public YourbaseendpointRequest(Yourbaseendpoint client, String method,
			String uriTemplate, Object content, Class<T> responseClass) {
		// The client must be a Yourbaseendpoint, which is what makes the cast in
		// getAbstractGoogleClient hold.
		super(client, method, uriTemplate, content, responseClass);
	}

	/** Data format for the response. */
	@Key
	private String alt;

	/** Selector specifying which fields to include in a partial response. */
	@Key
	private String fields;

	/** API key. */
	@Key
	private String key;

	/** OAuth 2.0 token for the current user. */
	@Key("oauth_token")
	private String oauthToken;

	/** Returns response with indentations and line breaks. */
	@Key
	private Boolean prettyPrint;

	/** Available to use for quota purposes. */
	@Key
	private String quotaUser;

	/** IP address of the site where the request originates. */
	@Key
	private String userIp;

	/** Data format for the response. */
	public String getAlt() {
		return alt;
	}

	/** Data format for the response. */
	public YourbaseendpointRequest<T> setAlt(String alt) {
		// Each setter returns this so parameters can be chained; the value is sent under the
		// field's @Key name.
		this.alt = alt;
		return this;
	}

	/** Selector specifying which fields to include in a partial response. */
	public String getFields() {
		return fields;
	}

	/** Selector specifying which fields to include in a partial response. */
	public YourbaseendpointRequest<T> setFields(String fields) {
		this.fields = fields;
		return this;
	}

	/** API key. */
	public String getKey() {
		return key;
	}

	/** API key. */
	public YourbaseendpointRequest<T> setKey(String key) {
		this.key = key;
		return this;
	}

	/** OAuth 2.0 token for the current user. */
	public String getOauthToken() {
		return oauthToken;
	}

	/** OAuth 2.0 token for the current user. */
	public YourbaseendpointRequest<T> setOauthToken(String oauthToken) {
		// Sent as the oauth_token parameter, as named in its @Key.
		this.oauthToken = oauthToken;
		return this;
	}

	/** Returns response with indentations and line breaks. */
	public Boolean getPrettyPrint() {
		return prettyPrint;
	}

	/** Returns response with indentations and line breaks. */
	public YourbaseendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
		this.prettyPrint = prettyPrint;
		return this;
	}

	/** Available to use for quota purposes. */
	public String getQuotaUser() {
		return quotaUser;
	}

	/** Available to use for quota purposes. */
	public YourbaseendpointRequest<T> setQuotaUser(String quotaUser) {
		this.quotaUser = quotaUser;
		return this;
	}

	/** IP address of the site where the request originates. */
	public String getUserIp() {
		return userIp;
	}

	/** IP address of the site where the request originates. */
	public YourbaseendpointRequest<T> setUserIp(String userIp) {
		this.userIp = userIp;
		return this;
	}

	/**
	 * Final so subclasses keep the narrowed client type.
	 */
	@Override
	public final Yourbaseendpoint getAbstractGoogleClient() {
		return (Yourbaseendpoint) super.getAbstractGoogleClient();
	}

	/**
	 * These overrides only narrow the return type so chained calls stay a YourbaseendpointRequest;
	 * the cast holds because the parent returns this same object.
	 */
	@Override
	public YourbaseendpointRequest<T> setDisableGZipContent(
			boolean disableGZipContent) {
		return (YourbaseendpointRequest<T>) super
				.setDisableGZipContent(disableGZipContent);
	}

	@Override
	public YourbaseendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
		return (YourbaseendpointRequest<T>) super.setRequestHeaders(headers);
	}

	/**
	 * Names with no matching field are kept too and sent with the request.
	 */
	@Override
	public YourbaseendpointRequest<T> set(String parameterName, Object value) {
		return (YourbaseendpointRequest<T>) super.set(parameterName, value);
	}

}
