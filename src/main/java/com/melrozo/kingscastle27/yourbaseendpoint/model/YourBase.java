package com.melrozo.kingscastle27.yourbaseendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for YourBase.
 * 
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into
 * the JSON that is transmitted over HTTP when working with the YourBaseEndpoint
 * API.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class YourBase extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Text army;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	@JsonString
	private Long cantBeAttackedUntil;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String deviceInformation;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String deviceRegistrationID;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	@JsonString
	private Long dirtyUntil;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	@JsonString
	private Long dt;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String extras;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String loses;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	@JsonString
	private Long protectedUntil;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	@JsonString
	private Long restockTime;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Integer tcLevel;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	@JsonString
	private Long timestamp;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Text yourBase;

	/**
	 * @return value or {@code null} for none
	 */
	public Text getArmy() {
		// A null army is left out of the JSON when this object is serialized.
		return army;
	}

	/**
	 * @param army
	 *            army or {@code null} for none
	 */
	public YourBase setArmy(Text army) {
		// Setters return this, so several fields can be set in one chained expression.
		this.army = army;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Long getCantBeAttackedUntil() {
		// Long fields marked @JsonString travel as JSON strings and are parsed back into Long,
		// which keeps large values exact in JSON.
		return cantBeAttackedUntil;
	}

	/**
	 * @param cantBeAttackedUntil
	 *            cantBeAttackedUntil or {@code null} for none
	 */
	public YourBase setCantBeAttackedUntil(Long cantBeAttackedUntil) {
		this.cantBeAttackedUntil = cantBeAttackedUntil;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getDeviceInformation() {
		return deviceInformation;
	}

	/**
	 * @param deviceInformation
	 *            deviceInformation or {@code null} for none
	 */
	public YourBase setDeviceInformation(String deviceInformation) {
		this.deviceInformation = deviceInformation;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getDeviceRegistrationID() {
		return deviceRegistrationID;
	}

	/**
	 * @param deviceRegistrationID
	 *            deviceRegistrationID or {@code null} for none
	 */
	public YourBase setDeviceRegistrationID(String deviceRegistrationID) {
		this.deviceRegistrationID = deviceRegistrationID;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Long getDirtyUntil() {
		return dirtyUntil;
	}

	/**
	 * @param dirtyUntil
	 *            dirtyUntil or {@code null} for none
	 */
	public YourBase setDirtyUntil(Long dirtyUntil) {
		this.dirtyUntil = dirtyUntil;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Long getDt() {
		return dt;
	}

	/**
	 * @param dt
	 *            dt or {@code null} for none
	 */
	public YourBase setDt(Long dt) {
		this.dt = dt;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getExtras() {
		return extras;
	}

	/**
	 * @param extras
	 *            extras or {@code null} for none
	 */
	public YourBase setExtras(String extras) {
		this.extras = extras;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getLoses() {
		return loses;
	}

	/**
	 * @param loses
	 *            loses or {@code null} for none
	 */
	public YourBase setLoses(String loses) {
		this.loses = loses;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Long getProtectedUntil() {
		return protectedUntil;
	}

	/**
	 * @param protectedUntil
	 *            protectedUntil or {@code null} for none
	 */
	public YourBase setProtectedUntil(Long protectedUntil) {
		this.protectedUntil = protectedUntil;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Long getRestockTime() {
		return restockTime;
	}

	/**
	 * @param restockTime
	 *            restockTime or {@code null} for none
	 */
	public YourBase setRestockTime(Long restockTime) {
		this.restockTime = restockTime;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Integer getTcLevel() {
		// tcLevel has no @JsonString, so it is sent as a plain JSON number.
		return tcLevel;
	}

	/**
	 * @param tcLevel
	 *            tcLevel or {@code null} for none
	 */
	public YourBase setTcLevel(Integer tcLevel) {
		this.tcLevel = tcLevel;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Long getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp
	 *            timestamp or {@code null} for none
	 */
	public YourBase setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Text getYourBase() {
		return yourBase;
	}

	/**
	 * @param yourBase
	 *            yourBase or {@code null} for none
	 */
	public YourBase setYourBase(Text yourBase) {
		this.yourBase = yourBase;
		return this;
	}

	@Override
	public YourBase set(String fieldName, Object value) {
		// Names matching a @Key field go into that field; other names are kept as unknown keys, so
		// server fields unknown here survive a round trip.
		return (YourBase) super.set(fieldName, value);
	}

	@Override
	public YourBase clone() {
		// Narrows the return type; the copy is made by GenericJson.
		return (YourBase) super.clone();
	}

}
