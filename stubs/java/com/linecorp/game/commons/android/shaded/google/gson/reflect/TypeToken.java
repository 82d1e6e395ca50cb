package com.linecorp.game.commons.android.shaded.google.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the bundled Gson's TypeToken: an anonymous subclass such as
 * new TypeToken&lt;List&lt;String&gt;&gt;(){} keeps its type argument, which getType() returns.
 */
public class TypeToken<T> {

	private final Type type;

	protected TypeToken() {
		type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public Type getType() {
		return type;
	}
}
