/*
 * Calls a reflected Method on a given receiver and casts the result to the caller's type.
 * Arguments are set beforehand with withArguments, which returns the same invoker for chaining and
 * stays in effect for later calls.
 */
package zui.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {

    private ReflectedClassWrapper target;

    private Method method;

    private Object[] arguments;

    public MethodInvoker(ReflectedClassWrapper target, Method method) {
        this.target = target;
        this.method = method;
    }

    /**
     * Reflection failures and exceptions thrown by the called method are printed and swallowed, so
     * a failed call returns null, as does a void method or a null method; the cast is unchecked.
     */
    public <T> T invoke(Object object, Class<T> clazz) {
        T result = null;

        try {
            if (method != null) {
                if (arguments == null) {
                    result = (T) method.invoke(object);

                } else {
                    result = (T) method.invoke(object, arguments);

                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();

        } catch (NullPointerException e) {
            e.printStackTrace();

        }

        return result;
    }

    public MethodInvoker withArguments(Object... arguments) {
        this.arguments = arguments;

        return this;
    }

}
