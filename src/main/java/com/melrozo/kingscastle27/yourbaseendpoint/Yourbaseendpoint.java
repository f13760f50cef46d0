package com.melrozo.kingscastle27.yourbaseendpoint;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;
import com.melrozo.kingscastle27.yourbaseendpoint.model.CollectionResponseYourBase;
import com.melrozo.kingscastle27.yourbaseendpoint.model.Response;
import com.melrozo.kingscastle27.yourbaseendpoint.model.Text;
import com.melrozo.kingscastle27.yourbaseendpoint.model.YourBase;

import java.io.IOException;

/**
 * Service definition for Yourbaseendpoint (v1).
 *
 * <p>
 * This service uses {@link YourbaseendpointRequestInitializer} to initialize global parameters via its
 * {@link Builder}.
 * </p>
 */
@SuppressWarnings("javadoc")
public class Yourbaseendpoint extends AbstractGoogleJsonClient {

  // Requires google-api-client 1.x with minor version 15 or higher.
  static {
    // This check runs once, when the class is loaded, and throws IllegalStateException before any
    // client can be built. Only a 1.x library with minor version 15 or higher passes. For example,
    // 1.14 fails, 1.20 passes, and 2.0 fails because the major version must be exactly 1.
    Preconditions.checkState(
        GoogleUtils.MAJOR_VERSION == 1 &&
        GoogleUtils.MINOR_VERSION >= 15,
        "You are currently running with version %s of google-api-client. " +
        "You need at least version 1.15 of google-api-client to run version " +
        "1.18.0-rc of the yourbaseendpoint library.", GoogleUtils.VERSION);
  }

  /**
   * The default encoded root URL of the service.
   */
  public static final String DEFAULT_ROOT_URL = "https://api-host.example/_ah/api/";

  /**
   * The default encoded service path of the service.
   */
  public static final String DEFAULT_SERVICE_PATH = "yourbaseendpoint/v1/";

  /**
   * The default encoded base URL of the service.
   */
  public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH;

  /**
   * Constructor.
   *
   * <p>
   * Use {@link Builder} if you need to specify any of the optional parameters.
   * </p>
   *
   * @param transport HTTP transport
   * @param jsonFactory JSON factory
   * @param httpRequestInitializer HTTP request initializer or {@code null} for none
   */
  public Yourbaseendpoint(HttpTransport transport, JsonFactory jsonFactory,
      HttpRequestInitializer httpRequestInitializer) {
    // This delegates to Builder, so this constructor always uses the default root URL and service
    // path.
    this(new Builder(transport, jsonFactory, httpRequestInitializer));
  }

  /**
   * @param builder builder
   */
  Yourbaseendpoint(Builder builder) {
    // The base class takes transport, URLs and the request initializer from the builder, so the
    // builder must be fully configured before build is called.
    super(builder);
  }

  @Override
  protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
    // Every factory method below passes its new request through here before returning it. Anything
    // added to this override therefore applies to all requests before callers set their options.
    super.initialize(httpClientRequest);
  }

  /**
   * Create a request for the method "attemptLogin".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link AttemptLogin#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public AttemptLogin attemptLogin(String id, String deviceId) throws IOException {
    // The request is created and then initialized at once, so the builder's request initializer
    // runs before the caller chains any optional setters. Anything the caller sets afterwards
    // overrides what the initializer set.
    AttemptLogin result = new AttemptLogin(id, deviceId);
    initialize(result);
    return result;
  }

  /**
   * This is an inner class tied to one client instance through Yourbaseendpoint.this, so it uses
   * that client's transport, URLs and initializer. Its constructor is protected, which leaves
   * attemptLogin as the intended entry point.
   */
  public class AttemptLogin extends YourbaseendpointRequest<Response> {

    private static final String REST_PATH = "attemptLogin/{id}/{deviceId}";

    /**
     * Create a request for the method "attemptLogin".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected AttemptLogin(String id, String deviceId) {
      // This POST carries no body; id and deviceId go only into the path. The JSON reply is parsed
      // into Response.
      super(Yourbaseendpoint.this, "POST", REST_PATH, null, Response.class);
      // A null id or deviceId fails here with NullPointerException and the given message, before
      // any request is sent. Only the constructor performs this check; the setters below assign
      // whatever they are given.
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      this.deviceId = Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
    }

    @Override
    public AttemptLogin setAlt(String alt) {
      // Each override only narrows the return type, so chained calls keep the concrete request
      // type and can reach its own setters.
      return (AttemptLogin) super.setAlt(alt);
    }

    @Override
    public AttemptLogin setFields(String fields) {
      return (AttemptLogin) super.setFields(fields);
    }

    @Override
    public AttemptLogin setKey(String key) {
      return (AttemptLogin) super.setKey(key);
    }

    @Override
    public AttemptLogin setOauthToken(String oauthToken) {
      return (AttemptLogin) super.setOauthToken(oauthToken);
    }

    @Override
    public AttemptLogin setPrettyPrint(Boolean prettyPrint) {
      return (AttemptLogin) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public AttemptLogin setQuotaUser(String quotaUser) {
      return (AttemptLogin) super.setQuotaUser(quotaUser);
    }

    @Override
    public AttemptLogin setUserIp(String userIp) {
      return (AttemptLogin) super.setUserIp(userIp);
    }

    @Key
    private String id;

    public String getId() {
      return id;
    }

    public AttemptLogin setId(String id) {
      this.id = id;
      return this;
    }

    @Key
    private String deviceId;

    public String getDeviceId() {
      return deviceId;
    }

    public AttemptLogin setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @Override
    public AttemptLogin set(String parameterName, Object value) {
      // set stores a parameter by name and returns this request with its concrete type. A name
      // matching a @Key field such as "id" sets that field.
      return (AttemptLogin) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "checkVersion".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link CheckVersion#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public CheckVersion checkVersion(Integer versionCode) throws IOException {
    // versionCode is boxed, so a null here is rejected by the constructor's check, not by
    // unboxing.
    CheckVersion result = new CheckVersion(versionCode);
    initialize(result);
    return result;
  }

  public class CheckVersion extends YourbaseendpointRequest<Response> {

    /**
     * The version number becomes the only path segment, for example 27 gives checkVersion/27.
     */
    private static final String REST_PATH = "checkVersion/{versionCode}";

    /**
     * Create a request for the method "checkVersion".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected CheckVersion(Integer versionCode) {
      super(Yourbaseendpoint.this, "POST", REST_PATH, null, Response.class);
      this.versionCode = Preconditions.checkNotNull(versionCode, "Required parameter versionCode must be specified.");
    }

    @Override
    public CheckVersion setAlt(String alt) {
      return (CheckVersion) super.setAlt(alt);
    }

    @Override
    public CheckVersion setFields(String fields) {
      return (CheckVersion) super.setFields(fields);
    }

    @Override
    public CheckVersion setKey(String key) {
      return (CheckVersion) super.setKey(key);
    }

    @Override
    public CheckVersion setOauthToken(String oauthToken) {
      return (CheckVersion) super.setOauthToken(oauthToken);
    }

    @Override
    public CheckVersion setPrettyPrint(Boolean prettyPrint) {
      return (CheckVersion) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public CheckVersion setQuotaUser(String quotaUser) {
      return (CheckVersion) super.setQuotaUser(quotaUser);
    }

    @Override
    public CheckVersion setUserIp(String userIp) {
      return (CheckVersion) super.setUserIp(userIp);
    }

    @Key
    private Integer versionCode;

    public Integer getVersionCode() {
      return versionCode;
    }

    public CheckVersion setVersionCode(Integer versionCode) {
      this.versionCode = versionCode;
      return this;
    }

    @Override
    public CheckVersion set(String parameterName, Object value) {
      return (CheckVersion) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "finishedWithMyBase".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any
   * optional parameters, call the {@link FinishedWithMyBase#execute()} method to invoke the remote
   * operation.
   *
   * @param content the {@link YourBase}
   * @return the request
   */
  public FinishedWithMyBase finishedWithMyBase(YourBase content)
      throws IOException {
    FinishedWithMyBase result = new FinishedWithMyBase(content);
    initialize(result);
    return result;
  }

  public class FinishedWithMyBase extends YourbaseendpointRequest<Void> {

    private static final String REST_PATH = "finishedWithMyBase";

    /**
     * Create a request for the method "finishedWithMyBase".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link YourBase}
     */
    protected FinishedWithMyBase(YourBase content) {
      // The YourBase object is serialized as the JSON body. Void.class means the reply is not
      // parsed into any object.
      super(Yourbaseendpoint.this, "POST", REST_PATH, content, Void.class);
    }

    @Override
    public FinishedWithMyBase setAlt(String alt) {
      return (FinishedWithMyBase) super.setAlt(alt);
    }

    @Override
    public FinishedWithMyBase setFields(String fields) {
      return (FinishedWithMyBase) super.setFields(fields);
    }

    @Override
    public FinishedWithMyBase setKey(String key) {
      return (FinishedWithMyBase) super.setKey(key);
    }

    @Override
    public FinishedWithMyBase setOauthToken(String oauthToken) {
      return (FinishedWithMyBase) super.setOauthToken(oauthToken);
    }

    @Override
    public FinishedWithMyBase setPrettyPrint(Boolean prettyPrint) {
      return (FinishedWithMyBase) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public FinishedWithMyBase setQuotaUser(String quotaUser) {
      return (FinishedWithMyBase) super.setQuotaUser(quotaUser);
    }

    @Override
    public FinishedWithMyBase setUserIp(String userIp) {
      return (FinishedWithMyBase) super.setUserIp(userIp);
    }

    @Override
    public FinishedWithMyBase set(String parameterName, Object value) {
      return (FinishedWithMyBase) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getEnemyBase".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link GetEnemyBase#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetEnemyBase getEnemyBase(Integer tcLevel) throws IOException {
    GetEnemyBase result = new GetEnemyBase(tcLevel);
    initialize(result);
    return result;
  }

  public class GetEnemyBase extends YourbaseendpointRequest<YourBase> {

    /**
     * GET yourbase/{tcLevel} has the same one-segment shape as DELETE yourbase/{id} and differs
     * from it only by HTTP method. GET yourbase/{id}/{deviceId} differs from it only by segment
     * count.
     */
    private static final String REST_PATH = "yourbase/{tcLevel}";

    /**
     * Create a request for the method "getEnemyBase".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected GetEnemyBase(Integer tcLevel) {
      super(Yourbaseendpoint.this, "GET", REST_PATH, null, YourBase.class);
      this.tcLevel = Preconditions.checkNotNull(tcLevel, "Required parameter tcLevel must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      // Only the GET requests expose the HEAD variants publicly. A HEAD call returns headers only
      // and parses no YourBase.
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      // Builds the HEAD request without sending it, so headers can be adjusted before executing
      // it.
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetEnemyBase setAlt(String alt) {
      return (GetEnemyBase) super.setAlt(alt);
    }

    @Override
    public GetEnemyBase setFields(String fields) {
      return (GetEnemyBase) super.setFields(fields);
    }

    @Override
    public GetEnemyBase setKey(String key) {
      return (GetEnemyBase) super.setKey(key);
    }

    @Override
    public GetEnemyBase setOauthToken(String oauthToken) {
      return (GetEnemyBase) super.setOauthToken(oauthToken);
    }

    @Override
    public GetEnemyBase setPrettyPrint(Boolean prettyPrint) {
      return (GetEnemyBase) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetEnemyBase setQuotaUser(String quotaUser) {
      return (GetEnemyBase) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetEnemyBase setUserIp(String userIp) {
      return (GetEnemyBase) super.setUserIp(userIp);
    }

    @Key
    private Integer tcLevel;

    public Integer getTcLevel() {
      return tcLevel;
    }

    public GetEnemyBase setTcLevel(Integer tcLevel) {
      this.tcLevel = tcLevel;
      return this;
    }

    /**
     * cursor is not named in REST_PATH, so when set it is sent as a query parameter; a null value
     * is left out. For example, tcLevel 3 with cursor "abc" and limit 10 requests
     * yourbase/3?cursor=abc&limit=10.
     */
    @Key
    private String cursor;

    public String getCursor() {
      return cursor;
    }

    public GetEnemyBase setCursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    /**
     * limit is optional and is sent as a query parameter only when it is not null.
     */
    @Key
    private Integer limit;

    public Integer getLimit() {
      return limit;
    }

    public GetEnemyBase setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public GetEnemyBase set(String parameterName, Object value) {
      return (GetEnemyBase) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getEnemyBases".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link GetEnemyBases#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetEnemyBases getEnemyBases(Integer tcLevel) throws IOException {
    GetEnemyBases result = new GetEnemyBases(tcLevel);
    initialize(result);
    return result;
  }

  public class GetEnemyBases extends YourbaseendpointRequest<CollectionResponseYourBase> {

    /**
     * This returns a CollectionResponseYourBase for the given tcLevel. cursor and limit are sent
     * as query parameters as in GetEnemyBase.
     */
    private static final String REST_PATH = "collectionresponse_yourbase/{tcLevel}";

    /**
     * Create a request for the method "getEnemyBases".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected GetEnemyBases(Integer tcLevel) {
      super(Yourbaseendpoint.this, "GET", REST_PATH, null, CollectionResponseYourBase.class);
      this.tcLevel = Preconditions.checkNotNull(tcLevel, "Required parameter tcLevel must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetEnemyBases setAlt(String alt) {
      return (GetEnemyBases) super.setAlt(alt);
    }

    @Override
    public GetEnemyBases setFields(String fields) {
      return (GetEnemyBases) super.setFields(fields);
    }

    @Override
    public GetEnemyBases setKey(String key) {
      return (GetEnemyBases) super.setKey(key);
    }

    @Override
    public GetEnemyBases setOauthToken(String oauthToken) {
      return (GetEnemyBases) super.setOauthToken(oauthToken);
    }

    @Override
    public GetEnemyBases setPrettyPrint(Boolean prettyPrint) {
      return (GetEnemyBases) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetEnemyBases setQuotaUser(String quotaUser) {
      return (GetEnemyBases) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetEnemyBases setUserIp(String userIp) {
      return (GetEnemyBases) super.setUserIp(userIp);
    }

    @Key
    private Integer tcLevel;

    public Integer getTcLevel() {
      return tcLevel;
    }

    public GetEnemyBases setTcLevel(Integer tcLevel) {
      this.tcLevel = tcLevel;
      return this;
    }

    @Key
    private String cursor;

    public String getCursor() {
      return cursor;
    }

    public GetEnemyBases setCursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    @Key
    private Integer limit;

    public Integer getLimit() {
      return limit;
    }

    public GetEnemyBases setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public GetEnemyBases set(String parameterName, Object value) {
      return (GetEnemyBases) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "getMyBase".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link GetMyBase#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public GetMyBase getMyBase(String id, String deviceId) throws IOException {
    GetMyBase result = new GetMyBase(id, deviceId);
    initialize(result);
    return result;
  }

  public class GetMyBase extends YourbaseendpointRequest<YourBase> {

    /**
     * Both identifiers are required path segments. A caller that has only one of them cannot use
     * this request.
     */
    private static final String REST_PATH = "yourbase/{id}/{deviceId}";

    /**
     * Create a request for the method "getMyBase".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected GetMyBase(String id, String deviceId) {
      // This GET sends no body; the reply is parsed into YourBase.
      super(Yourbaseendpoint.this, "GET", REST_PATH, null, YourBase.class);
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
      this.deviceId = Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public GetMyBase setAlt(String alt) {
      return (GetMyBase) super.setAlt(alt);
    }

    @Override
    public GetMyBase setFields(String fields) {
      return (GetMyBase) super.setFields(fields);
    }

    @Override
    public GetMyBase setKey(String key) {
      return (GetMyBase) super.setKey(key);
    }

    @Override
    public GetMyBase setOauthToken(String oauthToken) {
      return (GetMyBase) super.setOauthToken(oauthToken);
    }

    @Override
    public GetMyBase setPrettyPrint(Boolean prettyPrint) {
      return (GetMyBase) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public GetMyBase setQuotaUser(String quotaUser) {
      return (GetMyBase) super.setQuotaUser(quotaUser);
    }

    @Override
    public GetMyBase setUserIp(String userIp) {
      return (GetMyBase) super.setUserIp(userIp);
    }

    @Key
    private String id;

    public String getId() {
      return id;
    }

    public GetMyBase setId(String id) {
      this.id = id;
      return this;
    }

    @Key
    private String deviceId;

    public String getDeviceId() {
      return deviceId;
    }

    public GetMyBase setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @Override
    public GetMyBase set(String parameterName, Object value) {
      return (GetMyBase) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "listYourBase".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link ListYourBase#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public ListYourBase listYourBase() throws IOException {
    // This is the only base request with no required arguments, so its constructor has no checks.
    ListYourBase result = new ListYourBase();
    initialize(result);
    return result;
  }

  public class ListYourBase extends YourbaseendpointRequest<CollectionResponseYourBase> {

    /**
     * The bare "yourbase" path differs from the other yourbase routes only by having no further
     * segments.
     */
    private static final String REST_PATH = "yourbase";

    /**
     * Create a request for the method "listYourBase".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected ListYourBase() {
      super(Yourbaseendpoint.this, "GET", REST_PATH, null, CollectionResponseYourBase.class);
    }

    @Override
    public HttpResponse executeUsingHead() throws IOException {
      return super.executeUsingHead();
    }

    @Override
    public HttpRequest buildHttpRequestUsingHead() throws IOException {
      return super.buildHttpRequestUsingHead();
    }

    @Override
    public ListYourBase setAlt(String alt) {
      return (ListYourBase) super.setAlt(alt);
    }

    @Override
    public ListYourBase setFields(String fields) {
      return (ListYourBase) super.setFields(fields);
    }

    @Override
    public ListYourBase setKey(String key) {
      return (ListYourBase) super.setKey(key);
    }

    @Override
    public ListYourBase setOauthToken(String oauthToken) {
      return (ListYourBase) super.setOauthToken(oauthToken);
    }

    @Override
    public ListYourBase setPrettyPrint(Boolean prettyPrint) {
      return (ListYourBase) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public ListYourBase setQuotaUser(String quotaUser) {
      return (ListYourBase) super.setQuotaUser(quotaUser);
    }

    @Override
    public ListYourBase setUserIp(String userIp) {
      return (ListYourBase) super.setUserIp(userIp);
    }

    @Key
    private String cursor;

    public String getCursor() {
      return cursor;
    }

    public ListYourBase setCursor(String cursor) {
      this.cursor = cursor;
      return this;
    }

    @Key
    private Integer limit;

    public Integer getLimit() {
      return limit;
    }

    public ListYourBase setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public ListYourBase set(String parameterName, Object value) {
      return (ListYourBase) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "notAttackingThisEnemy".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link NotAttackingThisEnemy#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public NotAttackingThisEnemy notAttackingThisEnemy(String userId) throws IOException {
    // The userId is a path segment. The call sends no body and parses no reply.
    NotAttackingThisEnemy result = new NotAttackingThisEnemy(userId);
    initialize(result);
    return result;
  }

  public class NotAttackingThisEnemy extends YourbaseendpointRequest<Void> {

    /**
     * userId is the only value sent, and only as a path segment.
     */
    private static final String REST_PATH = "notAttackingThisEnemy/{userId}";

    /**
     * Create a request for the method "notAttackingThisEnemy".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected NotAttackingThisEnemy(String userId) {
      super(Yourbaseendpoint.this, "POST", REST_PATH, null, Void.class);
      this.userId = Preconditions.checkNotNull(userId, "Required parameter userId must be specified.");
    }

    @Override
    public NotAttackingThisEnemy setAlt(String alt) {
      return (NotAttackingThisEnemy) super.setAlt(alt);
    }

    @Override
    public NotAttackingThisEnemy setFields(String fields) {
      return (NotAttackingThisEnemy) super.setFields(fields);
    }

    @Override
    public NotAttackingThisEnemy setKey(String key) {
      return (NotAttackingThisEnemy) super.setKey(key);
    }

    @Override
    public NotAttackingThisEnemy setOauthToken(String oauthToken) {
      return (NotAttackingThisEnemy) super.setOauthToken(oauthToken);
    }

    @Override
    public NotAttackingThisEnemy setPrettyPrint(Boolean prettyPrint) {
      return (NotAttackingThisEnemy) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public NotAttackingThisEnemy setQuotaUser(String quotaUser) {
      return (NotAttackingThisEnemy) super.setQuotaUser(quotaUser);
    }

    @Override
    public NotAttackingThisEnemy setUserIp(String userIp) {
      return (NotAttackingThisEnemy) super.setUserIp(userIp);
    }

    @Key
    private String userId;

    public String getUserId() {
      return userId;
    }

    public NotAttackingThisEnemy setUserId(String userId) {
      this.userId = userId;
      return this;
    }

    @Override
    public NotAttackingThisEnemy set(String parameterName, Object value) {
      return (NotAttackingThisEnemy) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "ping".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link Ping#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public Ping ping() throws IOException {
    // ping takes no parameters. A successful execute returns null, because the reply type is Void.
    Ping result = new Ping();
    initialize(result);
    return result;
  }

  public class Ping extends YourbaseendpointRequest<Void> {

    /**
     * This path has no placeholders, so only the optional standard parameters can be added, as
     * query parameters.
     */
    private static final String REST_PATH = "ping";

    /**
     * Create a request for the method "ping".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected Ping() {
      super(Yourbaseendpoint.this, "POST", REST_PATH, null, Void.class);
    }

    @Override
    public Ping setAlt(String alt) {
      return (Ping) super.setAlt(alt);
    }

    @Override
    public Ping setFields(String fields) {
      return (Ping) super.setFields(fields);
    }

    @Override
    public Ping setKey(String key) {
      return (Ping) super.setKey(key);
    }

    @Override
    public Ping setOauthToken(String oauthToken) {
      return (Ping) super.setOauthToken(oauthToken);
    }

    @Override
    public Ping setPrettyPrint(Boolean prettyPrint) {
      return (Ping) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public Ping setQuotaUser(String quotaUser) {
      return (Ping) super.setQuotaUser(quotaUser);
    }

    @Override
    public Ping setUserIp(String userIp) {
      return (Ping) super.setUserIp(userIp);
    }

    @Override
    public Ping set(String parameterName, Object value) {
      return (Ping) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "removeYourBase".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link RemoveYourBase#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public RemoveYourBase removeYourBase(String id) throws IOException {
    RemoveYourBase result = new RemoveYourBase(id);
    initialize(result);
    return result;
  }

  public class RemoveYourBase extends YourbaseendpointRequest<Void> {

    private static final String REST_PATH = "yourbase/{id}";

    /**
     * Create a request for the method "removeYourBase".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected RemoveYourBase(String id) {
      // DELETE with no body. The id is the only value sent and goes into the path.
      super(Yourbaseendpoint.this, "DELETE", REST_PATH, null, Void.class);
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public RemoveYourBase setAlt(String alt) {
      return (RemoveYourBase) super.setAlt(alt);
    }

    @Override
    public RemoveYourBase setFields(String fields) {
      return (RemoveYourBase) super.setFields(fields);
    }

    @Override
    public RemoveYourBase setKey(String key) {
      return (RemoveYourBase) super.setKey(key);
    }

    @Override
    public RemoveYourBase setOauthToken(String oauthToken) {
      return (RemoveYourBase) super.setOauthToken(oauthToken);
    }

    @Override
    public RemoveYourBase setPrettyPrint(Boolean prettyPrint) {
      return (RemoveYourBase) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public RemoveYourBase setQuotaUser(String quotaUser) {
      return (RemoveYourBase) super.setQuotaUser(quotaUser);
    }

    @Override
    public RemoveYourBase setUserIp(String userIp) {
      return (RemoveYourBase) super.setUserIp(userIp);
    }

    @Key
    private String id;

    public String getId() {
      return id;
    }

    public RemoveYourBase setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public RemoveYourBase set(String parameterName, Object value) {
      return (RemoveYourBase) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateArmy".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link UpdateArmy#execute()} method to invoke the remote operation.
   *
   * @param content the {@link Text}
   * @return the request
   */
  public UpdateArmy updateArmy(String id, Text content) throws IOException {
    // The Text object becomes the JSON body, while id goes into the path.
    UpdateArmy result = new UpdateArmy(id, content);
    initialize(result);
    return result;
  }

  public class UpdateArmy extends YourbaseendpointRequest<Void> {

    /**
     * updateArmy, updateMyBase and updateBaseAfterAttack all PUT under "void". They differ only by
     * segment count after it: one here, none for updateMyBase, four for updateBaseAfterAttack.
     * Adding or removing a placeholder can make two of them resolve to the same route.
     */
    private static final String REST_PATH = "void/{id}";

    /**
     * Create a request for the method "updateArmy".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link Text}
     */
    protected UpdateArmy(String id, Text content) {
      // Unlike the other PUT requests that take a body, this one also requires a path id. The body
      // object itself is not checked for null here.
      super(Yourbaseendpoint.this, "PUT", REST_PATH, content, Void.class);
      this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
    }

    @Override
    public UpdateArmy setAlt(String alt) {
      return (UpdateArmy) super.setAlt(alt);
    }

    @Override
    public UpdateArmy setFields(String fields) {
      return (UpdateArmy) super.setFields(fields);
    }

    @Override
    public UpdateArmy setKey(String key) {
      return (UpdateArmy) super.setKey(key);
    }

    @Override
    public UpdateArmy setOauthToken(String oauthToken) {
      return (UpdateArmy) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateArmy setPrettyPrint(Boolean prettyPrint) {
      return (UpdateArmy) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateArmy setQuotaUser(String quotaUser) {
      return (UpdateArmy) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateArmy setUserIp(String userIp) {
      return (UpdateArmy) super.setUserIp(userIp);
    }

    @Key
    private String id;

    public String getId() {
      return id;
    }

    public UpdateArmy setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public UpdateArmy set(String parameterName, Object value) {
      return (UpdateArmy) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateBaseAfterAttack".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link UpdateBaseAfterAttack#execute()} method to invoke the remote operation.
   *
   * @return the request
   */
  public UpdateBaseAfterAttack updateBaseAfterAttack(String deviceId, String extras, Float damage, String loses) throws IOException {
    // All four arguments are required and travel in the URL. Large extras or loses values
    // therefore lengthen the URL itself.
    UpdateBaseAfterAttack result = new UpdateBaseAfterAttack(deviceId, extras, damage, loses);
    initialize(result);
    return result;
  }

  public class UpdateBaseAfterAttack extends YourbaseendpointRequest<Void> {

    /**
     * Four values travel as path segments and nothing is sent as a body. Each value is
     * percent-encoded, so a "/" inside extras or loses cannot split a segment. The Float is
     * written through its string form, for example 12.5f becomes "12.5" and 1.0E7f becomes
     * "1.0E7".
     */
    private static final String REST_PATH = "void/{deviceId}/{extras}/{damage}/{loses}";

    /**
     * Create a request for the method "updateBaseAfterAttack".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     */
    protected UpdateBaseAfterAttack(String deviceId, String extras, Float damage, String loses) {
      // This PUT has no body; every value comes from the four path fields.
      super(Yourbaseendpoint.this, "PUT", REST_PATH, null, Void.class);
      this.deviceId = Preconditions.checkNotNull(deviceId, "Required parameter deviceId must be specified.");
      this.extras = Preconditions.checkNotNull(extras, "Required parameter extras must be specified.");
      this.damage = Preconditions.checkNotNull(damage, "Required parameter damage must be specified.");
      this.loses = Preconditions.checkNotNull(loses, "Required parameter loses must be specified.");
    }

    @Override
    public UpdateBaseAfterAttack setAlt(String alt) {
      return (UpdateBaseAfterAttack) super.setAlt(alt);
    }

    @Override
    public UpdateBaseAfterAttack setFields(String fields) {
      return (UpdateBaseAfterAttack) super.setFields(fields);
    }

    @Override
    public UpdateBaseAfterAttack setKey(String key) {
      return (UpdateBaseAfterAttack) super.setKey(key);
    }

    @Override
    public UpdateBaseAfterAttack setOauthToken(String oauthToken) {
      return (UpdateBaseAfterAttack) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateBaseAfterAttack setPrettyPrint(Boolean prettyPrint) {
      return (UpdateBaseAfterAttack) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateBaseAfterAttack setQuotaUser(String quotaUser) {
      return (UpdateBaseAfterAttack) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateBaseAfterAttack setUserIp(String userIp) {
      return (UpdateBaseAfterAttack) super.setUserIp(userIp);
    }

    @Key
    private String deviceId;

    public String getDeviceId() {
      return deviceId;
    }

    public UpdateBaseAfterAttack setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @Key
    private String extras;

    public String getExtras() {
      return extras;
    }

    public UpdateBaseAfterAttack setExtras(String extras) {
      this.extras = extras;
      return this;
    }

    @Key
    private Float damage;

    public Float getDamage() {
      return damage;
    }

    public UpdateBaseAfterAttack setDamage(Float damage) {
      this.damage = damage;
      return this;
    }

    @Key
    private String loses;

    public String getLoses() {
      return loses;
    }

    public UpdateBaseAfterAttack setLoses(String loses) {
      this.loses = loses;
      return this;
    }

    @Override
    public UpdateBaseAfterAttack set(String parameterName, Object value) {
      return (UpdateBaseAfterAttack) super.set(parameterName, value);
    }
  }

  /**
   * Create a request for the method "updateMyBase".
   *
   * This request holds the parameters needed by the yourbaseendpoint server.  After setting any optional
   * parameters, call the {@link UpdateMyBase#execute()} method to invoke the remote operation.
   *
   * @param content the {@link YourBase}
   * @return the request
   */
  public UpdateMyBase updateMyBase(YourBase content) throws IOException {
    // The whole YourBase object is sent as the PUT body. There is no path id, so the body alone
    // tells the server which base is meant.
    UpdateMyBase result = new UpdateMyBase(content);
    initialize(result);
    return result;
  }

  public class UpdateMyBase extends YourbaseendpointRequest<Void> {

    private static final String REST_PATH = "void";

    /**
     * Create a request for the method "updateMyBase".
     *
     * <p> {@link Yourbaseendpoint#initialize(AbstractGoogleClientRequest)} must be called to initialize
     * this instance immediately after invoking the constructor. </p>
     *
     * @param content the {@link YourBase}
     */
    protected UpdateMyBase(YourBase content) {
      // No required-parameter checks are made here, so the request can be created with a null
      // content object.
      super(Yourbaseendpoint.this, "PUT", REST_PATH, content, Void.class);
    }

    @Override
    public UpdateMyBase setAlt(String alt) {
      return (UpdateMyBase) super.setAlt(alt);
    }

    @Override
    public UpdateMyBase setFields(String fields) {
      return (UpdateMyBase) super.setFields(fields);
    }

    @Override
    public UpdateMyBase setKey(String key) {
      return (UpdateMyBase) super.setKey(key);
    }

    @Override
    public UpdateMyBase setOauthToken(String oauthToken) {
      return (UpdateMyBase) super.setOauthToken(oauthToken);
    }

    @Override
    public UpdateMyBase setPrettyPrint(Boolean prettyPrint) {
      return (UpdateMyBase) super.setPrettyPrint(prettyPrint);
    }

    @Override
    public UpdateMyBase setQuotaUser(String quotaUser) {
      return (UpdateMyBase) super.setQuotaUser(quotaUser);
    }

    @Override
    public UpdateMyBase setUserIp(String userIp) {
      return (UpdateMyBase) super.setUserIp(userIp);
    }

    @Override
    public UpdateMyBase set(String parameterName, Object value) {
      return (UpdateMyBase) super.set(parameterName, value);
    }
  }

  /**
   * Builder for {@link Yourbaseendpoint}.
   */
  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // The final false is the library's legacy data-wrapper flag. With it off, request and
      // response JSON are read and written as bare objects, not wrapped in an outer "data" member.
      // The root URL and service path set here are the defaults that the setRootUrl and
      // setServicePath overrides below replace.
      super(
          transport,
          jsonFactory,
          DEFAULT_ROOT_URL,
          DEFAULT_SERVICE_PATH,
          httpRequestInitializer,
          false);
    }

    /** Builds a new instance of {@link Yourbaseendpoint}. */
    @Override
    public Yourbaseendpoint build() {
      // Each call creates a new client from the builder's current settings. Changing the builder
      // afterwards does not affect clients already built.
      return new Yourbaseendpoint(this);
    }

    @Override
    public Builder setRootUrl(String rootUrl) {
      // The library normalizes the root URL to end with "/". The final base URL is the root URL
      // followed by the service path.
      return (Builder) super.setRootUrl(rootUrl);
    }

    @Override
    public Builder setServicePath(String servicePath) {
      // The service path is joined after the root URL. Every REST_PATH above is resolved relative
      // to it.
      return (Builder) super.setServicePath(servicePath);
    }

    @Override
    public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
      return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
    }

    @Override
    public Builder setApplicationName(String applicationName) {
      return (Builder) super.setApplicationName(applicationName);
    }

    @Override
    public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
      // This skips the library's pattern checks on parameter values. Nothing in this service
      // declares such patterns, so it has little effect here.
      return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
    }

    @Override
    public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
      // Turning this off affects only the library's own required-parameter checks. The
      // Preconditions.checkNotNull calls in every request constructor still run, so passing a null
      // required argument still throws NullPointerException.
      return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
    }

    @Override
    public Builder setSuppressAllChecks(boolean suppressAllChecks) {
      // This turns off both the pattern checks and the required-parameter checks at once. The
      // constructor null checks still run.
      return (Builder) super.setSuppressAllChecks(suppressAllChecks);
    }

    /**
     * Set the {@link YourbaseendpointRequestInitializer}.
     */
    public Builder setYourbaseendpointRequestInitializer(
        YourbaseendpointRequestInitializer yourbaseendpointRequestInitializer) {
      // This writes the same single initializer slot as setGoogleClientRequestInitializer, so
      // whichever of the two is called last wins. This typed variant limits the argument to the
      // service's own initializer type.
      return (Builder) super.setGoogleClientRequestInitializer(yourbaseendpointRequestInitializer);
    }

    @Override
    public Builder setGoogleClientRequestInitializer(
        GoogleClientRequestInitializer googleClientRequestInitializer) {
      // This accepts any GoogleClientRequestInitializer, not only the service's own type, and
      // replaces whatever initializer was set before.
      return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
    }
  }
}
