package com._1c.license.activator.hard;

/**
 * Ресурс компьютера: имя и значение.
 */
public final class CompResource {

	private final String name;

	private final String value;

	private CompResource(Builder builder) {
		this.name = builder.name;
		this.value = builder.value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Построитель {@link CompResource}.
	 */
	public static final class Builder {

		private String name;

		private String value;

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder value(String value) {
			this.value = value;
			return this;
		}

		public CompResource build() {
			return new CompResource(this);
		}
	}
}
