package com.example.abdulla.star11app;

import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a JDBC connection to the club's SQL Server. The settings are read from the system
 * properties star11.db.driver, star11.db.url, star11.db.user and star11.db.password.
 */
public class ConnectionClass {
    String driver = System.getProperty("star11.db.driver", "net.sourceforge.jtds.jdbc.Driver");
    String url = System.getProperty("star11.db.url", "jdbc:jtds:sqlserver://star11-db.example:1433/Star11");
    String user = System.getProperty("star11.db.user", "star11");
    String password = System.getProperty("star11.db.password", "");

    /**
     * Returns a new connection, or null when the server cannot be reached. The tabs call it on the
     * UI thread, so network access is allowed there.
     */
    public Connection CONN() {
        // Lifts StrictMode's network check for the calling thread; without it the connect on the
        // UI thread throws NetworkOnMainThreadException and this returns null.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Connection conn = null;
        try {
            Class.forName(driver);
            conn = DriverManager.getConnection(url, user, password);
        } catch (Exception e) {
            // Every failure, an unknown driver class included, ends here and yields null; a null
            // message is logged as "null".
            Log.e("ConnectionClass", String.valueOf(e.getMessage()));
        }
        return conn;
    }
}
