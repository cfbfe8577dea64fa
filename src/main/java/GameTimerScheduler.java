import java.util.Timer;

public final class GameTimerScheduler
{
    private final HighScoreCanvas host;


    public GameTimerScheduler(HighScoreCanvas hittiteBricksIntroScreen)
    {
        host = hittiteBricksIntroScreen;
        host.timer = new Timer();
        host.timer.schedule(new RepaintTask2(this), 1000L, 1000L);
    }

    static HighScoreCanvas getHost(GameTimerScheduler rt2)
    {
        return rt2.host;
    }
}
