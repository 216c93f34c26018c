/*
 * Encodes a JSONObject tree into a Parcel as tagged values and decodes it back, with writePayload
 * and readPayload as the only entry points, both called by ApiMessage. Each value starts with one
 * type byte that decides which primitives follow, and objects and arrays recurse through
 * writeValue and readValue. For example, {"a":1} becomes byte 9, int 1 (key count), string "a",
 * byte 1, int 1. The writer and reader must walk the same order, so a new type needs the same tag
 * handled on both sides.
 */
package com.obsatro.navui.api;

import android.os.Parcel;

import com.obsatro.navui.api.util.Log;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BinaryProtocol {

	/**
	 * These tag values are part of the wire format read by the other process, so changing one
	 * breaks decoding between a changed and an unchanged side.
	 */
	private static final byte TYPE_INTEGER = 1;
	private static final byte TYPE_LONG = 2;
	private static final byte TYPE_SHORT = 3;
	private static final byte TYPE_FLOAT = 4;
	private static final byte TYPE_DOUBLE = 5;
	private static final byte TYPE_BOOLEAN = 6;
	private static final byte TYPE_ENUM = 7;
	private static final byte TYPE_STRING = 8;
	private static final byte TYPE_JSON_OBJECT = 9;
	private static final byte TYPE_JSON_ARRAY = 10;
	private static final byte TYPE_NULL = 0;

	private static final String TAG = "BinaryProtocol";

	private BinaryProtocol() {
	}

	private static JSONObject readJsonObject(final Parcel in) throws JSONException {
		final JSONObject result = new JSONObject();

		final byte typeId = in.readByte();
		// A nested object arrives here after readValue has already consumed one TYPE_JSON_OBJECT
		// tag. This second check matches the doubled tag written by writeValue and
		// writeJsonObject.
		if (typeId != TYPE_JSON_OBJECT) {
			throw new IllegalStateException("Protocoll error while reading from input stream. Expected TYPE_JSON_OBJECT but found " + typeId);
		}

		// each key is directly followed by its value
		final int keyCount = in.readInt();
		for (int i=0; i<keyCount; i++) {
			// The key is read before readValue because the writer emits it first. A repeated key
			// overwrites the earlier value.
			result.put(in.readString(), readValue(in));
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	private static Object readValue(final Parcel in) throws JSONException {
		Object value = null;

		final byte typeId = in.readByte();
		switch(typeId) {
		case TYPE_INTEGER:
			value = in.readInt();
			break;

		case TYPE_LONG:
			value = in.readLong();
			break;

		case TYPE_SHORT:
			// Shorts travel as full ints and are narrowed back here, matching writeValue.
			value = (short) in.readInt();
			break;

		case TYPE_FLOAT:
			value = (float) in.readFloat();
			break;

		case TYPE_DOUBLE:
			value = (double) in.readDouble();
			break;

		case TYPE_BOOLEAN:
			// Any byte other than 1 reads as false.
			value = in.readByte() == 1 ? (Boolean) true : (Boolean) false;
			break;

		case TYPE_ENUM:
			String classname = in.readString();
			try {
				// The constant is looked up by the string the writer took from toString(), so the
				// round trip holds only where that string equals the constant's name. The enum
				// class must also be loadable in this process.
				value = Enum.valueOf((Class<Enum>) Class.forName(classname), in.readString());
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("Class not found while reading Enum data type: " + classname);
			}
			break;

		case TYPE_STRING:
			value = in.readString();
			break;

		case TYPE_JSON_OBJECT:
			value = readJsonObject(in);
			break;

		case TYPE_JSON_ARRAY:
			final int elementCount = in.readInt();
			JSONArray array = new JSONArray();
			for (int i=0; i<elementCount; i++) {
				array.put(i, readValue(in));
			}
			value = array;
			break;

		case TYPE_NULL:
			// Null decodes to JSONObject.NULL, so a key with a null value survives decoding
			// instead of disappearing.
			value = JSONObject.NULL;
			break;

		default:
			throw new IllegalArgumentException("Unsupported data type while reading from input stream: " + typeId);
		}

		return value;
	}

	private static void writeJsonObject(final Parcel out, final JSONObject object) throws JSONException {
		final Iterator<String> keys = object.keys();
		out.writeByte(TYPE_JSON_OBJECT);
		// The count comes from length() and the loop writes exactly that many keys. readJsonObject
		// relies on this count to know where the object ends.
		out.writeInt(object.length());
		while (keys.hasNext()) {
			final String key = keys.next();
			out.writeString(key);
			writeValue(out, object.get(key));
		}
	}

	private static void writeValue(final Parcel out, final Object value) throws JSONException {
		if (value != null && value != JSONObject.NULL) {
			if (value instanceof Integer) {
				out.writeByte(TYPE_INTEGER);
				out.writeInt((Integer) value);

			} else if (value instanceof Long) {
				out.writeByte(TYPE_LONG);
				out.writeLong((Long) value);

			} else if (value instanceof Short) {
				out.writeByte(TYPE_SHORT);
				out.writeInt((Short) value);

			} else if (value instanceof Float) {
				out.writeByte(TYPE_FLOAT);
				out.writeFloat((Float) value);

			} else if (value instanceof Double) {
				out.writeByte(TYPE_DOUBLE);
				out.writeDouble((Double) value);

			} else if (value instanceof Boolean) {
				out.writeByte(TYPE_BOOLEAN);
				out.writeByte((Boolean) value ? (byte) 1 : 0);

			} else if (value instanceof Enum) {
				out.writeByte(TYPE_ENUM);
				out.writeString(value.getClass().getName());
				out.writeString(value.toString());

			} else if (value instanceof String) {
				out.writeByte(TYPE_STRING);
				out.writeString((String) value);

			} else if (value instanceof JSONObject) {
				// Because writeJsonObject also writes its own tag, nested objects carry the tag
				// twice, and readValue and readJsonObject each consume one of them.
				out.writeByte(TYPE_JSON_OBJECT);
				writeJsonObject(out, (JSONObject) value);

			} else if (value instanceof JSONArray) {
				out.writeByte(TYPE_JSON_ARRAY);
				JSONArray array = ((JSONArray) value);
				final int size = array.length();
				out.writeInt(size);
				for (int i=0; i<size; i++) {
					writeValue(out, array.get(i));
				}

			} else {
				throw new IllegalArgumentException("Unsupported data type while writing to output stream: " + value.getClass().getName());
			}

		} else {
			// null or JSONObject.NULL
			out.writeByte(TYPE_NULL);
		}
	}

	static JSONObject readPayload(final Parcel in) throws JSONException {
		Objects.requireNonNull(in, "Input parcel cannot be null");
		if (Log.V) {
			Log.v(TAG, "Data available in input parcel (bytes): " + in.dataSize());
		}
		return readJsonObject(in);
	}

	static void writePayload(final Parcel out, final JSONObject root) throws JSONException {
		Objects.requireNonNull(out, "Output parcel cannot be null");
		Objects.requireNonNull(root, "JSONObject cannot be null");
		writeJsonObject(out, root);
		if (Log.V) {
			Log.v(TAG, "Data written to output parcel (bytes): " + out.dataSize());
		}
	}
}
