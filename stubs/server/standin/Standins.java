// What the two stand-ins for the club's servers (ClubServer: its PHP server, ChatServer: its socket.io chat server;
// neither can be had here) share: the TLS key they serve, binding their loopback port, and keeping one of each per JVM.
// The key is the one in stubs/stubs.jks, which the JVM also trusts: both are named by -Djavax.net.ssl.trustStore and
// -Djavax.net.ssl.trustStorePassword (pom.xml's stubs.jvm).
package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Standins {
    private Standins() {
    }

    /** The JDK's own TLS (SunJSSE, whatever providers Robolectric installs) with the key in stubs/stubs.jks. */
    static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore", "stubs/stubs.jks");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        warmUp(ctx);
        return ctx;
    }

    /**
     * Robolectric puts Conscrypt first among the security providers for each test; the JDK's TLS, set up for the first
     * time after that, takes Conscrypt's EC parameters, which refuse the binary curves, and fails for good. So the
     * JDK's TLS is set up here, with Conscrypt put aside for that moment.
     */
    private static synchronized void warmUp(SSLContext ctx) {
        Provider[] providers = Security.getProviders();
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().equals("Conscrypt")) {
                at.add(i);
                Security.removeProvider(providers[i].getName());
            }
        }
        try {
            ctx.createSSLEngine();
        } finally {
            for (int i : at) Security.insertProviderAt(providers[i], i + 1);
        }
    }

    /**
     * Once per JVM: the value kept under key, or the one that start gives (it binds the stand-in's port). Robolectric
     * loads test classes once per sandbox, so the value sits in the system properties and holds JDK types only.
     * Another JVM on this machine may hold the port (a second test run): then this one waits for it, up to 10 min.
     */
    static Object once(String key, int port, Callable<Object> start) {
        Object lock = System.getProperties().computeIfAbsent(key + ".lock", k -> new Object());
        synchronized (lock) {
            Object value = System.getProperties().get(key);
            if (value != null) return value;
            long deadline = System.currentTimeMillis() + 600_000;
            for (boolean told = false; ; told = true) {
                try {
                    Thread[] box = new Thread[1];
                    Object[] result = new Object[1];
                    Exception[] failure = new Exception[1];
                    // started from a daemon thread, so that the JDK server's threads are daemons too
                    box[0] = new Thread(() -> {
                        try {
                            result[0] = start.call();
                        } catch (Exception e) {
                            failure[0] = e;
                        }
                    }, key + "-start");
                    box[0].setDaemon(true);
                    box[0].start();
                    box[0].join();
                    if (failure[0] != null) throw failure[0];
                    System.getProperties().put(key, result[0]);
                    return result[0];
                } catch (Exception e) {
                    if (!isBindFailure(e) || System.currentTimeMillis() > deadline) {
                        throw new IllegalStateException(key + " can't start on 127.0.0.1:" + port, e);
                    }
                    if (!told) System.err.println(key + ": 127.0.0.1:" + port + " is busy (another test run?); waiting. To run side by side, run in a network namespace of your own: unshare -n sh -c 'ip link set lo up && mvn -B -o test'");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        throw new IllegalStateException(ie);
                    }
                }
            }
        }
    }

    private static boolean isBindFailure(Throwable e) {
        for (; e != null; e = e.getCause()) if (e instanceof BindException) return true;
        return false;
    }
}
