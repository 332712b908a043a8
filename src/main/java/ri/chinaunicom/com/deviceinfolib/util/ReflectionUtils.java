package ri.chinaunicom.com.deviceinfolib.util;

import java.lang.reflect.Method;

/**
 * Reflection helpers for vendor and hidden platform methods. A missing class or method, or a call
 * that throws, gives null, so the readers go on with the next field.
 */
public class ReflectionUtils {

    public static Class<?> classForName(String name) {
        try {
            // Catching Throwable also turns linkage and static-initializer errors into null.
            return Class.forName(name);
        } catch (Throwable e) {
            Logger2.debug("ReflectionUtils", "no class " + name);
            return null;
        }
    }

    /** Looks in the class and its superclasses, hidden and private methods included. */
    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        // A null cls skips the loop, so a null from classForName can be passed straight in.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                // If setAccessible is refused, the catch moves on to the superclass.
                m.setAccessible(true);
                return m;
            } catch (Throwable e) {
                // not declared here: try the superclass
            }
        }
        Logger2.debug("ReflectionUtils", "no method " + name + " in " + cls);
        return null;
    }

    /**
     * The result is typed by the caller's target. Where that target is String.valueOf(...), the
     * argument must be cast to Object, or javac picks valueOf(char[]).
     */
    @SuppressWarnings("unchecked")
    public static <T> T invokeMethod(Method method, Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            // The cast is unchecked. A wrong result type fails at the caller's assignment, outside
            // this try. For static methods the receiver is null.
            return (T) method.invoke(receiver, args);
        } catch (Throwable e) {
            // Exceptions thrown by the invoked method itself also give null.
            Logger2.debug("ReflectionUtils", method.getName() + ": " + e);
            return null;
        }
    }
}
