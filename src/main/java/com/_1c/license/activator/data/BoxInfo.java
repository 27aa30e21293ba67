package com._1c.license.activator.data;

import java.util.Date;

/**
 * Информация о комплекте поставки.
 */
public final class BoxInfo {

	private final String code;

	private final String descr;

	private final String serNumber;

	private final Date releaseDate;

	private BoxInfo(Builder builder) {
		this.code = builder.code;
		this.descr = builder.descr;
		this.serNumber = builder.serNumber;
		this.releaseDate = builder.releaseDate;
	}

	public String getCode() {
		return code;
	}

	public String getDescr() {
		return descr;
	}

	public String getSerNumber() {
		return serNumber;
	}

	public Date getReleaseDate() {
		return releaseDate;
	}

	/**
	 * Построитель {@link BoxInfo}.
	 */
	public static final class Builder {

		private String code;

		private String descr;

		private String serNumber;

		private Date releaseDate;

		public Builder code(String code) {
			this.code = code;
			return this;
		}

		public Builder descr(String descr) {
			this.descr = descr;
			return this;
		}

		public Builder serNumber(String serNumber) {
			this.serNumber = serNumber;
			return this;
		}

		public Builder releaseDate(Date releaseDate) {
			this.releaseDate = releaseDate;
			return this;
		}

		public BoxInfo build() {
			return new BoxInfo(this);
		}
	}
}
