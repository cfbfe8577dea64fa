/*
 * A timer task that makes the scheduler's host repaint and then process that repaint at once.
 */
import java.util.TimerTask;

final  class RepaintTask2 extends TimerTask
{
  private final GameTimerScheduler holder;

  RepaintTask2(GameTimerScheduler scheduler)
  {
    this.holder = scheduler;
  }

  public final void run()
  {
    GameTimerScheduler.getHost(holder).repaint();
    GameTimerScheduler.getHost(holder).serviceRepaints();
  }
}
