package storage;

import com.google.gson.Gson;
import com.welrovel.bill.entity.TransferData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppPaths;

/**
 * Local network file server for moving data to another device (port 8066).
 * GET /download&lt;path&gt; sends a file of the app's files folder; GET /transfer&lt;path&gt; answers the
 * TransferData JSON that BackupActivity reads: the backup path followed by the names in uploadDir.
 */
public class StorageDirs {

    private static final int PORT = 8066;

    private ServerSocket serverSocket;

    /**
     * "http://&lt;this device's LAN address&gt;:8066"
     */
    public static String getRootPath() {
        String host = "127.0.0.1";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress() && address.isSiteLocalAddress()) {
                        host = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "http://" + host + ":" + PORT;
    }

    public void start() {
        new Thread(() -> {
            try {
                serverSocket = new ServerSocket(PORT);
                while (!serverSocket.isClosed()) {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> handle(socket)).start();
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }).start();
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket; OutputStream out = s.getOutputStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            String target = parts.length > 1 ? URLDecoder.decode(parts[1].replace("+", "%2B"), "UTF-8") : "";
            if (target.startsWith("/transfer")) {
                String path = target.substring("/transfer".length());
                List<String> fileList = new ArrayList<>();
                fileList.add(path);
                String[] names = new File(AppPaths.uploadDir).list();
                if (names != null) {
                    Collections.addAll(fileList, names);
                }
                TransferData transferData = new TransferData();
                transferData.setFileList(fileList);
                byte[] body = new Gson().toJson(transferData).getBytes(StandardCharsets.UTF_8);
                writeHead(out, "200 OK", "application/json; charset=utf-8", body.length);
                out.write(body);
            } else if (target.startsWith("/download") && isAppFile(new File(target.substring("/download".length())))) {
                File file = new File(target.substring("/download".length()));
                writeHead(out, "200 OK", "application/octet-stream", file.length());
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            } else {
                writeHead(out, "404 Not Found", "text/plain", 0);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only existing files inside the app's files folder (the one AppPaths keeps backups in) are served.
     */
    private static boolean isAppFile(File file) throws IOException {
        String base = new File(AppPaths.backupDir).getParentFile().getCanonicalPath() + File.separator;
        return file.isFile() && file.getCanonicalPath().startsWith(base);
    }

    private static void writeHead(OutputStream out, String status, String contentType, long length) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
    }
}
