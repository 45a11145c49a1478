package stubs;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Stand-in for the club's SQL Server: a new in-memory H2 database in SQL Server mode, made from
 * stubs/star11.sql, with the star11.db.* properties pointed at it for the app's ConnectionClass.
 */
public class ClubDatabase {

    /** Makes the database NAME and returns a connection to it for putting rows in. */
    public static Connection create(String name) throws Exception {
        Class.forName("org.h2.Driver");
        String url = "jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
                + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
        Connection connection = DriverManager.getConnection(url, "sa", "");
        connection.createStatement().execute("RUNSCRIPT FROM 'stubs/star11.sql'");
        System.setProperty("star11.db.driver", "org.h2.Driver");
        System.setProperty("star11.db.url", url + ";SCHEMA=dbo");
        System.setProperty("star11.db.user", "sa");
        System.setProperty("star11.db.password", "");
        return connection;
    }
}
