package com.welrovel.bill.activity.setting;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.database.entity.Bill;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** WebDAV backup to a small server on this machine, then restoring a deleted bill from it. */
@RunWith(RobolectricTestRunner.class)
public class WebDavTest {

    private final Map<String, byte[]> files = new TreeMap<>();
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /** MKCOL, PUT, PROPFIND (depth 1), GET and DELETE over the files it keeps by path. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int code = 201;
        switch (exchange.getRequestMethod()) {
            case "PUT" -> files.put(path, exchange.getRequestBody().readAllBytes());
            case "GET" -> {
                body = files.getOrDefault(path, body);
                code = files.containsKey(path) ? 200 : 404;
            }
            case "DELETE" -> code = files.remove(path) != null ? 204 : 404;
            case "PROPFIND" -> {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><d:multistatus xmlns:d=\"DAV:\"><d:response><d:href>" + path
                        + "</d:href><d:propstat><d:prop><d:resourcetype><d:collection/></d:resourcetype></d:prop></d:propstat></d:response>");
                files.forEach((name, bytes) -> xml.append("<d:response><d:href>").append(name).append("</d:href><d:propstat><d:prop><d:getcontentlength>")
                        .append(bytes.length).append("</d:getcontentlength><d:resourcetype/></d:prop></d:propstat></d:response>"));
                body = xml.append("</d:multistatus>").toString().getBytes(StandardCharsets.UTF_8);
                code = 207;
            }
            default -> { }
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void webdavBackupIsRestored() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        TestApp.signIn();
        StatisticsTest.bill(42, 7, 707, System.currentTimeMillis());
        BackupActivity backup = TestApp.open(BackupActivity.class);
        Taps.fingerTap(backup.getWindow().getDecorView(), backup.findViewById(R.id.webdav_setup));
        DialogFragment setup = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("webdav_setup");
        ((EditText) setup.getDialog().findViewById(R.id.url)).setText("http://127.0.0.1:" + server.getAddress().getPort() + "/dav/");
        ((EditText) setup.getDialog().findViewById(R.id.user_name)).setText("me");
        ((EditText) setup.getDialog().findViewById(R.id.password)).setText("secret");
        TestApp.click(setup.getDialog().findViewById(R.id.confirm));
        assertEquals("已配置", TestApp.text(backup.getWindow().getDecorView(), R.id.webdav_status));

        Taps.fingerTap(backup.getWindow().getDecorView(), backup.findViewById(R.id.webdav_backup));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.save));
        TestApp.waitFor(() -> "备份成功".equals(TestApp.toast()));
        assertEquals("备份成功", TestApp.toast());
        assertEquals(1, files.size());
        String path = files.keySet().iterator().next();

        LitePal.deleteAll(Bill.class);
        Taps.fingerTap(backup.getWindow().getDecorView(), backup.findViewById(R.id.restore_webdav_backup));
        TestApp.waitFor(() -> Taps.find(Taps.dialog(), path.substring(path.lastIndexOf('/') + 1)) != null);
        Taps.tap(Taps.dialog(), path.substring(path.lastIndexOf('/') + 1));
        DialogFragment confirm = (DialogFragment) backup.getSupportFragmentManager().findFragmentByTag("tip");
        TestApp.click(confirm.getDialog().findViewById(R.id.confirm));
        assertEquals(1, BackupTest.restarted());
    }
}
