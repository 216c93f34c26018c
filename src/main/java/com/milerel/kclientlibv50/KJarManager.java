/*
 * Loads classes from external jar or APK files at run time and calls into them by reflection,
 * keeping loaders per path in the shared CDadosCarregados.m_loadedJars map. loadJar is the only
 * method that stores a loader there; the other loading methods reuse a stored loader or build one
 * just for that call. Every new loader first runs extractNativeLibs, whose returned directories
 * become its native library search path, and unloadJar reverses the class loader chain change made
 * by loadJar.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.os.Build;

import dalvik.system.DexClassLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class KJarManager {

    /**
     * Returns a dynamic proxy implementing an interface loaded from the jar, which forwards its
     * calls to kluaeiImplementation through InterfaceProxyHandler, and hands the loaded interface
     * Class back through luaEmbeddedInterfaceClass.
     */
    public static Object CreateKExternalInterface(Context kContext, String path, Class luaEmbeddedInterface, Object kluaeiImplementation, ObjectP luaEmbeddedInterfaceClass) throws Exception {

        DexClassLoader cl = CDadosCarregados.m_loadedJars.get(path);

        if (cl == null) {
            File dexOutputDir = null;
            // From API 26 DexClassLoader ignores the optimized directory, so null is passed; below
            // that the cache directory (before API 21) or the code cache directory is used.
            if (Build.VERSION.SDK_INT < 26) {
                if (Build.VERSION.SDK_INT < 21)
                    dexOutputDir = kContext.getCacheDir();
                else
                    dexOutputDir = kContext.getCodeCacheDir();
            }

            String pathToLibs = extractNativeLibs(kContext, path, dexOutputDir);
            // A loader made here is not put in m_loadedJars, so it serves only this call.
            cl = new DexClassLoader(path, dexOutputDir == null ? null : dexOutputDir.getAbsolutePath(), pathToLibs, kContext.getClassLoader());
        }

        // retiramos o último caractere do nome da class para obter o nome da interface no jar
        String className = luaEmbeddedInterface.getName();
        // The jar's interface name is the given interface name without its last character, e.g.
        // a.b.IfaceX becomes a.b.Iface; loadClass throws if no such class exists.
        className = CUtil.StringLeft(className, className.length() -1);

        Class KExernalInterface = cl.loadClass(className);
        luaEmbeddedInterfaceClass.value = KExernalInterface;  // devolvemos a class carregada ao chamador
        // Calls on the proxy are forwarded to kluaeiImplementation through
        // InterfaceProxyHandler.
        Object proxy = Proxy.newProxyInstance(KExernalInterface.getClassLoader(), new Class[] { KExernalInterface } , new InterfaceProxyHandler(className, kluaeiImplementation));

        return proxy;
    }

    /**
     * Loads pJavaClassName from the jar and returns a new instance through its no-argument
     * constructor, which must be accessible or newInstance throws.
     */
    static Object loadInstance(Context kContext, String path, String pJavaClassName) throws Exception {

        DexClassLoader cl = CDadosCarregados.m_loadedJars.get(path);

        if (cl == null) {
            File dexOutputDir = null;
            if (Build.VERSION.SDK_INT < 26) {
                if (Build.VERSION.SDK_INT < 21)
                    dexOutputDir = kContext.getCacheDir();
                else
                    dexOutputDir = kContext.getCodeCacheDir();
            }

            String pathToLibs = extractNativeLibs(kContext, path, dexOutputDir);
            cl = new DexClassLoader(path, dexOutputDir == null ? null : dexOutputDir.getAbsolutePath(), pathToLibs, kContext.getClassLoader());
        }

        Class klass = cl.loadClass(pJavaClassName);
        Object instance =  klass.newInstance();

        return instance;
    }

    // extrai as livrarias nativas do ABI actual e devolve as pastas onde ficaram, separadas por File.pathSeparator
    static String extractNativeLibs(Context kContext, String filePath, File dexOutputDir) {
        // A null directory, which the callers pass on API 26+, is replaced here because the
        // libraries still need a real place on disk.
        if (dexOutputDir == null)
            if (Build.VERSION.SDK_INT < 21)
                dexOutputDir = kContext.getCacheDir();
            else
                dexOutputDir = kContext.getCodeCacheDir();

        try {
            ZipInputStream zin = new ZipInputStream(new FileInputStream(filePath));

            byte[] b = new byte[1024];

            // The extraction root is named after the file name, e.g. /x/plugins/foo.apk gives a
            // foo.apk folder in the cache directory, so each jar gets its own folder.
            int li = filePath.lastIndexOf('/');
            String dirPrefix = "";
            if (li >= 0)
                dirPrefix = CUtil.StringMid(filePath, li + 1);
            else
                dirPrefix = filePath;
            String dirParentPath = CUtil.CompleteDir(dexOutputDir.getAbsolutePath(), false) + dirPrefix;
            File dirParent = new File(dirParentPath);
            File dirParentCanonical = new File(dirParent.getCanonicalPath());

            ArrayList<String> addedDirk = new ArrayList<>(); // este é o array que vai guardar as novas pastas criadas, que depois são devolvidas como caminho de pesquisa das livrarias nativas

            boolean foundSO = false; // se isto ficar a false é porque não temos SO
            ZipEntry ze = zin.getNextEntry();
            while (ze != null) {
                String fileNamePath = CUtil.CompleteDir(dirParentPath, false) + ze.getName();
                File f = new File(fileNamePath);
                String fileNamePathCanonical = f.getCanonicalPath();  // this is a sanitize to avoid Zip Path Traversal vulnerability
                // Entries whose canonical path falls outside the canonical root, such as ../x, are
                // skipped; appending the separator keeps a sibling like foo.apk2 from passing the
                // prefix test.
                if (fileNamePathCanonical.startsWith(dirParentCanonical.getCanonicalPath() + File.separator)) {  // sanitize the path here
                	// Only files under lib/ whose path contains Build.CPU_ABI are written, e.g.
                	// lib/arm64-v8a/libfoo.so on an arm64-v8a device; every other entry is
                	// ignored.
                	if ( !ze.isDirectory() && ze.getName().startsWith("lib/") && ze.getName().contains(Build.CPU_ABI)) {

			            foundSO = true;

			            // precisamos de recriar as pastas que têm lá dentro livrarias
                        int p0 = ze.getName().lastIndexOf('/');
                        // The entry's directory part, e.g. lib/arm64-v8a, is created under the
                        // root and recorded once in addedDirk even when several libraries share
                        // it.
                        String fileNameDir = CUtil.CompleteDir(dirParentPath, false)+CUtil.StringLeft(ze.getName(), p0);

		                new File(fileNameDir).mkdirs(); // criamos a directória

                        boolean alreadyAdded = false;
                        for(String dir: addedDirk) {
			                if (dir.equals(new File(fileNameDir).getAbsolutePath())) {
                                alreadyAdded = true;
			                    break;
                            }
                        }
                        if (alreadyAdded==false)
		                    addedDirk.add(new File(fileNameDir).getAbsolutePath());

		                // fazemos a escrita do SO para disco
			            BufferedOutputStream bfout = new BufferedOutputStream(new FileOutputStream(fileNamePath));
			            int n;
			            // ZipInputStream.read returns -1 at the end of the current entry, so this
			            // copies only this library.
			            while ((n = zin.read(b)) > 0) {
			                bfout.write(b, 0, n);
			            }
			            bfout.flush();
			            bfout.close();
                    }
                }
		        ze = zin.getNextEntry();
		    }
		    
		    // The directories are joined with File.pathSeparator, e.g. two folders give dirA:dirB
		    // on Android.
		    if (foundSO) {
                // success
                String values = "";
                for(String str: addedDirk) {
                    if (values.equals("") == false) {
                        values = values + File.pathSeparator;
                    }
                    values = values + str;
                }

                // Recording the extraction makes unloadJar keep this jar loaded.
                CDadosCarregados.m_loadedJarsExtractedLibs.put(filePath, true);

                zin.close();

		        return values;
		    } else {
                zin.close();
		    }

        } catch (Exception ex) {
        }

        // Null means no library for this ABI was found or an I/O error occurred, which is
        // swallowed; the loader then gets no native search path.
        return null;
	}

    /**
     * Unlike the other loaders, this one always passes a cache directory and stores its result in
     * m_loadedJars, so later calls for the same path reuse it; a path already present is left as
     * is.
     */
    static void loadJar(Context kContext, String path) throws Exception {

        DexClassLoader cl = CDadosCarregados.m_loadedJars.get(path);

        if (cl == null) {
            File dexOutputDir = null;
            if (Build.VERSION.SDK_INT < 21)
                dexOutputDir = kContext.getCacheDir();
            else
                dexOutputDir = kContext.getCodeCacheDir();

            String pathToLibs = extractNativeLibs(kContext, path, dexOutputDir);

            ClassLoader parentLoader = kContext.getClassLoader();
            
            // These two files get a plain child loader of the app loader and are not inserted into
            // the chain, matching the same name test in unloadJar.
            if (path.toLowerCase().endsWith("/zebrahudinterface.apk") || path.toLowerCase().endsWith("/krfidpluginv50_urovo.apk")) {

                cl = new DexClassLoader(path, dexOutputDir == null ? null : dexOutputDir.getAbsolutePath(), pathToLibs, parentLoader);

            } else {

                // For other jars the app loader's private parent field is pointed at the new
                // loader, which was built with the app loader's former parent, so app class
                // lookups delegate through the jar; a reflection failure is ignored.
                cl = new ParentSwapClassLoader(path, dexOutputDir == null ? null : dexOutputDir.getAbsolutePath(), pathToLibs, parentLoader.getParent(), parentLoader); // este class loader fica com o parent do class loader da app, e passa a ser ele o parent do class loader da app

                try {
                    Field parentField = ClassLoader .class .getDeclaredField("parent");
                    if (parentField != null) {
                        parentField.setAccessible(true);
                        parentField.set(parentLoader, cl);

                    }
                } catch(Exception ex) { }

            }

            CDadosCarregados.m_loadedJars.put(path, cl);
        }
    }

    /**
     * Resolves a public static method of pJavaClassName and invokes it with a null receiver; an
     * instance method is rejected with an exception after lookup.
     */
    static Object invokeStaticMethod(Context kContext, String path, String pJavaClassName, String pJavaMethodName, Object[] args, Class[] parameterTypes, Class[] alternateParameterTypes) throws Exception {

        DexClassLoader cl = CDadosCarregados.m_loadedJars.get(path);

        if (cl == null) {
            File dexOutputDir = null;
            if (Build.VERSION.SDK_INT < 26) {
                if (Build.VERSION.SDK_INT<21)
                    dexOutputDir = kContext.getCacheDir();
                else
                    dexOutputDir = kContext.getCodeCacheDir();
            }

            String pathToLibs = extractNativeLibs(kContext, path, dexOutputDir);

            cl = new DexClassLoader(path, dexOutputDir == null ? null : dexOutputDir.getAbsolutePath(), pathToLibs, kContext.getClassLoader());
        }
        Class klass = cl.loadClass(pJavaClassName);

         Method method;
         try {
             method = klass.getMethod(pJavaMethodName, parameterTypes);

         } catch (Exception ex) {

             // Without alternate types the first lookup failure propagates; with them a second
             // lookup is tried, and if it also fails the first exception is rethrown so the error
             // refers to the primary signature.
             if (alternateParameterTypes == null)
                 throw ex;

             try {
                 method = klass.getMethod(pJavaMethodName, alternateParameterTypes);  // tentamos com o alternateParameterTypes

             } catch (Exception ex2) {
                 throw ex;   // agora deu erro nos dois pelo que informamos o erro da primeira tentativa
             }

         }

        if ((Modifier.isStatic(method.getModifiers()) == false)) {
            throw new Exception("Can only invoke static methods!");
        }

        return method.invoke(null, args);
    }

    /**
     * Uses the same two-step signature lookup as invokeStaticMethod, but on the object's runtime
     * class and invoking on jarObject; getMethod finds only public methods, inherited ones
     * included.
     */
    static Object invokeMethod(Object jarObject, String methodName, Object[] args, Class[] parameterTypes, Class[] alternateParameterTypes) throws Exception {

        Class klass = jarObject.getClass();

        Method method;
        try {
            method = klass.getMethod(methodName, parameterTypes);

        } catch (Exception ex) {

            if (alternateParameterTypes == null)
                throw ex;

            try {
                method = klass.getMethod(methodName, alternateParameterTypes);  // tentamos com o alternateParameterTypes
            } catch (Exception ex2) {
                throw ex;   // agora deu erro nos dois pelo que informamos o erro da primeira tentativa
            }

        }

        return method.invoke(jarObject, args);

    }

    static void unloadJar(Context kContext, String path) throws Exception {

        Boolean extractedLibs = CDadosCarregados.m_loadedJarsExtractedLibs.get(path);
        // Returns early, leaving the jar loaded, when extractNativeLibs recorded libraries for
        // this path.
        if (extractedLibs != null && extractedLibs==true) { // não fazemos unload de jars com livrarias nativas extraídas
            return;
        }

        DexClassLoader cl = CDadosCarregados.m_loadedJars.get(path);

        if (cl != null) {
            if ((path.toLowerCase().endsWith("/zebrahudinterface.apk") || path.toLowerCase().endsWith("/krfidpluginv50_urovo.apk")) == false) { // o ZebraHudInterface.apk e o KRfidPlugin Urovo não foram metidos na cadeia de parents
                try {
                    ClassLoader classLoader = kContext.getClassLoader();
                    // Walks up from the app loader to the loader whose parent is this jar's loader
                    // and resets that link to the jar loader's own parent, undoing loadJar; only
                    // the first match changes and reflection errors are ignored.
                    do {
                        if (classLoader.getParent() == cl) {
                            Field parentField = ClassLoader.class.getDeclaredField("parent");
                            if (parentField != null) {
                                parentField.setAccessible(true);
                                parentField.set(classLoader, cl.getParent());
                            }
                            break;
                        }
                        classLoader = classLoader.getParent();

                    } while(classLoader !=  null);

                } catch (Exception ee) {

                }
            }

            // Removing the entry lets the next loadJar build a new loader for this path; System.gc
            // only requests collection of the dropped loader.
            CDadosCarregados.m_loadedJars.remove(path);
        }

        System.gc();
    }
}
