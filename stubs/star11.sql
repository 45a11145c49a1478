-- Stand-in for the club's SQL Server database: run by H2 1.4.200 in SQL Server mode
-- (RUNSCRIPT FROM 'stubs/star11.sql'). Schema dbo, the tables Players and MatcheDetails, and the
-- thirteen stored procedures that the app calls, as H2 aliases over those tables.
-- A MatcheDetails row is one player's part in one match: the batting columns stay NULL when the
-- player did not bat, the bowling columns when he did not bowl. Deleted rows are left out.
CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

CREATE TABLE dbo.Players (
    PlayerID INT PRIMARY KEY,
    Name VARCHAR(100) NOT NULL,
    Place VARCHAR(100),
    BattingStyle VARCHAR(100),
    BowlingStyle VARCHAR(100),
    ImageName VARCHAR(100),
    PermanentPlayer BIT DEFAULT 1 NOT NULL,
    DeleteFlag BIT DEFAULT 0 NOT NULL
);

CREATE TABLE dbo.MatcheDetails (
    ID INT AUTO_INCREMENT PRIMARY KEY,
    PlayerID INT NOT NULL REFERENCES dbo.Players (PlayerID),
    MatchDate DATE NOT NULL,
    Bat_Runs INT,
    Bat_BallFaced INT,
    Bat_Fours INT,
    Bat_Sixes INT,
    Bat_NotOut BIT,
    Bowl_Overs DECIMAL(4, 1),
    Bowl_Runs INT,
    Bowl_Wickets INT,
    Catches INT,
    DeleteFlag BIT DEFAULT 0 NOT NULL
);

CREATE ALIAS dbo.Get_AllPlayers AS $$
java.sql.ResultSet run(java.sql.Connection c) throws java.sql.SQLException {
    return c.prepareStatement("SELECT P.PlayerID, P.Name, P.Place, P.BattingStyle, P.BowlingStyle, P.ImageName,"
        + " COALESCE(SUM(D.Bat_Runs), 0) runs, COALESCE(SUM(D.Bowl_Wickets), 0) wickets"
        + " FROM dbo.Players P LEFT JOIN dbo.MatcheDetails D ON D.PlayerID = P.PlayerID AND D.DeleteFlag = 'False'"
        + " WHERE P.DeleteFlag = 'False'"
        + " GROUP BY P.PlayerID, P.Name, P.Place, P.BattingStyle, P.BowlingStyle, P.ImageName ORDER BY P.Name").executeQuery();
} $$;

CREATE ALIAS dbo.Get_PlayerProfile AS $$
java.sql.ResultSet run(java.sql.Connection c, int id) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT COUNT(D.Bat_Runs) Inn_Bat, COUNT(D.Bowl_Overs) Inn_Bowl,"
        + " SUM(D.Bat_Runs) runs, SUM(D.Bowl_Overs) Overs, MAX(D.Bat_Runs) hs, SUM(D.Bowl_Wickets) wickets,"
        + " CAST(SUM(D.Bat_Runs) AS DECIMAL(18, 2)) / NULLIF(COUNT(D.Bat_Runs) - SUM(CASE WHEN D.Bat_NotOut = 'True' THEN 1 ELSE 0 END), 0) Avrg,"
        + " SUM(D.Bowl_Runs) BowlRuns,"
        + " CAST(SUM(D.Bat_Runs) AS DECIMAL(18, 2)) * 100 / NULLIF(SUM(D.Bat_BallFaced), 0) SR,"
        + " CAST(SUM(D.Bowl_Runs) AS DECIMAL(18, 2)) / NULLIF(SUM(D.Bowl_Overs), 0) Eco,"
        + " SUM(D.Bat_Sixes) Sixes,"
        + " (SELECT TOP 1 CONCAT(B.Bowl_Wickets, '/', B.Bowl_Runs) FROM dbo.MatcheDetails B WHERE B.PlayerID = P.PlayerID"
        + " AND B.DeleteFlag = 'False' AND B.Bowl_Overs IS NOT NULL ORDER BY B.Bowl_Wickets DESC, B.Bowl_Runs) BBI,"
        + " SUM(D.Bat_Fours) Fours,"
        + " CAST(CAST(SUM(D.Bowl_Runs) AS DECIMAL(18, 2)) / NULLIF(SUM(D.Bowl_Wickets), 0) AS DECIMAL(18, 2)) BowlAvrg,"
        + " SUM(CASE WHEN D.Bat_NotOut = 'True' THEN 1 ELSE 0 END) NotOut, SUM(D.Bat_BallFaced) ballFaced,"
        + " SUM(CASE WHEN D.Bat_Runs >= 100 THEN 1 ELSE 0 END) century,"
        + " SUM(CASE WHEN D.Bat_Runs >= 50 AND D.Bat_Runs < 100 THEN 1 ELSE 0 END) fifty,"
        + " SUM(D.Catches) Catchs, P.BattingStyle, P.BowlingStyle, P.ImageName"
        + " FROM dbo.Players P LEFT JOIN dbo.MatcheDetails D ON D.PlayerID = P.PlayerID AND D.DeleteFlag = 'False'"
        + " WHERE P.PlayerID = ? AND P.DeleteFlag = 'False' GROUP BY P.PlayerID, P.BattingStyle, P.BowlingStyle, P.ImageName");
    p.setInt(1, id);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Player_LastTenBatting AS $$
java.sql.ResultSet run(java.sql.Connection c, int id) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 10 FORMATDATETIME(MatchDate, 'dd/MM/yyyy') dt,"
        + " Bat_Runs, Bat_BallFaced FROM dbo.MatcheDetails"
        + " WHERE PlayerID = ? AND DeleteFlag = 'False' AND Bat_Runs IS NOT NULL ORDER BY MatchDate DESC, ID DESC");
    p.setInt(1, id);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Player_LastTenBowling AS $$
java.sql.ResultSet run(java.sql.Connection c, int id) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 10 FORMATDATETIME(MatchDate, 'dd/MM/yyyy') dt,"
        + " Bowl_Overs, Bowl_Runs, Bowl_Wickets FROM dbo.MatcheDetails"
        + " WHERE PlayerID = ? AND DeleteFlag = 'False' AND Bowl_Overs IS NOT NULL ORDER BY MatchDate DESC, ID DESC");
    p.setInt(1, id);
    return p.executeQuery();
} $$;

-- The Monthly_* procedures take (year, month) and return that month's leader first.
CREATE ALIAS dbo.Monthly_MaximumRuns AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name, SUM(D.Bat_Runs) MaxRuns, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " GROUP BY P.PlayerID, P.Name, P.ImageName HAVING SUM(D.Bat_Runs) > 0 ORDER BY MaxRuns DESC");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Monthly_MaximumWickets AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name, SUM(D.Bowl_Wickets) MaxWickets, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " GROUP BY P.PlayerID, P.Name, P.ImageName HAVING SUM(D.Bowl_Wickets) > 0 ORDER BY MaxWickets DESC");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Monthly_BestBatting AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name, D.Bat_Runs, D.Bat_BallFaced, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " AND D.Bat_Runs IS NOT NULL ORDER BY D.Bat_Runs DESC, D.Bat_BallFaced");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Monthly_BestBowling AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name, D.Bowl_Wickets IndividualWicket, D.Bowl_Overs, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " AND D.Bowl_Overs IS NOT NULL ORDER BY D.Bowl_Wickets DESC, D.Bowl_Runs");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Monthly_SR AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name,"
        + " CAST(SUM(D.Bat_Runs) AS DECIMAL(18, 2)) * 100 / SUM(D.Bat_BallFaced) SR, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " GROUP BY P.PlayerID, P.Name, P.ImageName HAVING SUM(D.Bat_BallFaced) > 0 ORDER BY SR DESC");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Monthly_Eco AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name,"
        + " CAST(CAST(SUM(D.Bowl_Runs) AS DECIMAL(18, 2)) / SUM(D.Bowl_Overs) AS DECIMAL(18, 2)) eco, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " GROUP BY P.PlayerID, P.Name, P.ImageName HAVING SUM(D.Bowl_Overs) > 0 ORDER BY eco");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Monthly_Sixes AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name, SUM(D.Bat_Sixes) MaxSixes, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " GROUP BY P.PlayerID, P.Name, P.ImageName HAVING SUM(D.Bat_Sixes) > 0 ORDER BY MaxSixes DESC");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Monthly_Fours AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name, SUM(D.Bat_Fours) MaxFours, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " GROUP BY P.PlayerID, P.Name, P.ImageName HAVING SUM(D.Bat_Fours) > 0 ORDER BY MaxFours DESC");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;

CREATE ALIAS dbo.Monthly_Catches AS $$
java.sql.ResultSet run(java.sql.Connection c, int y, int m) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("SELECT TOP 1 P.Name, SUM(D.Catches) MaxCatch, P.ImageName"
        + " FROM dbo.MatcheDetails D JOIN dbo.Players P ON P.PlayerID = D.PlayerID"
        + " WHERE D.DeleteFlag = 'False' AND P.DeleteFlag = 'False' AND YEAR(D.MatchDate) = ? AND MONTH(D.MatchDate) = ?"
        + " GROUP BY P.PlayerID, P.Name, P.ImageName HAVING SUM(D.Catches) > 0 ORDER BY MaxCatch DESC");
    p.setInt(1, y);
    p.setInt(2, m);
    return p.executeQuery();
} $$;
