package com._1c.license.activator.data;

import com._1c.license.activator.hard.ComputerInfo;

import java.util.Date;

/**
 * Запрос лицензии.
 */
public final class LicenseRequest {

	private final Date time;

	private final String serial;

	private final String pin;

	private final String prevPin;

	private final ComputerInfo computer;

	private final CustomerInfo customer;

	private LicenseRequest(Builder builder) {
		this.time = builder.time;
		this.serial = builder.serial;
		this.pin = builder.pin;
		this.prevPin = builder.prevPin;
		this.computer = builder.computer;
		this.customer = builder.customer;
	}

	public Date getTime() {
		return time;
	}

	public String getSerial() {
		return serial;
	}

	public String getPin() {
		return pin;
	}

	public String getPrevPin() {
		return prevPin;
	}

	public ComputerInfo getComputer() {
		return computer;
	}

	public CustomerInfo getCustomer() {
		return customer;
	}

	/**
	 * Построитель {@link LicenseRequest}.
	 */
	public static final class Builder {

		private Date time;

		private String serial;

		private String pin;

		private String prevPin;

		private ComputerInfo computer;

		private CustomerInfo customer;

		public Builder time(Date time) {
			this.time = time;
			return this;
		}

		public Builder serial(String serial) {
			this.serial = serial;
			return this;
		}

		public Builder pin(String pin) {
			this.pin = pin;
			return this;
		}

		public Builder prevPin(String prevPin) {
			this.prevPin = prevPin;
			return this;
		}

		public Builder computer(ComputerInfo computer) {
			this.computer = computer;
			return this;
		}

		public Builder customer(CustomerInfo customer) {
			this.customer = customer;
			return this;
		}

		public LicenseRequest build() {
			return new LicenseRequest(this);
		}
	}
}
