package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands the provider's calls to the listener's method of the same name and parameter types.
 */
public final class WebMessageAdapter implements InvocationHandler {
    public final Object listener;

    public WebMessageAdapter(Object listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return listener.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(listener, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
