/*
 * Static reflection and JSON helpers for code that carries method calls and data objects as JSON.
 * Classes are resolved by name, with a fallback table for primitive type names, and types are
 * classified against a fixed set of classes loaded once when this class is initialised. Protocol
 * fields such as interface, method, request-id, api_level and uid are read from and written to
 * JSON messages, and invocation failures are rebuilt as runtime exceptions. Data objects are
 * proxies whose DataObjectInvocationHandler supplies their JSON, which filterOutNewAPIs prunes and
 * compareTwoDataObjects compares getter by getter. The shared mutable state is the lock-guarded
 * UID counter and the public comparison debug flag.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Common reflection utility methods for the API request client and API request service.
 * 
 *
 */
public class ReflectionUtils {

    /**
     * Reference classes resolved once through getClassFromName when this class loads; the is...
     * predicates test candidate types against them with isAssignableFrom, so subclasses and
     * implementors also match.
     */
    private static final Class<?> sm_DataClass                = ReflectionUtils.getClassFromName("com.obsatro.navapp.internals.Data"); //NON-NLS
    private static final Class<?> sm_InfoClass                = ReflectionUtils.getClassFromName("com.obsatro.navapp.Info"); //NON-NLS
    private static final Class<?> sm_HandlerClass             = ReflectionUtils.getClassFromName("com.obsatro.navapp.internals.DataObjectInvocationHandler"); //NON-NLS
    private static final Class<?> sm_CallbackClass            = ReflectionUtils.getClassFromName("com.obsatro.navapp.internals.Callback"); //NON-NLS
    private static final Class<?> sm_ExceptionClass           = ReflectionUtils.getClassFromName("java.lang.Exception"); //NON-NLS
    private static final Class<?> sm_RuntimeExceptionClass    = ReflectionUtils.getClassFromName("java.lang.RuntimeException"); //NON-NLS
    private static final Class<?> sm_NavInternalExceptionClass= ReflectionUtils.getClassFromName("com.obsatro.navui.api.NavAppInternalException"); //NON-NLS
    private static final Class<?> sm_CollectionClass          = ReflectionUtils.getClassFromName("java.util.Collection"); //NON-NLS
    private static final Class<?> sm_ListClass                = ReflectionUtils.getClassFromName("java.util.List"); //NON-NLS
    private static final Class<?> sm_ArrayListClass           = ReflectionUtils.getClassFromName("java.util.ArrayList"); //NON-NLS
    private static final Class<?> sm_JSONObjectClass          = ReflectionUtils.getClassFromName("org.json.JSONObject"); //NON-NLS
    private static final Class<?> sm_JSONArrayClass           = ReflectionUtils.getClassFromName("org.json.JSONArray"); //NON-NLS

    /**
     * Primitive type names that Class.forName cannot resolve; both "bool" and "boolean" map to
     * boolean.class, and "void" is included so return types can be named.
     */
    private static final Map<String, Class<?>> sm_PrimitiveTypes = new HashMap<String, Class<?>>();

    static {
        sm_PrimitiveTypes.put("int", int.class); //NON-NLS
        sm_PrimitiveTypes.put("float", float.class); //NON-NLS
        sm_PrimitiveTypes.put("long", long.class); //NON-NLS
        sm_PrimitiveTypes.put("double", double.class); //NON-NLS
        sm_PrimitiveTypes.put("bool", boolean.class); //NON-NLS
        sm_PrimitiveTypes.put("byte", byte.class); //NON-NLS
        sm_PrimitiveTypes.put("short", short.class); //NON-NLS
        sm_PrimitiveTypes.put("char", char.class); //NON-NLS
        sm_PrimitiveTypes.put("void", void.class); //NON-NLS
        sm_PrimitiveTypes.put("boolean", boolean.class); //NON-NLS
    }

    /**
     * Boxed counterparts of the primitives, scanned in order by isWrapperClass.
     */
    private static final List<Class<?>> sm_WrapperClasses = new ArrayList<Class<?>>();

    static {
        sm_WrapperClasses.add(Integer.class);
        sm_WrapperClasses.add(Float.class);
        sm_WrapperClasses.add(Long.class);
        sm_WrapperClasses.add(Double.class);
        sm_WrapperClasses.add(Boolean.class);
        sm_WrapperClasses.add(Byte.class);
        sm_WrapperClasses.add(Short.class);
        sm_WrapperClasses.add(Character.class);
        sm_WrapperClasses.add(Void.class);
    }
    
    /**
     * Last UID handed out by nextUid; read and written only while holding the ReflectionUtils
     * class lock.
     */
    private static int sm_UidCounter                   = 0;

    /**
     * When true, and verbose logging is on, the comparison methods log every method, key and value
     * they visit, not only the failures.
     */
    @com.obsatro.navui.api.util.SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean DEBUG_DATA_OBJECT_COMPARISON = false;

    /**
     * Builds the implementation class name for an interface, e.g. package "p" and interface "Foo"
     * give "p.FooImpl".
     */
    static String implClassName(final String a_PackageName, final String a_InterfaceName) { return a_PackageName + "." + a_InterfaceName + "Impl"; }

    /**
     * Returns null rather than throwing when the message has no "interface" key; getMethodName
     * below does the same for "method".
     */
    static String getInterfaceName(final JSONObject a_Object) { return a_Object.optString("interface", null); }

    static String getMethodName(final JSONObject a_Object) { return a_Object.optString("method", null); }

    /**
     * Returns the next UID under the class lock so concurrent callers never get the same value.
     */
    private static int nextUid() {
        int l_SecuredCounter;

        synchronized (ReflectionUtils.class) {

            l_SecuredCounter = ++ReflectionUtils.sm_UidCounter;

            // Protect from overflow
            if (l_SecuredCounter == 0) {
                // The pre-increment wraps from Integer.MAX_VALUE through the negative values; when
                // it reaches zero the counter is moved on to one, so zero, which the UID setters
                // reject, is never returned.
                ReflectionUtils.sm_UidCounter = ++l_SecuredCounter;
            }
        }
        return l_SecuredCounter;
    }

    /**
     * Pure prefix tests on the method name, so "get" alone or "getter" also count; isListenerName
     * tests the suffix instead.
     */
    static boolean isGetterName(final String a_MethodName) { return a_MethodName.startsWith("get"); }

    static boolean isSetterName(final String a_MethodName) { return a_MethodName.startsWith("set"); }

    static boolean isListenerName(final String a_MethodName) { return a_MethodName.endsWith("Listener"); }

    /**
     * True for JSONObject and any subclass of it.
     */
    static boolean isJsonObject(final Class<?> a_Class) { return ReflectionUtils.sm_JSONObjectClass.isAssignableFrom(a_Class); }

    static boolean isJsonArray(final Class<?> a_Class) { return ReflectionUtils.sm_JSONArrayClass.isAssignableFrom(a_Class); }

    /**
     * Linear scan by name only, so any overload with a matching name counts as present.
     */
    private static boolean hasMethodNamed(final Method[] a_MethodList,
                                          final String a_MethodName) {
        boolean l_bResult;

        l_bResult = false;

        for (final Method l_Method : a_MethodList) {
            if (a_MethodName.equals(l_Method.getName())) {
                l_bResult = true;
                break;
            }
        }
        return l_bResult;
    }

    /**
     * Proxy.class.getMethods() also returns Object's public methods, so names such as getClass and
     * getInvocationHandler match here and are skipped as getters when comparing data objects.
     */
    private static boolean hasProxyMethod(final String a_MethodName) {
        boolean l_bResult;

        l_bResult = false;

        for (final Method l_Method : Proxy.class.getMethods()) {
            if (a_MethodName.equals(l_Method.getName())) {
                l_bResult = true;
                break;
            }
        }

        return l_bResult;
    }

    static String getDeclaringClassName(final Method a_Method) { return a_Method.getDeclaringClass().getName(); }

    /**
     * Looks up a public no-argument method first; for Info types a missing one falls back to a
     * method of that name on the Info class taking one String, the form used by attribute getters.
     */
    static Method findMethod(final Class<?> a_Class,
                             final String a_MethodName) throws NoSuchMethodException {
        Method l_Method;

        try {
            l_Method = a_Class.getMethod(a_MethodName);
        } catch (final NoSuchMethodException e) {
            // For any other class the original NoSuchMethodException is rethrown to the caller.
            if (isInfoClass(a_Class)) {
                l_Method = ReflectionUtils.sm_InfoClass.getMethod(a_MethodName, String.class);
            } else {
                throw e;
            }
        }

        return l_Method;
    }

    /**
     * Resolves a fully qualified class name; names such as "int" that Class.forName cannot load
     * are looked up in the primitive table, and anything else ends in NavAppInternalException.
     */
    static Class<?> getClassFromName(final String a_ClassName) {
        Class<?> l_Class;

        try {
            l_Class = Class.forName(a_ClassName);
        } catch (final ClassNotFoundException e) {
            if (Log.V) {
                Log.v("ReflectionUtils.getClassFromName", "Cannot find class[" + a_ClassName + "] trying to find a Primitive type instead...");
            }

            // Only after the normal lookup failed, so a real class always wins over the table.
            if (ReflectionUtils.sm_PrimitiveTypes.containsKey(a_ClassName)) {
                l_Class = ReflectionUtils.sm_PrimitiveTypes.get(a_ClassName);
            } else {
                throw new NavAppInternalException("Cannot find class[" + a_ClassName + "]");
            }
        }

        return l_Class;
    }

    /**
     * Returns true when the class is one of the listed wrapper types; since these are final,
     * isAssignableFrom here acts as an exact match.
     */
    static boolean isWrapperClass(final Class<?> a_Class) {
        boolean l_bResult = false;

        for (final Class<?> l_Class : ReflectionUtils.sm_WrapperClasses) {
            if (l_Class.isAssignableFrom(a_Class)) {
                l_bResult = true;
                break;
            }
        }

        return l_bResult;
    }
    
    static boolean isPrimitiveTypeName(final String a_ClassName) { return ReflectionUtils.sm_PrimitiveTypes.containsKey(a_ClassName); }

    /**
     * Compares by name, so only java.lang.String itself counts, besides true primitive types.
     */
    static boolean isPrimitiveOrString(final Class<?> a_Class) { return a_Class.isPrimitive() || a_Class.getName().equals("java.lang.String"); }

    static boolean isEnum(final Class<?> a_Class) { return a_Class.isEnum(); }

    static boolean isDataClass(final Class<?> a_Class) { return ReflectionUtils.sm_DataClass.isAssignableFrom(a_Class); }

    static boolean isHandlerClass(final Class<?> a_Class) { return ReflectionUtils.sm_HandlerClass.isAssignableFrom(a_Class); }

    static boolean isCallback(final Class<?> a_Class) { return ReflectionUtils.sm_CallbackClass.isAssignableFrom(a_Class); }

    static boolean isException(final Class<?> a_Class) { return ReflectionUtils.sm_ExceptionClass.isAssignableFrom(a_Class); }

    static boolean isRuntimeException(final Class<?> a_Class) { return ReflectionUtils.sm_RuntimeExceptionClass.isAssignableFrom(a_Class); }

    static boolean isInfoClass(final Class<?> a_Class) { return ReflectionUtils.sm_InfoClass.isAssignableFrom(a_Class); }

    /**
     * An attribute getter is any method on an Info type whose name starts with "getAttribute".
     */
    static boolean isAttributeGetter(final Class<?> a_Class,
                                     final String a_MethodName) { return isInfoClass(a_Class) && a_MethodName.startsWith("getAttribute"); }

    static boolean isCollection(final Class<?> a_Class) { return ReflectionUtils.sm_CollectionClass.isAssignableFrom(a_Class); }

    /**
     * Maps a class onto the class with the same simple name in the apilevel1 compatibility
     * package, e.g. "a.b.Route" becomes "com.obsatro.navapp.compatibility.apilevel1.Route". Throws
     * NavAppInternalException when no such class exists.
     */
    private static Class<?> getCompatibilityClass(final String a_ClassName) {
        return getClassFromName("com.obsatro.navapp.compatibility.apilevel1." + a_ClassName.substring(a_ClassName.lastIndexOf('.') + 1));
    }

    /**
     * Fails with NavAppInternalException unless the object is a DataObjectInvocationHandler, and
     * otherwise returns the data class it reports.
     */
    static Class<?> getDataClassFromHandler(final Object a_Handler) {
        if (ReflectionUtils.isHandlerClass(a_Handler.getClass())) {
            return ((DataObjectInvocationHandler) DataObjectInvocationHandler.class.cast(a_Handler)).getDataClass();
        } else {
            throw new NavAppInternalException("getDataClassFromHandler - Object (" + a_Handler.getClass().getName() + ") is NOT a DataObjectInvocationHandler");
        }
    }

    /**
     * Writes a UID into the JSON only once: zero is refused, and an existing non-zero "uid" makes
     * it throw instead of overwriting.
     */
    static void addUidToJson(final JSONObject a_Json,
                             final int a_Uid) {

        if (a_Uid != 0) {
            // optInt yields 0 both for a missing key and for a non-numeric value, so either one
            // counts as no UID yet; e.g. {} with UID 7 becomes {"uid":7}.
            if (a_Json.optInt("uid") == 0) {
                try {
                    a_Json.put("uid", a_Uid);
                } catch (final JSONException e) {
                    throw new NavAppInternalException("JSONException when trying to add UID", e);
                }
            } else {
                throw new NavAppInternalException("DataObject already contains a UID");
            }
        } else {
            throw new NavAppInternalException("Trying to remove UID from DataObject");
        }

    }

    /**
     * -1 marks a message without a usable "request-id".
     */
    public static int getRequestId(final JSONObject a_Json) { return a_Json.optInt("request-id", -1); }

    /**
     * A missing "api_level" counts as level 0, the oldest protocol.
     */
    static int getApiLevel(final JSONObject a_Json) { return a_Json.optInt("api_level", 0); }

    /**
     * Level 3 is the boundary: 3 and above use the new protocol, and clientNeedApiFiltering below
     * is its exact complement for client levels.
     */
    static boolean isNewProtocol(final JSONObject a_Json) { return a_Json.optInt("api_level", 0) >= 3; }

    public static boolean clientSupportsNewProtocol(final int a_ClientApiLevel) { return a_ClientApiLevel >= 3; }

    public static boolean clientNeedApiFiltering(final int a_ClientApiLevel) { return a_ClientApiLevel < 3; }

    public static boolean isInternalException(final Class<?> a_Class) {
        return ReflectionUtils.sm_NavInternalExceptionClass.isAssignableFrom(a_Class);
    }

    /**
     * Takes the interface name from the message's own "interface" field.
     */
    public static RuntimeException createExceptionForInvokeError(final Throwable a_Throwable,
                                                                 final JSONObject a_Json) {
        return createExceptionForInvokeError(a_Throwable, a_Json, ReflectionUtils.getInterfaceName(a_Json));
    }

    /**
     * Turns a failure during a dispatched call into a RuntimeException of the deepest cause's
     * class, carrying the called method, the interface and the cause's message, plus the cause's
     * stack trace.
     */
    public static RuntimeException createExceptionForInvokeError(final Throwable a_Throwable,
                                                                 final JSONObject a_Json,
                                                                 final String a_InterfaceName) {
        final String l_MethodName = ReflectionUtils.getMethodName(a_Json);
        Throwable l_RootCause = a_Throwable;
        Throwable l_Cause = a_Throwable;

        // Walks getCause until null so the root cause is the innermost throwable; with no cause
        // the input itself is used.
        while (null != l_Cause) {
            l_Cause = l_Cause.getCause();

            if (null != l_Cause) {
                l_RootCause = l_Cause;
            }
        }

        final StringBuilder l_sb = new StringBuilder();
        // E.g. an IllegalStateException("bad") raised by method "getX" on "Foo" gives "when
        // calling 'getX' on class 'Foo', message 'bad'".
        l_sb.append("when calling '").append(l_MethodName).append("' on class '").append(a_InterfaceName).append("', message '").append(l_RootCause.getMessage()).append("'");

        final StackTraceElement[] l_OriginalStackTrace = l_RootCause.getStackTrace();

        final String l_ClassName = l_RootCause.getClass().getName();

        if (Log.D) {
            Log.d("ReflectionUtils", "createExceptionForInvokeError - topLevelCause name[" + l_ClassName + "] creating Exception with message[" + l_sb.toString() + "]"); //NON-NLS
        }

        // Yields null when the root cause is a checked exception or has no public String
        // constructor, which leads to the fallback below.
        RuntimeException l_Ex = ReflectionUtils.createRuntimeExceptionFromClass(ReflectionUtils.getClassFromName(l_ClassName), l_sb.toString());

        if (null == l_Ex) {
            // The exception could not be created from the cause's class: add the source exception name to the message and create a generic exception.
            l_sb.insert(0, l_RootCause.getClass().getName() + " ");
            l_Ex = new RuntimeException(l_sb.toString());
            // Both branches copy the root cause's stack trace, so the report points at where the
            // failure arose and not at this helper.
            l_Ex.setStackTrace(l_OriginalStackTrace);
        } else {
            l_Ex.setStackTrace(l_OriginalStackTrace);
        }

        return l_Ex;
    }

    /**
     * Builds an instance of the given RuntimeException type with one message argument; every
     * reflective failure is logged and leads to a null result, never to an exception.
     */
    public static RuntimeException createRuntimeExceptionFromClass(final Class<?> a_Class,
                                                                   final String a_Message) {
        RuntimeException l_E = null;

        if (ReflectionUtils.isRuntimeException(a_Class)) {
            try {

                final Class<?>[] l_Constructor = { String.class };

                // getConstructor only finds public constructors, so a type whose String
                // constructor is not public ends in NoSuchMethodException.
                final Constructor<?> l_Ctr = a_Class.getConstructor(l_Constructor);

                try {
                    l_E = (RuntimeException) l_Ctr.newInstance(a_Message);
                } catch (final IllegalArgumentException e) {
                    if (Log.E) {
                        Log.e("ReflectionUtils", "createRuntimeExceptionFromClass wrong arguments [" + a_Message + "]", e); //NON-NLS
                    }
                } catch (final InstantiationException e) {
                    if (Log.E) {
                        Log.e("ReflectionUtils", "createRuntimeExceptionFromClass failed instantiating", e); //NON-NLS
                    }
                } catch (final IllegalAccessException e) {
                    if (Log.E) {
                        Log.e("ReflectionUtils", "createRuntimeExceptionFromClass failed accessing", e); //NON-NLS
                    }
                } catch (final InvocationTargetException e) {
                    if (Log.E) {
                        Log.e("ReflectionUtils", "createRuntimeExceptionFromClass failed invoking", e); //NON-NLS
                    }
                }

            } catch (final NoSuchMethodException e) {
                if (Log.E) {
                    Log.e("ReflectionUtils", "createRuntimeExceptionFromClass failed finding contructor", e); //NON-NLS
                }
            }

        } else {
            if (Log.D) {
                Log.d("ReflectionUtils", "createRuntimeExceptionFromClass this IS NOT a RuntimeException"); //NON-NLS
            }
        }

        // Null when the class is not a RuntimeException or could not be instantiated.
        return l_E;

    }

    /**
     * Turns a JSON argument list into parameter types; each element is an object whose key names
     * the type, e.g. [{"int":5},{"java.lang.String":"a"}] gives int.class and String.class.
     */
    static Class<?>[] parseArgumentClasses(final JSONArray a_JsonArray) {
        final Class<?>[] l_Result;

        try {
            final int l_Len = a_JsonArray.length();
            l_Result = new Class<?>[l_Len];

            for (int l_Idx = 0; l_Idx < l_Len; ++l_Idx) {
                // Only the first key the iterator yields is read; an empty object is rejected as
                // malformed.
                final Iterator<String> l_Iterator = a_JsonArray.getJSONObject(l_Idx).keys();

                if (l_Iterator.hasNext()) {
                    // Only one element.
                    l_Result[l_Idx] = ReflectionUtils.getClassFromName(l_Iterator.next());
                } else {
                    throw new NavAppInternalException("Malformatted JSONObject");
                }
            }
        } catch (final JSONException e) {
            throw new NavAppInternalException("Cannot extract arguments", e);
        }
        return l_Result;
    }

    /**
     * Prunes a data object for a client on an older API level: every public method of the input
     * type that has no same-named method in the apilevel1 compatibility class loses its key in the
     * object's JSON, and kept methods that return data objects are pruned in turn.
     */
    public static void filterOutNewAPIs(final Class<?> a_InputClass,
                                        final Object a_InputData) {

        if (null != a_InputData) {
            // Proxy.getInvocationHandler requires a proxy instance, and the cast requires its
            // handler to be a DataObjectInvocationHandler.
            final DataObjectInvocationHandler l_Handler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(a_InputData);

            final JSONObject l_JsonData = l_Handler.toJson();
            final String l_InputClassName = a_InputClass.getName();

            Class<?> l_CompatibilityClass;
            try {
                // When there is no compatibility counterpart, the object is left untouched and the
                // method returns early.
                l_CompatibilityClass = getCompatibilityClass(l_InputClassName);

            } catch (final NavAppInternalException e) {
                if (Log.I) {
                    Log.i("ReflectionUtils", "filterOutNewAPIs can't find [" + l_InputClassName + "]"); //NON-NLS
                }

                return;
            }

            final Method[] l_CompatibilityMethods = l_CompatibilityClass.getMethods();
            final Method[] l_InputMethods = a_InputClass.getMethods();

            for (final Method l_InputMethod : l_InputMethods) {
                final String l_InputMethodName = l_InputMethod.getName();

                // Matched by name only, so a method whose signature changed between levels is
                // still kept.
                final boolean l_HasMethod = ReflectionUtils.hasMethodNamed(l_CompatibilityMethods, l_InputMethodName);

                // Recursively filter dataobjects of new api's
                if (l_HasMethod) {
                    final Class<?> l_ReturnClass = l_InputMethod.getReturnType();
                    // Only data-object return values are followed; a null value ends that branch.
                    if (ReflectionUtils.isDataClass(l_ReturnClass)) {
                        final Object l_ReturnValue = ReflectionUtils.invokeMethod(l_InputMethod, a_InputData);
                        if (null != l_ReturnValue) {

                            filterOutNewAPIs(l_ReturnClass, l_ReturnValue);
                        }
                    }
                }
                else {
                    if (Log.I) {
                        Log.i("ReflectionUtils", "filterOutNewAPIs is removing [" + l_InputMethodName + "] from [" + l_InputClassName + "]"); //NON-NLS
                    }

                    try {
                        // With org.json, putting null removes the key, so the member disappears
                        // from the JSON returned by toJson.
                        l_JsonData.put(l_InputMethodName, null);
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }

    }

    /**
     * Casts without checking; a non-Collection argument fails with ClassCastException.
     */
    static Iterator<?> iteratorOf(final Object a_Object) { return ((Collection<?>) a_Object).iterator(); }

    /**
     * Every List type, List itself included, yields a new empty ArrayList; other collection types
     * are rejected.
     */
    static Object newCollection(final Class<?> a_CollectionType) {
        if (ReflectionUtils.isCollection(a_CollectionType) && ReflectionUtils.sm_ListClass.isAssignableFrom(a_CollectionType)) {
            try {
                return ReflectionUtils.sm_ArrayListClass.newInstance();
            } catch (final InstantiationException e) {
                throw new NavAppInternalException("Failed instantiating [" + ReflectionUtils.sm_ArrayListClass.getName() + "]", e);
            } catch (final IllegalAccessException e) {
                throw new NavAppInternalException("Can't access constructor for [" + ReflectionUtils.sm_ArrayListClass.getName() + "]", e);
            }
        } else {
            throw new NavAppInternalException("getCollectionType - non supported Collection type [" + a_CollectionType.getName() + "]");
        }
    }

    /**
     * Reports "java.util.List" for any List type and throws for the rest, matching the types
     * newCollection accepts.
     */
    static String getCollectionTypeName(final Class<?> a_CollectionType) {
        if (ReflectionUtils.isCollection(a_CollectionType) && ReflectionUtils.sm_ListClass.isAssignableFrom(a_CollectionType)) {
            return ReflectionUtils.sm_ListClass.getName();
        } else {
            throw new NavAppInternalException("getCollectionType - non supported Collection type [" + a_CollectionType.getName() + "]");
        }
    }

    /**
     * Returns Collection.add's result, which can be false for collections that refuse duplicates.
     */
    static boolean addToCollection(final Object a_InputCollection,
                                   final Object a_Entry) {
        if (ReflectionUtils.isCollection(a_InputCollection.getClass())) {
            return ((Collection<Object>) a_InputCollection).add(a_Entry);
        } else {
            throw new NavAppInternalException("addObjectToCollection - NOT a collection [" + a_InputCollection.getClass().getName() + "]");
        }
    }

    /**
     * Assigns a UID through the handler's "uid" setter, requiring a non-zero value and a handler
     * whose UID is still zero.
     */
    @SuppressWarnings("boxing")
    public static void setUidToDataObject(final DataObjectInvocationHandler a_Handler,
                                          final int a_Uid) {
        if (a_Uid != 0) {
            if (a_Handler.getUid() == 0) {
                a_Handler.setter("uid", a_Uid); //NON-NLS

            } else {
                throw new NavAppInternalException("DataObject (" + a_Handler.getDataClass().getName() + ") already contains a UID (check possible error in impl class)");
            }
        } else {
            throw new NavAppInternalException("UID cannot be zero - class[" + a_Handler.getDataClass().getName() + "]");
        }
    }

    /**
     * nextUid never returns zero, so only an already assigned UID can make this throw.
     */
    public static void addNewUidToDataObject(final DataObjectInvocationHandler a_Handler) { setUidToDataObject(a_Handler, nextUid()); }

    /**
     * Reflection errors become NavAppInternalException, while an exception thrown by the invoked
     * method itself arrives wrapped in a plain RuntimeException.
     */
    static Object invokeMethod(final Method a_Method,
                               final Object a_Caller,
                               final Object... a_Args) {
        try {
            return a_Method.invoke(a_Caller, a_Args);
        } catch (final IllegalArgumentException e) {
            throw new NavAppInternalException(e);
        } catch (final IllegalAccessException e) {
            throw new NavAppInternalException(e);
        } catch (final InvocationTargetException e) {
            // Kept apart from NavAppInternalException so callers that catch that type, like
            // compareTwoDataObjects, still let the target's own failures through.
            throw new RuntimeException(e);
        }
    }

    /**
     * Invokes, with no arguments, the first public method whose declared return type is exactly
     * the named type; null for a null object or when nothing matches.
     */
    static Object getValueByReturnType(final Object a_DataObject,
                                       final String a_TypeName) {
        final Method[] l_ListOfMethods;

        if (a_DataObject != null) {
            final Class<?> l_ToFind = ReflectionUtils.getClassFromName(a_TypeName);
            l_ListOfMethods = a_DataObject.getClass().getMethods();
            for (final Method l_Method : l_ListOfMethods) {
                // Identity comparison, so a method returning a subclass or the boxed form of a
                // primitive does not match; getMethods gives no fixed order, so with several
                // matches any one may be picked.
                if (l_Method.getReturnType() == l_ToFind) {
                    return ReflectionUtils.invokeMethod(l_Method, a_DataObject);
                }
            }
        }
        return null;
    }

    /**
     * Deep equality of two data objects of the same runtime class, taken from their getters:
     * nested data objects and JSONObjects are compared recursively, other values with equals.
     */
    public static boolean compareTwoDataObjects(final Data a_Obj1,
                                                final Data a_Obj2) {
        boolean l_bResult = true;

        // The debug flag and verbose logging must both be on for trace output; failures are logged
        // with verbose logging alone.
        if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
            Log.v("ReflectionUtils", ">> compareTwoDataObjects obj1[" + a_Obj1 + "] obj2[" + a_Obj2 + "]"); //NON-NLS
        }

        // Two nulls are equal; exactly one null is not.
        if ((a_Obj1 == null) || (a_Obj2 == null)) {
            if (a_Obj1 != a_Obj2) {

                if (Log.V) {
                    Log.v("ReflectionUtils", "compareTwoDataObjects fail obj1[" + a_Obj1 + "] obj2[" + a_Obj2 + "]"); //NON-NLS
                }
                l_bResult = false;
            }
        } else if (!isDataClass(a_Obj1.getClass())) {
            l_bResult = false;
            if (Log.V) {
                Log.v("ReflectionUtils", "compareTwoDataObjects fail arg 1 [" + a_Obj1 + "] is not a Data object");
            }
        } else if (!isDataClass(a_Obj2.getClass())) {
            l_bResult = false;
            if (Log.V) {
                Log.v("ReflectionUtils", "compareTwoDataObjects fail arg 2 [" + a_Obj2 + "] is not a Data object");
            }
        } else if (!(a_Obj1.getClass().equals(a_Obj2.getClass()))) {
            l_bResult = false;
            if (Log.V) {
                Log.v("ReflectionUtils", "compareTwoDataObjects fail Data objects are not the same class");
            }
        } else {
            // Both arrays come from the same class at this point, so their lengths match and the
            // loop below decides the result.
            final Method[] l_ListOfMethods2 = a_Obj2.getClass().getMethods();
            final Method[] l_ListOfMethods1 = a_Obj1.getClass().getMethods();

            if (l_ListOfMethods1.length != l_ListOfMethods2.length) {
                l_bResult = false;
                if (Log.V) {
                    Log.v("ReflectionUtils", "compareTwoDataObjects fail different number of methods [" + l_ListOfMethods1.length + "][" + l_ListOfMethods2.length + "]");
                }
            } else {

                for (final Method l_Method : l_ListOfMethods1) {
                    final String l_MethodName = l_Method.getName();

                    // Non-getter methods are ignored, and so are names shared with Proxy or
                    // Object, such as getClass.
                    if (isGetterName(l_MethodName) && !hasProxyMethod(l_MethodName)) {
                        if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                            Log.v("ReflectionUtils", "   > methodName[" + l_MethodName + "]"); //NON-NLS
                        }

                        final Class<?> l_ReturnType = l_Method.getReturnType();

                        // Attribute getters take a key, so they are compared through the stored
                        // JSON instead of being invoked.
                        if (isAttributeGetter(a_Obj1.getClass(), l_MethodName)) {
                            if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                                Log.v("ReflectionUtils", "     isAttributeGetter");
                            }
                            if (!compareAttributeGetters(a_Obj1, a_Obj2, l_Method, l_MethodName)) {
                                l_bResult = false;
                                break;
                            }
                        } else {

                            // A getter that cannot be invoked reflectively, for instance one that
                            // needs arguments, leaves its value null on both sides and so compares
                            // as equal.
                            Object l_Ret1 = null;
                            Object l_Ret2 = null;

                            try {
                                l_Ret1 = invokeMethod(l_Method, a_Obj1);
                            } catch (final NavAppInternalException e) {

                            }

                            try {
                                l_Ret2 = invokeMethod(l_Method, a_Obj2);
                            } catch (final NavAppInternalException e) {

                            }

                            // The branch is chosen by the declared return type, not by the runtime
                            // value; nulls are handled inside the recursive calls.
                            if (isDataClass(l_ReturnType)) {
                                if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                                    Log.v("ReflectionUtils", "     isDataClass[" + l_ReturnType + "]"); //NON-NLS
                                }
                                if (!compareTwoDataObjects((Data) l_Ret1, (Data) l_Ret2)) {
                                    l_bResult = false;
                                    break;
                                }
                            }
                            else if (isJsonObject(l_ReturnType)) {
                                if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                                    Log.v("ReflectionUtils", "     isJsonClass[" + l_ReturnType + "]"); //NON-NLS
                                }
                                if (!compareJsonObjects((JSONObject) l_Ret1, (JSONObject) l_Ret2)) {
                                    l_bResult = false;
                                    break;
                                }
                            } else {
                                if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                                    Log.v("ReflectionUtils", "     comparing [" + l_Ret1 + "][" + l_Ret2 + "]"); //NON-NLS
                                }

                                // Non-null values use equals; otherwise both must be null, and the
                                // first mismatch ends the loop.
                                if ((l_Ret1 != null) && (l_Ret2 != null)) {
                                    if (!l_Ret1.equals(l_Ret2)) {

                                        l_bResult = false;

                                        if (Log.V) {
                                            Log.v("ReflectionUtils", "compareTwoDataObjects fail method[" + l_MethodName + "] ret1[" + l_Ret1 + "] ret2[" + l_Ret2 + "]"); //NON-NLS
                                        }
                                        break;
                                    }
                                } else {
                                    if (l_Ret1 != l_Ret2) {

                                        l_bResult = false;

                                        if (Log.V) {
                                            Log.v("ReflectionUtils", "compareTwoDataObjects fail method[" + l_MethodName + "] ret1[" + l_Ret1 + "] ret2[" + l_Ret2 + "]"); //NON-NLS
                                        }
                                        break;
                                    }
                                }

                            }

                        }

                    }

                }

            }
        }

        return l_bResult;
    }

    /**
     * Compares the JSON stored under an attribute getter's name in both objects' handlers; false
     * when either object is not an Info type, true for getters whose parameter count is not one.
     */
    private static boolean compareAttributeGetters(final Data a_Obj1,
                                                   final Data a_Obj2,
                                                   final Method a_AttributeGetterMethod,
                                                   final String a_MethodName) {
        boolean l_bResult = false;

        if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
            Log.v("ReflectionUtils", ">> compareTwoAttributeGetterMethods methodName[" + a_MethodName + "]");
        }

        // The caller has already checked the first object, and both share a class there, so these
        // checks matter only for other callers.
        if (!isAttributeGetter(a_Obj1.getClass(), a_MethodName)) {
            if (Log.V) {
                Log.v("ReflectionUtils", "compareTwoAttributeGetterMethods fail arg 1 [" + a_Obj1 + "] is not a AttributeGetter object");
            }
        } else if (!isAttributeGetter(a_Obj2.getClass(), a_MethodName)) {
            if (Log.V) {
                Log.v("ReflectionUtils", "compareTwoAttributeGetterMethods fail arg 2 [" + a_Obj2 + "] is not a AttributeGetter object");
            }
        } else {
            final Class<?>[] l_MethodParameters = a_AttributeGetterMethod.getParameterTypes();
            if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                Log.v("ReflectionUtils", "   > params[" + l_MethodParameters.length + "]");
            }

            final int l_ParameterCount = l_MethodParameters.length;
            // Only the one-key form is compared, through the sub-object that each handler's toJson
            // holds under the method name.
            if (l_ParameterCount == 1) {
                final JSONObject l_Json1 = ((DataObjectInvocationHandler) Proxy.getInvocationHandler(a_Obj1)).toJson();
                final JSONObject l_Json2 = ((DataObjectInvocationHandler) Proxy.getInvocationHandler(a_Obj2)).toJson();

                // optJSONObject gives null when the key is absent or not an object; two nulls
                // compare equal.
                final JSONObject l_AttributeJson1 = l_Json1.optJSONObject(a_MethodName);
                final JSONObject l_AttributeJson2 = l_Json2.optJSONObject(a_MethodName);

                l_bResult = compareJsonObjects(l_AttributeJson1, l_AttributeJson2);
            } else {
                // Only getters taking one attribute key are compared
                l_bResult = true;
            }
        }

        return l_bResult;
    }

    /**
     * Deep comparison of two JSONObjects: same key count, then every key of the first checked
     * against the second, recursing into nested objects.
     */
    private static boolean compareJsonObjects(final JSONObject a_Obj1,
                                              final JSONObject a_Obj2) {
        boolean l_bResult = true;

        if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
            Log.v("ReflectionUtils", ">> compareTwoJSONObjects obj1[" + a_Obj1 + "] obj2[" + a_Obj2 + "]"); //NON-NLS
        }

        // Both null counts as equal; exactly one null as unequal.
        if ((a_Obj1 == null) || (a_Obj2 == null)) {
            if (a_Obj1 != a_Obj2) {
                if (Log.V) {
                    Log.v("ReflectionUtils", "compareTwoJSONObjects fail obj1[" + a_Obj1 + "] obj2[" + a_Obj2 + "]"); //NON-NLS
                }
                l_bResult = false;
            }
            else
            {
                if (Log.V) {
                    Log.v("ReflectionUtils", "compareTwoJSONObjects both are null"); //NON-NLS
                }
            }

        } else if (!isJsonObject(a_Obj1.getClass())) {
            l_bResult = false;

            if (Log.V) {
                Log.v("ReflectionUtils", "compareTwoJSONObjects fail arg 1 [" + a_Obj1 + "] is not a JSONObject");
            }
        } else if (!isJsonObject(a_Obj2.getClass())) {
            l_bResult = false;

            if (Log.V) {
                Log.v("ReflectionUtils", "compareTwoJSONObjects fail arg 2 [" + a_Obj2 + "] is not a JSONObject");
            }
        } else if (a_Obj1.length() != a_Obj2.length()) {
            l_bResult = false;

            if (Log.V) {
                Log.v("ReflectionUtils", "compareTwoJSONObjects fail different number of keys [" + a_Obj1.length() + "][" + a_Obj2.length() + "]");
            }
        } else {
            final Iterator<String> l_Iterator = a_Obj1.keys();
            while (l_Iterator.hasNext()) {
                final String l_Key = l_Iterator.next();

                if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                    Log.v("ReflectionUtils", "   > json-key[" + l_Key + "]"); //NON-NLS
                }

                // A key missing from the second object gives null here; e.g. {"a":1} against
                // {"b":1} passes the count check but fails on "a" with 1 against null.
                final Object l_Ret1 = a_Obj1.opt(l_Key);
                final Object l_Ret2 = a_Obj2.opt(l_Key);

                if ((l_Ret1 != null) && (l_Ret2 != null)) {
                    // The type of the first value decides the branch; nested objects recurse, and
                    // any other value uses its own equals.
                    if (isJsonObject(l_Ret1.getClass())) {
                        if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                            Log.v("ReflectionUtils", "     isJsonClass[" + l_Ret1.getClass() + "]"); //NON-NLS
                        }
                        if (!compareJsonObjects((JSONObject) l_Ret1, (JSONObject) l_Ret2)) {
                            l_bResult = false;
                            break;
                        }
                    }
                    else {
                        if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                            Log.v("ReflectionUtils", "     comparing [" + l_Ret1 + "][" + l_Ret2 + "]"); //NON-NLS
                        }

                        if (!l_Ret1.equals(l_Ret2)) {

                            l_bResult = false;

                            if (Log.V) {
                                Log.v("ReflectionUtils", "compareTwoJSONObjects fail method[" + l_Key + "] ret1[" + l_Ret1 + "] ret2[" + l_Ret2 + "]"); //NON-NLS
                            }

                            break;
                        }
                    }

                } else {

                    if (DEBUG_DATA_OBJECT_COMPARISON && Log.V) {
                        Log.v("ReflectionUtils", "     comparing [" + l_Ret1 + "][" + l_Ret2 + "]"); //NON-NLS
                    }

                    // At least one side is null, so they match only when both are.
                    if (l_Ret1 != l_Ret2) {

                        l_bResult = false;

                        if (Log.V) {
                            Log.v("ReflectionUtils", "compareTwoJSONObjects fail method[" + l_Key + "] ret1[" + l_Ret1 + "] ret2[" + l_Ret2 + "]"); //NON-NLS
                        }
                        break;
                    }

                }

            }

        }

        return l_bResult;
    }

    /**
     * getDeclaredMethods returns only methods declared on the Info class itself, of any
     * visibility, and none it inherits.
     */
    static Method[] getInfoMethods() { return ReflectionUtils.sm_InfoClass.getDeclaredMethods(); }

    static void dumpJsonObject(final String a_LocalTAG,
                               final JSONObject a_Json) { dumpObject(a_LocalTAG, "Dumping JSON object", a_Json); }

    /**
     * Logs the prefix and the JSON pretty-printed with an indent of 2 at debug level; a formatting
     * failure is logged as an error and not rethrown.
     */
    static void dumpObject(final String a_LocalTAG,
                           final String a_Prefix,
                           final JSONObject a_Json) {
        if (Log.D) {
            Log.d(a_LocalTAG, a_Prefix);
        }

        try {
            if (Log.D) {
                Log.d(a_LocalTAG, a_Json.toString(2));
            }

        } catch (final JSONException e) {
            if (Log.E) {
                Log.e(a_LocalTAG, "dumpObject - failed formatting JSON object to dump", e);
            }
        }
    }

    /**
     * Keeps the text after the last dot, e.g. "a.b.Foo" gives "Foo"; input without a dot is
     * returned unchanged.
     */
    static String stripPackageName(final String input) {
        final int l_Index = input.lastIndexOf(".");
        String retVal = input;
        if (l_Index != -1) {
            retVal = input.substring(l_Index + 1);
        }
        return retVal;
    }

}
