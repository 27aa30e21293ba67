package com._1c.license.activator.data;

/**
 * Разрешение на лицензию.
 */
public final class LicensePermit {

	private final BoxInfo box;

	private final LicenseRequest request;

	private final long permitions;

	private final byte[] sign;

	private LicensePermit(Builder builder) {
		this.box = builder.box;
		this.request = builder.request;
		this.permitions = builder.permitions;
		this.sign = builder.sign;
	}

	public BoxInfo getBox() {
		return box;
	}

	public LicenseRequest getRequest() {
		return request;
	}

	public long getPermitions() {
		return permitions;
	}

	public byte[] getSign() {
		return sign;
	}

	/**
	 * Построитель {@link LicensePermit}.
	 */
	public static final class Builder {

		private BoxInfo box;

		private LicenseRequest request;

		private long permitions;

		private byte[] sign;

		public Builder box(BoxInfo box) {
			this.box = box;
			return this;
		}

		public Builder request(LicenseRequest request) {
			this.request = request;
			return this;
		}

		public Builder permitions(long permitions) {
			this.permitions = permitions;
			return this;
		}

		public Builder sign(byte[] sign) {
			this.sign = sign;
			return this;
		}

		public LicensePermit build() {
			return new LicensePermit(this);
		}
	}
}
