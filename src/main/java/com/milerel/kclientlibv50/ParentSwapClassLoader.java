package com.milerel.kclientlibv50;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Class and library lookups first go through the delegate loader, whose parent field is
 * temporarily pointed at this loader's parent.
 */
class ParentSwapClassLoader extends DexClassLoader {

    ClassLoader delegate = null;

    public ParentSwapClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent, ClassLoader delegate) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.delegate = delegate;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // Any reflection failure falls back to the normal DexClassLoader lookup.
        try {
            Field fld = ClassLoader.class.getDeclaredField("parent");
            if (fld != null) {
                fld.setAccessible(true);
                // Swap the delegate's parent so its lookup does not recurse back into this loader.
                fld.set(delegate, getParent());
                Class clas = null;
                try {
                    Method findClass = ClassLoader.class.getDeclaredMethod("findClass", String.class);
                    if (findClass != null) {
                        findClass.setAccessible(true);
                        clas = (Class) (findClass.invoke(delegate, name));
                    }
                } catch (Exception e) {
                }
                // The parent is restored to this loader after each lookup, even when the lookup
                // threw.
                fld.set(delegate, this);
                if (clas != null)
                    return clas;
            }
        } catch (Exception e) {
        }
        return super.findClass(name);
    }

    @Override
    public String findLibrary(String name) {
        try {
            Field fld = ClassLoader.class.getDeclaredField("parent");
            if (fld != null) {
                fld.setAccessible(true);
                fld.set(delegate, getParent());
                String lib = null;
                try {
                    Method findLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                    if (findLibrary != null) {
                        findLibrary.setAccessible(true);
                        lib = (String) (findLibrary.invoke(delegate, name));
                    }
                } catch (Exception e) {
                }
                fld.set(delegate, this);
                if (lib != null)
                    return lib;
            }
        } catch (Exception e) {
        }

        return super.findLibrary(name);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        try {
            // Unlike the other two overrides this calls the public loadClass, so the delegate's
            // full parent-first chain runs while swapped.
            Field fld = ClassLoader.class.getDeclaredField("parent");
            if (fld != null) {
                fld.setAccessible(true);
                fld.set(delegate, getParent());
                Class clas = null;
                try {
                    clas = delegate.loadClass(name);
                } catch (Exception e) {
                }
                fld.set(delegate, this);
                if (clas != null)
                    return clas;
            }
        } catch (Exception e) {
        }
        return super.loadClass(name);
    }
}
