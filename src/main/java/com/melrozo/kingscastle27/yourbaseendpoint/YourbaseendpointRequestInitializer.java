package com.melrozo.kingscastle27.yourbaseendpoint;

/**
 * YourbaseendpointRequestInitializer: initializes every request of the service (the API key and
 * user IP parameters of the common initializer) before it runs; subclasses may override
 * initializeYourbaseendpointRequest to set more.
 */
public class YourbaseendpointRequestInitializer extends
    com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer {

  public YourbaseendpointRequestInitializer() {
    super();
  }

  @Override
  public final void initializeJsonRequest(
      com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest<?> request)
      throws java.io.IOException {
    super.initializeJsonRequest(request);
    initializeYourbaseendpointRequest((YourbaseendpointRequest<?>) request);
  }

  /**
   * Initializes a request of the service; does nothing unless overridden.
   */
  protected void initializeYourbaseendpointRequest(YourbaseendpointRequest<?> request)
      throws java.io.IOException {
  }
}
