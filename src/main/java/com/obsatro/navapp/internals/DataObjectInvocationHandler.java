/*
 * Backs Data interfaces with a JSONObject through dynamic proxies. A getter call reads the key
 * named after the method, a setter call writes under the matching getter's name, and toString,
 * equals and hashCode work on the JSON. The constructors take the interface plus existing JSON, a
 * JSON string or just an API level. Each validates the class and, when the level supports the new
 * protocol, stamps api_level into the JSON. Under that protocol, nested Data values and
 * collections of them become new proxies on read and are stored as their JSON on write.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataObjectInvocationHandler implements InvocationHandler {

    /**
     * The object's only state, used by reference: toJson returns it, and nested proxies from
     * unpackObject wrap its inner objects.
     */
    private final JSONObject json;
    /**
     * Read from the JSON or given at construction; decides whether nested Data and collections are
     * converted.
     */
    private final int apiLevel;
    private final Class<?> dataClass;
    /**
     * Filled lazily by isKnownMember, then reused for every later setter check.
     */
    private Method[] methods = null;

    /**
     * A null string gives an empty object at level 0; otherwise the level comes from the parsed
     * JSON.
     */
    public DataObjectInvocationHandler(Class<?> dataClass, String jsonString) {
        this(dataClass, 0, jsonString);
    }

    /**
     * Wraps the given JSONObject without copying, so stamping api_level and later setters change
     * the caller's object.
     */
    public DataObjectInvocationHandler(Class<?> dataClass, JSONObject json) {
        this.json = json;
        this.apiLevel = ReflectionUtils.getApiLevel(json);
        this.dataClass = dataClass;
        validateDataClass();
    }

    public DataObjectInvocationHandler(Class<?> dataClass, int api) {
        this(dataClass, api, null);
    }

    private DataObjectInvocationHandler(Class<?> dataClass, int api, String jsonString) {
        if (jsonString == null) {
            json = new JSONObject();
            this.apiLevel = api;
            this.dataClass = dataClass;
            validateDataClass();
        } else {
            try {
                json = new JSONObject(jsonString);
                this.apiLevel = ReflectionUtils.getApiLevel(json);
                this.dataClass = dataClass;
                validateDataClass();
            } catch (JSONException ex) {
                // A malformed string surfaces as NavAppInternalException; the JSONException cause
                // is not kept.
                throw new NavAppInternalException("Failed creating JSON from String");
            }
        }
    }

    private void validateDataClass() {
        if (dataClass == null) {
            throw new NavAppInternalException("Data object need to have an associated class");
        }

        if (!ReflectionUtils.isDataClass(dataClass)) {
            throw new NavAppInternalException("Data object should be derived from Data class, check [" + dataClass.getName() + "]");
        }

        if (ReflectionUtils.clientSupportsNewProtocol(apiLevel)) {
            try {
                json.put("api_level", apiLevel);
            } catch (JSONException ex) {
                throw new NavAppInternalException("JSONException when trying to add API level", ex);
            }
        }
    }

    /** create the proxy instance for this object */
    public Object createProxyInstance() {
        // Each call makes a new proxy over this same handler and JSON that implements only
        // dataClass.
        return Proxy.newProxyInstance(dataClass.getClassLoader(), new Class[] { dataClass }, this);
    }

    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        final String methodName = method.getName();
        if (Log.V) {
            Log.v("DataObjectInvocationHandler", "invoke() [" + methodName + "] api[" + apiLevel + "]");
        }

        // Attribute getters are tested before plain getter names, so a name passing both tests is
        // served from the attribute map, with args as key and fallback.
        if (ReflectionUtils.isAttributeGetter(dataClass, methodName)) {
            return getAttributeValue(method, methodName, args);
        } else if (ReflectionUtils.isGetterName(methodName)) {
            return getPropertyValue(method, methodName);
        } else if (methodName.equals("toString")) {
            return json.toString();
        } else if (methodName.equals("equals")) {
            final Object arg = args[0];
            return isSameData(arg);
        } else if (methodName.equals("hashCode")) {
            return json.hashCode();
        } else if (ReflectionUtils.isSetterName(methodName)) {
            // A setter name maps to its getter's key by swapping the first letter, e.g.
            // setLatitude writes key getLatitude, which the getter then reads.
            final String setterName = "g" + methodName.substring(1);

            final int nArgs = args.length;
            // One argument sets a property; two set an attribute as key and value. Any other count
            // is logged and ignored.
            if (nArgs == 1) {
                setter(setterName, args[0]);
            } else if (nArgs == 2) {
                setter(setterName, args[0], args[1]);
            } else {
                if (Log.E) {
                    Log.e("DataObjectInvocationHandler", "invoke() called with [" + nArgs + "] number of arguments");
                }
            }
            return null;
        }

        throw new NavAppInternalException("Can't find implementation for [" + methodName + "]");
    }

    /**
     * Attributes live as an inner JSON object under the getter's name. The first argument is the
     * key and an optional second is the fallback, e.g. key speed with fallback 5 returns 5 when
     * the inner object or the key is absent.
     */
    private Object getAttributeValue(Method m, String methodName, Object[] args) {
        final Object key = args[0];
        final Object fallback = args.length == 2 ? args[1] : null;
        if (Log.V) {
            Log.v("DataObjectInvocationHandler", "  invokeMethodAttributeGetter() methodName[" + methodName + "] key[" + key + "] fallback["
                    + fallback + "]");
        }

        // Only attributes with 'String' key supported
        if (!String.class.isAssignableFrom(key.getClass())) {
            throw new NavAppInternalException("Attribute getter must have String key");
        }
        final String returnTypeName = m.getReturnType().getName();

        // Get inner JSON from attributes map, if exists
        final JSONObject jsonAttributes = json.optJSONObject(methodName);
        if (jsonAttributes != null) {
            // Get value from inner JSON of attributes
            final Object result = jsonAttributes.opt((String) key);
            if (result != null) {
                return result;
            }
        }

        // Without a fallback, a primitive return type gets false or a zero of its type, and a
        // reference type gets null.
        return fallback != null ? fallback : defaultValueFor(returnTypeName);
    }

    /**
     * Converts the stored value to float, byte, short, char or boolean; every other return type
     * goes to getObjectValue.
     */
    private Object getPropertyValue(Method m, String methodName) {
        final Class<?> clazz = m.getReturnType();
        final String clazzName = clazz.getName();

        if (clazzName.equals("float")) {
            return Double.valueOf(json.optDouble(methodName, 0.d)).floatValue();
        }

        if (clazzName.equals("byte")) {
            // The cast keeps only the low bits, so a stored 300 reads back as byte 44.
            return (byte) json.optInt(methodName, 0);
        }

        if (clazzName.equals("short")) {
            return (short) json.optInt(methodName, 0);
        }

        if (clazzName.equals("char")) {
            String string = json.optString(methodName, "");
            // A char is the first character of the stored string, or zero when the key is missing
            // or the string is empty.
            return string != null && string.length() > 0 ? string.charAt(0) : (char) 0;
        }

        if (clazzName.equals("boolean")) {
            // opt() returns null if no mapping for the key is found
            Object opt = json.opt(methodName);
            // The stored value is returned as is, so only a missing key becomes false.
            return opt != null ? opt : Boolean.FALSE;
        }

        return getObjectValue(m, methodName, clazz, clazzName);
    }

    /**
     * Returns the stored value unconverted, except for zeros for missing primitives and, under the
     * new protocol, proxies for nested Data and collections.
     */
    private Object getObjectValue(Method m, String methodName, final Class<?> clazz, final String clazzName) {

        // opt() returns null if no mapping for the key is found
        Object result = json.opt(methodName);
        // A missing key for any remaining primitive type yields a zero of the declared type.
        if (result == null && ReflectionUtils.isPrimitiveTypeName(clazzName)) {
            return defaultValueFor(clazzName);
        }
        // Below the new protocol, nested values come back as raw JSON.
        if (result != null && ReflectionUtils.clientSupportsNewProtocol(apiLevel)) {
            if (ReflectionUtils.isDataClass(clazz)) {
                result = unpackObject(clazz, result);
            } else if (ReflectionUtils.isCollection(clazz)) {
                result = unpackCollection(clazz, m, result);
            }
        }

        return result;
    }

    /**
     * Re-parses the stored value from its text, so the resulting proxies wrap copies and writes
     * through them do not reach this object's JSON. For example, a List of a Data type over a
     * two-object array gives a list of two proxies.
     */
    private Object unpackCollection(Class<?> clazz, Method m, Object result) {
        Object collection = ReflectionUtils.newCollection(clazz);
        try {
            JSONArray jsonArray = new JSONArray(result.toString());
            for (int ii = 0, nn = jsonArray.length(); ii < nn; ii++) {
                JSONObject json = jsonArray.getJSONObject(ii);

                // The element type comes from the getter's generic return type and is checked once
                // per element, so an empty array yields an empty collection without any check.
                Type keyType = m.getGenericReturnType();
                if (keyType instanceof ParameterizedType) {
                    ParameterizedType type = (ParameterizedType) keyType;
                    Type[] typeArguments = type.getActualTypeArguments();
                    Class<?> memberClass = (Class<?>) typeArguments[0];
                    if (ReflectionUtils.isDataClass(memberClass)) {
                        ReflectionUtils.addToCollection(collection, new DataObjectInvocationHandler(memberClass, json).createProxyInstance());
                    } else {
                        throw new NavAppInternalException("Not supported collection [" + memberClass.getName()
                                + "]. Only collections of Data objects are supported.");
                    }
                } else {
                    throw new NavAppInternalException("Not supported collection [" + m.getName()
                            + "]. Only collections of Data objects are supported.");
                }
            }
        } catch (JSONException ex) {
            // A value that is not an array of objects is printed, and the collection keeps
            // whatever elements were added before the failure.
            ex.printStackTrace();
        }
        return collection;
    }

    /**
     * Wraps the stored JSONObject itself, so writes through the nested proxy change this object's
     * JSON; the nested handler reads its own api_level from that inner object.
     */
    private Object unpackObject(Class<?> clazz, Object result) {
        if (ReflectionUtils.isJsonObject(result.getClass())) {
            return new DataObjectInvocationHandler(clazz, (JSONObject) result).createProxyInstance();
        }

        throw new NavAppInternalException("Class [" + result.getClass().getName() + "] is NOT JSON");
    }

    private static Object defaultValueFor(String returnTypeName) {
        if (ReflectionUtils.isPrimitiveTypeName(returnTypeName)) {
            // Matches getPropertyValue: Boolean.FALSE for boolean and a zero boxed as the declared
            // type for every other primitive.
            if (returnTypeName.equals("boolean")) {
                return Boolean.FALSE;
            }
            if (returnTypeName.equals("long")) {
                return 0L;
            }
            if (returnTypeName.equals("double")) {
                return 0.d;
            }
            if (returnTypeName.equals("float")) {
                return 0.f;
            }
            if (returnTypeName.equals("byte")) {
                return (byte) 0;
            }
            if (returnTypeName.equals("short")) {
                return (short) 0;
            }
            if (returnTypeName.equals("char")) {
                return (char) 0;
            }
            // Any other primitive name, such as int, gets an Integer zero.
            return 0;
        }
        return null;
    }

    /**
     * Only another proxy backed by this handler type can match. When this object has a non-zero
     * uid, the uids alone decide, e.g. uid 7 equals uid 7 whatever the other fields hold;
     * otherwise compareTwoDataObjects decides over both proxies.
     */
    private boolean isSameData(Object arg) {
        boolean result = false;
        if (arg != null && Proxy.isProxyClass(arg.getClass())) {
            final InvocationHandler handler = Proxy.getInvocationHandler(arg);
            if (DataObjectInvocationHandler.class.isAssignableFrom(handler.getClass())) {
                final int uid = json.optInt("uid");
                if (uid != 0) {
                    final int argUid = ((DataObjectInvocationHandler) handler).json.optInt("uid");
                    result = (uid == argUid);
                } else {
                    result = ReflectionUtils.compareTwoDataObjects((Data) createProxyInstance(), (Data) ((DataObjectInvocationHandler) handler)
                            .createProxyInstance());
                }
            }
        }
        return result;
    }

    /**
     * Passes an empty key, which setAttributeValue rejects, so attribute members need the
     * two-argument setter.
     */
    public void setter(String methodName, Object arg) {
        setter(methodName, "", arg);
    }

    public void setter(String methodName, Object key, Object arg) {
        if (Log.V) {
            Log.v("DataObjectInvocationHandler", "setter() methodName[" + methodName + "] key[" + key + "] value[" + arg + "] api[" + apiLevel + "]");
        }

        // The target must be uid, api_level or a method of dataClass, matched by name alone.
        if (!isKnownMember(methodName)) {
            throw new NavAppInternalException("Method [" + methodName + "] does not exist in [" + dataClass.getName() + "]");
        }

        if (ReflectionUtils.isAttributeGetter(dataClass, methodName)) {
            setAttributeValue(methodName, key, arg);
        } else if (ReflectionUtils.isGetterName(methodName)) {
            setPropertyValue(methodName, arg); // Normal method setter
        } else if (methodName.equals("uid")) {
            // The value is cast to Integer, so any other type throws ClassCastException.
            ReflectionUtils.addUidToJson(json, (Integer) arg);
        } else if (methodName.equals("api_level")) {
            try {
                // Only the JSON changes; the handler's final apiLevel field keeps its constructed
                // value.
                json.put(methodName, (Integer) arg);
            } catch (JSONException ex) {
                throw new NavAppInternalException("JSONException when calling setter[" + methodName + "] arg[" + arg + "]", ex);
            }
        } else {
            throw new NavAppInternalException("Should be called with getter name [" + methodName + "]");
        }
    }

    /**
     * Keeps one inner JSON object per attribute getter and adds a key to it. For example, getter
     * name getExtra with key color and value red on an empty object gives {getExtra:{color:red}}.
     */
    private void setAttributeValue(String methodName, Object key, Object arg) {
        if ("".equals(key)) {
            throw new NavAppInternalException("key for attribute setter is needed for attribute getter");
        }

        // Get inner JSON from attributes map
        JSONObject jsonAttributes = json.optJSONObject(methodName);
        if (jsonAttributes == null) { // Couldn't be found, create new one
            jsonAttributes = new JSONObject();
        }

        // Only attributes with 'String' key supported
        if (!String.class.isAssignableFrom(key.getClass())) {
            throw new NavAppInternalException("Attribute setter must have String key");
        }

        // Add value
        try {
            // Writing the key and then putting the inner object back under the getter name stores
            // a newly created map; an existing map is replaced by itself.
            jsonAttributes.put((String) key, arg);

            // Add inner JSON to attributes map
            json.put(methodName, jsonAttributes);
        } catch (JSONException ex) {
            throw new NavAppInternalException("JSONException when calling attribute setter[" + methodName + "] key[" + key + "] value[" + arg + "]",
                    ex);
        }
    }

    private void setPropertyValue(String methodName, Object arg) {
        try {
            // Under the new protocol, a Data argument is stored as its handler's live JSONObject,
            // so later changes to it show here. Other values are stored as given; with org.json a
            // null value removes the key, so the getter falls back to its default.
            if (ReflectionUtils.clientSupportsNewProtocol(apiLevel) && arg != null && ReflectionUtils.isDataClass(arg.getClass())) {
                final DataObjectInvocationHandler invocationHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(arg);
                json.put(methodName, invocationHandler.toJson());
            } else {
                json.put(methodName, arg);
            }
        } catch (JSONException ex) {
            throw new NavAppInternalException("JSONException when calling setter[" + methodName + "] arg[" + arg + "]", ex);
        }
    }

    private boolean isKnownMember(String methodName) {
        if (methodName.equals("uid")) {
            return true;
        }

        if (methodName.equals("api_level")) {
            return true;
        }

        // getDeclaredMethods lists only methods declared on dataClass itself, not inherited ones;
        // info classes also accept the extra methods from ReflectionUtils.getInfoMethods.
        if (this.methods == null) { // Cache all methods from proxied class
            this.methods = dataClass.getDeclaredMethods();
            if (ReflectionUtils.isInfoClass(dataClass)) {
                List<Method> list = new ArrayList<Method>();
                list.addAll(Arrays.asList(this.methods));
                list.addAll(Arrays.asList(ReflectionUtils.getInfoMethods()));
                this.methods = list.toArray(new Method[list.size()]);
            }
        }

        for (Method method : this.methods) {
            if (methodName.equals(method.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the live object, not a copy; setPropertyValue nests it into another data object.
     */
    JSONObject toJson() {
        return json;
    }

    Class<?> getDataClass() {
        return dataClass;
    }

    /**
     * Zero when no uid is stored, which isSameData treats as having no uid.
     */
    public int getUid() {
        return json.optInt("uid");
    }

}
