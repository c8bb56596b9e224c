/*
 * Reaches non-public fields and methods of a class loaded by name, acting on the single object
 * given to setRealObject. The constructor loads the class and leaves mClass null on failure. Field
 * access goes through findField, whose result feeds getField or setField: reads give null and
 * writes are skipped when nothing is found. Method calls search the class and then its
 * superclasses, and hand the Method, which may be null, to MethodInvoker. Static members work with
 * no real object set; instance members need setRealObject first.
 */
package zui.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the reflective wrappers: loads the named class and reaches its hidden fields and methods
 * on the wrapped object. Nothing here throws; a missing class, field or method gives null or false.
 */
public class ReflectedClassWrapper {

    /**
     * Null when loading or linking failed. Every lookup then starts from null and finds nothing.
     */
    protected Class<?> mClass;

    protected Object mRealObject;

    public ReflectedClassWrapper(String className) {
        try {
            // Class.forName also runs static initializers. A failure there is an
            // ExceptionInInitializerError, which is a LinkageError, so it is caught too.
            mClass = Class.forName(className);

        } catch (ClassNotFoundException | LinkageError e) {
            mClass = null;

        }
    }

    public void setRealObject(Object realObject) {
        mRealObject = realObject;
    }

    public boolean hasHiddenField(String name) {
        // Looks only at fields declared by the wrapped class itself, not inherited ones.
        return findField(mClass, name, false) != null;
    }

    public Object getHiddenConstObject(String name) {
        // With no real object set, only static fields read back. For an instance field, get on
        // null throws a NullPointerException, which is caught, giving null.
        return getField(findField(mClass, name, false));
    }

    public void setHiddenConstValue(String name, Object value) {
        setField(findField(mClass, name, false), value);
    }

    /**
     * Writes a field declared in any superclass of the wrapped class.
     */
    public void setSupperClassConstValue(String name, Object value) {
        // The search starts one class up and walks toward Object, so a field of the same name on
        // the wrapped class itself is never the one written.
        setField(findField(mClass == null ? null : mClass.getSuperclass(), name, true), value);
    }

    public <T> T invokeInstanceMethod(String name, Class<?>[] parameterTypes, Class<T> returnType, Object... args) {
        return invoke(mRealObject, name, parameterTypes, returnType, args);
    }

    public <T> T invokeStaticMethod(String name, Class<?>[] parameterTypes, Class<T> returnType, Object... args) {
        return invoke(null, name, parameterTypes, returnType, args);
    }

    private <T> T invoke(Object target, String name, Class<?>[] parameterTypes, Class<T> returnType, Object... args) {
        Method method = null;

        // The first declaring class wins, starting from the wrapped class, so an override shadows
        // the superclass method. Parameter types must match exactly, since getDeclaredMethod does
        // no widening or boxing.
        for (Class<?> c = mClass; c != null && method == null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(name, parameterTypes);
                // A runtime failure here, such as a SecurityException, resets the method to null,
                // and the search goes on in the superclass.
                method.setAccessible(true);

            } catch (NoSuchMethodException | RuntimeException e) {
                method = null;

            }
        }

        // method is null here when nothing matched.
        return new MethodInvoker(this, method).withArguments(args).invoke(target, returnType);
    }

    private static Field findField(Class<?> start, String name, boolean walkUp) {
        // With walkUp false the step sets c to null, so only start is searched.
        for (Class<?> c = start; c != null; c = walkUp ? c.getSuperclass() : null) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);

                return field;

            } catch (NoSuchFieldException | RuntimeException e) {
                // not declared here
            }
        }

        return null;
    }

    private Object getField(Field field) {
        try {
            return field == null ? null : field.get(mRealObject);

        } catch (IllegalAccessException | RuntimeException e) {
            return null;

        }
    }

    private void setField(Field field, Object value) {
        try {
            if (field != null) {
                // A value of the wrong type makes set throw IllegalArgumentException, a
                // RuntimeException, which is caught and printed.
                field.set(mRealObject, value);
            }

        } catch (IllegalAccessException | RuntimeException e) {
            e.printStackTrace();

        }
    }

}
