/*
 * Puts a new one-shot timer on the splash canvas and schedules a SplashFinishTask on it: 20 ms
 * while frames remain, and 2000 ms for the final bottom-logo screen.
 */
import java.util.Timer;

public final class SplashScheduler {
	private final SplashCanvas canvas;
	
    public SplashScheduler(SplashCanvas canvas){
		this.canvas = canvas;

		SplashCanvas.setTimer(this.canvas, new Timer());

		if(SplashCanvas.getFrame(this.canvas)<SplashCanvas.getMaxFrames(this.canvas))
		{
			// Logonun beyazlari rastgele yaniyor
			SplashCanvas.getTimer(this.canvas).schedule(new SplashFinishTask(this), 20L);
		}
		else
		{
			SplashCanvas.getTimer(this.canvas).schedule(new SplashFinishTask(this), 2000L);
		}

    }

	static SplashCanvas getCanvas(SplashScheduler scheduler)
	{
		return scheduler.canvas;
	}
}
