package com.melrozo.kingscastle27.deviceinfoendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

/**
 * Service definition for Deviceinfoendpoint (v1): the client that {@link DeviceinfoendpointRequest}
 * belongs to. No request methods are used, so it holds only the construction.
 */
@SuppressWarnings("javadoc")
public class Deviceinfoendpoint extends AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://api-host.example/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "deviceinfoendpoint/v1/";

  Deviceinfoendpoint(Builder builder) {
    super(builder);
  }

  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH,
          httpRequestInitializer, false);
    }

    @Override
    public Deviceinfoendpoint build() {
      return new Deviceinfoendpoint(this);
    }
  }
}
