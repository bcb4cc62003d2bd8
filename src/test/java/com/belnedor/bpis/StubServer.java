package com.belnedor.bpis;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Reaches the stand-in school server (stubs/server, com.belnedor.stub.SchoolServer) through the
 * system class loader, so that Robolectric's sandbox loader, which would load a second copy of
 * the class, still finds the one server of this JVM.
 */
public final class StubServer {
    private static final String SERVER = "com.belnedor.stub.SchoolServer";

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:443 unless it runs already. */
    public static void start() {
        call("ensureStarted");
    }

    /** Reloads stubs/school.json, dropping what earlier requests stored and all sessions. */
    public static void reset() {
        call("load");
    }

    /** Stops the server, so that requests meet a refused connection until start() runs again. */
    public static void stop() {
        call("stop");
    }

    /** Sets a key of the data's "app" part: min_version, latest_version, maintenance ... */
    public static void setApp(String key, String value) {
        call("setApp", key, value);
    }

    /** The last mail the server sent (resetPassword's new password), or null. */
    public static String lastMail() {
        try {
            List<?> mail = (List<?>) server().getField("sentMail").get(null);
            return mail.isEmpty() ? null : String.valueOf(mail.get(mail.size() - 1));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void call(String name, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method method = server().getMethod(name, types);
            method.invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(SERVER + "." + name + " failed", e.getCause() != null ? e.getCause() : e);
        }
    }

    private static Class<?> server() throws ClassNotFoundException {
        return ClassLoader.getSystemClassLoader().loadClass(SERVER);
    }
}
