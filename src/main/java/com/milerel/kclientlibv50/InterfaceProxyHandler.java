package com.milerel.kclientlibv50;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards proxy calls to target by method name only; the first public method with a matching name
 * wins, whatever its parameters.
 */
class InterfaceProxyHandler implements InvocationHandler {
    private String interfaceName;
    private Object target;

    InterfaceProxyHandler(final String interfaceName, final Object target) {
        this.interfaceName = interfaceName;
        this.target = target;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        try {
            Class clas = target.getClass();
            Method[] methods = clas.getMethods();

            for (Method meth : methods) {
                if (meth.getName().equals(method.getName())) {
                    return meth.invoke(target, args);
                }
            }
        } catch (final Exception e) {
            // Any reflective failure, including one thrown by the target method, is rewrapped with
            // only its message.
            throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
        }
        throw new Exception("Unexpected method invocation in Interface Proxy!\r\n" + method.getName() + " was not found in " + this.interfaceName);
    }
}
