/*
 * Gives the canvas a new Timer that runs a RepaintTask2 every 1000 ms, first after 1000 ms;
 * getHost returns that canvas.
 */
import java.util.Timer;

public final class GameTimerScheduler
{
    private final HighScoreCanvas host;


    public GameTimerScheduler(HighScoreCanvas canvas)
    {
        host = canvas;
        host.timer = new Timer();
        host.timer.schedule(new RepaintTask2(this), 1000L, 1000L);
    }

    static HighScoreCanvas getHost(GameTimerScheduler scheduler)
    {
        return scheduler.host;
    }
}
