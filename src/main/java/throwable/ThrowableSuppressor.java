/*
 * Attaches one throwable to another as suppressed, calling Throwable.addSuppressed through
 * reflection. The method is looked up once, when SuppressedMethodHolder first loads. If no public
 * addSuppressed(Throwable) is found, the field stays null and the call does nothing.
 */
package throwable;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class ThrowableSuppressor {
	public void addSuppressed(Throwable cause, Throwable exception) {
		try {
			Intrinsics.checkNotNullParameter(cause, "cause");
			Intrinsics.checkNotNullParameter(exception, "exception");
			// Reading this field triggers the holder's static initialiser on first use, so the
			// lookup runs only once.
			Method addSuppressedMethod = SuppressedMethodHolder.addSuppressedMethod;
			if (addSuppressedMethod != null) {
				// An exception raised by addSuppressed itself, such as the
				// IllegalArgumentException when exception is cause, arrives wrapped in
				// InvocationTargetException and is rethrown as it is.
				addSuppressedMethod.invoke(cause, exception);
			}
		} catch (Throwable th) {
            // Any failure, including from the null checks, is rethrown as is, whether checked or
            // not.
            throw rethrow(th);
		}
	}

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown. The
        // RuntimeException return type only lets callers write "throw rethrow(th)".
        throw (T) th;
    }

	public static final class SuppressedMethodHolder {
		public static final Method addSuppressedMethod;

		// Looks up Throwable.addSuppressed(Throwable) by reflection
		static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
			int length = throwableMethods.length;
			int index = 0;
			while (true) {
				if (index >= length) {
					addSuppressedMethod = null;
					break;
				}
				Method method = throwableMethods[index];
				if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
					Class[] parameterTypes = method.getParameterTypes();
					Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
					// Checking both the name and a single Throwable parameter selects
					// addSuppressed(Throwable) from the public methods that getMethods lists.
					if (parameterTypes.length == 1 && Intrinsics.areEqual(parameterTypes[0], Throwable.class)) {
						addSuppressedMethod = method;
						break;
					}
				}
				index++;
			}

			length = throwableMethods.length;
			for (int i = 0; i < length; i++) {
				if (Intrinsics.areEqual(throwableMethods[i].getName(), "getSuppressed")) {
					break;
				}
			}
		}
	}
}
