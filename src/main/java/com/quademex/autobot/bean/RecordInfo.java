/*
 * Immutable record with code, title, plate, model, owner, status, timestamp and sequence, all
 * fixed by the single constructor and only read through getters.
 */
package com.quademex.autobot.bean;

public class RecordInfo {
	private String title;
	private String owner;
	private String code;
	private String plate;
	private String model;
	private int status;
	private long timestamp;
	private int sequence;

	/**
	 * Parameter order is code, title, plate, model, timestamp, owner, status, sequence, unlike the
	 * field order; the four String parameters in the middle are easy to swap in positional calls.
	 */
	public RecordInfo(String code, String title, String plate, String model,
			long timestamp, String owner, int status, int sequence) {
		super();
		this.code = code;
		this.title = title;
		this.plate = plate;
		this.model = model;
		this.timestamp = timestamp;
		this.owner = owner;
		this.status = status;
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

	public String getPlate() {
		return plate;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getOwner() {
		return owner;
	}

	public String getModel() {
		return model;
	}
}
