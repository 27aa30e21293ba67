// Stand-in for the outside i18n package, which no registry serves: each message method of the
// interface returns its @DefaultString text with the call's arguments put in its {0}, {1} places.
package com._1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;

public final class LocalizableFactory {

	private LocalizableFactory() {
	}

	public static Object create(Class<?> messages) {
		return Proxy.newProxyInstance(messages.getClassLoader(), new Class<?>[] {messages},
				(proxy, method, args) -> MessageFormat.format(method.getAnnotation(DefaultString.class).value(), args));
	}
}
