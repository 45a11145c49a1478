-- Sample rows for the start command (README): a few club players and their matches, dated on the
-- first day of this month and one year ago, so that every tab has something to show.
INSERT INTO dbo.Players (PlayerID, Name, Place, BattingStyle, BowlingStyle, ImageName) VALUES
    (1, 'Abdulla', 'Dubai', 'Right-hand bat', 'Right-arm off spin', 'abdulla.png'),
    (2, 'Basheer', 'Sharjah', 'Left-hand bat', 'Left-arm fast', 'basheer.png'),
    (3, 'Fayaz', 'Ajman', 'Right-hand bat', 'Leg spin', 'fayaz.png');

INSERT INTO dbo.MatcheDetails (PlayerID, MatchDate, Bat_Runs, Bat_BallFaced, Bat_Fours, Bat_Sixes, Bat_NotOut,
        Bowl_Overs, Bowl_Runs, Bowl_Wickets, Catches) VALUES
    (1, DATEADD('DAY', 1 - DAY_OF_MONTH(CURRENT_DATE), CURRENT_DATE), 112, 80, 11, 4, 0, 14.0, 70, 3, 1),
    (1, DATEADD('DAY', 1 - DAY_OF_MONTH(CURRENT_DATE), CURRENT_DATE), 35, 30, 3, 1, 1, 12.3, 55, 2, 0),
    (2, DATEADD('DAY', 1 - DAY_OF_MONTH(CURRENT_DATE), CURRENT_DATE), 64, 70, 6, 0, 0, 28.0, 110, 6, 2),
    (3, DATEADD('DAY', 1 - DAY_OF_MONTH(CURRENT_DATE), CURRENT_DATE), NULL, NULL, NULL, NULL, NULL, 8.0, 41, 1, 1),
    (3, DATEADD('YEAR', -1, CURRENT_DATE), 48, 40, 5, 2, 0, 4.0, 22, 2, 0);
