/*
 * Turns a reflective Java method call into a JSON message. packJSONObject writes the request id,
 * the name of the method's declaring class, the method name and an "args" array. Each declared
 * parameter adds one single-key object to that array, mapping a type name to the encoded value.
 * Collection parameters go through addArrayArgument, which sends each element back through
 * addArgumentToArray using the element's runtime class. Other parameters are sorted into value,
 * data-proxy, callback, enum, exception or JSONArray encodings, and null values become
 * JSONObject.NULL.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every method is static, so calls from different threads share nothing here.
 */
public class ReflectionObjectBuilder {

	/**
	 * Pack up all java argument into a JSON object.
	 * The object contains
	 * 1. Request-id - matching of req/resp
	 * 2. Interface name
	 * 3. Method name
	 * 4. argument list
	 * 
	 * @param requestId Request id used for matching API calls
	 * @param method Method called in Java
	 * @param args Arguments 
	 * @return the packed JSON object
	 */
	public static JSONObject packJSONObject(int requestId, Method method, Object[] args) {
		// Passes replyToClient as false, so data arguments packed through this overload are never
		// API-filtered.
		return packJSONObject(requestId, method, args, false, 0);
	}

	/**
	 * replyToClient and clientApiLevel matter only to data-class arguments, including data
	 * elements inside collections, where they decide whether newer API members are filtered out.
	 */
	public static JSONObject packJSONObject(int requestId, Method method, Object[] args,
			boolean replyToClient, int clientApiLevel) {

		if (Log.ENTRY) {
			Log.entry("ReflectionObjectBuilder", "packJSONObject()");
		}
		
		JSONObject packedObj = new JSONObject();
		try {
			String interfaceName = ReflectionUtils.getDeclaringClassName(method);

			packedObj.put("request-id", requestId);
			packedObj.put("interface", interfaceName);
			packedObj.put("method", method.getName());

			// Entries are appended in parameter order, so the receiver can match each entry to the
			// parameter at the same position.
			JSONArray argArray = new JSONArray();
			Class<?>[] argTypes = method.getParameterTypes();
			
			// Both indexes advance by one per parameter, so args must have at least as many
			// entries as the method has parameters; extra entries are ignored. For example, three
			// parameters and two args throws on the third with "(2/2)". When the method has no
			// parameters the loop never reads args.
			int mtdIdx = 0;
			int localArgIdx = 0;
			int numArgs = argTypes.length;
			for (mtdIdx = 0; mtdIdx < numArgs; mtdIdx++) {
				Class<?> argType = argTypes[mtdIdx];
				if (ReflectionUtils.isCollection(argType)) {
					// If it is a Set or collection, we need to handle it differently
					if (localArgIdx < args.length) {
						addArrayArgument(argArray, argType, args[localArgIdx++], replyToClient, clientApiLevel);
					} else {
						throw new NavAppInternalException(
								"Mismatch between number of arguments and objects passed in ("+localArgIdx+"/"+args.length+")"
						);	
					}
				} 
				else {
					if (localArgIdx < args.length) {
						addArgumentToArray(argArray, argType, args[localArgIdx++], replyToClient,
								clientApiLevel);
					} else {
						throw new NavAppInternalException(
								"Mismatch between number of arguments and objects passed in ("+localArgIdx+"/"+args.length+")"
						);	
					}
				}

			}
			
			packedObj.put("args", argArray);
		} catch (JSONException e) {
			// The exception is only printed, and packedObj is still returned, possibly without its
			// "args" key.
			e.printStackTrace();
		}

		if (Log.EXIT) {
			Log.exit("ReflectionObjectBuilder", "packJSONObject()");
		}

		return packedObj;
	}

	/**
	 * Add java 'Argument' to argument array
	 * We need to pack up java arguments into JSON objects. The JSON objects
	 * will contain type and value.
	 * @param argArray Argument array
	 * @param argType Type of argument
	 * @param arg Actual argument
	 * @param isReplyToClient Is this a reply to the client call?
	 * @param clientApiLevel Api level of the client. This is used for backwards compatible API
	 */
	private static void addArgumentToArray(JSONArray argArray, Class<?> argType, Object arg, boolean isReplyToClient,
			int clientApiLevel) {

		String argClassName = argType.getName();
		if (Log.ENTRY) {
			Log.entry("ReflectionObjectBuilder", "addArgumentToArray[" + argClassName + "]");
		}
		
		// The checks run in this order and the first match decides the encoding. JSON objects are
		// stored as-is, so they nest under their class name.
		if (ReflectionUtils.isPrimitiveOrString(argType) || 
			ReflectionUtils.isWrapperClass(argType) ||
			ReflectionUtils.isJsonObject(argType)) {
			
			if (Log.REFLECTION_VERBOSE && Log.V) {
				Log.v("ReflectionObjectBuilder", "arg is Primitive, PrimitiveWrapper, String or JSON");
			}
			
			// Special case - we accept JSON objects as parameters
			addValueArgument(argArray, argClassName, arg);
		} 
		else if (ReflectionUtils.isDataClass(argType)) {
			
			if (Log.REFLECTION_VERBOSE && Log.V) {
				Log.v("ReflectionObjectBuilder", "arg is a Data class");
			}
			
			addDataArgument(argArray, argType, argClassName, arg, isReplyToClient, clientApiLevel);
		}
		else if (ReflectionUtils.isCallback(argType)) {
			
			if (Log.REFLECTION_VERBOSE && Log.V) {
				Log.v("ReflectionObjectBuilder", "arg is a Listener");
			}
			
			// Callbacks aren't allowed!
			addNullArgument(argArray, argClassName);
		} 
		else if (ReflectionUtils.isEnum(argType)) {
			
			if (Log.REFLECTION_VERBOSE && Log.V) {
				Log.v("ReflectionObjectBuilder", "arg is an enum["+argType.getName()+"]");
			}
			
			addEnumArgument(argArray, argType, argClassName, arg);
		} 
		else if (ReflectionUtils.isException(argType)) {
			
			if (Log.REFLECTION_VERBOSE && Log.V) {
				Log.v("ReflectionObjectBuilder", "arg is Exception ["+arg+"]");
			}
			
			addExceptionArgument(argArray, argClassName, arg);
		} 
		else if (ReflectionUtils.isJsonArray(argType)) {
			
			if (Log.REFLECTION_VERBOSE && Log.V) {
				Log.v("ReflectionObjectBuilder", "arg is JSONArray ["+arg+"]");
			}
			
			addValueArgument(argArray, argClassName, arg);
		}
		else {
			// Any declared type that none of the checks above recognises ends the whole packing
			// with this exception.
			throw new NavAppInternalException(
					"API Only supports primitives, enums, Strings, JSON or Data derived classes - "
							+ "check [" + argType.getName() + "]");
		}
		
	}

	private static void addNullArgument(JSONArray argArray, String type) {
		JSONObject typeValueObject = buildTypeValueObject(type, null);
		argArray.put(typeValueObject);
	}

	private static void addValueArgument(JSONArray argArray, String type, Object val) {
		JSONObject typeValueObject = buildTypeValueObject(type, val);
		argArray.put(typeValueObject);
	}

	private static void addEnumArgument(JSONArray argArray, Class<?> argType, String type, Object paramValue) {

		if (paramValue != null) {
			// The constant is looked up by the argument's toString(), and Enum.valueOf throws
			// IllegalArgumentException if that string names no constant.
			JSONObject typeValueObject = buildTypeValueObject(type, Enum.valueOf(
					(Class<Enum>) argType, paramValue.toString()));
			argArray.put(typeValueObject);
		} else {
			addNullArgument(argArray, type);
		}
		
	}

	private static void addDataArgument(JSONArray argArray, Class<?> argType, String type,
			Object paramValue, boolean isReplyToClient, int clientApiLevel) {
		
		if (paramValue != null) {
			// A non-null data argument must be a dynamic proxy whose handler is a
			// DataObjectInvocationHandler. Otherwise getInvocationHandler or the cast throws.
			InvocationHandler handler = Proxy.getInvocationHandler(paramValue);
			JSONObject objJson = ((DataObjectInvocationHandler) handler).toJson();
			
			// Filtering runs only for replies to a client whose API level ReflectionUtils reports
			// as needing it. It works on the proxy after objJson has already been taken at the
			// line above.
			if (isReplyToClient && ReflectionUtils.clientNeedApiFiltering(clientApiLevel)) {
				// Filter out new APIs
				if (Log.I) {
					Log.i("ReflectionObjectBuilder", "Filtering out new APIs, clientApiLevel["+clientApiLevel+"]");
				}
				ReflectionUtils.filterOutNewAPIs(argType, paramValue);
			} else {
				if (Log.REFLECTION_VERBOSE && Log.V) {
					Log.v("ReflectionObjectBuilder", ">> NOT Filtering out new APIs, isReplyToClient["+isReplyToClient+"] clientApiLevel["+clientApiLevel+"]");
				}
			}

			JSONObject typeValueObject = buildTypeValueObject(type, objJson);
			argArray.put(typeValueObject);

		} else {
			if (Log.V) {
				Log.v("ReflectionObjectBuilder", "Data derived class [" + type
						+ "] is null");
			}

			addNullArgument(argArray, type);
		}
		
	}

	private static void addExceptionArgument(JSONArray argArray, String type, Object paramValue) {

		if (paramValue != null) {
			
			Exception excep = (Exception) paramValue; 
			
			if (Log.V) {
				Log.v("ReflectionObjectBuilder", "Exception type [" + excep.getClass().getName() +
						"] msg ["+excep.getMessage()+"]");
			}

			JSONObject exceptionObject = buildExceptionObject(type, excep);
			argArray.put(exceptionObject);
		} else {
			addNullArgument(argArray, type);
		}
		
	}

	/**
	 * Produces {type: {excep_type, excep_msg, ste_total, excep_stack: [{clz, met, fil, lin},
	 * ...]}}. org.json drops a key that is put with a null value, so a null message or file name
	 * leaves that key out.
	 */
	private static JSONObject buildExceptionObject(String type, Exception excep) {

		JSONObject typeValueObject = new JSONObject();
		JSONObject exceptionObject = new JSONObject();
		
		try {
			exceptionObject.put("excep_type", excep.getClass().getName());
			exceptionObject.put("excep_msg", excep.getMessage());
			StackTraceElement[] stackTraceElems = excep.getStackTrace();
			// ste_total always equals the number of entries written to excep_stack.
			exceptionObject.put("ste_total", stackTraceElems.length);
			
			JSONArray steArray = new JSONArray();
			for (StackTraceElement stackTraceElem : stackTraceElems) {
				JSONObject steObject = new JSONObject();
				steObject.put("clz", stackTraceElem.getClassName());
				steObject.put("met", stackTraceElem.getMethodName());
				steObject.put("fil", stackTraceElem.getFileName());
				// getLineNumber is negative when the line is unknown or the frame is native.
				steObject.put("lin", stackTraceElem.getLineNumber());
				steArray.put(steObject);
			}
			exceptionObject.put("excep_stack", steArray);
			
			typeValueObject.put(type, exceptionObject);
		} catch (JSONException e) {
			if (Log.E) {
				Log.e("ReflectionObjectBuilder", "Failed creating Exception object for ["+type+"] ["+excep.getMessage()+"]", e);
			}
			// On failure the slot is still filled as type→NULL, so the argument positions stay
			// aligned.
			typeValueObject = buildTypeValueObject(type, null);
		}
		
		return typeValueObject;
	}

	/**
	 * Element handling depends on each element's runtime class, not on the collection's declared
	 * element type. For a data element, the data interface is recovered from its proxy handler. If
	 * that handler is not a recognised handler class, the element is skipped, so the JSON array
	 * can be shorter than the collection.
	 */
	private static void addArrayArgument(JSONArray argArray, Class<?> argType, Object paramValue, 
			boolean isReplyToClient, int clientApiLevel) {
		
		if (paramValue != null) {
			JSONArray collArray = new JSONArray();
			
			Iterator<?> iterator = ReflectionUtils.iteratorOf(paramValue);
			while(iterator.hasNext()) {
				Object objProxy = iterator.next();
				Class<?> objProxyClz = objProxy.getClass();
				if (ReflectionUtils.isDataClass(objProxyClz)) {
					// It is a Data class in a Collection
					if (Log.REFLECTION_VERBOSE && Log.V) {
						Log.v("ReflectionObjectBuilder", "objProxy [" + objProxyClz + "] is a Data class");
					}

					InvocationHandler handler = Proxy.getInvocationHandler(objProxy);
					if (ReflectionUtils.isHandlerClass(handler.getClass())) {
						Class<?> ifclz = ReflectionUtils.getDataClassFromHandler(handler);
						addArgumentToArray(collArray, ifclz, objProxy, isReplyToClient, clientApiLevel);
					}

				} else if (ReflectionUtils.isWrapperClass(objProxyClz)) {
					// Primitive wrapper
					if (Log.REFLECTION_VERBOSE && Log.V) {
						Log.v("ReflectionObjectBuilder", "objProxy is a primitive wrapper ["+objProxyClz+"]");
					}
					addArgumentToArray(collArray, objProxyClz, objProxy, isReplyToClient, clientApiLevel);
				} 
				else {
					throw new NavAppInternalException(
							"Lost only supports primitives or Data derived classes - "
									+ "check [" + objProxyClz + "]");					
				}
			}
			
			// A non-null collection is keyed by ReflectionUtils.getCollectionTypeName, while a
			// null one is keyed by the raw class name. The two keys can differ.
			JSONObject argObject = buildTypeValueObject(ReflectionUtils.getCollectionTypeName(argType), collArray);
			argArray.put(argObject);
		} else {
			JSONObject argObject = buildTypeValueObject(argType.getName(), null);
			argArray.put(argObject);
		}
		
	}

	/**
	 * Builds a one-entry object keyed by type name, such as {"int":5} or
	 * {"java.lang.String":"abc"}. Null is stored as JSONObject.NULL because org.json's put with
	 * null would remove the key and leave {}.
	 */
	private static JSONObject buildTypeValueObject(String objType, Object objVal) {
		JSONObject typeValueObject = new JSONObject();
		
		try {
			if (objVal != null) {
				// org.json rejects non-finite numbers here: a Double.NaN argument raises
				// JSONException, which is rethrown below as NavAppInternalException.
				typeValueObject.put(objType, objVal);			
			} else {
				typeValueObject.put(objType, JSONObject.NULL);
			}
		} catch (JSONException e) {
			throw new NavAppInternalException("JSONException creating type-value object type["+objType+"] value["+objVal+"]", e);
		}
		
		return typeValueObject;
	}
	
}
