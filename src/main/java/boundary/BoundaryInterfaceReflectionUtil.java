package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public abstract class BoundaryInterfaceReflectionUtil {
    /**
     * Views a provider's handler as the boundary interface clazz; a null handler gives null.
     */
    public static <T> T castToSuppLibClass(Class<T> clazz, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return clazz.cast(Proxy.newProxyInstance(BoundaryInterfaceReflectionUtil.class.getClassLoader(), new Class<?>[]{clazz}, handler));
    }
}
