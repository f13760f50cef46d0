package com.melrozo.kingscastle27.deviceinfoendpoint;

public abstract class DeviceinfoendpointRequest<T>
    extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<T> {

      /**
       * @param client Google client
       * @param method HTTP Method
       * @param uriTemplate URI template for the path relative to the base URL. If it starts with a "/"
       *        the base path from the base URL will be stripped out. The URI template can also be a
       *        full URL. URI template expansion is done using
       *        {@link com.google.api.client.http.UriTemplate#expand(String, String, Object, boolean)}
       * @param content A POJO that can be serialized into JSON or {@code null} for none
       * @param responseClass response class to parse into
       */
      public DeviceinfoendpointRequest(Deviceinfoendpoint client, String method, String uriTemplate, Object content, Class<T> responseClass) {
        // The client type is fixed to Deviceinfoendpoint here, which is what makes the cast in
        // getAbstractGoogleClient hold.
        super(client, method, uriTemplate, content, responseClass);
      }

      /** Data format for the response. */
      @com.google.api.client.util.Key
      private java.lang.String alt;

      /**Data format for the response.
       */
      public java.lang.String getAlt() {
        return alt;
      }

      /**
       * Each setter returns this, typed as DeviceinfoendpointRequest, so calls can be chained.
       * Passing null clears the parameter.
       */
      public DeviceinfoendpointRequest<T> setAlt(java.lang.String alt) {
        this.alt = alt;
        return this;
      }

      /** Selector specifying which fields to include in a partial response. */
      @com.google.api.client.util.Key
      private java.lang.String fields;

      /**Selector specifying which fields to include in a partial response.
       */
      public java.lang.String getFields() {
        return fields;
      }

      public DeviceinfoendpointRequest<T> setFields(java.lang.String fields) {
        this.fields = fields;
        return this;
      }

      /** API key. Your API key identifies your project and provides you with API access, quota, and reports. Required unless you provide an OAuth 2.0 token. */
      @com.google.api.client.util.Key
      private java.lang.String key;

      /**API key. Your API key identifies your project and provides you with API access, quota, and reports. Required unless you provide an OAuth 2.0 token.
       */
      public java.lang.String getKey() {
        return key;
      }

      public DeviceinfoendpointRequest<T> setKey(java.lang.String key) {
        this.key = key;
        return this;
      }

      /** OAuth 2.0 token for the current user. */
      @com.google.api.client.util.Key("oauth_token")
      private java.lang.String oauthToken;

      /**OAuth 2.0 token for the current user.
       */
      public java.lang.String getOauthToken() {
        return oauthToken;
      }

      /**
       * Sent as oauth_token, the name given in its Key annotation, not as oauthToken.
       */
      public DeviceinfoendpointRequest<T> setOauthToken(java.lang.String oauthToken) {
        this.oauthToken = oauthToken;
        return this;
      }

      /** Returns response with indentations and line breaks. */
      @com.google.api.client.util.Key
      private Boolean prettyPrint;

      /**Returns response with indentations and line breaks.
       */
      public Boolean getPrettyPrint() {
        return prettyPrint;
      }

      public DeviceinfoendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
        return this;
      }

      /** Available to use for quota purposes for server-side applications. Can be any arbitrary string assigned to a user, but should not exceed 40 characters. Overrides userIp if both are provided. */
      @com.google.api.client.util.Key
      private java.lang.String quotaUser;

      /**Available to use for quota purposes for server-side applications. Can be any arbitrary string assigned to a user, but should not exceed 40 characters. Overrides userIp if both are provided.
       */
      public java.lang.String getQuotaUser() {
        return quotaUser;
      }

      public DeviceinfoendpointRequest<T> setQuotaUser(java.lang.String quotaUser) {
        this.quotaUser = quotaUser;
        return this;
      }

      /** Deprecated. Please use quotaUser instead. */
      @com.google.api.client.util.Key
      private java.lang.String userIp;

      /**Deprecated. Please use quotaUser instead.
       */
      public java.lang.String getUserIp() {
        return userIp;
      }

      public DeviceinfoendpointRequest<T> setUserIp(java.lang.String userIp) {
        this.userIp = userIp;
        return this;
      }

      /**
       * Final so subclasses cannot change the client type the cast relies on.
       */
      @Override
      public final Deviceinfoendpoint getAbstractGoogleClient() {
        return (Deviceinfoendpoint) super.getAbstractGoogleClient();
      }

      /**
       * These overrides only narrow the return type. The casts hold because the superclass methods
       * return this, so chaining keeps access to the setters declared here.
       */
      @Override
      public DeviceinfoendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
        return (DeviceinfoendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
      }

      @Override
      public DeviceinfoendpointRequest<T> setRequestHeaders(com.google.api.client.http.HttpHeaders headers) {
        return (DeviceinfoendpointRequest<T>) super.setRequestHeaders(headers);
      }

      @Override
      public DeviceinfoendpointRequest<T> set(String parameterName, Object value) {
        return (DeviceinfoendpointRequest<T>) super.set(parameterName, value);
      }
    }
