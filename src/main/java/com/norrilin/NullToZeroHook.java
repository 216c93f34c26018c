/*
 * Get hook that turns a null stored value into 0 and passes any other value through unchanged.
 */
package com.norrilin;

class NullToZeroHook extends Reader.ParamAdapter {

	@Override
	public Object onGet(Object value) throws ReaderException {
		return (value == null) ? 0 : value;
	}

	NullToZeroHook(R902Reader reader) {
		reader.super();
		owner = reader;
	}

	final R902Reader owner;
}
