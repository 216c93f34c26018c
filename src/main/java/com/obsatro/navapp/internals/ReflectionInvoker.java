/*
 * Turns JSON method messages into real reflective calls. invokeRequest resolves the interface name
 * to an object from mInterfaces and to an implementation class, while invokeReply targets a
 * listener object. Both find the declared method from the name and argument types in the message,
 * then build the arguments. Each argument is a one-key JSON object whose key names its type.
 * Listener types become ListenerInvocationHandler proxies bound to the request id and callback.
 * Other values are converted as primitives, enums, JSON, collections or data object proxies. From
 * API level 5 values are taken as already typed; below it they are parsed from their text.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navapp.Build;
import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invokes methods described by JSON messages through reflection, converting
 * the JSON arguments into Java objects, data object proxies and listener
 * proxies.
 * 
 */
public class ReflectionInvoker {

    private static Object[] createArgumentArray(JSONArray args, int reqid, Object mCallback, boolean isCallbackMessage, int apiLevel) {
        // Any JSONException from argument building is wrapped in NavAppInternalException, so
        // callers only have to handle that one type.
        if (Log.ENTRY)
            Log.entry("ReflectionInvoker", "createArgumentArray");

        List<Object> argsList;
        try {
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v("ReflectionInvoker", "   creating arguments arrayLen[" + args.length() + "]");
            }
            /*
             * iterate though the array
             */
            argsList = buildArgumentList(args, reqid, mCallback, isCallbackMessage, apiLevel);

        } catch (JSONException ex) {
            throw new NavAppInternalException("JSONException when creating argument array", ex);
        }

        if (Log.EXIT)
            Log.exit("ReflectionInvoker", "createArgumentArray");
        // The array keeps the order of the JSON args, which has to match the parameter order of
        // the method found by findMethod.
        return argsList.toArray();
    }

    private static List<Object> buildArgumentList(JSONArray array, int reqid, Object mCallback, boolean isCallbackMessage, int apiLevel)
            throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object valObj;
            /*
             * create a json object
             */
            JSONObject obj = array.getJSONObject(i);
            // Only the first key is read; further keys in the same argument object are ignored,
            // and an empty object is rejected.
            Iterator<String> it = obj.keys();
            if (!it.hasNext()) {
                throw new NavAppInternalException("Malformatted JSONObject");
            }
            /* get single key - the first */
            String typeName = String.valueOf(it.next());
            /*
             * check if it's a callback method
             */
            if (ReflectionUtils.isListenerName(typeName)) {
                /* create an invocation handler for it */
                valObj = createListenerProxy(typeName, reqid, mCallback, apiLevel);
            } else {
                // opt returns null only when the key is absent; an explicit JSON null comes back
                // as JSONObject.NULL and is handled next.
                Object objJson = obj.opt(typeName);
                if (objJson == null) {
                    throw new NavAppInternalException("Malformatted JSONObject - NO value found for type[" + typeName + "]");
                }
                // A JSON null becomes a Java null argument, whatever type its key names.
                if (JSONObject.NULL.equals(objJson)) {
                    if (Log.REFLECTION_VERBOSE && Log.V) {
                        Log.v("ReflectionInvoker", "setting arg to null");
                    }
                    valObj = null;
                } else {
                    /*
                     * it's not a callback
                     */
                    valObj = convertValue(typeName, objJson, isCallbackMessage, apiLevel);
                }
            }
            list.add(valObj);
        }
        return list;
    }

    /**
     * The type categories are tried in a fixed order and the first match wins; a type in none of
     * them is rejected with NavAppInternalException.
     */
    private static Object convertValue(String typeName, Object objJson, boolean isCallbackMessage, int apiLevel) throws JSONException {
        Object valObj;
        Class<?> paramType = ReflectionUtils.getClassFromName(typeName);

        if (ReflectionUtils.isPrimitiveOrString(paramType)) {
            /*
             * create the primitive values
             */
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v("ReflectionInvoker", "    found Primitive type[" + typeName + "]");
            }
            valObj = parsePrimitive(typeName, objJson, apiLevel);
        } else if (ReflectionUtils.isDataClass(paramType)) {
            /*
             * create derived objects
             */
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v("ReflectionInvoker", "    found Data derived class type[" + typeName + "]");
            }
            valObj = createDataObject(paramType, objJson, isCallbackMessage, apiLevel);
        } else if (ReflectionUtils.isCollection(paramType)) {
            /*
             * create collection objects
             */
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v("ReflectionInvoker", "    found Collection type[" + typeName + "]");
            }
            valObj = createCollection(paramType, objJson, isCallbackMessage, apiLevel);
        } else if (ReflectionUtils.isEnum(paramType)) {
            /*
             * create enum objects
             */
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v("ReflectionInvoker", "    found enum of type[" + paramType.getName() + "]");
            }
            // The value's text must be the exact constant name; otherwise Enum.valueOf throws
            // IllegalArgumentException.
            valObj = parseEnum(paramType, objJson.toString());
        } else if (ReflectionUtils.isJsonObject(paramType)) {
            /*
             * create json objects
             */
            if (Log.REFLECTION_VERBOSE && Log.V) {
                Log.v("ReflectionInvoker", "    found JSON class type[" + typeName + "]");
            }
            // A value that is already parsed is reused as is; text is parsed into a new
            // JSONObject, which throws JSONException if it is malformed.
            if (objJson instanceof JSONObject) {
                valObj = objJson;
            } else {
                valObj = new JSONObject(objJson.toString());
            }
        } else if (ReflectionUtils.isWrapperClass(paramType) || ReflectionUtils.isJsonArray(paramType)) {
            /*
             * value is used as it is
             */
            valObj = objJson;
        } else {
            throw new NavAppInternalException("Not supported type[" + typeName + "]");
        }
        return valObj;
    }

    private static Object createListenerProxy(String type, int reqId, Object mCallback, int apiLevel) {
        if (Log.ENTRY)
            Log.entry("ReflectionInvoker", "createListenerInvokationHandler [" + type + "]");
        // Both classes are looked up by name, and the handler is built through its public (int,
        // ProxyCallbackListener, Class, int) constructor. Changing that constructor's signature
        // breaks this lookup only at run time, with NoSuchMethodException.
        Class<?> invokationHandler = ReflectionUtils.getClassFromName("com.obsatro.navapp.internals.ListenerInvocationHandler");
        Class<?> proxyCallback = ReflectionUtils.getClassFromName("com.obsatro.navapp.internals.ProxyCallbackListener");
        Object obj;
        try {
            Constructor<?> con = invokationHandler.getConstructor(new Class[] { int.class, proxyCallback, Class.class, int.class });
            Class<?> listenerClass = ReflectionUtils.getClassFromName(type);
            // The argument order must match the constructor: request id, callback, listener
            // interface, API level.
            obj = con.newInstance(new Object[] { Integer.valueOf(reqId), mCallback, listenerClass, apiLevel });
            // The proxy implements only the named listener interface, so each call on it becomes a
            // message for mCallback.
            Object obj2 = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[] { listenerClass }, (InvocationHandler) obj);
            return obj2;
        } catch (NoSuchMethodException ex) {
            throw new NavAppInternalException(ex);
        } catch (IllegalArgumentException ex) {
            throw new NavAppInternalException(ex);
        } catch (InstantiationException ex) {
            throw new NavAppInternalException(ex);
        } catch (IllegalAccessException ex) {
            throw new NavAppInternalException(ex);
        } catch (InvocationTargetException ex) {
            throw new NavAppInternalException(ex);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object parseEnum(Class<?> paramType, String value) {
        // The raw cast is needed because the enum class is only known at run time.
        return Enum.valueOf((Class) paramType, value);
    }

    private static Object parsePrimitive(String typeName, Object value, int apiLevel) {
        // At binary protocol level the value already has its Java type and is returned unchanged.
        if (apiLevel >= ReflectionConstants.API_LEVEL_BINARY_PROTOCOL) {
            return value;
        }

        Object result = null;
        // Below that level every value is parsed from its text; for example "42" with type int
        // becomes Integer 42, and a malformed number throws NumberFormatException.
        String stringValue = value.toString();
        /*
         * check primitives integer double long bool string
         */
        if (typeName.equals("int"))
            result = Integer.parseInt(stringValue);
        else if (typeName.equals("double"))
            result = Double.parseDouble(stringValue);
        else if (typeName.equals("long"))
            result = Long.parseLong(stringValue);
        else if (typeName.equals("boolean"))
            result = Boolean.parseBoolean(stringValue);
        else if (typeName.equals("float")) {
            result = Float.parseFloat(stringValue);

        } else if (typeName.equals("byte")) {
            result = Byte.parseByte(stringValue);
        } else if (typeName.equals("short")) {
            result = Short.parseShort(stringValue);
        } else if (typeName.equals("char")) {
            // Only the first character is kept; an empty string throws
            // StringIndexOutOfBoundsException.
            result = stringValue.charAt(0);
        } else if (typeName.equals("java.lang.String")) {
            result = stringValue;
        }
        // A type name not listed above yields null.
        return result;
    }

    /**
     * Mirrors parsePrimitive but selects by wrapper class instead of type name; it is used only
     * for collection elements, and it returns null for a class not listed.
     */
    private static Object parseBoxedPrimitive(Class<?> paramType, Object value, int apiLevel) {
        if (apiLevel >= ReflectionConstants.API_LEVEL_BINARY_PROTOCOL) {
            return value;
        }

        Object result = null;
        String stringValue = value.toString();
        /*
         * check boxed primitives integer double long bool float byte short char
         */
        if (Integer.class.isAssignableFrom(paramType))
            result = Integer.parseInt(stringValue);
        else if (Double.class.isAssignableFrom(paramType))
            result = Double.parseDouble(stringValue);
        else if (Long.class.isAssignableFrom(paramType))
            result = Long.parseLong(stringValue);
        else if (Boolean.class.isAssignableFrom(paramType))
            result = Boolean.parseBoolean(stringValue);
        else if (Float.class.isAssignableFrom(paramType)) {
            result = Float.parseFloat(stringValue);

        } else if (Byte.class.isAssignableFrom(paramType)) {
            result = Byte.parseByte(stringValue);
        } else if (Short.class.isAssignableFrom(paramType)) {
            result = Short.parseShort(stringValue);
        } else if (Character.class.isAssignableFrom(paramType)) {
            result = stringValue.charAt(0);
        }
        return result;
    }

    /**
     * @param clazz Class declaring the method.
     * @param jsonMessage JSON representation of the method.
     */
    private static Method findMethod(Class<?> clazz, JSONObject jsonMessage, JSONArray array) {
        // Find method.
        String methodName = ReflectionUtils.getMethodName(jsonMessage);
        // Parameter classes come from the type keys in the args array, so overloads are told apart
        // by the types the message sends.
        Class<?>[] paramTypes = ReflectionUtils.parseArgumentClasses(array);
        return findDeclaredMethod(clazz, methodName, paramTypes);
    }

    private static Method findDeclaredMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes) {
        /*
         * methods must be declared by the class itself
         */
        try {
            // getDeclaredMethod ignores inherited methods, so the method must be declared on the
            // named class itself.
            return clazz.getDeclaredMethod(methodName, paramTypes);
        } catch (NoSuchMethodException nexc) {
            throw new NavAppInternalException("Method[" + methodName + "] not found in class[" + clazz.getName() + "]", nexc);
        }
    }

    /**
     * @param jsonMessage JSON representation of the method.
     * @param mCallback listener object to invoke the method on.
     */
    static void invokeReply(JSONObject jsonMessage, Object mCallback, int apiLevel) throws Throwable {
        String interfaceName = ReflectionUtils.getInterfaceName(jsonMessage);
        if (Log.D) {
            Log.d("ReflectionInvoker", "invokeReply interface[" + interfaceName + "] method[" + ReflectionUtils.getMethodName(jsonMessage) + "]");
        }
        Class<?> listenerClass = ReflectionUtils.getClassFromName(interfaceName);

        JSONArray array = jsonMessage.getJSONArray("args");

        // The request id is read even though the reply path passes no callback, since argument
        // building needs it for listener proxies.
        int reqid = ReflectionUtils.getRequestId(jsonMessage);
        Method method;
        try {
            method = findMethod(listenerClass, jsonMessage, array);
        } catch (NavAppInternalException exc) {
            // Only a failure caused by NoSuchMethodException is tolerated: the reply is dropped
            // with a warning. Any other NavAppInternalException is rethrown.
            if (NoSuchMethodException.class.isAssignableFrom(exc.getCause().getClass())) {
                if (Log.W)
                    Log.w("ReflectionInvoker", "invokeReply method[" + ReflectionUtils.getMethodName(jsonMessage) + "] on interface[" + interfaceName
                            + "] NOT found - client is compiled against a different API level[" + apiLevel + "] Build[" + Build.Version.API_LEVEL + "]");
                return;
            }
            throw exc;
        }

        // isCallbackMessage true lets old-protocol data objects in a reply skip keys that have no
        // method, instead of failing.
        Object[] arguments = createArgumentArray(array, reqid, null, true, apiLevel);

        // The cast below throws ClassCastException when mCallback does not implement the interface
        // named in the message.
        if (Log.REFLECTION_VERBOSE && Log.V) {
            Log.v("ReflectionInvoker", "casting mCallback [" + mCallback.getClass().getName() + "] to listenerClass [" + listenerClass.getName() + "]");
        }
        /*
         * call method on the instance,  methods must be found inside the interfaceClass
         */
        ReflectionUtils.invokeMethod(method, listenerClass.cast(mCallback), arguments);
    }

    public static void invokeRequest(Object mInterfaces, JSONObject jsonMessage, Object mCallback, int apiLevel) throws Throwable {
        String type = ReflectionUtils.getInterfaceName(jsonMessage);
        // A message without an interface name cannot be routed and is rejected at once.
        if (type == null) {
            throw new NavAppInternalException("Interface name not defined in message.");
        }
        if (Log.D)
            Log.d("ReflectionInvoker", "invokeRequest interface[" + type + "] method[" + ReflectionUtils.getMethodName(jsonMessage) + "]");
        // The interface name is resolved to an object obtained from mInterfaces; a null result
        // means no match was found.
        Object object = ReflectionUtils.getValueByReturnType(mInterfaces, type);
        if (object == null) {
            throw new NavAppInternalException("NavAppClientImpl doesn't have a method to return a [" + type + "]");
        }
        // The method is later looked up on the implementation class, not on the interface, whose
        // name is built from the fixed impl package and the bare interface name.
        type = ReflectionUtils.stripPackageName(type);
        String implClassName = ReflectionUtils.implClassName("com.obsatro.navui.sigapikit.impl", type);
        invokeRequest(object, implClassName, jsonMessage, mCallback, apiLevel);
    }

    /**
     * @param object instance of class to invoke method on.
     * @param jsonMessage JSON representation of the method.
     */
    public static void invokeRequest(Object object, String clsName, JSONObject jsonMessage, Object mCallback, int apiLevel) throws Throwable {
        if (Log.D)
            Log.d("ReflectionInvoker", "invokeRequest interfaceImpl[" + clsName + "] method[" + ReflectionUtils.getMethodName(jsonMessage) + "]");
        Class<?> clazz = ReflectionUtils.getClassFromName(clsName);
        JSONArray array = jsonMessage.getJSONArray("args");
        int reqid = ReflectionUtils.getRequestId(jsonMessage);
        // The method must be declared on the implementation class itself, because lookup uses
        // getDeclaredMethod.
        Method method = findMethod(clazz, jsonMessage, array);
        // isCallbackMessage false makes any unknown key in an old-protocol data object an error.
        Object[] arguments = createArgumentArray(array, reqid, mCallback, false, apiLevel);
        ReflectionUtils.invokeMethod(method, object, arguments);
    }

    private static Object createCollectionForMethod(Method method, Object objJson, boolean isCallbackMessage, int apiLevel) throws JSONException {
        // The element class comes from the method's generic return type; for example List<Track>
        // gives Track, and a raw List is rejected.
        Type genericReturnType = method.getGenericReturnType();
        if (!(genericReturnType instanceof ParameterizedType)) {
            throw new NavAppInternalException("Not supported collection [" + method.getName() + "]. Only collections of Data objects are supported.");
        }
        ParameterizedType pt = (ParameterizedType) genericReturnType;
        Type[] typeArguments = pt.getActualTypeArguments();
        // Only the first type argument is used; a wildcard or type variable there fails this cast
        // with ClassCastException.
        Class<?> contentClazz = (Class<?>) typeArguments[0];

        if (!ReflectionUtils.isDataClass(contentClazz)) {
            throw new NavAppInternalException("Not supported collection [" + contentClazz.getName() + "]. Only collections of Data objects are supported.");
        }
        // The collection type is taken from the method's declared return type.
        Object object = ReflectionUtils.newCollection(method.getReturnType());
        // The binary protocol gives a ready Collection; otherwise the value is a JSON array or a
        // JSON array string.
        if (objJson instanceof Collection && apiLevel >= ReflectionConstants.API_LEVEL_BINARY_PROTOCOL) {
            @SuppressWarnings("unchecked")
            Collection<Object> c = (Collection<Object>) objJson;
            for (Object o : c) {
                Data dataObj = (Data) createDataObject(contentClazz, o, isCallbackMessage, apiLevel);
                ReflectionUtils.addToCollection(object, dataObj);
            }
        } else {
            // Each element is turned back into text before conversion, so createDataObject parses
            // it again.
            JSONArray jsonArray = objJson instanceof JSONArray ? (JSONArray) objJson : new JSONArray(objJson.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                String temp = jsonArray.get(i).toString();
                Data dataObj = (Data) createDataObject(contentClazz, temp, isCallbackMessage, apiLevel);
                ReflectionUtils.addToCollection(object, dataObj);
            }
        }
        return object;
    }

    private static Object createCollection(Class<?> collectionType, Object value, boolean commandResultMessage, int apiLevel) throws JSONException {
        // Unlike createCollectionForMethod, each element here carries its own one-key type
        // wrapper, the same as a method argument.
        Object object = ReflectionUtils.newCollection(collectionType);

        JSONArray jsonArray;
        if( value instanceof  JSONArray ){
            jsonArray = (JSONArray) value;
        }else{
            jsonArray = new JSONArray(value.toString());
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // Each element must be a JSON object; getJSONObject throws JSONException otherwise.
            JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
            Iterator<String> keys = jsonObject.keys();
            /*
             * we should expect only 1 key which is representing the type name
             */
            if (!keys.hasNext()) {
                throw new NavAppInternalException("Malformatted JSONObject");
            }
            /* get single key - the first */
            String typeName = String.valueOf(keys.next());
            Object objJson = jsonObject.opt(typeName);
            if (objJson == null) {
                throw new NavAppInternalException("Malformatted JSONObject - NO value found for type[" + typeName + "]");
            }
            Object obj;
            // A JSON null element is added to the collection as null.
            if (JSONObject.NULL.equals(objJson)) {
                if (Log.REFLECTION_VERBOSE && Log.V) {
                    Log.v("ReflectionInvoker", "setting obj to null");
                }
                obj = null;
            } else {
                /*
                 * elements may be primitives or strings, Data derived objects or boxed primitives
                 */
                Class<?> paramType = ReflectionUtils.getClassFromName(typeName);

                if (Log.REFLECTION_VERBOSE && Log.V) {
                    Log.v("ReflectionInvoker", "    getting paramType[" + typeName + "] val[" + objJson + "]");
                }

                if (ReflectionUtils.isPrimitiveOrString(paramType)) {
                    obj = parsePrimitive(typeName, objJson, apiLevel);
                } else if (ReflectionUtils.isDataClass(paramType)) {
                    obj = createDataObject(paramType, objJson, commandResultMessage, apiLevel);
                } else if (ReflectionUtils.isWrapperClass(paramType)) {
                    // Wrapper elements are parsed here, while convertValue passes wrapper
                    // arguments through unchanged.
                    obj = parseBoxedPrimitive(paramType, objJson, apiLevel);
                } else {
                    throw new NavAppInternalException("Not supported type[" + typeName + "] for Collection");
                }
            }
            ReflectionUtils.addToCollection(object, obj);
        }
        return object;
    }

    private static Object createDataObject(final Class<?> clazz, final Object objJson, boolean isCallbackMessage, final int apiLevel) {
        // From the binary protocol level the value must already be a JSONObject; the cast throws
        // ClassCastException otherwise.
        if (apiLevel >= ReflectionConstants.API_LEVEL_BINARY_PROTOCOL) {
            DataObjectInvocationHandler handler = new DataObjectInvocationHandler(clazz, (JSONObject) objJson);
            return handler.createProxyInstance();
        }
        
        String jsonObject = objJson.toString();
        JSONObject json;
        try {
            json = new JSONObject(jsonObject);
        } catch (JSONException exc) {
            throw new NavAppInternalException("Can't create JSONObject from value[" + jsonObject + "]", exc);
        }

        // In the new text format the handler reads the whole text itself; otherwise the keys are
        // mapped one by one below.
        if (ReflectionUtils.isNewProtocol(json)) {
            DataObjectInvocationHandler handler = new DataObjectInvocationHandler(clazz, jsonObject);
            return handler.createProxyInstance();
        }

        return createDataObjectWithOldProtocol(json, clazz, isCallbackMessage);
    }

    private static Object createDataObjectWithOldProtocol(JSONObject json, final Class<?> clazz, boolean isCallbackMessage) {
        if (Log.V)
            Log.v("ReflectionInvoker", "createDataObjectWithOldProtocol");
        // API level 0 marks the old protocol. The same 0 is passed on to setConvertedValue, so
        // nested data objects and collections also take the text-parsing path, since 0 is below 5.
        DataObjectInvocationHandler handler = new DataObjectInvocationHandler(clazz, 0);
        // The proxy shares this handler, so values set on the handler after this line are seen
        // through the proxy.
        Object proxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, handler);
        // Walk keyset and add everything to the DataObjectInvocationHandler.
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String methodName;
            try {
                Object value = json.get(key);
                boolean hasGetMethod = false;
                // uid and api_level are stored as they are, without looking for a matching method.
                if (!"uid".equals(key) && !"api_level".equals(key)) {
                    Method method = ReflectionUtils.findMethod(clazz, key);
                    methodName = method.getName();

                    // Attribute getters hold a nested JSON object whose entries are stored one by
                    // one; other keys are converted by the method's return type.
                    hasGetMethod = ReflectionUtils.isAttributeGetter(clazz, methodName);
                    if (hasGetMethod) {
                        setNestedValues(handler, methodName, value);
                    } else {
                        setConvertedValue(handler, method, key, value, isCallbackMessage, 0);
                    }
                } else {
                    handler.setter(key, value);
                }
            } catch (NoSuchMethodException nexc) {
                // A reply tolerates unknown keys and only logs them, while a request fails on
                // them.
                if (isCallbackMessage) {
                    if (Log.I)
                        Log.i("ReflectionInvoker", "Can't find method[" + key + "] in class[" + clazz.getName() + "] in a reply");
                } else {
                    throw new NavAppInternalException("Can't find method[" + key + "] in class[" + clazz.getName() + "]");
                }
            } catch (JSONException exc) {
                throw new NavAppInternalException("Failed to get value for type[" + key + "]", exc);
            }
        }
        return proxy;
    }

    private static void setNestedValues(DataObjectInvocationHandler handler, String methodName, Object value) {
        // Get nested JSON object to iterate its keys.
        JSONObject nestedJson = (JSONObject) value;
        Iterator<String> nestedIterator = nestedJson.keys();
        while (nestedIterator.hasNext()) {
            String key = nestedIterator.next();
            String id = null;
            try {
                id = key;
                Object nestedValue = nestedJson.get(id);
                // Each nested entry is stored under the method name plus its own key, giving a
                // two-level entry.
                handler.setter(methodName, id, nestedValue);
            } catch (JSONException jsex) {
                throw new NavAppInternalException("Failed to get value for key[" + id + "]", jsex);
            }
        }
    }

    private static void setConvertedValue(DataObjectInvocationHandler handler, Method method, String key, Object value, boolean isCallbackMessage, int apiLevelFromJson) throws JSONException {
        Class<?> returnType = method.getReturnType();
        // Data class values become data object proxies, and collections use the method's generic
        // element type; any other value is stored as the raw JSON value.
        if (ReflectionUtils.isDataClass(returnType)) {
            Object dataObject = createDataObject(returnType, value, isCallbackMessage, apiLevelFromJson);
            handler.setter(key, dataObject);
        } else if (ReflectionUtils.isCollection(returnType)) {
            Object collection = createCollectionForMethod(method, value, isCallbackMessage, apiLevelFromJson);
            handler.setter(key, collection);
        } else {
            handler.setter(key, value);
        }
    }
}
