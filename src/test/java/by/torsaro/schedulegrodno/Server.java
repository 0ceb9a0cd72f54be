package by.torsaro.schedulegrodno;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test helper: runs the replacement server (stubs/server/GoesServer.java) on a free loopback port
 * and points the app at it through goes.api.url. Start it before the application is created
 * (in @BeforeClass). One server serves every test class; it ends with the test JVM.
 */
public final class Server {
    private static Process process;
    public static String url;

    public static synchronized void start() throws Exception {
        if (process != null && process.isAlive()) {
            System.setProperty("goes.api.url", url);
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File java = new File(System.getProperty("java.home"), "bin/java");
        process = new ProcessBuilder(java.getPath(), "stubs/server/GoesServer.java", String.valueOf(port), "stubs/server/data")
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) throw new IllegalStateException("server did not start");
                Thread.sleep(100);
            }
        }
        url = "http://127.0.0.1:" + port + "/";
        System.setProperty("goes.api.url", url);
    }

    /** Stops the server and waits until it is gone, so that its port no longer answers. */
    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        process = null;
    }
}
