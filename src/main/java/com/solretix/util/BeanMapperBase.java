package com.solretix.util;

import com.solretix.dependencies.internal.minidev.asm.ConvertDate;

import java.util.Date;

/**
 * Base mapper that also provides a converter to {@link java.util.Date}.
 */
public abstract class BeanMapperBase<T> extends JsonMapper<T> {

	/**
	 * Static, so all subclasses share one converter. Conversion is delegated to
	 * ConvertDate.convertToDate.
	 */
	public static JsonMapper<Date> dateConverter =
			new ConvertingMapper(null) {
				@Override
				public final Object convert(Object obj){
					return ConvertDate.convertToDate(obj);
				}
			};

	protected BeanMapperBase() {
		super(null);
	}
}
